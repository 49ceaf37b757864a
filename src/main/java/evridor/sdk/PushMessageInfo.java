/*
 * Holds one optional guid and converts it to and from a binary element node and an XML string.
 * After parse the guid is never null, because a missing attribute reads as an empty string.
 */
package evridor.sdk;

import com.jalnetec.binary.ElementWrapper;
import com.jalnetec.binary.Node;
import com.jalnetec.binary2.StringAttributes;

public class PushMessageInfo
{
  private String guid;
  private static final int version = 1;
  private static final int typeId = 79;

  public String getGuid()
  {
    return this.guid;
  }

  public void setGuid(String value) {
    this.guid = value;
  }

  public ElementWrapper toElement() {
    ElementWrapper push_msg_info = new ElementWrapper("push-message-info");
    // The guid attribute is left out only when guid is null; an empty string is still written.
    if (this.guid != null) {
      StringAttributes.setString(push_msg_info, "push-message-guid", this.guid);
    }

    return push_msg_info;
  }

  public static PushMessageInfo parse(Node node)
  {
    if (node == null) {
      return null;
    }

    PushMessageInfo object = new PushMessageInfo();

    object.setGuid(StringAttributes.getStringOrEmpty(node, "push-message-guid"));

    return object;
  }

  public String toXml()
  {
    StringBuffer sb = new StringBuffer();

    // The guid element is always emitted, empty when guid is null, and its text is appended as it
    // stands.
    sb.append("<push-message-info attribute=\"false\">");
    if (this.guid != null)
      sb.append("<push-message-guid attribute=\"true\" type=\"string\">").append(this.guid).append("</push-message-guid>");
    else {
      sb.append("<push-message-guid attribute=\"true\" type=\"string\">").append("").append("</push-message-guid>");
    }
    sb.append("</push-message-info>");

    return sb.toString();
  }
}
