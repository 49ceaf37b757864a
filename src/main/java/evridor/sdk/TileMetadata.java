/*
 * Abstract read-only holder of a tile's timestamp, expiry, version, type, width and height;
 * subclasses fill the protected fields and callers read them through the getters.
 */
package evridor.sdk;

public abstract class TileMetadata {

    /**
     * Ascending level codes from 1 to 3, stored as bytes.
     */
    public static final byte LEVEL_LOW = 1;
    public static final byte LEVEL_MEDIUM = 2;
    public static final byte LEVEL_HIGH = 3;

    public static final int UNSET = -1;
    protected long timestamp;
    protected long expiry;
    protected int version;
    protected byte type;
    protected int width;
    protected int height;

    protected TileMetadata() {
    }

    public long getTimestamp() {
        return timestamp;
    }

    public long getExpiry() {
        return expiry;
    }

    public int getVersion() {
        return version;
    }

    public byte getType() {
        return type;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
