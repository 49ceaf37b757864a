/*
 * Listener that also receives a single AnalyticsRecord along with its request handle.
 */
package evridor.sdk;

import com.jalnetec.nb.RequestListener;
import com.jalnetec.nb.RequestHandle;

public interface SingleSearchCallback extends RequestListener
{
   void onSearchResult (AnalyticsRecord item, RequestHandle handle);
}
