/*
 * Maps a GPS probe event between a parsed Node, an ElementWrapper tree and an XML string. fromXml
 * fills the fields through the setters, and addOffset accumulates offsets in a Vector that the
 * constructor creates. toElement and toXml serialize the same fields and skip null ones, except
 * that toXml always writes packing-version.
 */
package evridor.sdk;

import com.jalnetec.binary.ElementWrapper;
import com.jalnetec.binary.Node;
import com.jalnetec.binary2.ChildLookup;
import com.jalnetec.binary2.LittleEndianLongAttributes;
import com.jalnetec.binary2.StringAttributes;
import java.util.Enumeration;
import java.util.Vector;

public class GpsProbesEvent {
  /**
   * Returns null for a null node. The single "gps" child is parsed twice, once as GpsFix2 and once
   * as GpsData, so both fields come from the same element. Every "gps-offset" child is added in
   * the order the enumeration yields it. packing-version is always set, to empty when absent,
   * while nav-session-id stays null unless present.
   */
  public static GpsProbesEvent fromXml(Node node) {
    if (node == null) {
      return null;
    }

    GpsProbesEvent item = new GpsProbesEvent();
    item.setGps(GpsFix2.fromResponse(ChildLookup.getOnlyChild(node, "gps")));
    item.setGpsFix(GpsData.parse(ChildLookup.getOnlyChild(node, "gps")));

    for (Enumeration en = node.getChildrenNamed("gps-offset"); en.hasMoreElements();) {
      item.addOffset(GpsOffset.fromAttributes((Node) en.nextElement()));
    }

    if (node.hasAttribute("nav-session-id")) {
      item.setSessionId(new Long(LittleEndianLongAttributes.getLittleEndianLong(node,
          "nav-session-id")));
    }

    item.setPackingVersion(StringAttributes.getStringOrEmpty(node, "packing-version"));
    return item;
  }

  /**
   * Gets the mandatory value of the gps property.
   */
  public GpsFix2 getGps() {
    return gps;
  }

  /**
   * Sets the optional value of the sessionId property.
   */
  public void setSessionId(Long value) {
    this.sessionId = value;
  }

  /**
   * Sets the optional value of the packingVersion property.
   */
  public void setPackingVersion(String value) {
    this.packingVersion = value;
  }

  /**
   * Sets the optional value of the gpsFix property.
   */
  public void setGpsFix(GpsData value) {
    this.gpsFix = value;
  }

  /**
   * Adds a value to the optional offsets property.
   */
  public void addOffset(GpsOffset value) {
    // Relies on the Vector made by the constructor; a duplicate offset is kept as a separate
    // entry.
    offsets.addElement(value);
  }

  /**
   * Sets the value of the gps property.
   */
  public void setGps(GpsFix2 value) {
    this.gps = value;
  }

  /**
   * Gets the optional value of the gpsFix property.
   */
  public GpsData getGpsFix() {
    return gpsFix;
  }

  /**
   * Gets the optional values of the offsets property.
   */
  public Vector getOffsets() {
    // Returns the live Vector, so changes made through it show up in later toElement and toXml
    // output.
    return offsets;
  }

  /**
   * Gets the optional value of the sessionId property.
   */
  public Long getSessionId() {
    return sessionId;
  }

  /**
   * gets the optional value of the packing-version property.
   */
  public String getPackingVersion() {
    return packingVersion;
  }

  public GpsProbesEvent() {
    offsets = new Vector();
  }

  /**
   * Children go in the order gps, gpsFix, then offsets by index, and the attributes are added
   * after them.
   */
  public ElementWrapper toElement() {
    ElementWrapper element = new ElementWrapper("gps-probes-event");

    if (gps != null) {
      element.addChild(gps.toRequest());
    }

    if (gpsFix != null) {
      element.addChild(gpsFix.toNode());
    }

    for (int index = 0; index < offsets.size(); index++) {
      ElementWrapper child = ((GpsOffset) offsets.elementAt(index)).toElement();
      element.addChild(child);
    }

    if (sessionId != null) {
      LittleEndianLongAttributes.setLittleEndianLong(element, "nav-session-id", sessionId
          .longValue());
    }

    if (packingVersion != null) {
      StringAttributes.setString(element, "packing-version", packingVersion);
    }

    return element;
  }

  /**
   * Writes the session id and packing-version first, then gps, gpsFix and each offset, which is a
   * different order from toElement. packing-version is always written, empty when null.
   */
  public String toXml() {
    StringBuffer sb = new StringBuffer();

    sb.append("<gps-probes-event");
    sb.append(" attribute=\"false\">");

    if (sessionId != null) {
      sb.append("<nav-session-id");
      sb.append(" attribute=\"true\"");
      sb.append(" type=\"uint32\">");
      sb.append(sessionId.longValue());
      sb.append("</nav-session-id>");
    }

    if (packingVersion != null) {
      sb.append("<packing-version");
      sb.append(" attribute=\"true\"");
      sb.append(" type=\"string\">");
      sb.append(packingVersion);
      sb.append("</packing-version>");
    } else {
      sb.append("<packing-version");
      sb.append(" attribute=\"true\"");
      sb.append(" type=\"string\">");
      sb.append("");
      sb.append("</packing-version>");
    }

    if (gps != null) {
      sb.append(gps.toXml());
    }

    if (gpsFix != null) {
      sb.append(gpsFix.toXml());
    }

    for (int index = 0; index < offsets.size(); index++) {
      sb.append(((GpsOffset) offsets.elementAt(index)).toXml());
    }

    sb.append("</gps-probes-event>");
    return sb.toString();
  }

  private static final int DEFAULT_SIZE = 46;

  private static final int DEFAULT_SHIFT = 3;

  private GpsFix2 gps;
  private GpsData gpsFix;
  private Vector offsets;
  private Long sessionId;
  private String packingVersion;
}
