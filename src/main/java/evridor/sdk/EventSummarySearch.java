/*
 * Search request that logs the result count and passes status-23 results to its listener; every
 * other status goes to the superclass handler.
 */
package evridor.sdk;

import com.jalnetec.nb.NBException;
import com.jalnetec.nb.RequestHandle;

public class EventSummarySearch
  extends EventSearchRequest
{
  public EventSummarySearch(RouteResultListener2 listener)
  {
    super(listener);
  }
  
  @Override
  protected void onSearchResults(Request2 request, AbstractSearchListener data)
  {
    logEvent("EventSummarySearch got " + request.getTotalCount() + " results.");
    // With no listener set, the results are only logged and then dropped.
    if (this.listener != null) {
      ((RouteResultListener2)this.listener).onResult(request, data);
    }
  }
  
  @Override
  public void onRequestStatusUpdate(RequestHandle handle, int status, NBException error, int progress, Object payload)
  {
    // Status 23 carries the search result as the payload.
    if (status == 23) {
      // The handle itself is cast to the search listener that is passed on.
      onSearchResults((Request2)payload, (AbstractSearchListener)handle);
      return;
    }
    super.onRequestStatusUpdate(handle, status, error, progress, payload);
  }
}
