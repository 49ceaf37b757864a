/*
 * Checks two sides of event search. One is the filter that an EventSearch builds after
 * resetFilter, encoded by SearchXmlCodec into key/value pair elements. The other is
 * EventSearchResults read from a hand-built proxpoi-reply tree. A NavCore instance is planted in
 * its static field before each test and cleared after it.
 */
package com.jalnetec.nb.search.event.internal;

import static org.junit.Assert.assertEquals;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.jalnetec.binary.ElementWrapper;
import com.jalnetec.binary.Node;
import com.jalnetec.binary2.DoubleAttributes;
import com.jalnetec.binary2.LittleEndianLongAttributes;
import com.jalnetec.binary2.StringAttributes;
import com.jalnetec.binary2.VarLongAttributes;
import com.jalnetec.nb.data.GpsPoint;
import com.jalnetec.nb.internal.data.SearchXmlCodec;

import evridor.sdk.EventSearch;
import evridor.sdk.NavCore;

/**
 * An event search as the summary screen narrows it (one category, same time window) writes that
 * filter into its query, and an event search reply reads back as places with their events, event
 * contents and summaries.
 */
public class EventSearchTest {

    /** String attributes ask the engine for their charset; none (the default) is set. */
    @Before
    public void setUpEngine() throws Exception {
        // Unsafe.allocateInstance creates a NavCore without running any constructor, so its fields
        // keep their zero or null defaults.
        Field f = sun.misc.Unsafe.class.getDeclaredField("theUnsafe");
        f.setAccessible(true);
        setEngine(((sun.misc.Unsafe) f.get(null)).allocateInstance(NavCore.class));
    }

    @After
    public void dropEngine() throws Exception {
        setEngine(null);
    }

    private static void setEngine(Object core) throws Exception {
        Field instance = NavCore.class.getDeclaredField("instance");
        instance.setAccessible(true);
        // The static instance field is set by reflection; dropEngine passes null here so the
        // planted core does not reach other tests.
        instance.set(null, core);
    }

    @Test
    public void resetKeepsTheTimeWindowAndKeywordButDropsCategories() {
        EventSearch search = new EventSearch(new GpsPoint(33.6, -117.7));
        search.setStartTime(100);
        search.setEndTime(200);
        search.addCategory2("MUS");
        search.addCategory2("SPO");
        search.addKeyword("G");
        // resetFilter drops MUS and SPO but keeps the time window and keyword G, so THE is the
        // only category written.
        search.resetFilter();
        search.addCategory2("THE");

        ElementWrapper filter = SearchXmlCodec.buildSearchFilterElement(search.getSearchFilter());

        List<String> pairs = new ArrayList<String>();
        // Each pair child carries key and value byte attributes, read here as platform-charset
        // strings in document order.
        for (Enumeration e = filter.getChildrenNamed("pair"); e.hasMoreElements();) {
            Node pair = (Node) e.nextElement();
            pairs.add(new String(pair.getAttribute("key")) + "=" + new String(pair.getAttribute("value")));
        }
        // The expected order is start-time, end-time, keyword, then category, even though THE was
        // added after the keyword.
        assertEquals(Arrays.asList("start-time=100", "end-time=200", "keyword=G", "category=THE"), pairs);
        assertEquals("event", search.getScheme());
    }

    @Test
    public void replyReadsBackAsVenuesEventsAndSummaries() throws Exception {
        // The place sits under proxmatch, and its own event holds Concert. Play sits under a
        // proxmatch-content directly on the reply, and the summary is another direct child of the
        // reply.
        ElementWrapper reply = new ElementWrapper("proxpoi-reply");
        ElementWrapper place = new ElementWrapper("place", new ElementWrapper("proxmatch", reply));
        StringAttributes.setString(place, "name", "Arena");
        ElementWrapper location = new ElementWrapper("location", place);
        new ElementWrapper("address", location);
        ElementWrapper point = new ElementWrapper("point", location);
        DoubleAttributes.setDouble(point, "lat", 33.6);
        DoubleAttributes.setDouble(point, "lon", -117.7);
        ElementWrapper concert = new ElementWrapper("event-content", new ElementWrapper("event", place));
        StringAttributes.setString(concert, "name", "Concert");
        ElementWrapper play = new ElementWrapper("event-content", new ElementWrapper("proxmatch-content", reply));
        StringAttributes.setString(play, "name", "Play");
        ElementWrapper summary = new ElementWrapper("proxmatch-summary", reply);
        StringAttributes.setString(summary, "type", "music");
        LittleEndianLongAttributes.setLittleEndianLong(summary, "count", 12);
        // count is stored as a little-endian long, time as an unsigned variable-length long and
        // utc-offset as the string -480, yet each reads back as a number.
        VarLongAttributes.setUnsignedLong(summary, "time", 1000);
        StringAttributes.setString(summary, "utc-offset", "-480");

        EventSearchResults results = new EventSearchResults(reply);

        assertEquals(1, results.getPOICount());
        assertEquals("Arena", results.getPoiAt(0).getTypedPlace().getName());
        assertEquals(1, results.getPoiAt(0).getTypedPlace().getEventsCount());
        // getEventCount counts only Play; Concert, nested in the place, shows up through the
        // place's own events and not in the reply's event list.
        assertEquals(1, results.getEventCount());
        assertEquals("Play", results.getEventAt(0).getName());
        assertEquals(1, results.getTotalCount());
        assertEquals("music", results.getPoiDetailAt(0).getType());
        assertEquals(12, results.getPoiDetailAt(0).getCount());
        assertEquals(1000, results.getPoiDetailAt(0).getTime());
        assertEquals(-480, results.getPoiDetailAt(0).getUtcOffset());
    }
}
