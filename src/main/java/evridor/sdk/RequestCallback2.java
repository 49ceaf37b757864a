/*
 * Adds start, per-city status and stop callbacks to RequestListener.
 */
package evridor.sdk;

import com.jalnetec.nb.RequestListener;

public interface RequestCallback2 extends RequestListener {
    void onStart();

    void onStatus(int i, CityInfo cityInfo);

    void onStop();
}
