package com.evridor.navigation.widget.map;

import com.evridor.common.data.Coordinates;

import java.util.List;

/**
 *
 * An abstract interface representing generic graphic object
 *
 */
public interface NavGraphic {

    /**
     * Polyline click listener
     */
    interface PolylineClickListener {
        /**
         * Called when polylines are clicked.
         *
         * @param polylineList
         *            polylines object
         */
        void OnPolylinesClick(List<NavPolyline> polylineList);
    }

    /**
     * Map click listener. Use to listen map click.
     *
     */
    public interface OnNavMapClickListener {

        /**
         * Use to handle on map clicked.
         *
         * @param point
         *            map coordinator
         */
        void OnNavMapClick(Coordinates point);
    }

    /**
     * The capitalized name GetId, like OnPolylinesClick and OnNavMapClick, must be matched exactly
     * by implementations.
     */
    int GetId();

    /**
     * Set selection status of this graphic.
     *
     * @param selected
     *            selected status.
     */
    void setSelected(boolean selected);
}
