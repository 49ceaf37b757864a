/*
 * Adapts a map polyline to the navigation widget's polyline interface, but only removal reaches
 * the wrapped object. Every getter returns a fixed default of zero, false or null. Every setter,
 * mode switch and traffic update does nothing. Callers that read state back through this type
 * therefore see those defaults, not the map polyline's real values. Removal is null-guarded, so a
 * wrapper built around null can still be removed without error.
 */
package com.jalnetec.app.nexgen.nav;

import com.evridor.common.data.ColorSegment;
import com.evridor.common.data.Coordinates;
import com.evridor.map3d.model.Polyline;
import com.evridor.navigation.widget.map.NavPolyline;

import java.util.List;

public class PolylineWrapper implements NavPolyline {

    private final Polyline polyline;

    public PolylineWrapper(Polyline polyline) {
        this.polyline = polyline;
    }

    @Override
    public int GetId() {
        return 0;
    }

    public void remove() {
        if (polyline != null) {
            polyline.remove();
        }
    }

    @Override
    public int getColor() {
        return 0;
    }

    @Override
    public List<ColorSegment> getColors() {
        return null;
    }

    @Override
    public float getWidth() {
        return 0;
    }

    @Override
    public int getZOrder() {
        return 0;
    }

    @Override
    public boolean isVisible() {
        return false;
    }

    @Override
    public void setColor(int color) {

    }

    @Override
    public void setColors(List<ColorSegment> colorSegments) {

    }

    @Override
    public void setSelected(boolean selected) {

    }

    @Override
    public void setVisible(boolean visible) {

    }

    @Override
    public void setWidth(float width) {

    }

    @Override
    public void setZOrder(int zOrder) {

    }

    @Override
    public void setCurrentMode(NavigationMode currentMode) {

    }

    @Override
    public void setCurrentNightMode(boolean nightMode) {

    }

    @Override
    public void updatePolylineTraffic(List<Coordinates> coordinates, List<ColorSegment> segments, int zOrder) {

    }
}
