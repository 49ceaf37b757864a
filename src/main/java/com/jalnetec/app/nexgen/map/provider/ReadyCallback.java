/*
 * Single no-argument callback that MapView2 sets and removes.
 */
package com.jalnetec.app.nexgen.map.provider;

public interface ReadyCallback {
    void onReady();
}
