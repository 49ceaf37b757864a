/*
 * Represents a textured rectangle on the map with a center, a heading and a width and height. The
 * constructor registers it with the native controller, passing this object together with the
 * texture and bitmap, and keeps the returned id. Update, setSize and setVisible send only actual
 * changes and return this so calls can be chained. After remove or detach the id is 0, isRemoved
 * reports true and every mutator returns without native calls.
 */
package com.evridor.map3d.internal.model;

import android.graphics.Bitmap;

import com.evridor.common.data.Coordinates;
import com.evridor.map3d.internal.jni.NativeMapController;
import com.evridor.map3d.model.Rectangle2D;
import com.evridor.map3d.model.Texture;

public class Rect2DImpl implements Rectangle2D {
    private NativeMapController nativeMapController;

    private int id;
    private boolean visible;
    private Coordinates center;
    private float heading;
    /**
     * Two-element array: index 0 holds the width and index 1 the height. getSize hands out this
     * array itself, not a copy.
     */
    private float size[];

    public Rect2DImpl(NativeMapController nativeMapController, Coordinates center, float heading,
                      float width, float height, Texture texture, Bitmap bitmap, boolean visible) {
        this.nativeMapController = nativeMapController;
        this.center = center;
        this.heading = heading;
        this.size = new float[2];
        this.size[0] = width;
        this.size[1] = height;
        this.visible = visible;
        this.id = nativeMapController.addRectangle2D(this, texture, bitmap);
    }

    @Override
    public Rect2DImpl Update(Coordinates center, float heading) {
        if (0 == this.id) {
            return this;
        }

        // Center and heading go to the native side together, so a change in either one resends
        // both; the cached center must be non-null for equal.
        if (!this.center.equal(center) || this.heading != heading) {
            this.center = center;
            this.heading = heading;
            nativeMapController.updateRect2D(this.id, center.getLatitude(), center.getLongitude(), heading);
        }

        return this;
    }

    /**
     * Zeroes the handle without calling removeRectangle2D, unlike remove.
     */
    public void detach() {
        this.id = 0;
    }

    @Override
    public Coordinates getCenter() {
        return center;
    }

    @Override
    public float getHeading() {
        return heading;
    }

    public int getId() {
        return this.id;
    }

    @Override
    public float[] getSize() {
        return size;
    }

    @Override
    public boolean isRemoved() {
        return this.id == 0;
    }

    @Override
    public boolean isVisible() {
        return visible;
    }

    @Override
    public void remove() {
        if (0 == this.id) {
            return;
        }
        nativeMapController.removeRectangle2D(this);
        this.id = 0;
    }

    @Override
    public Rect2DImpl setSize(float width, float height) {
        if (0 == this.id) {
            return this;
        }

        if (this.size[0] != width || this.size[1] != height) {
            this.size[0] = width;
            this.size[1] = height;
            nativeMapController.setRect2DSize(this.id, width, height);
        }

        return this;
    }

    @Override
    public Rect2DImpl setVisible(boolean visible) {
        if (0 == this.id) {
            return this;
        }

        if (this.visible != visible) {
            this.visible = visible;
            nativeMapController.setRect2DVisible(this.id, visible);
        }

        return this;
    }

}
