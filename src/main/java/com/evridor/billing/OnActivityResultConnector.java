package com.evridor.billing;

import android.app.Activity;

/**
 * the interface to custom the activity result listening.
 *
 */
public interface OnActivityResultConnector {

    /**
     * bind {@code activity} and {@code listener}
     * @param activity
     * @param listener
     */
    public void bindOnActivityResult(Activity activity,OnActivityResultListener listener);
}
