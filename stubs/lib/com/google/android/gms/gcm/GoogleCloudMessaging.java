/*
 * Stand-in for Google Cloud Messaging (Play services), which this host does not have: there is
 * no push service, so register fails as the real client does when the service is unavailable.
 * Messages reach the app as the broadcast com.google.android.c2dm.intent.RECEIVE.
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
        throw new IOException(ERROR_SERVICE_NOT_AVAILABLE);
    }
}
