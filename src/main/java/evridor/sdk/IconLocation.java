/*
 * Builds an icon from a codec node and writes it back either as an "icon-location" element or as
 * hand-built XML text. Only parse fills the fields, since there are no setters, so an icon made
 * with the implicit constructor has both fields null.
 */
package evridor.sdk;

import com.jalnetec.binary.ElementWrapper;
import com.jalnetec.binary.Node;
import com.jalnetec.binary2.StringAttributes;

/**
 * Icon of an external app: its name and description, read from and written to the
 * "icon-location" element and an XML text form.
 */
public class IconLocation
{
  private String name;

  private String description;

  public static IconLocation parse(Node paramNode)
  {
    // A null node gives null rather than an icon with empty fields.
    if (paramNode == null)
      return null;
    IconLocation localIconLocation = new IconLocation();
    // Missing attributes are read with getStringOrEmpty, so a parsed icon's fields are not null.
    localIconLocation.name = StringAttributes.getStringOrEmpty(paramNode, "name");
    localIconLocation.description = StringAttributes.getStringOrEmpty(paramNode, "description");
    return localIconLocation;
  }

  public String getName()
  {
    return this.name;
  }

  public String getDescription()
  {
    return this.description;
  }

  public ElementWrapper toElement()
  {
    ElementWrapper localElementWrapper = new ElementWrapper("icon-location");
    // Null fields are left out of the element, while toXmlString writes them as empty tags, so the
    // two forms differ only for an unparsed icon.
    if (this.name != null)
      StringAttributes.setString(localElementWrapper, "name", this.name);
    if (this.description != null)
      StringAttributes.setString(localElementWrapper, "description", this.description);
    return localElementWrapper;
  }

  public String toXmlString()
  {
    StringBuffer localStringBuffer = new StringBuffer();
    localStringBuffer.append("<icon-location attribute=\"false\">");
    localStringBuffer.append("<name attribute=\"true\" type=\"string\">");
    localStringBuffer.append(this.name != null ? this.name : "");
    localStringBuffer.append("</name>");
    localStringBuffer.append("<description attribute=\"true\" type=\"string\">");
    localStringBuffer.append(this.description != null ? this.description : "");
    localStringBuffer.append("</description>");
    localStringBuffer.append("</icon-location>");
    return localStringBuffer.toString();
  }
}
