/*
 * Carries two optional numeric settings, distance display and night mode. It converts them between
 * a binary node, a request element and an XML string. A setting is null when it is absent:
 * fromNode reads only the attributes that exist, and both writers emit only non-null fields, so an
 * absent value stays absent through a round trip.
 */
package evridor.sdk;

import com.jalnetec.binary.ElementWrapper;
import com.jalnetec.binary.Node;
import com.jalnetec.binary2.LittleEndianLongAttributes;

public class GeneralSettings {
    private Long distanceDisplay;
    private Long nightMode;

    /**
     * Returns null for a null node. Otherwise it returns an object whose fields stay null for any
     * attribute the node lacks.
     */
    public static GeneralSettings fromNode(Node node) {
        if (node == null) {
            return null;
        } else {
            GeneralSettings generalSettings = new GeneralSettings();
            if (node.hasAttribute("distance-display")) {
                // The value is read as a little-endian long through the helper and boxed with new
                // Long, which allocates a fresh object each time.
                generalSettings.setDistanceDisplay(new Long(LittleEndianLongAttributes.getLittleEndianLong(node, "distance-display")));
            }
            if (node.hasAttribute("night-mode")) {
                generalSettings.setNightMode(new Long(LittleEndianLongAttributes.getLittleEndianLong(node, "night-mode")));
            }
            return generalSettings;
        }
    }

    public Long getDistanceDisplay() {
        return distanceDisplay;
    }

    public void setDistanceDisplay(Long distanceDisplay) {
        this.distanceDisplay = distanceDisplay;
    }

    public Long getNightMode() {
        return nightMode;
    }

    public void setNightMode(Long nightMode) {
        this.nightMode = nightMode;
    }

    /**
     * Builds a fresh element on each call. With both fields null the result is an empty
     * general-settings element.
     */
    public ElementWrapper toRequestNode() {
        ElementWrapper general_settings = new ElementWrapper("general-settings");
        if (distanceDisplay != null) {
            LittleEndianLongAttributes.setLittleEndianLong(general_settings, "distance-display", distanceDisplay.longValue());
        }
        if (nightMode != null) {
            LittleEndianLongAttributes.setLittleEndianLong(general_settings, "night-mode", nightMode.longValue());
        }
        return general_settings;
    }

    private static final int defaultLimit = 40;
	private static final int defaultLevel = 3;
	public String toXmlString() {
		StringBuffer xml = new StringBuffer();
		// Builds the markup by string appends. Each child is written only when its field is set,
		// e.g. only nightMode 1 gives a single night-mode child containing 1, wrapped in
		// general-settings.
		xml.append("<general-settings attribute=\"false\">");
		if (distanceDisplay!= null)
		{
			xml.append("<distance-display attribute=\"true\" type=\"uint32\">");
			xml.append(distanceDisplay.longValue());
			xml.append("</distance-display>");	
		}
		if (nightMode!= null)
		{
			xml.append("<night-mode attribute=\"true\" type=\"uint32\">");
			xml.append(nightMode.longValue());
			xml.append("</night-mode>");	
		}
		xml.append("</general-settings>");
		return xml.toString();
	}
}
