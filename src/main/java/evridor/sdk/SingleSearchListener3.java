/*
 * Forwards status updates to a wrapped listener and treats status 101 as a result. For that
 * status, the payload is cast to ItemList5 and the handle to SingleSearch, and both go to
 * onWeatherResult. All other statuses go to the base forwarder.
 */
package evridor.sdk;

import com.jalnetec.nb.NBException;
import com.jalnetec.nb.RequestListener;
import com.jalnetec.nb.RequestHandle;
import com.jalnetec.nb.search.singlesearch.SingleSearch;
import com.jalnetec.nb.search.singlesearch.WeatherSearchListener;

public class SingleSearchListener3 extends RequestEventForwarder2
{

   public SingleSearchListener3(RequestListener il)
   {
      super(il);
   }

   protected void notifyListener(ItemList5 items, SingleSearch ss)
   {
      // The stored listener must be a WeatherSearchListener, or the cast throws
      // ClassCastException.
      if (listener != null)
         ((WeatherSearchListener)listener).onWeatherResult(items, ss);
   }

   @Override
   public void onRequestStatusUpdate(RequestHandle requestHandle, int status,
         NBException nbe, int progress, Object obj)
   {
      if (status == 101)
         notifyListener((ItemList5)obj, (SingleSearch)requestHandle);
      else
         super.onRequestStatusUpdate(requestHandle, status, nbe, progress, obj);
   }

}
