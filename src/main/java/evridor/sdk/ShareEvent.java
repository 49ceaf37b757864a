/*
 * Carries one share event (body, channel, place, signature, subject, url and url text) between
 * three forms: a binary Node read by parse, an ElementWrapper built by toNavBuilderObject, and an
 * XML string built by toXml. parse sets every string field through getStringOrEmpty and sets
 * channel only when the node has that attribute. An event built with setters may still hold nulls.
 * The two writers treat null fields differently, so the same event can yield different sets of
 * fields in each output.
 */
package evridor.sdk;

import com.jalnetec.binary.ElementWrapper;
import com.jalnetec.binary.Node;
import com.jalnetec.binary2.ChildLookup;
import com.jalnetec.binary2.LittleEndianLongAttributes;
import com.jalnetec.binary2.StringAttributes;

public class ShareEvent {
    private String body;
    /**
     * Stays null when the source node has no channel attribute or the setter was never called.
     * Both writers then omit the channel.
     */
    private Long channel;
    private AnalyticsEventPlace place;
    private String signature;
    private String subject;
    private String url;
    private String urlText;
    
    public static ShareEvent parse(Node n) {
        
        // A null node yields a null event rather than an empty one, so callers must check the
        // result.
        if (null == n) return null;
        ShareEvent event = new ShareEvent();
        
        // Place is read from the node's single analytics-event-place child before any attribute is
        // read.
        event.setPlace(AnalyticsEventPlace.fromResponse(ChildLookup.getOnlyChild(n, "analytics-event-place")));
        event.setBody(StringAttributes.getStringOrEmpty(n, "body"));
        
        // The channel is boxed only when the attribute is present. This keeps an absent channel as
        // null, distinct from a channel of zero.
        if (n.hasAttribute("channel")) {
            event.setChannel(new Long(LittleEndianLongAttributes.getLittleEndianLong(n, "channel")));
        }
        
        event.setSignature(StringAttributes.getStringOrEmpty(n, "signature"));
        event.setSubject(StringAttributes.getStringOrEmpty(n, "subject"));
        event.setUrl(StringAttributes.getStringOrEmpty(n, "url"));
        event.setUrlText(StringAttributes.getStringOrEmpty(n, "url-text"));
        return event;
    }
    
    public AnalyticsEventPlace getPlace() {
        return place;
    }
    
    public void setChannel(Long channel) {
        this.channel = channel;
    }
    public void setBody(String body) {
        this.body = body;
    }
    public void setPlace(AnalyticsEventPlace place) {
        this.place = place;
    }
    public String getBody() {
        return body;
    }
    public void setSignature(String signature) {
        this.signature = signature;
    }
    public Long getChannel() {
        return channel;
    }
    public void setSubject(String subject) {
        this.subject = subject;
    }
    public String getSignature() {
        return signature;
    }
    public void setUrl(String url) {
        this.url = url;
    }
    public String getSubject() {
        return subject;
    }
    public void setUrlText(String urlText) {
        this.urlText = urlText;
    }
    public String getUrl() {
        return url;
    }
    public String getUrlText() {
        return urlText;
    }
    
    /**
     * Each field is added only when non-null, so the element carries exactly what is set. Place
     * goes in first, as a child element, followed by the string and channel attributes.
     */
    public ElementWrapper toNavBuilderObject() {
        ElementWrapper elm = new ElementWrapper("share-event");
        if (null != place) {
            elm.addChild(place.toXmlElement());
        }
        if (null != body) {
            StringAttributes.setString(elm, "body", body);
        }
        if (null != channel) {
            LittleEndianLongAttributes.setLittleEndianLong(elm, "channel", channel.longValue());
        }
        if (null != signature) {
            StringAttributes.setString(elm, "signature", signature);
        }
        if (null != subject) {
            StringAttributes.setString(elm, "subject", subject);
        }
        if (null != url) {
            StringAttributes.setString(elm, "url", url);
        }
        if (null != urlText) {
            StringAttributes.setString(elm, "url-text", urlText);
        }
        
        return elm;
    }
    
    /**
     * Unlike toNavBuilderObject, this writes the body, signature, subject, url and url-text
     * elements every time, leaving them empty for null values. Channel and place still appear only
     * when non-null, and place is appended last, after url-text.
     */
    public String toXml() {
        StringBuffer buffer = new StringBuffer();
        
        // Example: if only body is set to "Hi", the output holds a body element containing Hi,
        // followed by empty signature, subject, url and url-text elements, with no channel or
        // place.
        buffer.append("<share-event attribute=\"false\">");
        
        if (null != body) {
            buffer.append("<body attribute=\"true\" type=\"string\">");
            buffer.append(body);
        } else {
            buffer.append("<body attribute=\"true\" type=\"string\">");
            buffer.append("");
        }
        buffer.append("</body>");
        
        if (null != channel) {
            buffer.append("<channel attribute=\"true\" type=\"uint32\">");
            buffer.append(channel.longValue());
            buffer.append("</channel>");
        }
        
        if (null != signature) {
            buffer.append("<signature attribute=\"true\" type=\"string\">");
            buffer.append(signature);
        } else {
            buffer.append("<signature attribute=\"true\" type=\"string\">");
            buffer.append("");
        }
        buffer.append("</signature>");

        if (null != subject) {
            buffer.append("<subject attribute=\"true\" type=\"string\">");
            buffer.append(subject);
        } else {
            buffer.append("<subject attribute=\"true\" type=\"string\">");
            buffer.append("");
        }
        buffer.append("</subject>");
        
        if (null != url) {
            buffer.append("<url attribute=\"true\" type=\"string\">");
            buffer.append(url);
        } else {
            buffer.append("<url attribute=\"true\" type=\"string\">");
            buffer.append("");
        }
        buffer.append("</url>");
        
        if (null != urlText) {
            buffer.append("<url-text attribute=\"true\" type=\"string\">");
            buffer.append(urlText);
        } else {
            buffer.append("<url-text attribute=\"true\" type=\"string\">");
            buffer.append("");
        }
        buffer.append("</url-text>");
        
        if (null != place) {
            buffer.append(place.toXmlString());
        }
        
        buffer.append("</share-event>");
        return buffer.toString();
    }
}
