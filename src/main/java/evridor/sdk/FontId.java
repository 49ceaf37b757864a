package evridor.sdk;

/**
 * Key of a lane's glyphs in the font mapping (FontMapping.fontFor): the lane's type flags, its
 * highlighted arrows and its non-highlighted arrows, as parsed by LaneGuidance2, 16 bits each.
 */
public class FontId {

    /** LaneGuidance2's flag of an HOV lane. */
    private static final int HOV_LANE = 0x2;

    private final int laneTypes;
    private final int highlighted;
    private final int nonHighlighted;

    public FontId(int laneTypes, int highlighted, int nonHighlighted) {
        this.laneTypes = laneTypes;
        this.highlighted = highlighted;
        this.nonHighlighted = nonHighlighted;
    }

    /** The key of the font-mapping-row: lane types, then highlighted, then non-highlighted arrows. */
    public Long getKey() {
        return Long.valueOf(((long) (laneTypes & 0xFFFF) << 32) | ((long) (highlighted & 0xFFFF) << 16)
                | (nonHighlighted & 0xFFFF));
    }

    /** An HOV lane shows the HOV characters of its arrows as well. */
    public boolean needsHovChars() {
        return laneTypes != -1 && (laneTypes & HOV_LANE) != 0;
    }
}
