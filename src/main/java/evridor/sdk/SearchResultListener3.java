/*
 * Request listener that receives a search result as a ServiceRegistry3, plus separate Vectors of
 * landmarks, categories and alerts.
 */
package evridor.sdk;

import com.jalnetec.nb.RequestListener;

import java.util.Vector;

public interface SearchResultListener3 extends RequestListener {
   
    void onSearchResult(ServiceRegistry3 sp);

    void onLandmarks(Vector landmarks);

    void onCategories(Vector categories);

    void onAlerts(Vector alerts);
}
