/*
 * Converts a phone number made of five string fields (area, country, ext, kind, number) between a
 * parsed node and two XML output forms. fromXml fills every field from the attribute of the same
 * name. toElement writes each non-null field as an attribute of a "phone" element, and toXmlString
 * writes all five as child elements with escaped text.
 */
package evridor.sdk;

import com.jalnetec.binary.ElementWrapper;
import com.jalnetec.binary.Node;
import com.jalnetec.binary2.StringAttributes;

/**
 * Phone Number<br/>
 */
public class PhoneNumber {
    
    private String area;

    private String country;

    private String ext;

    private String kind;

    private String number;

    /**
     * A null node yields null; otherwise every field is read through getStringOrEmpty.
     */
    public static PhoneNumber fromXml(Node e) {
        if (e == null) {
            return null;
        }

        PhoneNumber v = new PhoneNumber();
        v.setArea(StringAttributes.getStringOrEmpty(e, "area"));

        v.setCountry(StringAttributes.getStringOrEmpty(e, "country"));

        v.setExt(StringAttributes.getStringOrEmpty(e, "ext"));

        v.setKind(StringAttributes.getStringOrEmpty(e, "kind"));

        v.setNumber(StringAttributes.getStringOrEmpty(e, "number"));

        return v;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getExt() {
        return ext;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }

    public String getKind() {
        return kind;
    }

    public void setKind(String kind) {
        this.kind = kind;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public ElementWrapper toElement() {
        ElementWrapper node = new ElementWrapper("phone");

        // Null fields are left out, so the element carries only the attributes that were set.
        if (area != null) {
            StringAttributes.setString(node, "area", area);
        }

        if (country != null) {
            StringAttributes.setString(node, "country", country);
        }

        if (ext != null) {
            StringAttributes.setString(node, "ext", ext);
        }

        if (kind != null) {
            StringAttributes.setString(node, "kind", kind);
        }

        if (number != null) {
            StringAttributes.setString(node, "number", number);
        }

        return node;
    }

    public String toXmlString() {
        StringBuffer sb = new StringBuffer();

        // Unlike toElement, this form always writes all five children in a fixed order, each
        // marked attribute="true" with type "string". A null field gives an empty element such as
        // an ext element with no text.
        sb.append("<phone attribute=\"" + "false" + "\">");

        sb.append("<area attribute=\"" + "true" + "\" type=\"" + "string"
                + "\">");
        if (area != null) {
            // Values pass through Destination.escapeXml before being appended; the surrounding tag
            // text is fixed.
            sb.append(Destination.escapeXml(area));
        } else {
            // Appending the empty string leaves the element body empty.
            sb.append("");
        }

        sb.append("</area>");

        sb.append("<country attribute=\"" + "true" + "\" type=\"" + "string"
                + "\">");
        if (country != null) {
            sb.append(Destination.escapeXml(country));
        } else {
            sb.append("");
        }

        sb.append("</country>");

        sb.append("<ext attribute=\"" + "true" + "\" type=\"" + "string"
                + "\">");
        if (ext != null) {
            sb.append(Destination.escapeXml(ext));
        } else {
            sb.append("");
        }

        sb.append("</ext>");

        sb.append("<kind attribute=\"" + "true" + "\" type=\"" + "string"
                + "\">");
        if (kind != null) {
            sb.append(Destination.escapeXml(kind));
        } else {
            sb.append("");
        }

        sb.append("</kind>");

        sb.append("<number attribute=\"" + "true" + "\" type=\"" + "string"
                + "\">");
        if (number != null) {
            sb.append(Destination.escapeXml(number));
        } else {
            sb.append("");
        }

        sb.append("</number>");

        sb.append("</phone>");

        return sb.toString();
    }

    private static final int HASH_SEED = 70;

    private static final int HASH_PRIME = 31;
}
