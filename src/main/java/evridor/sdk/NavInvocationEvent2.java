/*
 * Models a nav-invocation event with carrier, platform and sdk-version strings plus optional
 * app-discovery and use-navigator children. parse reads it from a Node, toEvent writes it as an
 * ElementWrapper, and toXml writes an XML string; the two writers differ in child order and in how
 * they treat null strings.
 */
package evridor.sdk;

import com.jalnetec.binary.ElementWrapper;
import com.jalnetec.binary.Node;
import com.jalnetec.binary2.ChildLookup;
import com.jalnetec.binary2.StringAttributes;

public class NavInvocationEvent2 {
    private static final int INVOCATION_CODE = 66;
    private static final int INVOCATION_VERSION = 7;
    private AppDiscovery appDiscovery;
    private String carrier;
    private String platform;
    private String sdkVersion;
    private UseNavigatorCookie navigatorUse;

    /**
     * A null node gives null. Each child is looked up with ChildLookup.getOnlyChild and handed to
     * its own parser, which receives whatever that lookup returns when the child is absent; the
     * strings are read as attributes with getStringOrEmpty.
     */
    public static NavInvocationEvent2 parse(Node element) {
        if (element == null) {
            return null;
        }
        NavInvocationEvent2 instance = new NavInvocationEvent2();
        instance.setAppDiscovery(AppDiscovery.parse(ChildLookup.getOnlyChild(element, "app-discovery")));
        instance.setCarrier(StringAttributes.getStringOrEmpty(element, "carrier"));
        instance.setPlatform(StringAttributes.getStringOrEmpty(element, "platform"));
        instance.setSdkVersion(StringAttributes.getStringOrEmpty(element, "sdk-version"));
        instance.setNavigatorUse(UseNavigatorCookie.fromResponse(ChildLookup.getOnlyChild(element, "use-navigator")));
        return instance;
    }

    public AppDiscovery getAppDiscovery() {
        return this.appDiscovery;
    }

    public void setCarrier(String carrier) {
        this.carrier = carrier;
    }

    public void setNavigatorUse(UseNavigatorCookie navigatorUse) {
        this.navigatorUse = navigatorUse;
    }

    public void setAppDiscovery(AppDiscovery appDiscovery) {
        this.appDiscovery = appDiscovery;
    }

    public String getCarrier() {
        return this.carrier;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public String getPlatform() {
        return this.platform;
    }

    public void setSdkVersion(String sdkVersion) {
        this.sdkVersion = sdkVersion;
    }

    public String getSdkVersion() {
        return this.sdkVersion;
    }

    public UseNavigatorCookie getNavigatorUse() {
        return this.navigatorUse;
    }

    /**
     * Null fields are left out entirely. The app-discovery child is added before the string
     * attributes are set, and use-navigator is added last.
     */
    public ElementWrapper toEvent() {
        ElementWrapper container = new ElementWrapper("nav-invocation-event");
        if (this.appDiscovery != null)
            container.addChild(this.appDiscovery.toBundle());
        if (this.carrier != null)
            StringAttributes.setString(container, "carrier", this.carrier);
        if (this.platform != null)
            StringAttributes.setString(container, "platform", this.platform);
        if (this.sdkVersion != null)
            StringAttributes.setString(container, "sdk-version", this.sdkVersion);
        // use-navigator is written with toXmlElement here and with toXmlString in toXml.
        if (this.navigatorUse != null)
            container.addChild(this.navigatorUse.toXmlElement());
        return container;
    }

    /**
     * carrier, platform and sdk-version are always written, empty when null. app-discovery follows
     * them, unlike in toEvent. Values are escaped as XML text.
     */
    public String toXml() {
        StringBuffer buffer = new StringBuffer();
        // The event element is tagged attribute false and each string child attribute true with
        // type string, the same markup KeyValuePair.toXml uses.
        buffer.append("<nav-invocation-event attribute=\"false\">");
        // Example: carrier "a&b" with platform and sdk-version null writes a carrier element
        // holding the escapeXml form of a&b, followed by empty platform and sdk-version elements.
        if (this.carrier != null) {
            buffer.append("<carrier attribute=\"true\" type=\"string\">");
            buffer.append(Destination.escapeXml(this.carrier));
        } else {
            buffer.append("<carrier attribute=\"true\" type=\"string\">");
            buffer.append("");
        }
        buffer.append("</carrier>");
        if (this.platform != null) {
            buffer.append("<platform attribute=\"true\" type=\"string\">");
            buffer.append(Destination.escapeXml(this.platform));
        } else {
            buffer.append("<platform attribute=\"true\" type=\"string\">");
            buffer.append("");
        }
        buffer.append("</platform>");
        if (this.sdkVersion != null) {
            buffer.append("<sdk-version attribute=\"true\" type=\"string\">");
            buffer.append(Destination.escapeXml(this.sdkVersion));
        } else {
            buffer.append("<sdk-version attribute=\"true\" type=\"string\">");
            buffer.append("");
        }
        buffer.append("</sdk-version>");
        // Nested app-discovery XML is appended as its toXml returns it, without passing through
        // escapeXml.
        if (this.appDiscovery != null)
            buffer.append(this.appDiscovery.toXml());
        if (this.navigatorUse != null)
            buffer.append(this.navigatorUse.toXmlString());
        buffer.append("</nav-invocation-event>");
        return buffer.toString();
    }
}
