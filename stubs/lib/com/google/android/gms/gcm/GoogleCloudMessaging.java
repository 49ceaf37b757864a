/*
 * Stand-in for Google Cloud Messaging (Play services), a service of the device that is not rebuilt
 * here: register answers a registration id made from the sender ids. No push arrives unless a run
 * broadcasts one: messages reach the app as the broadcast com.google.android.c2dm.intent.RECEIVE.
 */
package com.google.android.gms.gcm;

import android.content.Context;

import java.io.IOException;

public class GoogleCloudMessaging {
    public static final String ERROR_SERVICE_NOT_AVAILABLE = "SERVICE_NOT_AVAILABLE";

    private GoogleCloudMessaging() {
    }

    public static GoogleCloudMessaging getInstance(Context context) {
        return new GoogleCloudMessaging();
    }

    public String register(String... senderIds) throws IOException {
        if (senderIds.length == 0) {
            throw new IOException(ERROR_SERVICE_NOT_AVAILABLE);
        }
        return "reg-" + String.join("-", senderIds);
    }
}
