/*
 * Runs a weather single search and turns its answer into a PoiSearchResult for a
 * WeatherSearchListener. execute replaces any running request, and the notify methods, called back
 * by that request, relay progress, errors and results to the listener. execute, notifyResult and
 * cancelRequest are synchronized on this handler and share the request field.
 */
package evridor.sdk;

import com.jalnetec.nb.NBException;
import com.jalnetec.nb.NavEngine;
import com.jalnetec.nb.internal.data.EventSummaryParser;
import com.jalnetec.nb.internal.data.PlaceResultParser;
import com.jalnetec.nb.internal.data.ProxmatchParser;
import com.jalnetec.nb.search.singlesearch.SingleSearch;
import com.jalnetec.nb.search.singlesearch.SingleSearchRequest2;
import com.jalnetec.nb.search.singlesearch.WeatherSearchListener;
import com.jalnetec.binary.Node;

public class WeatherSingleSearchHandler extends SingleSearch
  implements RequestListener3
{
  private SearchRequest4 request;
  private WeatherSearchListener listener;

  public WeatherSingleSearchHandler(WeatherSearchListener listener, NavEngine engine)
  {
    if (listener == null) {
      throw new IllegalArgumentException("weather single search listener parameter is null");
    }
    this.listener = listener;
  }

  @Override
  public synchronized void execute(SingleSearchRequest2 singleSearchRequest)
  {
    // A request still held is cancelled first, so only the newest one stays current.
    if (this.request != null) {
      this.request.cancel();
    }
    this.request = new SearchRequest4(singleSearchRequest, this, 5);
    this.listener.onRequestStart(this);
    Log2.log("startRequest : WeatherSingleSearchHandlerImpl", 2199023255552L);
    this.request.start();
  }

  @Override
  public void notifyStarted(RequestListener2 src) {
    this.listener.onRequestCancelled(this);
  }

  @Override
  public void notifyProgress(RequestListener2 src, int percentage) {
    this.listener.onRequestProgress(percentage, this);
  }

  @Override
  public synchronized void notifyResult(RequestListener2 src, Node answer) {
    // Answers from a request that execute replaced or cancelRequest cleared no longer match and
    // are dropped.
    if (this.request != src) {
      return;
    }

    // The result gets its iteration state, proxmatch content and event summaries before the
    // listener hears of it. Any exception here, including one from the listener's own result
    // callbacks, is reported as NBException code 66 wrapping it.
    try
    {
      PoiSearchResult poiSearchResult = PlaceResultParser.parseDistanceResults(answer, this.request);
      poiSearchResult.setIterState(getIterState(answer));
      poiSearchResult.setIterExhausted(isIterExhausted(answer));

      ProxmatchParser.addProxmatchContent(answer, poiSearchResult, this.request);
      EventSummaryParser.addProxmatchSummaries(answer, poiSearchResult);

      Log2.log("requestComplete : WeatherSingleSearchHandlerImpl", 2199023255552L);
      this.listener.onWeatherResult(poiSearchResult, this);
      this.listener.onRequestComplete(this);
    }
    catch (Exception e) {
      Log2.log("Internal Exception on Weather Single Search Handling", 2199023255552L, (byte)2);
      Log2.logException(e, 2199023255552L, (byte)2);
      this.listener.onRequestError(new NBException(66, e), this);
    }
  }

  @Override
  public void notifyError(RequestListener2 src, NBException error)
  {
    this.listener.onRequestError(error, this);
  }

  @Override
  public void notifyCancelled(RequestListener2 src) {
    this.listener.onRequestTimedOut(this);
  }

  @Override
  public synchronized void cancelRequest() {
    if (this.request != null) {
      this.request.cancel();
      // Clearing the field makes a late answer from the cancelled request fail the check in
      // notifyResult.
      this.request = null;
    }
  }
}
