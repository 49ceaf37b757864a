package com.evridor.billing;

import android.content.Intent;

/**
 * Receives the activity results that an OnActivityResultConnector binds to an activity.
 */
public interface OnActivityResultListener {
    
    /**
     * Called with an incoming activity result.
     * @param requestCode
     * @param resultCode
     * @param data
     */
    public void onActivityResult(int requestCode,int resultCode,Intent data);
}
