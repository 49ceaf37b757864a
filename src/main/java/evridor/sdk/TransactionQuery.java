/*
 * Builds a "transaction-query" element from optional action, id and language strings plus ordered
 * lists of conditions and extras. toElement makes a node tree with the strings as attributes, and
 * toXmlString writes the same content as text with the strings as child elements. Both place every
 * condition before every extra, each in insertion order.
 */
package evridor.sdk;

import java.util.Vector;

import com.jalnetec.binary.ElementWrapper;
import com.jalnetec.binary2.StringAttributes;

/**
 * <code>TransactionQuery</code><br/> XML Element name: <code>transaction-query</code><br/>
 * <b>Attributes:</b><br/> String <code>action</code> (optional), String <code>id</code> (optional),
 * String <code>language</code> (optional)<br/>
 * <b>Values:</b><br/> the condition elements followed by the extra elements
 */
public class TransactionQuery {

    private String action;

    private String id;

    private String language;

    /**
     * Both lists start empty, so a query with nothing added writes no condition or extra elements.
     */
    private Vector conditions = new Vector();

    private Vector extras = new Vector();

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void addExtra(TransactionCookie extra) {
        extras.addElement(extra);
    }

    public void addCondition(PlaceEventCookie condition) {
        conditions.addElement(condition);
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    /**
     * Returns the live Vector, so elements added through it are serialized too. They must be
     * PlaceEventCookie instances, or the casts in toElement and toXmlString throw
     * ClassCastException.
     */
    public Vector getConditions() {
        return conditions;
    }

    public Vector getExtras() {
        return extras;
    }

    public ElementWrapper toElement() {
        ElementWrapper node = new ElementWrapper("transaction-query");

        // Each attribute is written only when set; a null field leaves it out.
        if (action != null) {
            StringAttributes.setString(node, "action", action);
        }

        if (id != null) {
            StringAttributes.setString(node, "id", id);
        }

        if (language != null) {
            StringAttributes.setString(node, "language", language);
        }

        for (int i = 0; i < conditions.size(); i++) {
            // Conditions go in first and extras after, so the output order matches the order of
            // the add calls.
            node.addChild(((PlaceEventCookie) conditions.elementAt(i))
                    .toElement());
        }

        for (int i = 0; i < extras.size(); i++) {
            node.addChild(((TransactionCookie) extras.elementAt(i)).toBundle());
        }

        return node;
    }

    public String toXmlString() {
        StringBuffer sb = new StringBuffer();

        sb.append("<transaction-query attribute=\"" + "false" + "\">");

        // This form always writes action, id and language as elements marked attribute="true",
        // even when null, in which case the element body is empty.
        sb.append("<action attribute=\"" + "true" + "\" type=\"" + "string"
                + "\">");
        if (action != null) {
            sb.append(action);
        } else {
            sb.append("");
        }

        sb.append("</action>");

        sb.append("<id attribute=\"" + "true" + "\" type=\"" + "string"
                + "\">");
        if (id != null) {
            sb.append(id);
        } else {
            sb.append("");
        }

        sb.append("</id>");

        sb.append("<language attribute=\"" + "true" + "\" type=\"" + "string"
                + "\">");
        if (language != null) {
            sb.append(language);
        } else {
            sb.append("");
        }

        sb.append("</language>");

        for (int i = 0; i < conditions.size(); i++) {
            sb.append(((PlaceEventCookie) conditions.elementAt(i))
                    .toXmlString());
        }

        for (int i = 0; i < extras.size(); i++) {
            // Extras use toXml here but toBundle in toElement.
            sb.append(((TransactionCookie) extras.elementAt(i)).toXml());
        }

        sb.append("</transaction-query>");

        return sb.toString();
    }

    private static final int HASH_SEED = 102;

    private static final int HASH_PRIME = 7;
}
