/*
 * Converts a Wi-Fi scan entry between a binary node tree, a plain object and an XML string. The
 * entry holds frequency, MAC address, signal strength, SSID, time delta and a capabilities child.
 * fromElement sets the numeric fields only when their attributes are present and otherwise leaves
 * them null, while the two string fields are always set. toElement and toXml each skip null
 * numeric fields and a null capabilities child.
 */
package evridor.sdk;

import com.jalnetec.binary.ElementWrapper;
import com.jalnetec.binary.Node;
import com.jalnetec.binary2.ChildLookup;
import com.jalnetec.binary2.IntAttributes;
import com.jalnetec.binary2.LittleEndianLongAttributes;
import com.jalnetec.binary2.LongAttributes;
import com.jalnetec.binary2.StringAttributes;

public class WifiProbe {

    public static WifiProbe fromElement(Node node) {

        if (node == null) return null;

        WifiProbe value = new WifiProbe();

        if (node.hasAttribute("frequency")) {
            // Set only when present, so a missing attribute stays null and is later left out by
            // toElement and toXml.
            value.setFrequency(new Integer(IntAttributes.getInt(node, "frequency")));
        }
        value.setMacAddress(StringAttributes.getStringOrEmpty(node, "mac-address"));
        if (node.hasAttribute("signal-strength")) {
            value.setSignalStrength(new Integer(IntAttributes.getInt(node,
                    "signal-strength")));
        }
        value.setSsid(StringAttributes.getStringOrEmpty(node, "ssid"));
        if (node.hasAttribute("time-delta")) {
            // time-delta is read through the little-endian long reader and boxed into a Long.
            value.setTimeDelta(new Long(LittleEndianLongAttributes.getLittleEndianLong(node,
                    "time-delta")));
        }
        // The capabilities come from the single wifi-capabilities child element and are parsed by
        // WifiCapabilities.
        value.setCapabilities(WifiCapabilities.parse(ChildLookup.getOnlyChild(node, "wifi-capabilities")));

        return value;
    }

    public Integer getFrequency() {

        return frequency;
    }

    public void setFrequency(Integer frequency) {

        this.frequency = frequency;
    }

    public void setTimeDelta(Long timeDelta) {

        this.timeDelta = timeDelta;
    }

    public void setMacAddress(String macAddress) {

        this.macAddress = macAddress;
    }

    public void setCapabilities(WifiCapabilities capabilities) {

        this.capabilities = capabilities;
    }

    public void setSignalStrength(Integer signalStrength) {

        this.signalStrength = signalStrength;
    }

    public void setSsid(String ssid) {

        this.ssid = ssid;
    }

    public String getMacAddress() {

        return macAddress;
    }

    public Integer getSignalStrength() {

        return signalStrength;
    }

    public String getSsid() {

        return ssid;
    }

    public Long getTimeDelta() {

        return timeDelta;
    }

    public WifiCapabilities getCapabilities() {

        return capabilities;
    }

    /**
     * Null fields and null capabilities are skipped. The capabilities are added as a child
     * element, not as an attribute.
     */
    public ElementWrapper toElement() {

        ElementWrapper eb = new ElementWrapper("wifi-probe");
        if (this.frequency != null) {
            IntAttributes.setInt(eb, "frequency", this.frequency.intValue());
        }
        if (this.macAddress != null) {
            StringAttributes.setString(eb, "mac-address", this.macAddress);
        }
        if (this.signalStrength != null) {
            IntAttributes.setInt(eb, "signal-strength", this.signalStrength.intValue());
        }
        if (this.ssid != null) {
            StringAttributes.setString(eb, "ssid", this.ssid);
        }
        if (this.timeDelta != null) {
            LongAttributes.setLong(eb, "time-delta", this.timeDelta.longValue());
        }
        if (this.capabilities != null) {
            eb.addChild(this.capabilities.toDataObject());
        }

        return eb;
    }

    /**
     * mac-address and ssid tags are always written, empty when null, while frequency,
     * signal-strength and time-delta are written only when non-null. For example, frequency 5 with
     * everything else null gives a frequency tag containing 5 followed by empty mac-address and
     * ssid tags.
     */
    public String toXml() {

        StringBuffer sb = new StringBuffer();
        sb.append("<wifi-probe attribute=\"false\">");

        if (this.frequency != null) {
            sb.append("<frequency attribute=\"true\" type=\"int32\">");
            sb.append(this.frequency.intValue());
            sb.append("</frequency>");
        }

        if (this.macAddress != null) {
            sb.append("<mac-address attribute=\"true\" type=\"string\">");
        } else {
            sb.append("<mac-address attribute=\"true\" type=\"string\">");
            sb.append("");
        }
        if (this.macAddress != null) sb.append(this.macAddress);
        sb.append("</mac-address>");

        if (this.signalStrength != null) {
            sb.append("<signal-strength attribute=\"true\" type=\"int32\">");
            sb.append(this.signalStrength.intValue());
            sb.append("</signal-strength>");
        }

        if (this.ssid != null) {
            sb.append("<ssid attribute=\"true\" type=\"string\">");
        } else {
            sb.append("<ssid attribute=\"true\" type=\"string\">");
            sb.append("");
        }
        if (this.ssid != null) sb.append(this.ssid);
        sb.append("</ssid>");

        if (this.timeDelta != null) {
            sb.append("<time-delta attribute=\"true\" type=\"uint64\">");
            sb.append(this.timeDelta.longValue());
            sb.append("</time-delta>");
        }
        if (this.capabilities != null) {
            // The capabilities' own XML is nested inside the wifi-probe element.
            sb.append(this.capabilities.toXml());
        }

        sb.append("</wifi-probe>");

        return sb.toString();
    }

    /**
     * Null means the attribute was absent. Both serializers rely on this to decide whether to
     * write it.
     */
    private Integer frequency; // OPTIONAL ATTR

    private Integer signalStrength; // OPTIONAL ATTR

    private Long timeDelta; // OPTIONAL ATTR

    private String macAddress;

    private String ssid;

    private WifiCapabilities capabilities;
    private static final int HASH_MULTIPLIER = 31;
    private static final int HASH_SEED = 113;
}
