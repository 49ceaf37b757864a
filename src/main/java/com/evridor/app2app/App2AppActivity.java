package com.evridor.app2app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

import com.evridor.app2app.receiver.App2AppReceiver;

/**
 * Activity that forwards navigation requests to the App2AppReceiver during onCreate and then finishes.
 */
public class App2AppActivity extends Activity {
    /**
     * The broadcast carries this action, but App2AppReceiver is addressed explicitly by class.
     */
    private String app2appIntentName = "com.nim.navbuilder.app2app";
    private String app2appPExtra = "context";
    /**
     * This extra is removed before forwarding, so the one-touch flag never reaches the receiver.
     */
    private String one_touch_boolean = "one_touch";

    /**
     * Forward the extras of this activity's intent, without the one-touch flag, to the app2app receiver
     */
    private void sendNavigationRequest() {
        Intent intent = new Intent(this, App2AppReceiver.class);
        intent.setAction(app2appIntentName);
        intent.putExtras(getIntent());
        intent.removeExtra(one_touch_boolean);
        sendBroadcast(intent);
        finish();
    }

    /**
     * Send the navigation request through the app2app receiver
     *
     * @param uriString - navigation destination
     */
    private void sendNavigationRequest(String uriString) {
        Intent intent = new Intent(this, App2AppReceiver.class);
        intent.setAction(app2appIntentName);
        intent.putExtra(app2appPExtra, uriString);
        sendBroadcast(intent);
        finish();
    }

    /**
     * @param savedInstanceState - bundle of saved values if wanted
     * @see Activity#onCreate(Bundle)
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // getScheme() is null for an intent without a data URI, hence the null check. Schemes
        // starting with google.navigation, http (which also matches https) or geo forward the data
        // string. Any other intent forwards its extras. Both paths finish the activity.
        if (getIntent().getScheme() != null
            && (getIntent().getScheme().startsWith("google.navigation")
                || getIntent().getScheme().startsWith("http") || getIntent().getScheme().startsWith("geo"))) {
            sendNavigationRequest(getIntent().getDataString());
        } else {
            sendNavigationRequest();
        }
    }
}
