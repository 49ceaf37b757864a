package evridor.sdk;

import java.util.Vector;

/**
 * The events handed to the analytics engine in one call, encoded as the events' XML text in the
 * order they were added.
 */
public class EventEnvelope {

    private final Vector<AnalyticsEvent2> events = new Vector<AnalyticsEvent2>();

    public void addEvent(AnalyticsEvent2 event) {
        events.addElement(event);
    }

    public String encode() {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < events.size(); i++) {
            sb.append(events.elementAt(i).toXml());
        }
        return sb.toString();
    }
}
