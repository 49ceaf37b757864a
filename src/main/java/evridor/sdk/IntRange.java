/*
 * Describes an integer range by start, end, step and count, tied to a location type that is handed
 * to SpatialItem. It can also carry an explicit array of values.
 */
package evridor.sdk;

public class IntRange extends SpatialItem {

    private int start;
    private int end;
    private int step;
    private int count;
    private int[] values;

    public IntRange(int start, int end, int step, int count, int locType) {
        super(locType);
        this.start = start;
        this.end = end;
        this.step = step;
        this.count = count;
    }
    
    /**
     * The end is taken from values[0], so the array must be non-null and non-empty. getEnd then
     * returns that first element.
     */
    public IntRange(int start, int[] values, int step, int count, int locType) {
        this(start, values[0], step, count, locType);
        this.values = values;
    }
    
    public int getCount() {
        return count;
    }

    public int getStart() {
        return start;
    }

    public int getEnd() {
        return end;
    }

    public int getStep() {
        return step;
    }

    public int[] getValues() {
        return values;
    }
}
