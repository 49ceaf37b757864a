/*
 * Holds the description of one data item: a source place, a name, a size and a type code. The type
 * code is chosen by which constructor runs. The holder also carries a growable list of Pair values
 * and an optional RequestContext callback that is set after construction.
 */
package evridor.sdk;

import com.jalnetec.nb.data.Pair;
import com.jalnetec.nb.data.Place2;

import java.util.Vector;

public class DataItemHolder {
    public static final byte TYPE_FILE = 1;

    public static final byte TYPE_MEMORY = 2;
    public static final byte TYPE_NAME_ONLY = 3;

    private Place2 source;
    private Vector<Pair> pairs;
    private String name;
    private byte type;
    private long size;
    private RequestContext callback;

    /**
     * onFile true gives TYPE_FILE and false gives TYPE_MEMORY. Only this constructor creates the
     * pair list.
     */
    public DataItemHolder(Place2 source, String name, long size, boolean onFile) {
        this.source = source;
        this.name = name;
        this.size = size;
        this.type = onFile ? TYPE_FILE : TYPE_MEMORY;
        this.pairs = new Vector<Pair>();
    }

    /**
     * Name-only holder: source, size and pairs stay unset, so the pair methods must not be called
     * on it.
     */
    public DataItemHolder(String name) {
        this.name = name;
        this.type = TYPE_NAME_ONLY;
    }

    /**
     * index must lie in 0..getPairCount()-1; otherwise Vector.elementAt throws
     * ArrayIndexOutOfBoundsException.
     */
    public Pair getPair(int index) {
        return pairs.elementAt(index);
    }


    public Place2 getSource() {
        return source;
    }

    public void addPair(Pair value) {
        pairs.add(value);
    }

    public void setCallback(RequestContext handler) {
        this.callback = handler;
    }

    public String getName() {
        return name;
    }

    public long getSize() {
        return size;
    }

    public byte getType() {
        return type;
    }

    public RequestContext getCallback() {
        return callback;
    }

    public int getPairCount() {
        return pairs.size();
    }
}
