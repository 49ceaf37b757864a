package com.jalnetec.nb.search.event.internal;

import com.jalnetec.binary.Node;
import com.jalnetec.binary2.ChildLookup;
import com.jalnetec.nb.data.BusinessListing;
import com.jalnetec.nb.data.SearchResponse;
import com.jalnetec.nb.data.TypedPlaceResult;
import com.jalnetec.nb.internal.data.EventSummaryParser;
import com.jalnetec.nb.internal.data.EventXmlCodec;
import com.jalnetec.nb.internal.data.PlaceResultParser;

import java.util.Enumeration;
import java.util.Vector;

import evridor.sdk.Request2;

/**
 * Result of an event, venue, movie or theater search: the places of the proxmatch children with
 * their events, the event contents of the proxmatch-content children and the summaries of the
 * proxmatch-summary children, each in document order.
 */
public class EventSearchResults extends Request2 {

	private final Vector pois = new Vector();

	private final Vector events = new Vector();

	private final Vector summaries = new Vector();

	public EventSearchResults(Node reply) {
		Enumeration e = reply.getChildrenNamed("proxmatch");
		while (e != null && e.hasMoreElements()) {
			pois.addElement(PlaceResultParser.parseDistancePlace((Node) e.nextElement()));
		}
		e = reply.getChildrenNamed("proxmatch-content");
		while (e != null && e.hasMoreElements()) {
			Node content = ChildLookup.getOnlyChild((Node) e.nextElement(), "event-content");
			if (content != null) {
				events.addElement(EventXmlCodec.parseEventContent(content));
			}
		}
		e = reply.getChildrenNamed("proxmatch-summary");
		while (e != null && e.hasMoreElements()) {
			summaries.addElement(EventSummaryParser.parseEventSummary((Node) e.nextElement()));
		}
	}

	void setIterState(Object state, boolean exhausted) {
		iterState = state;
		iterExhausted = exhausted;
	}

	/**
	 * The number of summaries, the range of {@link #getPoiDetailAt(int)}.
	 */
	@Override
	public int getTotalCount() {
		return summaries.size();
	}

	@Override
	public int getPOICount() {
		return pois.size();
	}

	@Override
	public int getEventCount() {
		return events.size();
	}

	@Override
	public BusinessListing getEventAt(int index) {
		return (BusinessListing) events.elementAt(index);
	}

	@Override
	public TypedPlaceResult getPoiAt(int index) {
		return (TypedPlaceResult) pois.elementAt(index);
	}

	@Override
	public SearchResponse getPoiDetailAt(int index) {
		return (SearchResponse) summaries.elementAt(index);
	}
}
