/*
 * Holds a bitmap and two integer tip coordinates, all of them mutable. A Pin stores and returns it
 * through setPinImage and getPinImage. The no-argument constructor gives a tip of (0,0) and a null
 * bitmap.
 */
package com.evridor.map.android;

import android.graphics.Bitmap;

public class PinImage {

    private int tipX;
    private int tipY;
    private Bitmap image;

    public PinImage() {
        this(0,0,null);
    }
    public PinImage(int tipX, int tipY, Bitmap image) {
        this.tipX = tipX;
        this.tipY = tipY;
        this.image = image;
    }
    public Bitmap getImage() {
        return image;
    }
    public int getTipX() {
        return tipX;
    }
    public int getTipY() {
        return tipY;
    }
    public void setImage(Bitmap image) {
        this.image = image;
    }
    public void setTipX(int x) {
        this.tipX = x;
    }
    public void setTipY(int y) {
        this.tipY = y;
    }
}
