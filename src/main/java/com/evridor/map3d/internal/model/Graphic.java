/*
 * Base for native geo graphics such as PolygonImpl and PolylineImpl; it holds the native id and a
 * selection listener. Switching to a different listener object turns native selection events on or
 * off, depending on whether the new listener is null, and setting the same reference again does
 * nothing. detach zeroes the id without any native call.
 */
package com.evridor.map3d.internal.model;

import com.evridor.map3d.internal.jni.NativeMapController;

public class Graphic {

    protected final NativeMapController nativeMapController;

    protected int id;
    protected OnSelectedListener onSelectedListener = null;

    public interface OnSelectedListener {
        public void onSelected(Graphic graphic, boolean selected);
    }

    public Graphic(int id, NativeMapController nativeMapController) {
        this.id = id;
        this.nativeMapController = nativeMapController;
    }

    public void detach() {
        this.id = 0;
    }

    public int getId() {
        return id;
    }

    public OnSelectedListener getOnSelectedListener() {
        return this.onSelectedListener;
    }

    public void setOnSelectedListener(OnSelectedListener onSelectedListener) {
        if (onSelectedListener != this.onSelectedListener) {
            this.onSelectedListener = onSelectedListener;
            nativeMapController.enableGeoGraphicsSelectedListner(this.id, onSelectedListener != null);
        }
    }

}
