/*
 * Holds a source ScheduledTask, an int index, and label and value string arrays, each set and read
 * only through its accessor; the arrays are stored as given, not copied.
 */
package evridor.sdk;

public class QueryParams {
    private ScheduledTask source;
    private int index;
    private String[] labels;
    private String[] values;

    public void setIndex(int i) {
        this.index = i;
    }

    public void setSource(ScheduledTask t) {
        this.source = t;
    }
    public void setLabels(String[] s) { this.labels=s;}
    public String[] getLabels() { return this.labels; }
    public int getIndex() { return this.index; }
    public void setValues(String[] s) { this.values=s;}
    public String[] getValues() { return this.values; }
    public ScheduledTask getSource() { return this.source; }
}
