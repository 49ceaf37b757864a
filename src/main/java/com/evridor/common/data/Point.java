/*
 * A mutable screen position in pixels; the setters change it in place, so every holder of the same
 * instance sees the change.
 */
package com.evridor.common.data;

/**
 * A point on the screen, in pixels.
 */
public class Point {

    private int x;
    private int y;

    public Point(int x, int y) {
        this.x = x;
        this.y = y;
    }

    public int getX() {
        return x;
    }

    public void setX(int x) {
        this.x = x;
    }

    public int getY() {
        return y;
    }

    public void setY(int y) {
        this.y = y;
    }
}
