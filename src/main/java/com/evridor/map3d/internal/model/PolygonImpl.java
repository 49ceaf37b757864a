/*
 * Holds a polygon's points, colors, border, visibility, z order and selection as plain Java state
 * on top of the Graphic id. Among its members, only remove and setSelected reach the native
 * controller. remove drops the id from the controller's polygon table, deletes the native graphic
 * and zeroes the id. setSelected sends the flag under the current id.
 */
package com.evridor.map3d.internal.model;

import com.evridor.common.data.Coordinates;
import com.evridor.map3d.internal.jni.NativeMapController;
import com.evridor.map3d.model.Polygon;

import java.util.ArrayList;
import java.util.List;

public class PolygonImpl extends Graphic implements Polygon {

    /**
     * This list belongs to the object and setPoints refills it, so later changes to the caller's
     * list do not show up here; only the references are copied, not the Coordinates objects.
     */
    private List<Coordinates> points = new ArrayList<Coordinates>();
    private int fillColor;
    private int borderColor;
    private float borderWidth;
    private boolean visible;
    private float zOrder;
    private boolean selected;

    public PolygonImpl(int id, NativeMapController nativeMapController) {
        super(id, nativeMapController);
    }

    @Override
    public int getBorderColor() {
        return this.borderColor;
    }

    @Override
    public float getBorderWidth() {
        return this.borderWidth;
    }

    @Override
    public int getFillColor() {
        return this.fillColor;
    }

    @Override
    public float getZOrder() {
        return this.zOrder;
    }

    @Override
    public boolean isSelected() {
        return this.selected;
    }

    @Override
    public boolean isVisible() {
        return this.visible;
    }

    @Override
    public void remove() {
        nativeMapController.getPolygonTable().remove(Integer.valueOf(id));
        // removeGeoGraphics takes an array, which here holds only this polygon's id.
        nativeMapController.removeGeoGraphics(new int[]{id});
        id = 0;
    }

    @Override
    public void setBorderColor(int color) {
        this.borderColor = color;
    }

    @Override
    public void setBorderWidth(float width) {
        this.borderWidth = width;
    }

    @Override
    public void setFillColor(int color) {
        this.fillColor = color;
    }

    @Override
    public void setIsVisible(boolean visible) {
        this.visible = visible;
    }

    @Override
    public void setPoints(List<Coordinates> points) {
        this.points.clear();
        this.points.addAll(points);
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
        nativeMapController.selectGeoGraphics(id, selected);
    }

    @Override
    public void setZOrder(float zOrder) {
        this.zOrder = zOrder;
    }

}
