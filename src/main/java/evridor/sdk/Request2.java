/*
 * Abstract view of search results that adds counts and indexed access for points of interest,
 * their details and events on top of the inherited search information; subclasses supply the data.
 */
package evridor.sdk;

import com.jalnetec.nb.data.BusinessListing;
import com.jalnetec.nb.data.SearchResponse;
import com.jalnetec.nb.data.TypedPlaceResult;
import com.jalnetec.nb.search.SearchInformationInternal;

public abstract class Request2 extends SearchInformationInternal
{
    protected Request2() {
    }
    
    public abstract int getTotalCount();
    
    public abstract int getPOICount();
    
    public abstract int getEventCount();
    
    public abstract BusinessListing getEventAt(final int p0);
    
    public abstract TypedPlaceResult getPoiAt(final int p0);
    
    public abstract SearchResponse getPoiDetailAt(final int p0);
}
