/*
 * Listener that receives speech results as an array of CityInfo.
 */
package evridor.sdk;

import com.jalnetec.nb.RequestListener;

public interface SpeechResultsListener extends RequestListener {
    public void onResults(CityInfo[] results);
}
