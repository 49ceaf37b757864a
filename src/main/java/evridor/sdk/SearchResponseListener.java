/*
 * RequestListener that also receives search results together with the originating
 * TrafficSearchRequest.
 */
package evridor.sdk;

import com.jalnetec.nb.RequestListener;

public interface SearchResponseListener extends RequestListener
{
   void onResponse(SearchResults results, TrafficSearchRequest request);
}
