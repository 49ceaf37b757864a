/*
 * Holds one application error event (a detailed code and description, an optional category, an
 * optional numeric error code and a list of key/value pairs) and converts it to and from other
 * forms. fromElement builds an instance from a binary Node tree. toElement writes it back as an
 * ElementWrapper, and toXml renders it as a tagged string. Pairs are kept in a Vector in the order
 * they were added, and both writers emit them in that order after the scalar fields.
 */
package evridor.sdk;

import com.jalnetec.binary.ElementWrapper;
import com.jalnetec.binary.Node;
import com.jalnetec.binary2.ChildLookup;
import com.jalnetec.binary2.LittleEndianLongAttributes;
import com.jalnetec.binary2.StringAttributes;

import java.util.Enumeration;
import java.util.Vector;

public class AppErrorEvent
{
    
    /**
     * A null node yields null instead of an empty event, so callers must check the result.
     */
    public static AppErrorEvent fromElement(Node node)
    {
        if (node == null)
        {
            return null;
        }
        AppErrorEvent appErrorEvent = new AppErrorEvent();
        appErrorEvent.setDetailedCode(StringAttributes.getStringOrEmpty(node, "detailed-code"));
        appErrorEvent.setDetailedDescription(StringAttributes.getStringOrEmpty(node, "detailed-description"));
        appErrorEvent.setErrorCategory(ErrorCategory.parse(ChildLookup.getOnlyChild(node, "error-category")));
        // error-code is set only when the attribute exists. Without it getErrorCode stays null,
        // and both toElement and toXml then leave the code out.
        if (node.hasAttribute("error-code"))
        {
            appErrorEvent.setErrorCode(new Long(LittleEndianLongAttributes.getLittleEndianLong(node, "error-code")));
        }
        // Each "pair" child is parsed and appended in the order it appears, so a round trip
        // through toElement keeps the pair order.
        Enumeration children = node.getChildrenNamed("pair");
        while (children.hasMoreElements())
        {
            appErrorEvent.addPair(KeyValuePair.parse((Node) children.nextElement()));
        }
        return appErrorEvent;
    }
    private static final int MAX_DETAIL_LENGTH = 9;
    private static final int MAX_PAIR_COUNT = 7;
    private Vector pairs;
    private String detailedCode;
    private String detailedDescription;
    private ErrorCategory errorCategory;
    private Long errorCode;
    
    public AppErrorEvent()
    {
        pairs = new Vector();
    }
    
    public String getDetailedCode()
    {
        return detailedCode;
    }
    
    public void setErrorCode(Long l)
    {
        errorCode = l;
    }
    
    public void setDetailedCode(String s)
    {
        detailedCode = s;
    }
    
    public void addPair(KeyValuePair kvp)
    {
        pairs.addElement(kvp);
    }
    
    public void setErrorCategory(ErrorCategory category)
    {
        errorCategory = category;
    }
    
    public String getDetailedDescription()
    {
        return detailedDescription;
    }
    
    public void setDetailedDescription(String s)
    {
        detailedDescription = s;
    }
    
    public ErrorCategory getErrorCategory()
    {
        return errorCategory;
    }
    
    public Long getErrorCode()
    {
        return errorCode;
    }
    
    /**
     * Returns the field itself, so elements added or removed through it change what toElement and
     * toXml later write.
     */
    public Vector getPairs()
    {
        return pairs;
    }
    
    /**
     * Every null field is skipped rather than written as empty, so an event with no values becomes
     * a bare app-error-event element holding only its pair children.
     */
    public ElementWrapper toElement()
    {
        ElementWrapper appErrorElement = new ElementWrapper("app-error-event");
        if (detailedCode != null)
        {
            StringAttributes.setString(appErrorElement, "detailed-code", detailedCode);
        }
        if (detailedDescription != null)
        {
            StringAttributes.setString(appErrorElement, "detailed-description", detailedDescription);
        }
        if (errorCategory != null)
        {
            appErrorElement.addChild(errorCategory.toXmlElement());
        }
        if (errorCode != null)
        {
            LittleEndianLongAttributes.setLittleEndianLong(appErrorElement, "error-code", errorCode.longValue());
        }
        for (int i = 0; i < pairs.size(); i++)
        {
            KeyValuePair keyValuePair = (KeyValuePair) pairs.elementAt(i);
            appErrorElement.addChild(keyValuePair.toEvent());
        }
        return appErrorElement;
    }
    
    /**
     * Unlike toElement, this always emits detailed-code and detailed-description, as empty
     * elements when null. error-code and the category appear only when set. String values pass
     * through Destination.escapeXml, while the numeric code is appended directly.
     */
    public String toXml()
    {
        StringBuffer sb = new StringBuffer();
        sb.append("<app-error-event attribute=\"false\">");
        sb.append("<detailed-code attribute=\"true\" type=\"string\">");
        sb.append(detailedCode != null ? Destination.escapeXml(detailedCode) : "");
        sb.append("</detailed-code>");
        sb.append("<detailed-description attribute=\"true\" type=\"string\">");
        sb.append(detailedDescription != null ? Destination.escapeXml(detailedDescription) : "");
        sb.append("</detailed-description>");
        if (errorCode != null)
        {
            sb.append("<error-code attribute=\"true\" type=\"uint32\">");
            sb.append(errorCode.longValue());
            sb.append("</error-code>");
        }
        if (errorCategory != null)
        {
            sb.append(errorCategory.toXmlString());
        }
        for (int i = 0; i < pairs.size(); i++)
        {
            KeyValuePair keyValuePair = (KeyValuePair) pairs.elementAt(i);
            sb.append(keyValuePair.toXml());
        }
        sb.append("</app-error-event>");
        return sb.toString();
    }
}
