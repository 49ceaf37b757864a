/*
 * Models a search query event made of an ASR session id, an input method, a scheme, a point, a
 * search event cookie and a search filter. fromElement reads all six from a binary node. toElement
 * and toXmlString write them back as a search-query-event, with the three strings as attributes or
 * string elements and the other three as child elements. The two writers treat null fields
 * differently, as noted on each.
 */
package evridor.sdk;

import com.jalnetec.binary.ElementWrapper;
import com.jalnetec.binary.Node;
import com.jalnetec.binary2.ChildLookup;
import com.jalnetec.binary2.StringAttributes;

public class SearchQuery
{
  private static final int queryCode = 90;

  private static final int queryVersion = 7;

  private String asrSessionId;

  private String inputMethod;

  private GeoPoint2 point;

  private String scheme;

  private SearchEventCookie cookie;

  private SearchFilter2 filter;

  public static SearchQuery fromElement(Node paramNode)
  {
    // Returns null for a null node. The strings are read through getStringOrEmpty, and each object
    // comes from the node's only child of the matching name, passed to that type's own parser.
    if (paramNode == null)
      return null;
    SearchQuery localSearchQuery = new SearchQuery();
    localSearchQuery.setAsrSessionId(StringAttributes.getStringOrEmpty(paramNode, "asr-provider-session-id"));
    localSearchQuery.setInputMethod(StringAttributes.getStringOrEmpty(paramNode, "input-method"));
    Node localNode1 = ChildLookup.getOnlyChild(paramNode, "point");
    GeoPoint2 localGeoPoint2 = GeoPoint2.fromXml(localNode1);
    localSearchQuery.setPoint(localGeoPoint2);
    localSearchQuery.setScheme(StringAttributes.getStringOrEmpty(paramNode, "scheme"));
    Node localNode2 = ChildLookup.getOnlyChild(paramNode, "search-event-cookie");
    SearchEventCookie localSearchEventCookie = SearchEventCookie.fromResponse(localNode2);
    localSearchQuery.setCookie(localSearchEventCookie);
    Node localNode3 = ChildLookup.getOnlyChild(paramNode, "search-filter");
    SearchFilter2 localSearchFilter2 = SearchFilter2.parse(localNode3);
    localSearchQuery.setFilter(localSearchFilter2);
    return localSearchQuery;
  }

  public String getAsrSessionId()
  {
    return this.asrSessionId;
  }

  public void setAsrSessionId(String paramString)
  {
    this.asrSessionId = paramString;
  }

  public void setFilter(SearchFilter2 paramSearchFilter2)
  {
    this.filter = paramSearchFilter2;
  }

  public void setCookie(SearchEventCookie paramSearchEventCookie)
  {
    this.cookie = paramSearchEventCookie;
  }

  public void setPoint(GeoPoint2 paramGeoPoint2)
  {
    this.point = paramGeoPoint2;
  }

  public String getInputMethod()
  {
    return this.inputMethod;
  }

  public void setInputMethod(String paramString)
  {
    this.inputMethod = paramString;
  }

  public GeoPoint2 getPoint()
  {
    return this.point;
  }

  public void setScheme(String paramString)
  {
    this.scheme = paramString;
  }

  public String getScheme()
  {
    return this.scheme;
  }

  public SearchEventCookie getCookie()
  {
    return this.cookie;
  }

  public SearchFilter2 getFilter()
  {
    return this.filter;
  }

  public ElementWrapper toElement()
  {
    // Each field is written only when non-null, so a query with nothing set gives a bare element
    // with no attributes or children.
    ElementWrapper localElementWrapper = new ElementWrapper("search-query-event");
    if (this.asrSessionId != null)
      StringAttributes.setString(localElementWrapper, "asr-provider-session-id", this.asrSessionId);
    if (this.inputMethod != null)
      StringAttributes.setString(localElementWrapper, "input-method", this.inputMethod);
    if (this.point != null)
      localElementWrapper.addChild(this.point.toElement());
    if (this.scheme != null)
      StringAttributes.setString(localElementWrapper, "scheme", this.scheme);
    if (this.cookie != null)
      localElementWrapper.addChild(this.cookie.toXmlElement());
    if (this.filter != null)
      localElementWrapper.addChild(this.filter.toXml());
    return localElementWrapper;
  }

  public String toXmlString()
  {
    // The three strings are always written, as empty elements when null, while the point, cookie
    // and filter appear only when set. For example, with only scheme "s" set, the output holds
    // empty asr-provider-session-id and input-method elements and then a scheme element containing
    // s.
    StringBuffer localStringBuffer = new StringBuffer();
    localStringBuffer.append("<search-query-event attribute=\"false\">");
    // The variable str is shared by all three strings; each if/else assigns it before it is
    // appended.
    String str;
    if (this.asrSessionId != null)
    {
      localStringBuffer.append("<asr-provider-session-id attribute=\"true\" type=\"string\">");
      str = this.asrSessionId;
    }
    else
    {
      localStringBuffer.append("<asr-provider-session-id attribute=\"true\" type=\"string\">");
      str = "";
    }
    localStringBuffer.append(str);
    localStringBuffer.append("</asr-provider-session-id>");
    if (this.inputMethod != null)
    {
      localStringBuffer.append("<input-method attribute=\"true\" type=\"string\">");
      str = this.inputMethod;
    }
    else
    {
      localStringBuffer.append("<input-method attribute=\"true\" type=\"string\">");
      str = "";
    }
    localStringBuffer.append(str);
    localStringBuffer.append("</input-method>");
    if (this.scheme != null)
    {
      localStringBuffer.append("<scheme attribute=\"true\" type=\"string\">");
      str = this.scheme;
    }
    else
    {
      localStringBuffer.append("<scheme attribute=\"true\" type=\"string\">");
      str = "";
    }
    localStringBuffer.append(str);
    localStringBuffer.append("</scheme>");
    // Child XML follows all three string elements, always in the order point, cookie, filter.
    if (this.point != null)
      localStringBuffer.append(this.point.toXmlString());
    if (this.cookie != null)
      localStringBuffer.append(this.cookie.toXmlString());
    if (this.filter != null)
      localStringBuffer.append(this.filter.toXmlString());
    localStringBuffer.append("</search-query-event>");
    return localStringBuffer.toString();
  }
}
