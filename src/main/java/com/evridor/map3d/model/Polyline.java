/*
 * Declares getters and setters for a polyline's single color, list of ColorSegment colors, width,
 * integer z-order, selection and visibility, plus remove; implementations supply all behaviour.
 */
package com.evridor.map3d.model;

import com.evridor.common.data.ColorSegment;

import java.util.List;

public interface Polyline {
    public int getColor();

    public List<ColorSegment> getColors();

    public float getWidth();

    public int getZOrder();

    public boolean isSelected();

    public boolean isVisible();

    void remove();

    public void setColor(int color);

    public void setColors(List<ColorSegment> colors);

    public void setSelected(boolean selected);

    public void setVisible(boolean visible);

    public void setWidth(float width);

    public void setZOrder(int zOrder);
}
