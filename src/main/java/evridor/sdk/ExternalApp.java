/*
 * Describes an external application by name, icon location, URL and URL arguments template,
 * converting it to and from a binary Node and writing it as an XML string. parse returns null for
 * a null node and otherwise fills each part from a child element or, for the name, an attribute.
 * toNode and toXmlString skip parts that are null, except that toXmlString writes a name element
 * in every case.
 */
package evridor.sdk;

import com.jalnetec.binary.ElementWrapper;
import com.jalnetec.binary.Node;
import com.jalnetec.binary2.ChildLookup;
import com.jalnetec.binary2.StringAttributes;

public class ExternalApp
{
  private static final int VERSION_CODE = 33;
  private static final int FLAGS = 1;
  private IconLocation icon;
  private String name;
  private UrlValue url;
  private UrlArgsTemplate urlArgsTemplate;

  public static ExternalApp parse(Node node)
  {
    if (node == null)
      return null;
    ExternalApp app = new ExternalApp();
    // Each part parser receives getOnlyChild's result, which is null when that child is absent.
    app.setIcon(IconLocation.parse(ChildLookup.getOnlyChild(node, "icon-location")));
    app.setName(StringAttributes.getStringOrEmpty(node, "name"));
    app.setUrl(UrlValue.parse(ChildLookup.getOnlyChild(node, "url")));
    app.setUrlArgsTemplate(UrlArgsTemplate.fromXml(ChildLookup.getOnlyChild(node, "url-args-template")));
    return app;
  }

  public IconLocation getIcon()
  {
    return this.icon;
  }

  public void setName(String name)
  {
    this.name = name;
  }

  public void setUrl(UrlValue url)
  {
    this.url = url;
  }

  public void setIcon(IconLocation icon)
  {
    this.icon = icon;
  }

  public void setUrlArgsTemplate(UrlArgsTemplate urlArgsTemplate)
  {
    this.urlArgsTemplate = urlArgsTemplate;
  }

  public String getName()
  {
    return this.name;
  }

  public UrlValue getUrl()
  {
    return this.url;
  }

  public UrlArgsTemplate getUrlArgsTemplate()
  {
    return this.urlArgsTemplate;
  }

  public ElementWrapper toNode()
  {
    // The name goes out as an attribute and the other parts as child elements, in the order icon,
    // url, template.
    ElementWrapper element = new ElementWrapper("extapp");
    if (this.icon != null)
      element.addChild(this.icon.toElement());
    if (this.name != null)
      StringAttributes.setString(element, "name", this.name);
    if (this.url != null)
      element.addChild(this.url.toDataObject());
    if (this.urlArgsTemplate != null)
      element.addChild(this.urlArgsTemplate.toRequest());
    return element;
  }

  public String toXmlString()
  {
    StringBuffer buffer = new StringBuffer();
    buffer.append("<extapp attribute=\"false\">");
    String str;
    // Both branches open the same tag; only the text differs, so a null name gives an empty name
    // element.
    if (this.name != null)
    {
      buffer.append("<name attribute=\"true\" type=\"string\">");
      str = this.name;
    }
    else
    {
      buffer.append("<name attribute=\"true\" type=\"string\">");
      str = "";
    }
    buffer.append(str);
    buffer.append("</name>");
    // Unlike toNode, the name element comes before the icon here.
    if (this.icon != null)
      buffer.append(this.icon.toXmlString());
    if (this.url != null)
      buffer.append(this.url.toXml());
    if (this.urlArgsTemplate != null)
      buffer.append(this.urlArgsTemplate.toXml());
    buffer.append("</extapp>");
    return buffer.toString();
  }
}
