/*
 * Holds an ordered list of named color bars, each with an ordered list of int colors. A bar is
 * added first, and the index it returns is then used to add colors to it.
 */
package com.evridor.map3d.internal.nbui;

import java.util.ArrayList;

public class MapLegendInfo {

    private ArrayList<ColorBar> colorBars = new ArrayList<ColorBar>();

    /**
     * Indices at or above the bar count give null; a negative index goes to ArrayList.get, which
     * throws.
     */
    public ColorBar GetColorBar(int colorBarIndex) {

        if (colorBarIndex < colorBars.size())
            return colorBars.get(colorBarIndex);

        return null;
    }

    public int GetTotalColorBars() {

        return colorBars.size();
    }

    public int GetTotalColors() {

        int totalColors = 0;

        for (ColorBar colorBar : colorBars) {

            totalColors += colorBar.getColors().size();
        }

        return totalColors;
    }

    /**
     * Indices at or above the bar count are ignored silently, so colors for a bar not yet added
     * are dropped.
     */
    public void addColor(int colorBarIndex, int colorvalue) {

        if (colorBars.size() > colorBarIndex) {

            ColorBar colorBar = colorBars.get(colorBarIndex);

            colorBar.addColorValue(colorvalue);
        }
    }

    /**
     * Returns the new bar's position, which is the bar count minus one, e.g. 0 for the first bar.
     */
    public int addColorBar(String barName) {

        ColorBar colorBar = new ColorBar(barName);

        colorBars.add(colorBar);

        return colorBars.size() - 1;
    }

    public class ColorBar {

        private ArrayList<Integer> colors = new ArrayList<Integer>();
        private String name;

        public ColorBar(String name) {
            this.name = name;
        }

        void addColorValue(int colorValue) {

            colors.add(colorValue);
        }

        /**
         * Returns the live list, so callers see later additions and can change it.
         */
        public ArrayList<Integer> getColors() {
            return colors;
        }

        public String getName() {
            return name;
        }

    }
}
