/*
 * Holds one error category type, read from a Node's type attribute and written back as an
 * ElementWrapper or as an XML string.
 */
package evridor.sdk;

import com.jalnetec.binary.ElementWrapper;
import com.jalnetec.binary.Node;
import com.jalnetec.binary2.StringAttributes;

public class ErrorCategory {

    private static final int MAX_LENGTH    = 32;
    private static final int DEFAULT_LEVEL = 1;

    private String           type;

    public static ErrorCategory parse(Node root) {
        // A null node yields null rather than an empty category.
        if (root == null) {
            return null;
        }
        ErrorCategory errorCategory = new ErrorCategory();
        errorCategory.setType(StringAttributes.getStringOrEmpty(root, "type"));
        return errorCategory;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public ElementWrapper toXmlElement() {
        ElementWrapper error = new ElementWrapper("error-category");
        // In element form a null type leaves the attribute out entirely.
        if (type != null) {
            StringAttributes.setString(error, "type", type);
        }
        return error;
    }

    public String toXmlString() {
        StringBuffer xml = new StringBuffer();
        xml.append("<error-category attribute=\"false\">");
        // The string form always writes a type element, escaping the value through
        // Destination.escapeXml and leaving it empty when the type is null.
        if (type != null) {
            xml.append("<type attribute=\"true\" type=\"string\">").append(Destination.escapeXml(type)).append("</type>");
        }
        else {
            xml.append("<type attribute=\"true\" type=\"string\">").append("").append("</type>");
        }
        xml.append("</error-category>");
        return xml.toString();
    }
}
