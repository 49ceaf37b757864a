package com.evridor.app2app.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.evridor.app2app.App2AppController;

/**
 * Receives the request App2AppActivity forwards and hands its command string (the "context"
 * extra) to App2AppController. A broadcast without that extra is ignored.
 */
public class App2AppReceiver extends BroadcastReceiver {

    private static final String APP2APP_EXTRA = "context";

    @Override
    public void onReceive(Context context, Intent intent) {
        String uri = intent.getStringExtra(APP2APP_EXTRA);
        if (uri != null) {
            App2AppController.getInstance().handleAppCommand(context, uri);
        }
    }
}
