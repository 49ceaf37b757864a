/*
 * Mirrors one circle drawn by the native map controller. The constructor stores the full state and
 * registers the circle, keeping the returned id. Each setter then compares the new value with the
 * cached one and sends only real changes under that id. An id of 0 marks a circle that was removed
 * or detached; from then on every setter and remove returns without touching native state, while
 * the getters keep answering from the cache.
 */
package com.evridor.map3d.internal.model;

import com.evridor.common.data.Coordinates;
import com.evridor.map3d.internal.jni.NativeMapController;
import com.evridor.map3d.model.Circle;

/**
 * Class representing a Circle on map.
 *
 */
public class CircleImpl implements Circle {
    private NativeMapController nativeMapController;

    /**
     * Native handle returned by addCircle; 0 means the circle is no longer on the map.
     */
    private int id;
    private Coordinates center;
    private float radius;
    private int zOrder;
    private int fillColor = 0xffffffff;
    private int strokeColor = 0x00000000;
    private boolean visible;

    /**
     * constructor for CircleImpl.
     *
     * @param nativeMapController nativeMapController
     * @param center center
     * @param radius radius
     * @param fillColor fillColor
     * @param strokeColor strokeColor
     * @param zOrder zOrder
     * @param visible visible
     */
    public CircleImpl(NativeMapController nativeMapController, Coordinates center, float radius, int fillColor, int strokeColor, int zOrder, boolean visible) {
        this.nativeMapController = nativeMapController;
        this.center = center;
        this.radius = radius;
        this.fillColor = fillColor;
        this.strokeColor = strokeColor;
        this.zOrder = zOrder;
        this.visible = visible;
        // Registration happens only after every field is set, because addCircle receives the whole
        // object rather than the separate values.
        id = nativeMapController.addCircle(this);
    }

    /**
     * Only forgets the native handle and does not call removeCircle, so later setters and remove
     * do nothing.
     */
    public void detach() {
        this.id = 0;
    }

    @Override
    public Coordinates getCenter() {
        return center;
    }

    @Override
    public int getFillColor() {
        return fillColor;
    }

    public int getId() {
        return id;
    }

    @Override
    public float getRadius() {
        return radius;
    }

    @Override
    public int getStrokeColor() {
        return strokeColor;
    }

    @Override
    public int getZOrder() {
        return zOrder;
    }

    @Override
    public boolean isVisible() {
        return visible;
    }

    @Override
    public void remove() {
        // Guards against a second remove: once the id is 0, the native controller is not asked
        // again.
        if (0 == this.id) {
            return;
        }
        nativeMapController.removeCircle(this);
        this.id = 0;
    }

    @Override
    public void setCenter(Coordinates center) {
        if (0 == this.id) {
            return;
        }
        // Uses Coordinates.equal, so setting the same position again sends nothing; the cached
        // center must be non-null for this call.
        if (!this.center.equal(center)) {
            this.center = center;
            nativeMapController.setCircleCenter(this.id, center.getLatitude(), center.getLongitude());
        }
    }

    @Override
    public void setFillColor(int fillColor) {
        if (0 == this.id) {
            return;
        }
        if (this.fillColor != fillColor) {
            this.fillColor = fillColor;
            nativeMapController.setCircleFillColor(this.id, fillColor);
        }
    }

    @Override
    public void setRadius(float radius) {
        if (0 == this.id) {
            return;
        }
        if (this.radius != radius) {
            this.radius = radius;
            nativeMapController.setCircleRadius(this.id, radius);
        }
    }

    @Override
    public void setStrokeColor(int strokeColor) {
        if (0 == this.id) {
            return;
        }
        if (this.strokeColor != strokeColor) {
            this.strokeColor = strokeColor;
            nativeMapController.setCircleStrokeColor(this.id, this.strokeColor);
        }

    }

    @Override
    public void setVisible(boolean visible) {
        if (0 == this.id) {
            return;
        }
        if (this.visible != visible) {
            this.visible = visible;
            nativeMapController.setCircleVisible(this.id, visible);
        }
    }

    @Override
    public void setZOrder(int zOrder) {
        if (0 == this.id) {
            return;
        }
        if (this.zOrder != zOrder) {
            // The new z order is cached before the circle is removed and added again, so
            // addCircle, which receives this object, sees it; the id then becomes whatever
            // addCircle returns.
            this.zOrder = zOrder;
            // The drawing order is applied by adding the circle again with its full state.
            nativeMapController.removeCircle(this);
            this.id = nativeMapController.addCircle(this);
        }
    }

}
