/*
 * Extends RequestListener with callbacks for an indexed result, an item status event, a Vector
 * batch with a boolean flag, and an enabled change that returns a boolean.
 */
package evridor.sdk;

import com.jalnetec.nb.RequestListener;

import java.util.Vector;

public interface ResultListener6 extends RequestListener{
    public void onIndexResult(int index, LocationService result);
    public void onItemResult(RequestStatus event, LocationService result);
    public void onResults(Vector result, LocationService indexRange, boolean resultLeft);
    public boolean onEnabledChanged(boolean b);
}
