/*
 * Forwards each weather search result to the application by posting it, with its request handle
 * and this listener, as event code 101 on the shared NBDispatcher.
 */
package evridor.sdk;

import com.evridor.connector.dispatch.IAppRequestListener;
import com.evridor.connector.dispatch.NBDispatcher;
import com.jalnetec.nb.RequestHandle;
import com.jalnetec.nb.search.singlesearch.WeatherSearchListener;

public class SingleSearchDispatcher extends DispatchingRequestListener3 implements WeatherSearchListener {
    public SingleSearchDispatcher(IAppRequestListener l) {
        super(l);
    }

    @Override
    public void onWeatherResult(ItemList5 d, RequestHandle h) {
        NBDispatcher.getDispatcher().putNBRequestEvent(h, this, 101, d);
    }
}
