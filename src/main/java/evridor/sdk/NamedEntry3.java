/*
 * A SpatialItem with a category and label, plus an optional timestamp, source text, priority and
 * child items exposed through ResultSummary. Unset values stay at -1 for timestamp and priority,
 * empty for source and null for items. Which values are set depends on the constructor used.
 */
package evridor.sdk;

import java.util.Vector;

public class NamedEntry3 extends SpatialItem implements ResultSummary {

    private long    timestamp = -1;
    private String  name;
    private String  text      = "";
    private int     count     = -1;
    private Vector  items     = null;

    public NamedEntry3(String name, int category) {
        super(category);
        this.name = name;
    }

    public NamedEntry3(String name, int category, long timestamp) {
        super(category);
        this.name = name;
        this.timestamp = timestamp;
    }

    /**
     * title becomes the label, source the text and priority the count returned by getPriority.
     */
    public NamedEntry3(String title, int category, long timestamp,
            String source, int priority) {
        super(category);
        this.name = title;
        this.timestamp = timestamp;
        this.text = source;
        this.count = priority;
    }

    @Override
    public String getLabel() {
        return name;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    /**
     * Keeps the given Vector itself, and getItems returns that same object, so changes made
     * through either are shared.
     */
    public void setItems(Vector children) {
        this.items = children;
    }

    @Override
    public long getTimestamp() {
        return timestamp;
    }

    @Override
    public String getSource() {
        return text;
    }

    @Override
    public int getPriority() {
        return count;
    }

    @Override
    public Vector getItems() {
        return items;
    }
}
