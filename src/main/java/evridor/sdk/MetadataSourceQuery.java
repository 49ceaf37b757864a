/*
 * Holds a language string and an ExtAppContents query and serializes them either as an element
 * tree or as an XML string. toElement leaves out whichever part is null. toXmlString always writes
 * a language element and appends the query's own XML only when a query is set.
 */
package evridor.sdk;

import com.jalnetec.binary.ElementWrapper;
import com.jalnetec.binary2.StringAttributes;

public class MetadataSourceQuery
{
  private static final int MAX_LANGUAGE_LENGTH = 64;
  private static final int LANGUAGE_TYPE = 1;
  private ExtAppContents query;
  private String language;

  /**
   * getLanguage and setLanguage read and write the language field.
   */
  public String getLanguage()
  {
    return this.language;
  }

  public void setLanguage(String paramString)
  {
    this.language = paramString;
  }

  public void setQuery(ExtAppContents paramExtAppContents)
  {
    this.query = paramExtAppContents;
  }

  public ExtAppContents getQuery()
  {
    return this.query;
  }

  public ElementWrapper toElement()
  {
    ElementWrapper localElementWrapper = new ElementWrapper("metadata-source-query");
    if (this.language != null)
      StringAttributes.setString(localElementWrapper, "language", this.language);
    if (this.query != null)
      localElementWrapper.addChild(this.query.toRequest());
    return localElementWrapper;
  }

  public String toXmlString()
  {
    StringBuffer localStringBuffer = new StringBuffer();
    localStringBuffer.append("<metadata-source-query attribute=\"false\">");
    String str;
    if (this.language != null)
    {
      localStringBuffer.append("<language attribute=\"true\" type=\"string\">");
      str = this.language;
    }
    else
    {
      // An unset language still produces an empty language element here, while toElement omits it.
      localStringBuffer.append("<language attribute=\"true\" type=\"string\">");
      str = "";
    }
    localStringBuffer.append(str);
    localStringBuffer.append("</language>");
    if (this.query != null)
      localStringBuffer.append(this.query.toXml());
    return localStringBuffer.append("</metadata-source-query>").toString();
  }
}
