/*
 * Holds a single type string for an issue type and converts it from a binary node and back to an
 * element or an XML string.
 */
package evridor.sdk;

import com.jalnetec.binary.ElementWrapper;
import com.jalnetec.binary.Node;
import com.jalnetec.binary2.StringAttributes;

public class IssueType 
{
  private static final int classCode = 52;

  private static final int classVersion = 1;

  private String type;

  /**
   * Returns null for a null node; the type attribute is read through getStringOrEmpty.
   */
  public static IssueType fromElement(Node paramNode)
  {
    if (paramNode == null)
      return null;
    IssueType localIssueType = new IssueType();
    localIssueType.setType(StringAttributes.getStringOrEmpty(paramNode, "type"));
    return localIssueType;
  }

  public String getType()
  {
    return this.type;
  }

  public void setType(String paramString)
  {
    this.type = paramString;
  }

  /**
   * Leaves out the type attribute when type is null, whereas toXmlString always writes a type
   * element.
   */
  public ElementWrapper toElement()
  {
    ElementWrapper localElementWrapper = new ElementWrapper("issue-type");
    if (this.type != null)
      StringAttributes.setString(localElementWrapper, "type", this.type);
    return localElementWrapper;
  }

  /**
   * With type "x" the result is <issue-type attribute="false"><type attribute="true"
   * type="string">x</type></issue-type>; a null type gives an empty type element.
   */
  public String toXmlString()
  {
    StringBuffer localStringBuffer = new StringBuffer();
    localStringBuffer.append("<issue-type attribute=\"false\">");
    String str;
    if (this.type != null)
    {
      localStringBuffer.append("<type attribute=\"true\" type=\"string\">");
      str = this.type;
    }
    else
    {
      localStringBuffer.append("<type attribute=\"true\" type=\"string\">");
      str = "";
    }
    localStringBuffer.append(str);
    localStringBuffer.append("</type>");
    localStringBuffer.append("</issue-type>");
    return localStringBuffer.toString();
  }
}
