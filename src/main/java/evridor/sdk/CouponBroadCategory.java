/*
 * Holds one text value for a coupon broad category and converts it from an element node, to an
 * element, or to an XML string. toElement writes the text attribute only when text is set.
 * toXmlString always writes the text element, escaping the text through Destination.escapeXml.
 */
package evridor.sdk;

import com.jalnetec.binary.ElementWrapper;
import com.jalnetec.binary.Node;
import com.jalnetec.binary2.StringAttributes;

public class CouponBroadCategory
{
  private static final int MAX_TEXT_LENGTH = 22;
  private static final int TEXT_TYPE = 1;
  private String text;

  public static CouponBroadCategory fromElement(Node node)
  {
    // A missing node gives null rather than an object with empty text.
    if (node == null)
      return null;
    CouponBroadCategory category = new CouponBroadCategory();
    category.setText(StringAttributes.getStringOrEmpty(node, "coupon-broad-category-text"));
    return category;
  }

  public String getText()
  {
    return this.text;
  }

  public void setText(String text)
  {
    this.text = text;
  }

  public ElementWrapper toElement()
  {
    ElementWrapper element = new ElementWrapper("coupon-broad-category");
    // Null text leaves the attribute off entirely.
    if (this.text != null)
      StringAttributes.setString(element, "coupon-broad-category-text", this.text);
    return element;
  }

  public String toXmlString()
  {
    StringBuffer buffer = new StringBuffer();
    buffer.append("<coupon-broad-category attribute=\"false\">");
    String str;
    if (this.text != null)
    {
      buffer.append("<coupon-broad-category-text attribute=\"true\" type=\"string\">");
      str = Destination.escapeXml(this.text);
    }
    else
    {
      // Null text still produces an empty text element, so the XML string always contains it.
      buffer.append("<coupon-broad-category-text attribute=\"true\" type=\"string\">");
      str = "";
    }
    return buffer.append(str).append("</coupon-broad-category-text>").append("</coupon-broad-category>").toString();
  }
}
