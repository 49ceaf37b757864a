/*
 * Holds five optional navigation setting values and converts them between a binary Node, a binary
 * ElementWrapper and an XML string. parse reads each attribute only when present and leaves absent
 * ones null. toBinaryElement and toXml write only the non-null values, so a value survives a round
 * trip only if it was set. The same little-endian helper is used both to read and to write, so the
 * binary attribute encoding is shared between the two directions.
 */
package evridor.sdk;

import com.jalnetec.binary.ElementWrapper;
import com.jalnetec.binary.Node;
import com.jalnetec.binary2.LittleEndianLongAttributes;

public class NavigationSettings {
    private static final int HASH_PRIME_A = 67;
    private static final int HASH_PRIME_B = 31;
    /**
     * Each setting is a boxed Long so that null can mark an unset value. Unset values are omitted
     * from both the binary and the text output.
     */
    private Long highwaySigns;
    private Long speedAlerts;
    private Long speedLimitSigns;
    private Long speedLimitsWarningTone;
    private Long warningSpeed;

    /**
     * Returns null for a null node. Otherwise it returns a new object even when none of the five
     * attributes are present, and in that case every getter returns null.
     */
    public static NavigationSettings parse(Node node) {
        if (node == null) {
            return null;
        }
        NavigationSettings navigationSettings = new NavigationSettings();
        if (node.hasAttribute("highway-signs")) {
            navigationSettings.setHighwaySigns(new Long(LittleEndianLongAttributes.getLittleEndianLong(node, "highway-signs")));
        }
        if (node.hasAttribute("speed-alerts")) {
            navigationSettings.setSpeedAlerts(new Long(LittleEndianLongAttributes.getLittleEndianLong(node, "speed-alerts")));
        }
        if (node.hasAttribute("speed-limit-signs")) {
            navigationSettings.setSpeedLimitSigns(new Long(LittleEndianLongAttributes.getLittleEndianLong(node, "speed-limit-signs")));
        }
        if (node.hasAttribute("speed-limits-warning-tone")) {
            navigationSettings.setSpeedLimitsWarningTone(new Long(LittleEndianLongAttributes.getLittleEndianLong(node, "speed-limits-warning-tone")));
        }
        if (node.hasAttribute("warning-speed")) {
            navigationSettings.setWarningSpeed(new Long(LittleEndianLongAttributes.getLittleEndianLong(node, "warning-speed")));
        }
        return navigationSettings;
    }

    public Long getHighwaySigns() {
        return this.highwaySigns;
    }

    /**
     * Setters accept null, which unsets the value so that both outputs leave it out.
     */
    public void setHighwaySigns(Long l) {
        this.highwaySigns = l;
    }

    public Long getSpeedAlerts() {
        return this.speedAlerts;
    }

    public void setSpeedAlerts(Long l) {
        this.speedAlerts = l;
    }

    public Long getSpeedLimitSigns() {
        return this.speedLimitSigns;
    }

    public void setSpeedLimitSigns(Long l) {
        this.speedLimitSigns = l;
    }

    public Long getSpeedLimitsWarningTone() {
        return this.speedLimitsWarningTone;
    }

    public void setSpeedLimitsWarningTone(Long l) {
        this.speedLimitsWarningTone = l;
    }

    public Long getWarningSpeed() {
        return this.warningSpeed;
    }

    public void setWarningSpeed(Long l) {
        this.warningSpeed = l;
    }

    /**
     * Writes the attributes in the same fixed order parse reads them. Each value is passed to the
     * little-endian helper as a long, whatever type label toXml gives it.
     */
    public ElementWrapper toBinaryElement() {
        ElementWrapper elementWrapper = new ElementWrapper("navigation-settings");
        if (this.highwaySigns != null) {
            LittleEndianLongAttributes.setLittleEndianLong(elementWrapper, "highway-signs", this.highwaySigns.longValue());
        }
        if (this.speedAlerts != null) {
            LittleEndianLongAttributes.setLittleEndianLong(elementWrapper, "speed-alerts", this.speedAlerts.longValue());
        }
        if (this.speedLimitSigns != null) {
            LittleEndianLongAttributes.setLittleEndianLong(elementWrapper, "speed-limit-signs", this.speedLimitSigns.longValue());
        }
        if (this.speedLimitsWarningTone != null) {
            LittleEndianLongAttributes.setLittleEndianLong(elementWrapper, "speed-limits-warning-tone", this.speedLimitsWarningTone.longValue());
        }
        if (this.warningSpeed != null) {
            LittleEndianLongAttributes.setLittleEndianLong(elementWrapper, "warning-speed", this.warningSpeed.longValue());
        }
        return elementWrapper;
    }

    /**
     * Each set value becomes a nested element marked attribute="true" and typed uint32. For
     * example, a warningSpeed of 65 produces <warning-speed attribute="true"
     * type="uint32">65</warning-speed>. With nothing set, the result is just the empty
     * navigation-settings opening and closing tags.
     */
    public String toXml() {
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append("<navigation-settings attribute=\"false\">");
        if (this.highwaySigns != null) {
            stringBuffer.append("<highway-signs attribute=\"true\" type=\"uint32\">");
            stringBuffer.append(this.highwaySigns.longValue());
            stringBuffer.append("</highway-signs>");
        }
        if (this.speedAlerts != null) {
            stringBuffer.append("<speed-alerts attribute=\"true\" type=\"uint32\">");
            stringBuffer.append(this.speedAlerts.longValue());
            stringBuffer.append("</speed-alerts>");
        }
        if (this.speedLimitSigns != null) {
            stringBuffer.append("<speed-limit-signs attribute=\"true\" type=\"uint32\">");
            stringBuffer.append(this.speedLimitSigns.longValue());
            stringBuffer.append("</speed-limit-signs>");
        }
        if (this.speedLimitsWarningTone != null) {
            stringBuffer.append("<speed-limits-warning-tone attribute=\"true\" type=\"uint32\">");
            stringBuffer.append(this.speedLimitsWarningTone.longValue());
            stringBuffer.append("</speed-limits-warning-tone>");
        }
        if (this.warningSpeed != null) {
            stringBuffer.append("<warning-speed attribute=\"true\" type=\"uint32\">");
            stringBuffer.append(this.warningSpeed.longValue());
            stringBuffer.append("</warning-speed>");
        }
        stringBuffer.append("</navigation-settings>");
        return stringBuffer.toString();
    }
}
