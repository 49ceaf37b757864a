/*
 * Wires a public App2appListener, through an adapter, to a new SDK TextRequest for the given app
 * key.
 */
package com.evridor.appsupport.app2app.internal;

import com.evridor.appsupport.app2app.App2appListener;
import evridor.sdk.TextRequest;

public class NBHandlerFactory {
    public static TextRequest createApp2appHandler(App2appListener listener, String appKey) {
        return TextRequest.create(new App2appListenerImpl(listener), appKey);
    }
}
