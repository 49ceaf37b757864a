/*
 * Holds one optional text value and converts it to and from a binary element node and an XML
 * string. parse never leaves text null, because a missing attribute is read as an empty string. A
 * parsed object therefore always writes the attribute back in toElement.
 */
package evridor.sdk;

import com.jalnetec.binary.ElementWrapper;
import com.jalnetec.binary.Node;
import com.jalnetec.binary2.StringAttributes;

public class CouponSubCategory
{
  private String text;
  private static final int version = 1;
  private static final int typeId = 26;

  public String getText()
  {
    return this.text;
  }

  public void setText(String value) {
    this.text = value;
  }

  public ElementWrapper toElement() {
    // The text attribute is left out only when text is null; an empty string still produces it.
    ElementWrapper coupon_sub_category = new ElementWrapper("coupon-sub-category");
    if (this.text != null) {
      StringAttributes.setString(coupon_sub_category, "coupon-sub-category-text", this.text);
    }

    return coupon_sub_category;
  }

  public static CouponSubCategory parse(Node node)
  {
    if (node == null) {
      return null;
    }

    CouponSubCategory object = new CouponSubCategory();

    object.setText(StringAttributes.getStringOrEmpty(node, "coupon-sub-category-text"));

    return object;
  }

  public String toXml()
  {
    StringBuffer sb = new StringBuffer();

    // Unlike toElement, the text element is always emitted, empty when text is null, and its value
    // is XML-escaped.
    sb.append("<coupon-sub-category attribute=\"false\">");
    if (this.text != null)
      sb.append("<coupon-sub-category-text attribute=\"true\" type=\"string\">").append(Destination.escapeXml(this.text)).append("</coupon-sub-category-text>");
    else {
      sb.append("<coupon-sub-category-text attribute=\"true\" type=\"string\">").append("").append("</coupon-sub-category-text>");
    }
    sb.append("</coupon-sub-category>");

    return sb.toString();
  }
}
