package evridor.sdk;

import com.jalnetec.binary.ElementWrapper;
import com.jalnetec.binary.Node;
import com.jalnetec.binary2.ChildLookup;
import com.jalnetec.binary2.StringAttributes;

/**
 * External app entry: icon, name, launch URL and URL argument template.
 */
public class ExternalApp
{
  private static final int VERSION_CODE = 33;
  private static final int FLAGS = 1;
  private IconLocation icon;
  private String name;
  private UrlValue url;
  private UrlArgsTemplate urlArgsTemplate;

  /**
   * Returns null for a null node. Each part is read from its own named child or attribute.
   */
  public static ExternalApp parse(Node paramNode)
  {
    if (paramNode == null)
      return null;
    ExternalApp localExternalApp = new ExternalApp();
    localExternalApp.setIcon(IconLocation.parse(ChildLookup.getOnlyChild(paramNode, "icon-location")));
    localExternalApp.setName(StringAttributes.getStringOrEmpty(paramNode, "name"));
    localExternalApp.setUrl(UrlValue.parse(ChildLookup.getOnlyChild(paramNode, "url")));
    localExternalApp.setUrlArgsTemplate(UrlArgsTemplate.fromXml(ChildLookup.getOnlyChild(paramNode, "url-args-template")));
    return localExternalApp;
  }

  public IconLocation getIcon()
  {
    return this.icon;
  }

  public void setName(String paramString)
  {
    this.name = paramString;
  }

  public void setUrl(UrlValue paramUrlInfo)
  {
    this.url = paramUrlInfo;
  }

  public void setIcon(IconLocation paramIconLocation)
  {
    this.icon = paramIconLocation;
  }

  public void setUrlArgsTemplate(UrlArgsTemplate paramUrlArgsTemplate)
  {
    this.urlArgsTemplate = paramUrlArgsTemplate;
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

  /**
   * The name is written as an attribute, and only when it is non-null. The other parts become
   * child elements when present.
   */
  public ElementWrapper toNode()
  {
    ElementWrapper localElementWrapper = new ElementWrapper("extapp");
    if (this.icon != null)
      localElementWrapper.addChild(this.icon.toElement());
    if (this.name != null)
      StringAttributes.setString(localElementWrapper, "name", this.name);
    if (this.url != null)
      localElementWrapper.addChild(this.url.toDataObject());
    if (this.urlArgsTemplate != null)
      localElementWrapper.addChild(this.urlArgsTemplate.toRequest());
    return localElementWrapper;
  }

  /**
   * Unlike toNode, the name element is always written first; a null name gives an empty element.
   * The icon, URL and template follow only when present.
   */
  public String toXmlString()
  {
    StringBuffer localStringBuffer = new StringBuffer();
    localStringBuffer.append("<extapp attribute=\"false\">");
    String str;
    // Both branches write the same opening tag; only the text that follows differs.
    if (this.name != null)
    {
      localStringBuffer.append("<name attribute=\"true\" type=\"string\">");
      str = this.name;
    }
    else
    {
      localStringBuffer.append("<name attribute=\"true\" type=\"string\">");
      str = "";
    }
    localStringBuffer.append(str);
    localStringBuffer.append("</name>");
    if (this.icon != null)
      localStringBuffer.append(this.icon.toXmlString());
    if (this.url != null)
      localStringBuffer.append(this.url.toXml());
    if (this.urlArgsTemplate != null)
      localStringBuffer.append(this.urlArgsTemplate.toXml());
    localStringBuffer.append("</extapp>");
    return localStringBuffer.toString();
  }
}
