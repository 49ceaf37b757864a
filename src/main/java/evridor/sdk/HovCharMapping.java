/*
 * Builds one shared lookup from arrow characters to HOV characters, filled from the
 * hov-mapping-row children of a node, with each row's arrow-char attribute as key and hov-char as
 * value. getHovChar returns null for a null or blank string and for any string with no row.
 */
package evridor.sdk;

import com.jalnetec.binary.Node;
import com.jalnetec.binary2.StringAttributes;

import java.util.Enumeration;
import java.util.Hashtable;

public class HovCharMapping {
    private Hashtable hovMappings = null;
    private static HovCharMapping instance;

    private HovCharMapping(Node node) {
        hovMappings = new Hashtable();
        Enumeration children = node.getChildrenNamed("hov-mapping-row");
        while (children.hasMoreElements()) {
            Node en = (Node) children.nextElement();
            // A later row with the same arrow-char replaces the value of an earlier one.
            hovMappings.put(StringAttributes.getStringOrEmpty(en, "arrow-char"),
                    StringAttributes.getStringOrEmpty(en, "hov-char"));
        }
    }

    public static HovCharMapping getInstance(Node node) {
        // Only the node passed on the first call is read; later calls return the same instance and
        // ignore their argument.
        if (instance == null)
            instance = new HovCharMapping(node);
        return instance;
    }

    public String getHovChar(String str) {
        if(str == null || str.trim().length() == 0) return null;
        return (String) hovMappings.get(str);
    }
}
