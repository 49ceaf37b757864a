/*
 * Adapts a weather search callback to a weather single-search listener. Each result list is
 * wrapped in PlaceWeatherResults and passed on with the original request. When logging is enabled,
 * the hand-off is bracketed by two API-call log entries.
 */
package evridor.sdk;

import com.evridor.common.internal.LtkConstants;
import tellanex.SegmentLogger;
import com.evridor.common.internal.RequestListenerAdapter;
import com.evridor.search.singlesearch.WeatherSingleSearchListener;
import com.evridor.search.singlesearch.WeatherSingleSearchRequest;
import com.jalnetec.nb.RequestHandle;
import com.jalnetec.nb.search.singlesearch.WeatherSearchListener;

public class WeatherSingleSearchListenerImpl extends RequestListenerAdapter
    implements WeatherSearchListener {

  /**
   * The adapter base keeps the request and listener, and the callback later casts them back to the
   * weather types.
   */
  public WeatherSingleSearchListenerImpl(WeatherSingleSearchRequest request, WeatherSingleSearchListener listener) {
    super(request, listener);
  }
  
  @Override
  public void onWeatherResult(ItemList5 result, RequestHandle reqHandle) {
    if (LtkConstants.LOGGING_ENABLED) {
      SegmentLogger.logNbiApiCall((byte) 2, "WeatherSingleSearchListenerImpl.onWeatherSingleSearch()", "");
    }
    ((WeatherSingleSearchListener)mListener).onWeatherSingleSearch(new PlaceWeatherResults(result), (WeatherSingleSearchRequest)mRequest);
    if (LtkConstants.LOGGING_ENABLED) {
      SegmentLogger.logNbiApiCall((byte) 3, "WeatherSingleSearchListenerImpl.onWeatherSingleSearch()", "");
    }
  }
  

}
