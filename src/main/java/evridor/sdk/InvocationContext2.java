/*
 * Holds where and how a request was invoked: four optional strings and an optional geographic
 * point. fromXml reads the strings as attributes of the node and the point from its single point
 * child. toElement and toXmlString treat missing values differently. toElement leaves out every
 * null field. toXmlString always writes all four string elements and leaves the content empty for
 * null ones, then appends the point last.
 */
package evridor.sdk;

import com.jalnetec.binary.ElementWrapper;
import com.jalnetec.binary.Node;
import com.jalnetec.binary2.ChildLookup;
import com.jalnetec.binary2.StringAttributes;

public class InvocationContext2
{
    private String inputSource;
    private GeoPoint2 point;
    private String invocationMethod;
    private String screenId;
    private String sourceModule;
    private static final int INPUT_LIMIT = 51;
    private static final int METHOD_LIMIT = 15;
    
    public InvocationContext2() {
    }
    
    /**
     * A null node returns null. Otherwise the five setters run one after another on a fresh
     * object; each field is independent, so their order has no effect on the result.
     */
    public static InvocationContext2 fromXml(final Node node) {
        if (node == null) {
            return null;
        }
        final InvocationContext2 invocationContext2 = new InvocationContext2();
        invocationContext2.setInputSource(StringAttributes.getStringOrEmpty(node, "input-source"));
        invocationContext2.setInvocationMethod(StringAttributes.getStringOrEmpty(node, "invocation-method"));
        invocationContext2.setPoint(GeoPoint2.fromXml(ChildLookup.getOnlyChild(node, "point")));
        invocationContext2.setScreenId(StringAttributes.getStringOrEmpty(node, "screen-id"));
        invocationContext2.setSourceModule(StringAttributes.getStringOrEmpty(node, "source-module"));
        return invocationContext2;
    }
    
    public String getInputSource() {
        return this.inputSource;
    }
    
    public void setInputSource(final String inputSource) {
        this.inputSource = inputSource;
    }
    
    public void setPoint(final GeoPoint2 point) {
        this.point = point;
    }
    
    public String getInvocationMethod() {
        return this.invocationMethod;
    }
    
    public void setInvocationMethod(final String invocationMethod) {
        this.invocationMethod = invocationMethod;
    }
    
    public GeoPoint2 getPoint() {
        return this.point;
    }
    
    public void setScreenId(final String screenId) {
        this.screenId = screenId;
    }
    
    public String getScreenId() {
        return this.screenId;
    }
    
    public void setSourceModule(final String sourceModule) {
        this.sourceModule = sourceModule;
    }
    
    public String getSourceModule() {
        return this.sourceModule;
    }
    
    /**
     * Fields are added in the order input source, invocation method, point, screen id, source
     * module. A null string adds no attribute here, and a null point adds no child.
     */
    public ElementWrapper toElement() {
        final ElementWrapper elementWrapper = new ElementWrapper("invocation-context");
        if (this.inputSource != null) {
            StringAttributes.setString(elementWrapper, "input-source", this.inputSource);
        }
        if (this.invocationMethod != null) {
            StringAttributes.setString(elementWrapper, "invocation-method", this.invocationMethod);
        }
        if (this.point != null) {
            elementWrapper.addChild(this.point.toElement());
        }
        if (this.screenId != null) {
            StringAttributes.setString(elementWrapper, "screen-id", this.screenId);
        }
        if (this.sourceModule != null) {
            StringAttributes.setString(elementWrapper, "source-module", this.sourceModule);
        }
        return elementWrapper;
    }
    
    public String toXmlString() {
        final StringBuffer sb = new StringBuffer();
        // Each string field becomes a child element marked attribute="true" and type="string", in
        // the order input-source, invocation-method, screen-id, source-module. Unlike toElement,
        // the point comes after all four strings.
        sb.append("<invocation-context attribute=\"false\">");
        if (this.inputSource != null) {
            // Values are appended to the markup with XML special characters escaped.
            sb.append("<input-source attribute=\"true\" type=\"string\">").append(Destination.escapeXml(this.inputSource));
        }
        else {
            // A null value still yields an element, here an empty <input-source
            // ...></input-source>, so the markup always contains all four string elements whatever
            // is set.
            sb.append("<input-source attribute=\"true\" type=\"string\">").append("");
        }
        // The closing tag is shared by both branches, which is why each branch only opens the
        // element and appends its content.
        sb.append("</input-source>");
        if (this.invocationMethod != null) {
            sb.append("<invocation-method attribute=\"true\" type=\"string\">").append(Destination.escapeXml(this.invocationMethod));
        }
        else {
            sb.append("<invocation-method attribute=\"true\" type=\"string\">").append("");
        }
        sb.append("</invocation-method>");
        if (this.screenId != null) {
            sb.append("<screen-id attribute=\"true\" type=\"string\">").append(Destination.escapeXml(this.screenId));
        }
        else {
            sb.append("<screen-id attribute=\"true\" type=\"string\">").append("");
        }
        sb.append("</screen-id>");
        if (this.sourceModule != null) {
            sb.append("<source-module attribute=\"true\" type=\"string\">").append(Destination.escapeXml(this.sourceModule));
        }
        else {
            sb.append("<source-module attribute=\"true\" type=\"string\">").append("");
        }
        sb.append("</source-module>");
        // The point serializes itself. When it is null nothing is added, so the wrapper closes
        // straight after source-module.
        if (this.point != null) {
            sb.append(this.point.toXmlString());
        }
        sb.append("</invocation-context>");
        return sb.toString();
    }
}
