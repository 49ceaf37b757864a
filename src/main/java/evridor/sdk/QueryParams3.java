/*
 * Holds the settings of one query as plain mutable fields, each with its own getter and setter,
 * plus a table of named string parameters; no setter validates or derives anything.
 */
package evridor.sdk;

import java.util.Hashtable;

public class QueryParams3 {
    public static final String FORMAT_KEY = "$fmt";
    public static final String TOD_MODE_KEY = "tod-mode";
    public static final String VFORMAT_KEY = "$vfmt";
    /**
     * Numeric fields start at 0 and string fields at null until their setters are called.
     */
    private int count;
    private int index;
    private int limit;
    private String mode;
    private String source;
    private int timeout;
    private int total;

    private String label;
    private String url;
    private String name;
    private int offset;
    /**
     * A Hashtable rejects null keys and values, so putParam with either one null throws
     * NullPointerException; putting an existing name replaces its value.
     */
    private Hashtable params = new Hashtable();
    private int pageSize;
    private int retries;

    /**
     * Protected, so code outside the package that is not a subclass must obtain instances through
     * create.
     */
    protected QueryParams3() {
    }

    public static QueryParams3 create(String name2) {
        // Returns a fresh instance with every field at its default.
        return new QueryParams3();
    }

    public void setPageSize(int pageSize2) {
        this.pageSize = pageSize2;
    }

    public void setName(String name2) {
        this.name = name2;
    }

    public void putParam(String name2, String value) {
        this.params.put(name2, value);
    }

    public void setMode(String modeType) {
        this.mode = modeType;
    }

    public String getUrl() {
        return this.url;
    }

    public void setUrl(String url2) {
        this.url = url2;
    }

    public void setLabel(String label2) {
        this.label = label2;
    }

    public void setCount(int count2) {
        this.count = count2;
    }

    public int getCount() {
        return this.count;
    }

    public void setIndex(int index2) {
        this.index = index2;
    }

    public int getIndex() {
        return this.index;
    }

    public void setTotal(int total2) {
        this.total = total2;
    }

    public int getTotal() {
        return this.total;
    }

    public void setOffset(int offset2) {
        this.offset = offset2;
    }

    public int getOffset() {
        return this.offset;
    }

    public void setLimit(int limit2) {
        this.limit = limit2;
    }

    public int getLimit() {
        return this.limit;
    }

    public void setTimeout(int queryTimeout) {
        this.timeout = queryTimeout;
    }

    public int getTimeout() {
        return this.timeout;
    }

    public void setRetries(int queryRetries) {
        this.retries = queryRetries;
    }

    public int getRetries() {
        return this.retries;
    }

    public String getMode() {
        return this.mode;
    }

    public void setSource(String modeSource) {
        this.source = modeSource;
    }

    public String getSource() {
        return this.source;
    }

    public String getLabel() {
        return this.label;
    }

    public int getPageSize() {
        return this.pageSize;
    }

    public Hashtable getParams() {
        // Returns the live table, not a copy, so changes made through it show up in getParam.
        return this.params;
    }

    public String getParam(String key) {
        // The cast expects String values; a missing key returns null.
        return (String) this.params.get(key);
    }

    public String getName() {
        return this.name;
    }
}
