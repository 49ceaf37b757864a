/*
 * Checks that SearchInformationWrapper reads a PoiSearchResult live, and checks the filter pairs
 * that FuelSearchRequest builds from its setters.
 */
package evridor.sdk.requests;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

import com.jalnetec.nb.data.GpsPoint;
import com.jalnetec.nb.data.ResultDescription;
import com.jalnetec.nb.data.SearchContext;
import com.jalnetec.nb.search.SearchRequestBase;

import evridor.sdk.FuelSearchRequest;
import evridor.sdk.PoiSearchResult;
import evridor.sdk.SearchInformationWrapper;

/**
 * A search result as the app reads it, and a fuel search as the app builds it.
 */
public class SearchResultsTest {

    @Test
    public void wrapperReadsDescriptionAndProxmatchCountsOfTheResult() {
        PoiSearchResult result = new PoiSearchResult();
        SearchInformationWrapper info = new SearchInformationWrapper(result);
        // The wrapper is made before the result has a description and gives null. The assertions
        // below expect it to see data added to the result afterwards, so it reads the result on
        // each call rather than copying it once.
        assertNull(info.getResultDescription());

        result.setResultDescription(new ResultDescription("Coffee", "near you", ""));
        result.addProxMatch(new SearchContext());

        assertEquals("Coffee", info.getResultDescription().getLine1());
        // The one proximity match added as a SearchContext must count as content and not as
        // summary.
        assertEquals(1, info.getProxMatchContentCount());
        assertEquals(0, info.getProxMatchSummaryCount());
    }

    @Test
    public void fuelSearchKeepsOneFuelTypeAndTheSource() {
        FuelSearchRequest request = new FuelSearchRequest(new GpsPoint(33.6, -117.7), "atlasbook-standard", "r");
        request.setFilter("d");
        request.setSourceType(SearchRequestBase.SOURCE_CAROUSEL);

        assertEquals("d", request.getSearchFilter().getValue("fuel-type"));
        assertEquals("carousel", request.getSearchFilter().getValue("source"));
        // setFilter and setSourceType add fuel-type d and source carousel. A count of 2 means the
        // constructor's arguments added no other filter pair.
        assertEquals(2, request.getSearchFilter().getFilterCount());
    }
}
