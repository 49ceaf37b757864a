/*
 * Bridges the lower-level single-search callback to the application's SingleSearchListener. Each
 * result list is wrapped in a SearchInformationWrapper and delivered together with the
 * SingleSearchRequest. Both the listener and the request are held in the base adapter's fields and
 * cast back here.
 */
package evridor.sdk;

import com.evridor.common.internal.LtkConstants;
import tellanex.SegmentLogger;
import com.evridor.common.internal.RequestListenerAdapter;
import com.evridor.search.singlesearch.SingleSearchListener;
import com.evridor.search.singlesearch.SingleSearchRequest;
import com.jalnetec.nb.search.singlesearch.SingleSearchListener2;
import com.jalnetec.nb.RequestHandle;

public class SingleSearchListenerAdapter extends RequestListenerAdapter
   implements SingleSearchListener2
{
   public SingleSearchListenerAdapter(SingleSearchRequest request, SingleSearchListener listener)
   {
      super(request, listener);
   }

   @Override
   public void onSingleResult(ItemList5 results, RequestHandle requestHandle)
   {
      // When logging is enabled, the delivery is logged before and after with codes 2 and 3.
      if (LtkConstants.LOGGING_ENABLED)
         SegmentLogger.logNbiApiCall((byte) 2, "SingleSearchListenerImpl.onSingleSearch()", "");
      ((SingleSearchListener)this.mListener).onSingleSearch(new SearchInformationWrapper(results), (SingleSearchRequest)this.mRequest);
      if (LtkConstants.LOGGING_ENABLED)
         SegmentLogger.logNbiApiCall((byte) 3, "SingleSearchListenerImpl.onSingleSearch()", "");
   }
}
