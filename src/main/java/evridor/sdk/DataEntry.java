/*
 * Holds one entry's priority, offset, content length and level, along with two string-keyed
 * Hashtables and an owning DownloadItemListener that is set separately through setOwner.
 */
package evridor.sdk;

import java.util.Hashtable;

public class DataEntry {

    /**
     * contentLength and level are set by neither constructor, so they read 0 until their setters
     * are called.
     */
    int priority;
    int offset;
    int contentLength;
    int level;
    protected Hashtable attributes;
    protected Hashtable stringMap;
    protected DownloadItemListener owner;

    public DataEntry(int priority) {
        // The offset defaults to 0.
        this(priority, 0);
    }

    public DataEntry(int priority, int offset) {
        this.priority = priority;
        this.offset = offset;
        attributes = new Hashtable();
        stringMap = new Hashtable();
    }

    public void setOwner(DownloadItemListener newOwner) {
        this.owner = newOwner;
    }

    public void setContentLength(int newLen) {
        contentLength = newLen;
    }

    public String lookupString(String index) {
        // Returns null when nothing is stored under the index. The cast throws ClassCastException
        // if a subclass stored a value that is not a String.
        return (String) stringMap.get(index);
    }

    public int getContentLength() {
        return contentLength;
    }

    public int getLevel() {
        return level;
    }

    public int getOffset() {
        return offset;
    }

    public int getPriority() {
        return priority;
    }

    public void putAttribute(String key, String value) {
        attributes.put(key, value);
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public DownloadItemListener getOwner() {
        return owner;
    }

}
