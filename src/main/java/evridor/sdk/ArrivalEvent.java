/*
 * Converts an arrival event between a parsed node tree and two outgoing forms: an ElementWrapper
 * and a hand-built XML string. parse reads the single "analytics-event-place" child into the held
 * AnalyticsEventPlace. Both serializers emit an empty "arrival-event" container when no place is
 * set.
 */
package evridor.sdk;

import com.jalnetec.binary.ElementWrapper;
import com.jalnetec.binary.Node;
import com.jalnetec.binary2.ChildLookup;

/**
 * Provide information for an arrival event. 
 */
public class ArrivalEvent
{
	/** The {@code AnalyticsEventPlace} that was associated with the arrival.*/
	private AnalyticsEventPlace event;

	private static final int MIN_ID = 0;
	private static final int MAX_ID = 11;
	
	public static ArrivalEvent parse(Node n)
	{
		// A null node gives null rather than an empty event, so callers must check the result.
		if(n == null) return null;
		
		ArrivalEvent c = new ArrivalEvent();
		c.setEvent(AnalyticsEventPlace.fromResponse(ChildLookup.getOnlyChild(n, "analytics-event-place")));
		return c;
	}
	
	public AnalyticsEventPlace getEvent()
	{
		return event;
	}
	
	public void setEvent(AnalyticsEventPlace event)
	{
		this.event = event;
	}
	
	public ElementWrapper toElement()
	{
		ElementWrapper r = new ElementWrapper("arrival-event");
		if(event != null)
			r.addChild(event.toXmlElement());
		return r;
	}
	
	public String toXmlString()
	{
		StringBuffer s = new StringBuffer();
		// The container is marked attribute="false", and the nested place writes its own markup
		// inside it.
		s.append("<arrival-event attribute=\"false\">");
		if(event != null)
			s.append(event.toXmlString());
		s.append("</arrival-event>");
		return s.toString();
	}
	
}
