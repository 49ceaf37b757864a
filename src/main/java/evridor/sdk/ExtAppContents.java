/*
 * Collects key-value pairs for a want-extapp-contents element. Pairs come from the "pair" children
 * of a parsed node and are written back, in insertion order, either as an element tree or as an
 * XML string.
 */
package evridor.sdk;

import com.jalnetec.binary.ElementWrapper;
import com.jalnetec.binary.Node;

import java.util.Enumeration;
import java.util.Vector;

public class ExtAppContents
{
    private static final int ATTR_CODE = 110;
    private static final int ATTR_NONE = 0;
    /**
     * Starts out empty, so both writers produce an empty want-extapp-contents element when no pair
     * was added.
     */
    private Vector pairs = new Vector();

    public static ExtAppContents fromXml(Node node)
    {
        if (node == null)
            return null;
        ExtAppContents contents = new ExtAppContents();
        // Only children named "pair" are read; any other children of the node are ignored.
        Enumeration children = node.getChildrenNamed("pair");
        while (children.hasMoreElements())
        {
            Node child = (Node)children.nextElement();
            contents.addPair(KeyValuePair.parse(child));
        }
        return contents;
    }

    /**
     * Returns the live vector, so a caller that changes it also changes what toRequest and toXml
     * write.
     */
    public Vector getPairs()
    {
        return this.pairs;
    }

    public void addPair(KeyValuePair pair)
    {
        this.pairs.addElement(pair);
    }

    public ElementWrapper toRequest() {
        ElementWrapper element = new ElementWrapper("want-extapp-contents");
        for (int i = 0; i < this.pairs.size(); i++)
        {
            KeyValuePair pair = (KeyValuePair)this.pairs.elementAt(i);
            element.addChild(pair.toEvent());
        }
        return element;
    }

    public String toXml() {
        StringBuffer buffer = new StringBuffer();
        buffer.append("<want-extapp-contents attribute=\"false\">");
        for (int i = 0; i < this.pairs.size(); i++)
        {
            buffer.append(((KeyValuePair)this.pairs.elementAt(i)).toXml());
        }
        buffer.append("</want-extapp-contents>");
        return buffer.toString();
    }
}
