/*
 * Bridges the native map side and the Android UI. Native methods receive surface lifecycle events
 * and gestures, while private methods relay legend data, tips, debug text and Doppler play state
 * to a MapToolBar. A legend is assembled step by step, a named bar first and then its colors by
 * bar index, and is handed to the toolbar when showMapLenged runs. Tip toasts are built from
 * string resources and shown only while toasts are enabled, and the animation tip is kept so it
 * can be cancelled when the legend appears.
 */
package com.evridor.map3d.internal.nbui;

import android.content.Context;
import android.widget.Toast;

import com.evridor.map3d.MapController;
import com.evridor.map3d.internal.gesture.GestureParameters;
import com.evridor.mapkit3d.R;

public class NativeMapSurfaceController implements MapController.OnToastEnabledListener {

    private final Context context;

    // Native surface view context
    private int mNativeSurfaceViewContext;

    // Toast notifications
    private static final int TIP_NO_TRAFFIC = 1;
    private static final int TIP_ZOOM_IN_FOR_TRAFFIC = 2;
    private static final int TIP_ZOOM_OUT_FOR_ANIMATION = 3;

    private MapLegendInfo  mapLegendInfo = null;
    private Toast          dopplerToast  = null;
    /**
     * Switched through MapController.OnToastEnabledListener; starts enabled.
     */
    private boolean        isToastEnabled = true;
    private MapToolBar     mapToolbar;

    public NativeMapSurfaceController(Context context, MapToolBar mapToolbar) {
        this.context = context;
        this.mapToolbar = mapToolbar;
    }

    native int handleViewGesture(int gestureType, int state, float scale,
            float rotationAngle, float tiltAngle, float locationInViewX,
            float locationInViewY, float velocityInViewX,
            float velocityInViewY, float scaleVelocity, float rotationVelocity,
            float viewSizeX, float viewSizeY);

    /**
     * Unpacks GestureParameters into the primitive arguments of the native overload, in the same
     * order, and returns its result unchanged.
     */
    public int handleViewGesture(GestureParameters gestureParam) {
        return handleViewGesture(gestureParam.gestureType, gestureParam.state,
                gestureParam.scale, gestureParam.rotationAngle,
                gestureParam.tiltAngle, gestureParam.locationInViewX,
                gestureParam.locationInViewY, gestureParam.velocityInViewX,
                gestureParam.velocityInViewY, gestureParam.scaleVelocity,
                gestureParam.rotationVelocity, gestureParam.viewSizeX,
                gestureParam.viewSizeY);
    }

    /**
     * Creates the legend when the first bar arrives and returns the new bar's index, which later
     * color calls use.
     */
    private int addMapLengedBar(String name) {
        if(mapLegendInfo == null)
        {
            mapLegendInfo = new MapLegendInfo();
        }

        return mapLegendInfo.addColorBar(name);
    }

    /**
     * Colors that arrive before any bar exists are dropped.
     */
    private void addMapLengedColor(int colorBar, int color) {
        if(mapLegendInfo != null)
        {
            mapLegendInfo.addColor(colorBar, color);
        }
    }

    public void changeSurfaceSize(int width, int height) {
        this.onSurfaceSizeChanged(width, height);
    }

    private void enableDebugInfo(boolean enabled) {
        mapToolbar.enableDebugView(enabled);
    }

    /**
     * Maps the three tip constants to string resources; any other type gives null, which showTip
     * treats as nothing to show.
     */
    private static String getTipString(Context context, int tipType) {
        switch(tipType) {
        case TIP_NO_TRAFFIC:
            return context.getResources().getString(R.string.no_traffic);
        case TIP_ZOOM_IN_FOR_TRAFFIC:
            return context.getResources().getString(R.string.zoom_in_for_traffic);
        case TIP_ZOOM_OUT_FOR_ANIMATION:
            return context.getResources().getString(R.string.no_doppler);
        }
        return null;
    }

    private void hideMapLenged() {
        mapToolbar.hideDopplerToolBar();
    }
    public native void onSurfaceCreated(Object surface);

    public native void onSurfaceDestroyed();

    public native void onSurfaceSizeChanged(int width, int height);

    public native void onSurfaceUpdated(Object surface);

    public void onToastEnabled(boolean enabled) {
        isToastEnabled = enabled;
    }

    private void setDebugInfo(String info) {
        mapToolbar.updateDebugInfo(info);
    }

    /**
     * Cancels a pending animation tip before showing the panel. mapLegendInfo is passed as is, and
     * DopplerToolBar.show builds from it on first display, so a bar must have been added first.
     */
    private void showMapLenged() {
        if(dopplerToast != null)
        {
            dopplerToast.cancel();
        }

        mapToolbar.showDopplerToolBar(mapLegendInfo);
    }

    private void showTip(int type) {
        String tipStr = getTipString(context, type);
        if (tipStr != null) {
            // The toast is built even when toasts are disabled, so the animation tip is still
            // recorded for later cancelling.
            Toast toast = Toast.makeText(context, tipStr, Toast.LENGTH_LONG);
            if (isToastEnabled) {
                toast.show();
            }
            if (type == TIP_ZOOM_OUT_FOR_ANIMATION)
            {
                // Only the latest animation tip is kept; an earlier one is replaced.
                dopplerToast = toast;
            }
        }
    }

    private void updateButtonState(boolean playing) {
        mapToolbar.onDopplerButtonStateUpdate(playing);
    }

    private void updateState(int physicalAltitude) {
    }

    private void updateTimestampLabel(int gpsTimeStamp) {
        mapToolbar.onDopplerTimestampUpdate(gpsTimeStamp);
    }
}
