/*
 * Abstract frame layout declaring what a map toolbar must offer: debug view control, Doppler panel
 * show, hide and updates, margin layout, and the native controller hookup.
 * NativeMapSurfaceController holds its toolbar as this type and calls only these methods.
 */
package com.evridor.map3d.internal.nbui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.evridor.map3d.internal.jni.NativeMapController;

abstract public class MapToolBar extends FrameLayout {

    public MapToolBar(Context context) {
        super(context);
    }

    public MapToolBar(Context context, AttributeSet attrs) {
        super(context,attrs);
    }

    public MapToolBar(Context context, AttributeSet attrs, int defStyle) {
        super(context,attrs,defStyle);
    }

    abstract public void enableDebugView(boolean enable);

    abstract public DopplerToolBar getDopplerToolBar();

    abstract public void hideDopplerToolBar();

    abstract public void onDopplerButtonStateUpdate(boolean playing);

    abstract public void onDopplerTimestampUpdate(int gpsTimestamp);

    abstract public void setNativeMapController(NativeMapController nativeMapController);

    abstract public void setToolbarLayout(int left, int top, int right, int bottom);

    /**
     * The legend is passed through to the Doppler panel, which builds its color row from it.
     */
    abstract public void showDopplerToolBar(MapLegendInfo legend);

    abstract public void toggleDebugInfo();

    abstract public void updateDebugInfo(String info);

}
