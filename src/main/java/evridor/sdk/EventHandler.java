/*
 * Declares a request listener that also receives one combined handle callback.
 */
package evridor.sdk;

import com.jalnetec.nb.RequestListener;

public interface EventHandler extends RequestListener
{
    public abstract void handle(GridDataSource data, ItemList5 event, SearchResults weatherResults, NavRequest search);
}
