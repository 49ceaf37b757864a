/*
 * Groups an optional GPS reading with an ordered list of Wi-Fi probes and converts between parsed
 * XML and two output forms. fromXml takes the single gps child and every wifi-probe child in
 * document order. toElement and toXmlString both write the GPS data first, when present, and then
 * each probe in list order. getWifiProbes returns the live list, so changes to it show up in later
 * serialization.
 */
package evridor.sdk;

import com.jalnetec.binary.ElementWrapper;
import com.jalnetec.binary.Node;
import com.jalnetec.binary2.ChildLookup;
import java.util.Enumeration;
import java.util.Vector;

public class WifiProbesEvent
{
    private GpsData gpsData;
    private Vector wifiProbes;
    private static final int MAX_PROBES = 114;
    private static final int MIN_PROBES = 0;
    
    public WifiProbesEvent() {
        // The list is created here and never replaced, so both serializers can loop over it
        // without a null check.
        this.wifiProbes = new Vector();
    }
    
    /**
     * A null node returns null. For example, a node with one gps child and two wifi-probe children
     * gives an event with that GPS data and two probes in the same order.
     */
    public static WifiProbesEvent fromXml(final Node node) {
        if (node == null) {
            return null;
        }
        final WifiProbesEvent wifiProbesEvent = new WifiProbesEvent();
        wifiProbesEvent.setGpsData(GpsData.parse(ChildLookup.getOnlyChild(node, "gps")));
        final Enumeration childrenNamed = node.getChildrenNamed("wifi-probe");
        while (childrenNamed.hasMoreElements()) {
            wifiProbesEvent.addWifiProbe(WifiProbe.fromElement((Node) childrenNamed.nextElement()));
        }
        return wifiProbesEvent;
    }
    
    public GpsData getGpsData() {
        return this.gpsData;
    }
    
    public void setGpsData(final GpsData gpsData) {
        this.gpsData = gpsData;
    }
    
    /**
     * Appends without any check. A null probe later makes toElement and toXmlString throw
     * NullPointerException when they call into it.
     */
    public void addWifiProbe(final WifiProbe wifiProbe) {
        this.wifiProbes.addElement(wifiProbe);
    }
    
    public Vector getWifiProbes() {
        return this.wifiProbes;
    }
    
    public ElementWrapper toElement() {
        final ElementWrapper elementWrapper = new ElementWrapper("wifi-probes-event");
        if (this.gpsData != null) {
            elementWrapper.addChild(this.gpsData.toNode());
        }
        // The probes are written by index in insertion order, after the optional GPS node.
        for (int i = 0; i < this.wifiProbes.size(); ++i) {
            elementWrapper.addChild(((WifiProbe) this.wifiProbes.elementAt(i)).toElement());
        }
        return elementWrapper;
    }
    
    public String toXmlString() {
        final StringBuffer sb = new StringBuffer();
        sb.append("<wifi-probes-event attribute=\"false\">");
        if (this.gpsData != null) {
            sb.append(this.gpsData.toXml());
        }
        // Same order as toElement: the GPS markup first, then one fragment per probe.
        for (int i = 0; i < this.wifiProbes.size(); ++i) {
            sb.append(((WifiProbe) this.wifiProbes.elementAt(i)).toXml());
        }
        sb.append("</wifi-probes-event>");
        return sb.toString();
    }
}
