package evridor.sdk;

import com.jalnetec.nb.NBException;
import com.jalnetec.nb.RequestHandle;
import com.jalnetec.nb.RequestListener;
import com.jalnetec.nb.search.singlesearch.SingleSearch;

/**
 * Request listener that forwards single search results to a
 * {@link com.jalnetec.nb.search.singlesearch.SingleSearchListener2}.
 */
public class SingleSearchListener2 extends RequestEventForwarder2 {

  public SingleSearchListener2(RequestListener listener) {
    super(listener);
  }

  protected void handleSearchResult(ItemList5 results, SingleSearch req) {
    // results must not be null here, because getCount is called before the listener check.
    logEvent("onSingleSearch: got " + results.getCount() + " results.");

    // Results are dropped when no listener is set. A listener that is not the nb search
    // SingleSearchListener2 fails the cast.
    if (listener != null) {
      ((com.jalnetec.nb.search.singlesearch.SingleSearchListener2) listener).onSingleResult(
          results, req);
    }
  }

  /**
   * @see evridor.sdk.RequestEventForwarder2#onRequestStatusUpdate(com.jalnetec.nb.RequestHandle,
   * int, com.jalnetec.nb.NBException, int, java.lang.Object)
   */
  @Override
  public void onRequestStatusUpdate(RequestHandle req, int requestState,
      NBException exception, int reqNumber, Object results) {

    // State 99 carries single search results.
    if (requestState == 99) {
      // State 99 stops here and never reaches the base handler. The casts require ItemList5
      // and a SingleSearch request.
      handleSearchResult((ItemList5) results, (SingleSearch) req);
      return;
    }

    super.onRequestStatusUpdate(req, requestState, exception, reqNumber, results);
  }
}
