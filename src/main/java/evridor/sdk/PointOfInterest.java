/*
 * Holds one search result: an id, a table of string content fields and a list of weighted opinion
 * indices, all exposed through SearchResultSet. Content pairs are stored by key, so a repeated key
 * replaces the earlier value. Opinion pairs are parsed to floats and appended, and any that fail
 * to parse are logged and dropped. toString renders the id, then the indices, then the content.
 */
package evridor.sdk;

import com.jalnetec.nb.data.Pair;
import com.jalnetec.nb.search.SearchResultSet;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class PointOfInterest implements SearchResultSet {
    private String id;
    private Hashtable content;
    private Vector opinionIndices;

    public PointOfInterest (String id) {
        this.id = id;
        // Both collections start with capacity 1 and grow as pairs are added.
        this.content = new Hashtable(1);
        this.opinionIndices = new Vector(1);
    }

    @Override
    public ArrayList getItems() {
        // Builds a new list of the content keys only, in Hashtable enumeration order; the values
        // come from getValueFor.
        ArrayList list = new ArrayList();
        Enumeration keys = content.keys();
        while (keys.hasMoreElements()) {
            list.add((String) keys.nextElement());
        }
        return list;
    }

    @Override
    public int getItemCount () {
        return content.size();
    }

    @Override
    public Vector getExtras() {
        return this.opinionIndices;
    }

    @Override
    public int getExtraCount() {
        return this.opinionIndices.size();
    }

    public void putContent(Pair pair) {
        // Hashtable rejects null keys and values, so a pair with either one null throws
        // NullPointerException.
        this.content.put(pair.getKey(), pair.getValue());
    }

    public void addOpinionIndex (Pair pair) {
        try {
            // For example, a value of "0.75" adds a label with weight 0.75, while "high" throws
            // and adds nothing.
            float weight = Float.parseFloat(pair.getValue());
            WeightedLabel w = new WeightedLabel(pair.getKey(), weight);
            this.opinionIndices.addElement(w);
        } catch (NumberFormatException ex) {
            Log2.log("Can't parse Opinion Index value", 2L, (byte) 2);
            Log2.logException(ex, 2L, (byte) 2);
        }
    }

    @Override
    public String getValueFor(String key) {
        // Returns null for an unknown key.
        return (String) content.get(key);
    }

    @Override
    public String getID() {
        return this.id;
    }

    @Override
    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append("POI ID: ");
        sb.append(id);
        sb.append("\n");

        // Each section, with its heading, is written only when its collection is non-empty, so an
        // empty result prints just the id line.
        if (this.getExtraCount() != 0) {
            sb.append("Opinion Indicies: ");
            sb.append("\n");
            for (int i = 0; i < opinionIndices.size(); i++) {
                WeightedLabel w = (WeightedLabel) opinionIndices.elementAt(i);
                sb.append(w.label+": ");
                sb.append(w.weight);
                sb.append("\n");
            }
        }
        if (this.getItemCount() != 0) {
            sb.append("POI Content: ");
            sb.append("\n");
            Enumeration keys = content.keys();
            while (keys.hasMoreElements()) {
                String key = (String) keys.nextElement();
                String value = (String) this.content.get(key);
                sb.append(key+": ");
                sb.append(value);
                sb.append("\n");
            }
        }
        return sb.toString();
    }
}
