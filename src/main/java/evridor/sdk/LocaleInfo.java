package evridor.sdk;

import com.jalnetec.binary.ElementWrapper;
import com.jalnetec.binary.Node;
import com.jalnetec.binary2.StringAttributes;

/**
 * The "locale-info" part of the identity parameters: the client's language, e.g. "en-US", and,
 * when set, its country code.
 */
public class LocaleInfo
{
    private String language;

    private String countryCode;

    /**
     * A null node gives null. The language is read with getStringOrEmpty.
     */
    public static LocaleInfo fromResponse(Node node)
    {
        if (node == null)
            return null;
        LocaleInfo localeInfo = new LocaleInfo();
        localeInfo.setLanguage(StringAttributes.getStringOrEmpty(node, "language"));
        return localeInfo;
    }

    public String getLanguage()
    {
        return this.language;
    }

    public void setLanguage(String language)
    {
        this.language = language;
    }

    public void setCountryCode(String countryCode)
    {
        this.countryCode = countryCode;
    }

    /**
     * A null language or country code is left out of the request element.
     */
    public ElementWrapper toRequestElement() {
        ElementWrapper element = new ElementWrapper("locale-info");
        if (this.language != null)
            StringAttributes.setString(element, "language", this.language);
        if (this.countryCode != null)
            StringAttributes.setString(element, "country", this.countryCode);
        return element;
    }

    public String toXmlString() {
        StringBuffer buffer = new StringBuffer();
        buffer.append("<locale-info attribute=\"false\">");
        buffer.append("<language attribute=\"true\" type=\"string\">");
        buffer.append(this.language != null ? this.language : "");
        buffer.append("</language>");
        if (this.countryCode != null) {
            buffer.append("<country attribute=\"true\" type=\"string\">");
            buffer.append(this.countryCode);
            buffer.append("</country>");
        }
        buffer.append("</locale-info>");
        return buffer.toString();
    }
}
