/*
 * Holds a Location2 segment, an optional GeoPosition and a Range, defaulting to 0 through PADDING.
 */
package evridor.sdk;

import com.jalnetec.nb.data.Location2;
import com.jalnetec.nb.data.Range;

public class SegmentCursor {

    public static final byte POSITION_AFTER = 2;

    public static final byte POSITION_BEFORE = 3;

    /**
     * Width of every range the constructors build.
     */
    private static final int PADDING = 10;

    private Location2 segment;

    private Range range = new Range(0, PADDING);

    private GeoPosition metadata;

    public SegmentCursor(final Location2 segment) {
        this.segment = segment;
    }

    public SegmentCursor(final Location2 segment, final RouteDataSource rds, final byte before) {
        this.segment = segment;
        // Any value other than POSITION_AFTER, not just POSITION_BEFORE, takes the second branch.
        // Example: header start 50 and end 100 give Range(100, 110) for POSITION_AFTER and
        // Range(40, 50) otherwise.
        range = (before == SegmentCursor.POSITION_AFTER) ? new Range(rds.getHeader().getEnd(), rds.getHeader()
                .getEnd()
                + PADDING) : new Range(rds.getHeader().getStart() - PADDING, rds.getHeader().getStart());
    }

    public Location2 getSegment() {
        return segment;
    }

    public void setSegment(final Location2 segment) {
        this.segment = segment;
    }

    public void setRange(final Range range) {
        this.range = range;
    }

    public void setMetadata(final GeoPosition metadata) {
        this.metadata = metadata;
    }

    public Range getRange() {
        return range;
    }

    public GeoPosition getMetadata() {
        return metadata;
    }
}
