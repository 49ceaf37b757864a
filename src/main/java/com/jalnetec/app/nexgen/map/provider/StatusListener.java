/*
 * Receives a message and a boolean status; MapView2 sets and removes it.
 */
package com.jalnetec.app.nexgen.map.provider;

public interface StatusListener {
        void onStatusChanged(String message, boolean status);
    }
