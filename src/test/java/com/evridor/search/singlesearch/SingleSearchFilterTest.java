/*
 * Builds a single search request with two search terms and two extra keywords, then reads the
 * filter pairs from its internal SingleSearchRequest2 operation. "airports" must go out as a
 * keyword and "coffee" as a category. The extra words must be joined with a comma into one keyword
 * pair, and the page size must be 10.
 */
package com.evridor.search.singlesearch;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.evridor.common.LTKContext;
import com.evridor.common.LTKException;
import com.evridor.common.LTKRequest;
import com.evridor.common.data.SearchRegion;
import com.jalnetec.nb.search.SearchFilter;
import com.jalnetec.nb.search.singlesearch.SingleSearchRequest2;

import evridor.sdk.RequestHandle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SingleSearchFilterTest {

    @Test
    public void categorySearchSendsAirportsAsKeywordAndJoinsTheNames() {
        LTKContext context = new LTKContext(RuntimeEnvironment.getApplication(), "key", "en");
        // Every callback is empty; the request is built but never started here, so only its
        // prepared parameters are inspected.
        SingleSearchListener listener = new SingleSearchListener() {
            public void onSingleSearch(SingleSearchInformation info, SingleSearchRequest request) {}
            public void onRequestCancelled(LTKRequest request) {}
            public void onRequestComplete(LTKRequest request) {}
            public void onRequestError(LTKException exception, LTKRequest request) {}
            public void onRequestProgress(int percentage, LTKRequest request) {}
            public void onRequestStart(LTKRequest request) {}
            public void onRequestTimeOut(LTKRequest request) {}
        };
        // The region array holds one point, and the first string array holds the search terms in
        // order; the second array holds the extra words.
        SingleSearchRequest request = new SingleSearchRequest(context, null,
                new SearchRegion[] {new SearchRegion(37.0, -122.0)}, new String[] {"airports", "coffee"}, null,
                new String[] {"pizza", "cafe"}, null, listener, new SingleSearchConfiguration());

        SingleSearchRequest2 params = (SingleSearchRequest2) ((RequestHandle) request.getInternalObject()).getOperation();
        SearchFilter filter = params.getSearchFilter();
        StringBuilder pairs = new StringBuilder();
        // Flattens every filter pair into "key=value;" in filter order, so the check below sees
        // the pairs' sequence, and each pair's end is marked.
        for (int i = 0; i < filter.getFilterCount(); i++) {
            pairs.append(filter.getFilter(i).getKey()).append('=').append(filter.getFilter(i).getValue()).append(';');
        }
        String sent = pairs.toString();
        // contains rather than equals allows other pairs before or after this run, but these three
        // must be adjacent and in this order.
        assertEquals(true, sent.contains("keyword=airports;category=coffee;keyword=pizza,cafe;"));
        assertEquals(10, params.getPageSize());
    }
}
