/*
 * Maps an address between a binary node tree and Java fields, and also renders it as XML text.
 * fromElement copies twelve string attributes and two nested children (compact-address and
 * extended-address) into a new instance through the setters. toElement writes the same names back
 * into an "address" wrapper, and toXmlString builds the text by hand. The two writers treat
 * missing values differently: toElement leaves a null field out entirely, while toXmlString still
 * emits its element. Nested parts are read and written by their own types, so their format is
 * defined there.
 */
package evridor.sdk;

import com.jalnetec.binary.ElementWrapper;
import com.jalnetec.binary.Node;
import com.jalnetec.binary2.ChildLookup;
import com.jalnetec.binary2.StringAttributes;

/**
 * Every field starts as null until it is set, and only fromElement or the setters fill it.
 */
public class Address2
{
  private static final int AIRPORT_FLAG = 1;
  private static final int MAX_FIELD_MASK = 4095;
  private String airport;
  private String city;
  /**
   * The two nested parts are held as objects rather than strings and go through their own XML
   * methods in both directions.
   */
  private CompactAddress compactAddress;
  private String country;
  private String countryName;
  private String county;
  private ExtendedAddress extendedAddress;
  private String freeform;
  private String postal;
  private String sa;
  private String state;
  private String str;
  private String type;
  private String xstr;
  
  /**
   * A null node returns null rather than an empty address, so callers must check the result. A new
   * field needs a matching line here, in toElement and in toXmlString, or it will not survive a
   * read-write cycle.
   */
  public static Address2 fromElement(Node node)
  {
    if (node == null) {
      return null;
    }
    Address2 address = new Address2();
    // Each string field comes from the attribute with the same name, except countryName, which is
    // read from "country-name".
    address.setAirport(StringAttributes.getStringOrEmpty(node, "airport"));
    address.setCity(StringAttributes.getStringOrEmpty(node, "city"));
    // Each nested part is built by that type's own fromXml from the child that
    // ChildLookup.getOnlyChild finds by name, and those methods decide what an absent child
    // yields.
    address.setCompactAddress(CompactAddress.fromXml(ChildLookup.getOnlyChild(node, "compact-address")));
    address.setCountry(StringAttributes.getStringOrEmpty(node, "country"));
    address.setCountryName(StringAttributes.getStringOrEmpty(node, "country-name"));
    address.setCounty(StringAttributes.getStringOrEmpty(node, "county"));
    address.setExtendedAddress(ExtendedAddress.fromXml(ChildLookup.getOnlyChild(node, "extended-address")));
    address.setFreeform(StringAttributes.getStringOrEmpty(node, "freeform"));
    address.setPostal(StringAttributes.getStringOrEmpty(node, "postal"));
    address.setSa(StringAttributes.getStringOrEmpty(node, "sa"));
    address.setState(StringAttributes.getStringOrEmpty(node, "state"));
    address.setStr(StringAttributes.getStringOrEmpty(node, "str"));
    address.setType(StringAttributes.getStringOrEmpty(node, "type"));
    address.setXstr(StringAttributes.getStringOrEmpty(node, "xstr"));
    return address;
  }
  
  public String getAirport()
  {
    return this.airport;
  }
  
  public String getCity()
  {
    return this.city;
  }
  
  public CompactAddress getCompactAddress()
  {
    return this.compactAddress;
  }
  
  public String getCountry()
  {
    return this.country;
  }
  
  public String getCountryName()
  {
    return this.countryName;
  }
  
  public String getCounty()
  {
    return this.county;
  }
  
  public ExtendedAddress getExtendedAddress()
  {
    return this.extendedAddress;
  }
  
  public String getFreeform()
  {
    return this.freeform;
  }
  
  public String getPostal()
  {
    return this.postal;
  }
  
  public String getSa()
  {
    return this.sa;
  }
  
  public String getState()
  {
    return this.state;
  }
  
  public String getStr()
  {
    return this.str;
  }
  
  public String getType()
  {
    return this.type;
  }
  
  public String getXstr()
  {
    return this.xstr;
  }
  
  public void setAirport(String value)
  {
    this.airport = value;
  }
  
  public void setCity(String value)
  {
    this.city = value;
  }
  
  public void setCompactAddress(CompactAddress value)
  {
    this.compactAddress = value;
  }
  
  public void setCountry(String value)
  {
    this.country = value;
  }
  
  public void setCountryName(String value)
  {
    this.countryName = value;
  }
  
  public void setCounty(String value)
  {
    this.county = value;
  }
  
  public void setExtendedAddress(ExtendedAddress value)
  {
    this.extendedAddress = value;
  }
  
  public void setFreeform(String value)
  {
    this.freeform = value;
  }
  
  public void setPostal(String value)
  {
    this.postal = value;
  }
  
  public void setSa(String value)
  {
    this.sa = value;
  }
  
  public void setState(String value)
  {
    this.state = value;
  }
  
  public void setStr(String value)
  {
    this.str = value;
  }
  
