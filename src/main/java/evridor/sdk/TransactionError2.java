/*
 * Maps a transaction error, made of an optional code, an optional detailed code and a description,
 * between a parsed Node, an ElementWrapper tree and an XML string. fromXml reads attributes into
 * the fields, and toElement and toXml write them back out, leaving out null codes.
 */
package evridor.sdk;

import com.jalnetec.binary.ElementWrapper;
import com.jalnetec.binary.Node;
import com.jalnetec.binary2.LittleEndianLongAttributes;
import com.jalnetec.binary2.StringAttributes;

/**
 * Transaction error with an optional code, a description and an optional detailed code.
 */
public class TransactionError2 {

  private Long code;
  private String description;
  private Long detailedCode;

  /**
   * Gets the optional value of the code property.
   */
  public Long getCode() {
    return code;
  }

  /**
   * Sets the value of the code property.
   */
  public void setCode(Long value) {
    this.code = value;
  }

  /**
   * Sets the value of the description property.
   */
  public void setDescription(String value) {
    this.description = value;
  }

  /**
   * Gets the value of the description property.
   */
  public String getDescription() {
    return description;
  }

  /**
   * Sets the optional value of the detailedCode property.
   */
  public void setDetailedCode(Long value) {
    this.detailedCode = value;
  }

  /**
   * Gets the value of the detailedCode property.
   */
  public Long getDetailedCode() {
    return detailedCode;
  }

  public TransactionError2() {
  }

  /**
   * Codes are written with the same little-endian helper that fromXml reads, and each null field
   * is skipped. A parsed object therefore rebuilds the same attributes, except that description is
   * always present because fromXml always sets it.
   */
  public ElementWrapper toElement() {
    ElementWrapper element = new ElementWrapper("transaction-error");

    if (code != null) {
      LittleEndianLongAttributes.setLittleEndianLong(element, "code", code.longValue());
    }

    if (description != null) {
      StringAttributes.setString(element, "description", description);
    }

    if (detailedCode != null) {
      LittleEndianLongAttributes.setLittleEndianLong(element, "detailed-code", detailedCode
          .longValue());
    }

    return element;
  }

  /**
   * description is always written, empty when null, while code and detailed-code appear only when
   * set. For example, code 7 with no description gives <transaction-error attribute="false"><code
   * attribute="true" type="uint32">7</code><description attribute="true"
   * type="string"></description></transaction-error>.
   */
  public String toXml() {
    StringBuffer sb = new StringBuffer();

    sb.append("<transaction-error");
    sb.append(" attribute=\"false\">");

    if (code != null) {
      sb.append("<code");
      sb.append(" attribute=\"true\"");
      sb.append(" type=\"uint32\">");
      sb.append(code.longValue());
      sb.append("</code>");
    }

    if (description != null) {
      sb.append("<description");
      sb.append(" attribute=\"true\"");
      sb.append(" type=\"string\">");
      sb.append(description);
      sb.append("</description>");
    } else {
      sb.append("<description");
      sb.append(" attribute=\"true\"");
      sb.append(" type=\"string\">");
      sb.append("");
      sb.append("</description>");
    }

    if (detailedCode != null) {
      sb.append("<detailed-code");
      sb.append(" attribute=\"true\"");
      sb.append(" type=\"uint32\">");
      sb.append(detailedCode.longValue());
      sb.append("</detailed-code>");
    }

    sb.append("</transaction-error>");
    return sb.toString();
  }

  private static final int DEFAULT_SHIFT = 7;

  private static final int DEFAULT_LIMIT = 100;

  /**
   * Returns null for a null node. The codes stay null unless their attributes are present, but
   * description is always set, to empty when missing, so a parsed object never has a null
   * description.
   */
  public static TransactionError2 fromXml(Node node) {
    if (node == null) {
      return null;
    }

    TransactionError2 item = new TransactionError2();

    if (node.hasAttribute("code")) {
      item.setCode(new Long(LittleEndianLongAttributes.getLittleEndianLong(node, "code")));
    }

    item.setDescription(StringAttributes.getStringOrEmpty(node, "description"));

    if (node.hasAttribute("detailed-code")) {
      item.setDetailedCode(new Long(LittleEndianLongAttributes
          .getLittleEndianLong(node, "detailed-code")));
    }

    return item;
  }
}
