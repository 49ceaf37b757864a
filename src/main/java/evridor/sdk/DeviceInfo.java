/*
 * Converts a device record holding a serial number and a unique id between a binary node tree, a
 * plain object and an XML string. fromElement reads both attributes into a new instance. toElement
 * writes them back as attributes of a "device-info" element. toXml renders the same two values as
 * tagged child elements.
 */
package evridor.sdk;

import com.jalnetec.binary.ElementWrapper;
import com.jalnetec.binary.Node;
import com.jalnetec.binary2.StringAttributes;

import java.util.Hashtable;

public class DeviceInfo {

    /**
     * A null node gives null rather than an empty instance. Otherwise both fields are set from
     * getStringOrEmpty, even when the attribute is absent.
     */
    public static DeviceInfo fromElement(Node node) {

        if (node == null) return null;

        DeviceInfo value = new DeviceInfo();

        value.setSerialNumber(StringAttributes.getStringOrEmpty(node, "device-serial-number"));
        value.setUniqueId(StringAttributes.getStringOrEmpty(node, "device-unique-id"));

        return value;
    }

    private static final Hashtable serialTable = new Hashtable(4);

    private static final Hashtable uniqueIdTable = new Hashtable(4);

    public String getSerialNumber() {

        return serialNumber;
    }

    public void setSerialNumber(String serialNumber) {

        this.serialNumber = serialNumber;
    }

    public String getUniqueId() {

        return uniqueId;
    }

    public void setUniqueId(String uniqueId) {

        this.uniqueId = uniqueId;
    }

    /**
     * A null field is left out of the element, so reading the result back with fromElement treats
     * that attribute as absent.
     */
    public ElementWrapper toElement() {

        ElementWrapper eb = new ElementWrapper("device-info");
        if (this.serialNumber != null) {
            StringAttributes.setString(eb, "device-serial-number", this.serialNumber);
        }
        if (this.uniqueId != null) {
            StringAttributes.setString(eb, "device-unique-id", this.uniqueId);
        }

        return eb;
    }

    /**
     * Unlike toElement, both child tags are always written, and a null field yields an empty
     * element. For example, serialNumber null and uniqueId "A1" give an empty device-serial-number
     * element followed by a device-unique-id element containing A1.
     */
    public String toXml() {

        StringBuffer sb = new StringBuffer();
        sb.append("<device-info attribute=\"false\">");

        if (this.serialNumber != null) {
            sb.append("<device-serial-number attribute=\"true\" type=\"string\">");
        } else {
            sb.append("<device-serial-number attribute=\"true\" type=\"string\">");
            sb.append("");
        }
        if (this.serialNumber != null) sb.append(this.serialNumber);
        sb.append("</device-serial-number>");

        if (this.uniqueId != null) {
            sb.append("<device-unique-id attribute=\"true\" type=\"string\">");
        } else {
            sb.append("<device-unique-id attribute=\"true\" type=\"string\">");
            sb.append("");
        }
        if (this.uniqueId != null) sb.append(this.uniqueId);
        sb.append("</device-unique-id>");

        sb.append("</device-info>");

        return sb.toString();
    }

    private String serialNumber;

    private String uniqueId;
}
