/*
 * Turns a named optional map layer on or off by sending its name to the native controller as UTF-8
 * bytes, and does so only when the enabled flag actually changes. The starting flag given to the
 * constructor is cached without any native call.
 */
package com.evridor.map3d.internal.model;

import com.evridor.map3d.internal.jni.NativeMapController;
import com.evridor.map3d.model.OptionalLayer;

import java.io.UnsupportedEncodingException;

/**
 * Class representing a OptionalLayerImpl on map.
 *
 */
public class OptionalLayerImpl implements OptionalLayer {
    private NativeMapController nativeMapController;
    private String name;
    private boolean enabled;

    public OptionalLayerImpl(NativeMapController nativeMapController, String name, boolean enabled) {
        this.nativeMapController = nativeMapController;
        this.name = name;
        this.enabled = enabled;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public boolean isEnabled() {
        return enabled;
    }

    @Override
    public void setEnabled(boolean enabled) {
        if (enabled != this.enabled) {
            this.enabled = enabled;
            try {
                // Every Java platform must support UTF-8, so the catch below exists only to
                // satisfy the checked exception that getBytes(String) declares.
                nativeMapController.showOptionalLayer(this.name.getBytes("UTF-8"), this.enabled);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
    }

}
