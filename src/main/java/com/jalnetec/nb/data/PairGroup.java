package com.jalnetec.nb.data;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

import evridor.sdk.StreamCodec;

/**
 * Holds a group of keys and values with a group name.
 */

public class PairGroup {
    private String name;

    private Vector pairs;

    public PairGroup() {
        super();
        pairs = new Vector();
    }

    /**
     * Must mirror serialize: the name first, then the pair list.
     */
    public static PairGroup readFrom(DataInputStream in) throws IOException {
        PairGroup pg = new PairGroup();
        pg.name = in.readUTF();
        pg.pairs = StreamCodec.readPairList(in);
        return pg;
    }

    /**
     * Add a Pair to this Pair Group.
     * 
     * @param pair
     *            the pair to add
     */
    public void addPair(Pair pair) {
        pairs.addElement(pair);
    }

    /**
     * Set the name of the This Pair Group.
     * 
     * @param newName
     *            name of this PairGroup
     */
    public void setName(String newName) {
        this.name = newName;
    }

    /**
     * Get the name of this PairGroup
     * 
     * @return the name of this PairGroup, null if this PairGroup has no name
     */
    public String getName() {
        return this.name;
    }

    public void serialize(DataOutputStream out) throws IOException {
        // writeUTF throws NullPointerException on a null name, and UTFDataFormatException if the
        // encoded name exceeds 65535 bytes.
        out.writeUTF(name);
        StreamCodec.writePairList(out, pairs);
    }
    
    /**
     * Returns the live Vector, so a caller's changes alter this group.
     */
    public Vector getPairs() {
        return pairs;
    }
}