  public void setType(String value)
  {
    this.type = value;
  }
  
  public void setXstr(String value)
  {
    this.xstr = value;
  }
  
  /**
   * Builds an "address" element in which each non-null string becomes an attribute and each
   * non-null nested part becomes a child. An empty string is still written, because only null is
   * tested. For example, with city "Oslo" and everything else null, the result holds only a city
   * attribute and no children.
   */
  public ElementWrapper toElement()
  {
    ElementWrapper element = new ElementWrapper("address");
    if (this.airport != null) {
      StringAttributes.setString(element, "airport", this.airport);
    }
    if (this.city != null) {
      StringAttributes.setString(element, "city", this.city);
    }
    // Children are always added compact first and extended second, whatever their order was in the
    // source node.
    if (this.compactAddress != null) {
      element.addChild(this.compactAddress.toXmlElement());
    }
    if (this.country != null) {
      StringAttributes.setString(element, "country", this.country);
    }
    if (this.countryName != null) {
      StringAttributes.setString(element, "country-name", this.countryName);
    }
    if (this.county != null) {
      StringAttributes.setString(element, "county", this.county);
    }
    if (this.extendedAddress != null) {
      element.addChild(this.extendedAddress.toXmlElement());
    }
    if (this.freeform != null) {
      StringAttributes.setString(element, "freeform", this.freeform);
    }
    if (this.postal != null) {
      StringAttributes.setString(element, "postal", this.postal);
    }
    if (this.sa != null) {
      StringAttributes.setString(element, "sa", this.sa);
    }
    if (this.state != null) {
      StringAttributes.setString(element, "state", this.state);
    }
    if (this.str != null) {
      StringAttributes.setString(element, "str", this.str);
    }
    if (this.type != null) {
      StringAttributes.setString(element, "type", this.type);
    }
    if (this.xstr != null) {
      StringAttributes.setString(element, "xstr", this.xstr);
    }
    return element;
  }
  
  /**
   * Writes a fixed order: twelve string elements, then the compact and extended parts if present,
   * then the closing tag. Unlike in toElement, the string values here are child elements, each
   * tagged attribute="true" and type="string".
   */
  public String toXmlString()
  {
    StringBuffer buffer = new StringBuffer();
    buffer.append("<address attribute=\"false\">");
    // Missing values are written as empty elements.
    buffer.append("<airport attribute=\"true\" type=\"string\">");
    // A null field is turned into "" before escaping, so escapeXml never receives null here.
    buffer.append(Destination.escapeXml(this.airport != null ? this.airport : ""));
    buffer.append("</airport>");
    buffer.append("<city attribute=\"true\" type=\"string\">");
    buffer.append(Destination.escapeXml(this.city != null ? this.city : ""));
    buffer.append("</city>");
    buffer.append("<country attribute=\"true\" type=\"string\">");
    buffer.append(Destination.escapeXml(this.country != null ? this.country : ""));
    buffer.append("</country>");
    buffer.append("<country-name attribute=\"true\" type=\"string\">");
    buffer.append(Destination.escapeXml(this.countryName != null ? this.countryName : ""));
    buffer.append("</country-name>");
    buffer.append("<county attribute=\"true\" type=\"string\">");
    buffer.append(Destination.escapeXml(this.county != null ? this.county : ""));
    buffer.append("</county>");
    buffer.append("<freeform attribute=\"true\" type=\"string\">");
    buffer.append(Destination.escapeXml(this.freeform != null ? this.freeform : ""));
    buffer.append("</freeform>");
    buffer.append("<postal attribute=\"true\" type=\"string\">");
    buffer.append(Destination.escapeXml(this.postal != null ? this.postal : ""));
    buffer.append("</postal>");
    buffer.append("<sa attribute=\"true\" type=\"string\">");
    buffer.append(Destination.escapeXml(this.sa != null ? this.sa : ""));
    buffer.append("</sa>");
    buffer.append("<state attribute=\"true\" type=\"string\">");
    buffer.append(Destination.escapeXml(this.state != null ? this.state : ""));
    buffer.append("</state>");
    buffer.append("<str attribute=\"true\" type=\"string\">");
    buffer.append(Destination.escapeXml(this.str != null ? this.str : ""));
    buffer.append("</str>");
    buffer.append("<type attribute=\"true\" type=\"string\">");
    buffer.append(Destination.escapeXml(this.type != null ? this.type : ""));
    buffer.append("</type>");
    buffer.append("<xstr attribute=\"true\" type=\"string\">");
    buffer.append(Destination.escapeXml(this.xstr != null ? this.xstr : ""));
    buffer.append("</xstr>");
    // A null nested part adds nothing, so it gets no empty placeholder the way the string fields
    // do.
    if (this.compactAddress != null) {
      buffer.append(this.compactAddress.toXmlString());
    }
    if (this.extendedAddress != null) {
      buffer.append(this.extendedAddress.toXmlString());
    }
    // The closing tag goes last so that the nested parts stay inside the address element.
    return buffer.append("</address>").toString();
  }
}
