/*
 * Keeps a polyline's color segments, width, z order, visibility and selection in Java and sends
 * each change to the native controller under the Graphic id. remove works like the polygon's: it
 * drops the id from the controller's polyline table, deletes the native graphic and zeroes the id.
 * setZOrder returns early on a zero id and leaves the cached z order unchanged.
 */
package com.evridor.map3d.internal.model;

import com.evridor.common.data.ColorSegment;
import com.evridor.map3d.internal.jni.NativeMapController;
import com.evridor.map3d.model.Polyline;

import java.util.ArrayList;
import java.util.List;

public class PolylineImpl extends Graphic implements Polyline {

    private List<ColorSegment> colors;
    private int color;
    private int zOrder;
    private float width;
    private boolean visible;
    private boolean selected;

    public PolylineImpl(int id, NativeMapController nativeMapController) {
        super(id, nativeMapController);
    }

    @Override
    public int getColor() {
        return this.color;
    }

    @Override
    public List<ColorSegment> getColors() {
        return this.colors;
    }

    @Override
    public float getWidth() {
        return this.width;
    }

    @Override
    public int getZOrder() {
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
        nativeMapController.getPolylineTable().remove(Integer.valueOf(id));
        nativeMapController.removeGeoGraphics(new int[]{id});
        id = 0;
    }

    @Override
    public void setColor(int c) {
        this.color = c;
        // A single color is expressed as one segment with first value -1 that replaces any earlier
        // segment list, so getColors then returns that one-element list.
        colors = new ArrayList<ColorSegment>();
        colors.add(new ColorSegment(-1,c));
        nativeMapController.setPolylineColors(id,colors);
    }

    @Override
    public void setColors(List<ColorSegment> colors) {
        // The caller's list is stored by reference, not copied, so later edits to it show up in
        // getColors.
        this.colors = colors;
        nativeMapController.setPolylineColors(id,colors);
    }

    @Override
    public void setSelected(boolean selected) {
        this.selected = selected;
        nativeMapController.selectGeoGraphics(id, selected);
    }

    @Override
    public void setVisible(boolean visible) {
        this.visible = visible;
        nativeMapController.setPolylineVisible(id,visible);
    }

    @Override
    public void setWidth(float width) {
        this.width = width;
        nativeMapController.setPolylineWidth(id,width);
    }

    @Override
    public void setZOrder(int zOrder) {
        if(0 == id){
            return;
        }
        this.zOrder = zOrder;
        nativeMapController.setPolylineZOrder(id,zOrder);
    }

}
