/*
 * Builds a venue search request and two performances requests from a hand-made proxpoi reply. It
 * then unwraps each request's internal RequestHandle operation to check the venue id, page size
 * and name filter it carries. One dynamic proxy implements both listener interfaces and answers
 * every call with null. addVenue builds the element tree each venue needs, and operation() does
 * the unwrapping.
 */
package com.evridor.search.event;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.evridor.common.LTKContext;
import com.evridor.common.data.SearchRegion;
import com.jalnetec.binary.ElementWrapper;
import com.jalnetec.binary2.DoubleAttributes;
import com.jalnetec.binary2.StringAttributes;
import com.jalnetec.nb.search.SearchRequestBase;
import com.jalnetec.nb.search.event.internal.EventSearchResults;

import java.lang.reflect.Proxy;

import evridor.sdk.RequestHandle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class VenuePerformancesSearchRequestTest {

    @Test
    public void eachPerformancesRequestKeepsItsVenueAndTheVenueRequestItsSearch() {
        LTKContext.Builder builder = new LTKContext.Builder(RuntimeEnvironment.getApplication(), "key", "en");
        builder.setCountry("US");
        LTKContext context = builder.buildLTKContext();
        Object listener = Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[] {VenueSearchListener.class, VenuePerformancesSearchListener.class},
                (proxy, method, args) -> null);
        // The region, name and numbers are passed as given; only the name filter "Arena" is
        // checked later.
        VenueSearchRequest venues = new VenueSearchRequest(context, new SearchRegion(33.6, -117.7), "Arena",
                null, null, -1, 0, (VenueSearchListener) listener);
        ElementWrapper reply = new ElementWrapper("proxpoi-reply");
        addVenue(reply, "1");
        addVenue(reply, "2");
        // Wraps the reply with two matches, venue 1 and venue 2, in the order added, so index 0
        // selects venue 1 and index 1 selects venue 2.
        VenueSearchInformation info = new VenueSearchInformationImpl(new EventSearchResults(reply));

        // The first request is for index 0 with -1 as its last number; the operation still reports
        // a page size of 10.
        VenuePerformancesSearchRequest first = new VenuePerformancesSearchRequest(context, info, venues, 0, -1,
                (VenuePerformancesSearchListener) listener);
        // The second request, for index 1 with 5, is only built; the first request's venue id must
        // stay "1" afterwards.
        new VenuePerformancesSearchRequest(context, info, venues, 1, 5, (VenuePerformancesSearchListener) listener);

        assertEquals("1", operation(first.getInternalObject()).getSearchFilter().getValue("venue-id"));
        assertEquals(10, operation(first.getInternalObject()).getPageSize());
        // The venue request's own search must still carry its name filter after two performances
        // requests were built from it.
        assertEquals("Arena", operation(venues.getInternalObject()).getSearchFilter().getValue("name"));
    }

    private static SearchRequestBase operation(Object handle) {
        return (SearchRequestBase) ((RequestHandle) handle).getOperation();
    }

    /**
     * Builds one proxmatch with a named place, an empty address, a point at the search centre, and
     * a search-filter pair venue-id=id; the performances request reads that pair back as its
     * venue-id filter.
     */
    private static void addVenue(ElementWrapper reply, String id) {
        ElementWrapper match = new ElementWrapper("proxmatch", reply);
        ElementWrapper place = new ElementWrapper("place", match);
        StringAttributes.setString(place, "name", "Venue " + id);
        ElementWrapper location = new ElementWrapper("location", place);
        new ElementWrapper("address", location);
        ElementWrapper point = new ElementWrapper("point", location);
        DoubleAttributes.setDouble(point, "lat", 33.6);
        DoubleAttributes.setDouble(point, "lon", -117.7);
        ElementWrapper pair = new ElementWrapper("pair", new ElementWrapper("search-filter", match));
        StringAttributes.setString(pair, "key", "venue-id");
        StringAttributes.setString(pair, "value", id);
    }
}
