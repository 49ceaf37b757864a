/*
 * Declares a provider with a state, start and stop, and a fetch that returns a ResourceStream; the
 * callback form of start reports headers with either a stream or an NBException.
 */
package evridor.sdk;

import com.jalnetec.nb.NBException;

public interface LocationProvider3  {
    public interface Callback{
        public void onSuccess(HashtableProvider headers, ResourceStream stream);
        public void onError(HashtableProvider headers, NBException exception);
    }
    
    Identity getState();
    void start(HashtableProvider headers);
    void start(HashtableProvider headers, LocationProvider3.Callback callback);
    void stop();
    ResourceStream fetch(HashtableProvider headers);
}
