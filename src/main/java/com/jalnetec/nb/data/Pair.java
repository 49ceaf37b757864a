/*
 * Holds a key and value plus a section, a type tag, a transient flag and an optional typed data
 * string, and converts them to and from a versioned binary stream. serialize writes a format
 * version and then the fields in a fixed order that readFrom reads back in the same order,
 * rejecting any other version. copy duplicates every field except the POI attribute cookie, which
 * serialize also skips, so that cookie exists only on the instance it was set on.
 */
package com.jalnetec.nb.data;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.Serializable;

import evridor.sdk.PoiAttributeCookie;
import evridor.sdk.StreamCodec;

/**
 * Contains a key and value.
 */
public class Pair implements Serializable {
	
	private static final long serialVersionUID = -7580723622731059819L;
	
    /**
    * Control pair
    */
    public static final String TYPE_CONTROL = "C";
    /**
    * Basic text pair
    */
    public static final String TYPE_TEXT = "T";

    // Current binary serialization format version.
    private static final int FORMAT_VERSION = 1;

    // Types of the binary data
    public static final int DATA_TYPE_NONE = 0;
    public static final int DATA_TYPE_INT = 1;
    public static final int DATA_TYPE_BINARY = 2;

    private String key;
    private String value;
    private String section;
    /**
     * New pairs are text pairs until setType changes this.
     */
    private String type = TYPE_TEXT;
    private boolean transientValue;

    // Binary data
    private int dataType = DATA_TYPE_NONE;
    private String data;
    private PoiAttributeCookie poiAttributeCookie;

    public Pair(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public void setPoiAttributeCookie(PoiAttributeCookie poiAttributeCookie) {
    	this.poiAttributeCookie = poiAttributeCookie;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setTransientValue(boolean value) {
        this.transientValue = value;
    }

    /**
     * dataType is stored as given, with no check against the DATA_TYPE constants.
     */
    public void setData(int dataType, String data) {
        this.dataType = dataType;
        this.data = data;
    }

    public void setSection(String section) {
        this.section = section;
    }

    /**
     * Get binary data
     */
    public String getData() {
        return this.data;
    }

    /**
     * Get binary data type
     */
    public int getDataType() {
        return this.dataType;
    }

    /**
     * Get key
     */
    public String getKey() {
        return key;
    }

    /**
     * Get the pairs type
     *
     * @return a String representing the pairs type
     */
    public String getType() {
        return type;
    }

    /**
     * Get value
     */
    public String getValue() {
        return value;
    }

    public void serialize(DataOutputStream out) throws IOException {
        // The version comes first so readFrom can reject a stream of another layout before reading
        // any field; adding, removing or reordering fields here needs the same change in readFrom,
        // and a new FORMAT_VERSION keeps old streams from being misread.
        out.writeInt(FORMAT_VERSION);
        StreamCodec.writeNullableString(out, key);
        StreamCodec.writeNullableString(out, value);
        StreamCodec.writeNullableString(out, section);
        StreamCodec.writeNullableString(out, type);
        out.writeBoolean(transientValue);
        // dataType travels as a decimal string; for example DATA_TYPE_BINARY is written as "2" and
        // parsed back to 2 by readFrom.
        StreamCodec.writeNullableString(out, String.valueOf(dataType));
        StreamCodec.writeNullableString(out, data);
    }

    public static Pair readFrom(DataInputStream in) throws IOException {
        int version = in.readInt();
        if (version != FORMAT_VERSION) {
            throw new IOException("Unsupported data format version.  Pair only supports version " + FORMAT_VERSION + ".");
        }

        // The null key and value given to the constructor are overwritten by the fields read
        // below.
        Pair p = new Pair(null, null);
        p.key = StreamCodec.readNullableString(in);
        p.value = StreamCodec.readNullableString(in);
        p.section = StreamCodec.readNullableString(in);
        p.type = StreamCodec.readNullableString(in);
        p.transientValue = in.readBoolean();
        // Integer.parseInt throws NumberFormatException if the stored string is null or not a
        // number.
        p.dataType = Integer.parseInt(StreamCodec.readNullableString(in));
        p.data = StreamCodec.readNullableString(in);
        return p;
    }

    /**
     * Set the key
     */
    public void setKey(String key) {
        this.key = key;
    }

    /**
     * Set the Value
     */
    public void setValue(String value) {
        this.value = value;
    }
    
    public String toString(){
        return "(" + this.key + "," + this.value + ")";
    }

	/**
	 * The copy shares the original's String references, which cannot change, and its cookie stays
	 * null.
	 */
	public synchronized Pair copy() {
		Pair newPair = new Pair(this.key, this.value);
		newPair.section = this.section;
		newPair.type = this.type;
		newPair.transientValue = this.transientValue;
		newPair.data = this.data;
		newPair.dataType = this.dataType;
		return newPair;
	}

	public String getSection() {
		return section;
	}

	
	public boolean isTransientValue() {
		return transientValue;
	}

	public PoiAttributeCookie getPoiAttributeCookie() {
		return poiAttributeCookie;
	}


}
