/*
 * Holds request settings on top of SearchOptions: a type byte, raw data bytes, a result limit and
 * an enabled switch, with defaults TYPE_ONE, an empty array, 10 and true.
 */
package evridor.sdk;

public class DataRequestOptions extends SearchOptions {
    public static final byte TYPE_ONE = 0x01;
    public static final byte TYPE_TWO = 0x02;
    public static final byte TYPE_THREE = 0x03;
    public static final int DEFAULT_LIMIT = 10;
    private static final byte[] EMPTY_BYTES = {};
    byte type = TYPE_ONE;
    byte[] data = EMPTY_BYTES;
    int limit = DEFAULT_LIMIT;
    boolean enabled = true;

    public byte getType() {
        return type;
    }

    public void setType(byte type) {
        this.type = type;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * Stores the array reference as given, and a null replaces the empty default.
     */
    public void setData(byte[] data) {
        this.data = data;
    }

    public byte[] getData() {
        return data;
    }

    public int getLimit() {
        return limit;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
