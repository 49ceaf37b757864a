/*
 * Maps a map-settings node to three optional layer values and back. fromXml copies each attribute
 * that is present, read as a little-endian long, into its Long field. toNode writes only the
 * non-null fields back as attributes, and toXmlString renders the same fields as child elements. A
 * null field means the layer is absent, and it is left out of both outputs.
 */
package evridor.sdk;

import com.jalnetec.binary.ElementWrapper;
import com.jalnetec.binary.Node;
import com.jalnetec.binary2.LittleEndianLongAttributes;

public class MapSettings2 {
	private static final int DEFAULT_ID_B = 7;
	private static final int DEFAULT_ID_A = 0x3b;
	/**
	 * Null until set or read from a node; each null layer is skipped on output.
	 */
	private Long dopplerLayer;
	private Long satelliteLayer;
	private Long trafficLayer;

	/**
	 * A null node gives null rather than an empty settings object; attributes missing from the
	 * node leave their field null.
	 */
	public static MapSettings2 fromXml(Node node) {
		if (node == null) {
			return null;
		}

		MapSettings2 ms = new MapSettings2();

		if (node.hasAttribute("doppler-layer")) {
			ms.setDopplerLayer(new Long(LittleEndianLongAttributes.getLittleEndianLong(
				node, "doppler-layer")));
		}

		if (node.hasAttribute("satellite-layer")) {
			ms.setSatelliteLayer(new Long(LittleEndianLongAttributes.getLittleEndianLong(
				node, "satellite-layer")));
		}

		if (node.hasAttribute("traffic-layer")) {
			ms.setTrafficLayer(new Long(LittleEndianLongAttributes.getLittleEndianLong(
				node, "traffic-layer")));
		}

		return ms;
	}

	/**
	 * @return Returns the dopplerLayer.
	 */
	public Long getDopplerLayer() {
		return dopplerLayer;
	}

	/**
	 * @param dopplerLayer The dopplerLayer to set.
	 */
	public void setDopplerLayer(Long dopplerLayer) {
		this.dopplerLayer = dopplerLayer;
	}

	/**
	 * @return Returns the satelliteLayer.
	 */
	public Long getSatelliteLayer() {
		return satelliteLayer;
	}

	/**
	 * @param satelliteLayer The satelliteLayer to set.
	 */
	public void setSatelliteLayer(Long satelliteLayer) {
		this.satelliteLayer = satelliteLayer;
	}

	/**
	 * @return Returns the trafficLayer.
	 */
	public Long getTrafficLayer() {
		return trafficLayer;
	}

	/**
	 * @param trafficLayer The trafficLayer to set.
	 */
	public void setTrafficLayer(Long trafficLayer) {
		this.trafficLayer = trafficLayer;
	}

	/**
	 * Gets Xml representation of this object.
	 */
	public ElementWrapper toNode() {
		// Empty settings produce a bare map-settings element with no attributes.
		ElementWrapper node = new ElementWrapper("map-settings");

		if (dopplerLayer != null) {
			LittleEndianLongAttributes.setLittleEndianLong(node, "doppler-layer", dopplerLayer.longValue());
		}

		if (satelliteLayer != null) {
			LittleEndianLongAttributes.setLittleEndianLong(node, "satellite-layer", satelliteLayer.longValue());
		}

		if (trafficLayer != null) {
			LittleEndianLongAttributes.setLittleEndianLong(node, "traffic-layer", trafficLayer.longValue());
		}

		return node;
	}

	/**
	 * Gets xml string representation of this object.
	 */
	public String toXmlString() {
		StringBuffer xml = new StringBuffer();

		// Each present layer is written as a child element marked attribute="true" and
		// type="uint32", in the order doppler, satellite, traffic; with all three null, only the
		// open and close tags remain.
		xml.append("<map-settings attribute=\"false\">");

		if (dopplerLayer != null) {
			xml.append("<doppler-layer attribute=\"true\" type=\"uint32\">");
			xml.append(dopplerLayer.longValue());
			xml.append("</doppler-layer>");
		}

		if (satelliteLayer != null) {
			xml.append("<satellite-layer attribute=\"true\" type=\"uint32\">");
			xml.append(satelliteLayer.longValue());
			xml.append("</satellite-layer>");
		}

		if (trafficLayer != null) {
			xml.append("<traffic-layer attribute=\"true\" type=\"uint32\">");
			xml.append(trafficLayer.longValue());
			xml.append("</traffic-layer>");
		}

		xml.append("</map-settings>");

		return xml.toString();
	}
}
