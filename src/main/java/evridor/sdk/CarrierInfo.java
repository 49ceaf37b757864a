/*
 * Maps a carrier record between a parsed Node, an ElementWrapper tree and an XML string. fromXml
 * reads the carrier name and the optional mcc and mnc attributes into the fields, and toElement
 * and toXml write those fields back out. Each numeric field that is null is left out of the
 * output.
 */
package evridor.sdk;

import com.jalnetec.binary.ElementWrapper;
import com.jalnetec.binary.Node;
import com.jalnetec.binary2.LittleEndianLongAttributes;
import com.jalnetec.binary2.LongAttributes;
import com.jalnetec.binary2.StringAttributes;

public class CarrierInfo {
  /**
   * Returns null for a null node. The carrier is always set, to empty when the attribute is
   * absent. mcc and mnc stay null unless their attributes exist, so their absence survives a round
   * trip.
   */
  public static CarrierInfo fromXml(Node node) {
    if (node == null) {
      return null;
    }

    CarrierInfo item = new CarrierInfo();
    item.setCarrier(StringAttributes.getStringOrEmpty(node, "carrier"));

    if (node.hasAttribute("mcc")) {
      item.setMcc(new Long(LittleEndianLongAttributes.getLittleEndianLong(node, "mcc")));
    }

    if (node.hasAttribute("mnc")) {
      item.setMnc(new Long(LittleEndianLongAttributes.getLittleEndianLong(node, "mnc")));
    }

    return item;
  }

  /**
   * Gets the mandatory value of the carrier property.
   */
  public String getCarrier() {
    return carrier;
  }

  /**
   * Sets the optional value of the mcc property.
   */
  public void setMcc(Long value) {
    this.mcc = value;
  }

  /**
   * Sets the value of the carrier property.
   */
  public void setCarrier(String value) {
    this.carrier = value;
  }

  /**
   * Gets the optional value of the mcc property.
   */
  public Long getMcc() {
    return mcc;
  }

  /**
   * Sets the optional value of the mnc property.
   */
  public void setMnc(Long value) {
    this.mnc = value;
  }

  /**
   * Gets the optional value of the mnc property.
   */
  public Long getMnc() {
    return mnc;
  }

  public CarrierInfo() {
  }

  /**
   * Adds an attribute only for each non-null field, so a null carrier adds nothing here, unlike
   * toXml.
   */
  public ElementWrapper toElement() {
    ElementWrapper element = new ElementWrapper("carrier-info");

    if (carrier != null) {
      StringAttributes.setString(element, "carrier", carrier);
    }

    if (mcc != null) {
      LongAttributes.setLong(element, "mcc", mcc.longValue());
    }

    if (mnc != null) {
      LongAttributes.setLong(element, "mnc", mnc.longValue());
    }

    return element;
  }

  /**
   * The carrier element is always written, empty when carrier is null, while mcc and mnc appear
   * only when set. For example, carrier "X" with mcc 310 and no mnc gives <carrier-info
   * attribute="false"><carrier attribute="true" type="string">X</carrier><mcc attribute="true"
   * type="uint64">310</mcc></carrier-info>.
   */
  public String toXml() {
    StringBuffer sb = new StringBuffer();

    sb.append("<carrier-info");
    sb.append(" attribute=\"false\">");

    if (carrier != null) {
      sb.append("<carrier");
      sb.append(" attribute=\"true\"");
      sb.append(" type=\"string\">");
      sb.append(carrier);
      sb.append("</carrier>");
    } else {
      sb.append("<carrier");
      sb.append(" attribute=\"true\"");
      sb.append(" type=\"string\">");
      sb.append("");
      sb.append("</carrier>");
    }

    if (mcc != null) {
      sb.append("<mcc");
      sb.append(" attribute=\"true\"");
      sb.append(" type=\"uint64\">");
      sb.append(mcc.longValue());
      sb.append("</mcc>");
    }

    if (mnc != null) {
      sb.append("<mnc");
      sb.append(" attribute=\"true\"");
      sb.append(" type=\"uint64\">");
      sb.append(mnc.longValue());
      sb.append("</mnc>");
    }

    sb.append("</carrier-info>");
    return sb.toString();
  }

  private static final int DEFAULT_SIZE = 16;

  private static final int DEFAULT_SHIFT = 7;

  private String carrier;
  private Long mcc;
  private Long mnc;
}
