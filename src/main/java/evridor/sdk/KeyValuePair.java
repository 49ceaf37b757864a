/*
 * Holds one key, section, type and value string and converts it between a parsed Node, an
 * ElementWrapper named pair, and a hand-built XML string. parse and the two writers treat null
 * fields differently, as described at each method.
 */
package evridor.sdk;

import com.jalnetec.binary.ElementWrapper;
import com.jalnetec.binary.Node;
import com.jalnetec.binary2.StringAttributes;

public class KeyValuePair {
    private static final int PAIR_CODE = 69;
    private static final int PAIR_LENGTH = 15;
    private String key;
    private String section;
    private String type;
    private String value;

    /**
     * A null node gives null rather than an empty pair; each of the four fields is read via
     * getStringOrEmpty from the attribute of the same name.
     */
    public static KeyValuePair parse(Node element) {
        if (element == null) {
            return null;
        }
        KeyValuePair instance = new KeyValuePair();
        instance.setKey(StringAttributes.getStringOrEmpty(element, "key"));
        instance.setSection(StringAttributes.getStringOrEmpty(element, "section"));
        instance.setType(StringAttributes.getStringOrEmpty(element, "type"));
        instance.setValue(StringAttributes.getStringOrEmpty(element, "value"));
        return instance;
    }

    public String getKey() {
        return this.key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getSection() {
        return this.section;
    }

    public void setSection(String section) {
        this.section = section;
    }

    public String getType() {
        return this.type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getValue() {
        return this.value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    /**
     * Only non-null fields become attributes, so a pair with just the key set yields an element
     * with a single key attribute.
     */
    public ElementWrapper toEvent() {
        ElementWrapper container = new ElementWrapper("pair");
        if (this.key != null)
            StringAttributes.setString(container, "key", this.key);
        if (this.section != null)
            StringAttributes.setString(container, "section", this.section);
        if (this.type != null)
            StringAttributes.setString(container, "type", this.type);
        if (this.value != null)
            StringAttributes.setString(container, "value", this.value);
        return container;
    }

    /**
     * Always writes all four child elements in the fixed order key, section, type, value, each
     * marked attribute true with type string, with empty content for a null field. For example,
     * key "k" with the rest null gives the opening pair tag, a key element holding k, then empty
     * section, type and value elements, then the closing pair tag.
     */
    public String toXml() {
        StringBuffer buffer = new StringBuffer();
        buffer.append("<pair attribute=\"false\">");
        if (this.key != null) {
            buffer.append("<key attribute=\"true\" type=\"string\">");
            buffer.append(this.key);
        } else {
            buffer.append("<key attribute=\"true\" type=\"string\">");
            buffer.append("");
        }
        buffer.append("</key>");
        if (this.section != null) {
            buffer.append("<section attribute=\"true\" type=\"string\">");
            buffer.append(this.section);
        } else {
            buffer.append("<section attribute=\"true\" type=\"string\">");
            buffer.append("");
        }
        buffer.append("</section>");
        if (this.type != null) {
            buffer.append("<type attribute=\"true\" type=\"string\">");
            buffer.append(this.type);
        } else {
            buffer.append("<type attribute=\"true\" type=\"string\">");
            buffer.append("");
        }
        buffer.append("</type>");
        if (this.value != null) {
            buffer.append("<value attribute=\"true\" type=\"string\">");
            buffer.append(this.value);
        } else {
            buffer.append("<value attribute=\"true\" type=\"string\">");
            buffer.append("");
        }
        buffer.append("</value>");
        buffer.append("</pair>");
        return buffer.toString();
    }
}
