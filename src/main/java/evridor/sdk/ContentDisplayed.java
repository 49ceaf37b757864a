/*
 * Maps an element with `country` and `type` string attributes to and from a plain object.
 * `fromElement` reads both attributes. `toElement` writes back only the non-null fields. `toXml`
 * builds the markup as a literal string instead of going through the element helpers.
 */
package evridor.sdk;

import com.jalnetec.binary.ElementWrapper;
import com.jalnetec.binary.Node;
import com.jalnetec.binary2.StringAttributes;

public class ContentDisplayed {

    private static final int SIZE_LIMIT = 19;

    private static final int TYPE_CODE = 3;

    private String country;

    private String type;

    /**
     * Builds an instance out of the given element; returns null for a null element.
     */
    public static ContentDisplayed fromElement(Node element) {
        if (element == null) {
            return null;
        }
        ContentDisplayed out = new ContentDisplayed();
        // Both attributes are read with the same helper, so `country` and `type` follow the same
        // rule when an attribute is absent.
        out.setCountry(StringAttributes.getStringOrEmpty(element, "country"));
        out.setType(StringAttributes.getStringOrEmpty(element, "type"));
        return out;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Represents this object as XML document element.
     */
    public ElementWrapper toElement() {
        ElementWrapper out = new ElementWrapper("content-displayed");
        // Null fields are left out instead of being written, so a fresh instance with no setters
        // called gives a bare `content-displayed` element.
        if (country != null) {
            StringAttributes.setString(out, "country", country);
        }
        if (type != null) {
            StringAttributes.setString(out, "type", type);
        }
        return out;
    }

    /**
     * Represents this object as XML string.
     */
    public String toXml() {
        StringBuffer xml = new StringBuffer();
        xml.append("<content-displayed attribute=\"false\">");
        // Unlike `toElement`, null fields become empty text here, so the `country` and `type`
        // children are present in every result.
        xml.append("<country attribute=\"true\" type=\"string\">").append(country != null ? country : "")
                .append("</country>");
        xml.append("<type attribute=\"true\" type=\"string\">").append(type != null ? type : "").append("</type>");
        xml.append("</content-displayed>");
        return xml.toString();
    }

}
