/*
 * Adapts a map Circle to the NavCircle interface by forwarding center, z-order and visibility
 * changes to the wrapped circle.
 */
package com.jalnetec.app.nexgen.nav;

import com.evridor.common.data.Coordinates;
import com.evridor.map3d.model.Circle;
import com.evridor.navigation.widget.map.NavCircle;

public class CircleImpl2 implements NavCircle {
    /**
     * The circle given at construction. Every forwarding method calls it directly, so it must be
     * non-null.
     */
    private Circle circle;

    public CircleImpl2(Circle circle) {
        this.circle = circle;
    }

    public void setCenter(Coordinates center) {
        this.circle.setCenter(center);
    }

    public Coordinates getCenter() {
        return null;
    }

    public float getRadius() {
        return 0.0f;
    }

    public void setRadius(float radius) {
    }

    public int getFillColor() {
        return 0;
    }

    public void setFillColor(int color) {
    }

    public int getStrokeColor() {
        return 0;
    }

    public void setStrokeColor(int color) {
    }

    public void setZOrder(int zOrder) {
        this.circle.setZOrder(zOrder);
    }

    public int getZOrder() {
        return 0;
    }

    public void setVisible(boolean visible) {
        this.circle.setVisible(visible);
    }

    public boolean isVisible() {
        return false;
    }

    public void remove() {
    }
}
