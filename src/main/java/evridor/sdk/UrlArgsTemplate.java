/*
 * Holds a template string and a type string for a url-args-template element. They are read from a
 * parsed node and written either as an element tree or as an XML string.
 */
package evridor.sdk;

import com.jalnetec.binary.ElementWrapper;
import com.jalnetec.binary.Node;
import com.jalnetec.binary2.StringAttributes;

public class UrlArgsTemplate
{
    private static final int TYPE_ID = 105;
    private static final int TYPE_VERSION = 3;
    private String template;
    private String type;

    public static UrlArgsTemplate fromXml(Node node)
    {
        if (node == null)
            return null;
        UrlArgsTemplate urlArgsTemplate = new UrlArgsTemplate();
        // Both values are read with getStringOrEmpty, so they go through the same helper as
        // ProductInfo's credential.
        urlArgsTemplate.setTemplate(StringAttributes.getStringOrEmpty(node, "template"));
        urlArgsTemplate.setType(StringAttributes.getStringOrEmpty(node, "type"));
        return urlArgsTemplate;
    }

    public String getTemplate()
    {
        return this.template;
    }

    public void setTemplate(String template)
    {
        this.template = template;
    }

    public String getType()
    {
        return this.type;
    }

    public void setType(String type)
    {
        this.type = type;
    }

    public ElementWrapper toRequest() {
        ElementWrapper element = new ElementWrapper("url-args-template");
        // A null field is left out of the element tree, while toXml still writes an empty element
        // for it. A toRequest/toXml pair can therefore differ for the same object.
        if (this.template != null)
            StringAttributes.setString(element, "template", this.template);
        if (this.type != null)
            StringAttributes.setString(element, "type", this.type);
        return element;
    }

    public String toXml() {
        StringBuffer buffer = new StringBuffer();
        buffer.append("<url-args-template attribute=\"false\">");
        // str is reused: it holds the template text first and then the type text.
        String str;
        if (this.template != null)
        {
            buffer.append("<template attribute=\"true\" type=\"string\">");
            // Values are appended exactly as stored, with no escaping helper such as the
            // Destination.escapeXml call that ProductInfo uses.
            str = this.template;
        }
        else
        {
            buffer.append("<template attribute=\"true\" type=\"string\">");
            str = "";
        }
        buffer.append(str);
        buffer.append("</template>");
        // Same pattern as the template: the same opening tag in both branches, and null becomes an
        // empty element body.
        if (this.type != null)
        {
            buffer.append("<type attribute=\"true\" type=\"string\">");
            str = this.type;
        }
        else
        {
            buffer.append("<type attribute=\"true\" type=\"string\">");
            str = "";
        }
        buffer.append(str);
        buffer.append("</type>");
        buffer.append("</url-args-template>");
        return buffer.toString();
    }
}
