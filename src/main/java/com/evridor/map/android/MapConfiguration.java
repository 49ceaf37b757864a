package com.evridor.map.android;

import com.evridor.common.LTKContext;
import com.evridor.common.data.Coordinates;

/**
 * What a map engine is created with: the context, the zoom range and start zoom, the start
 * center (null for the default), whether tiles are forced to 256 pixels, and whether the zoom and
 * traffic buttons are shown.
 */
public class MapConfiguration {

    private final LTKContext context;
    private final int minimumZoomLevel;
    private final int maximumZoomLevel;
    private final int zoom;
    private final Coordinates center;
    private final boolean force256Enabled;
    private final boolean zoomButtons;
    private final boolean trafficButton;

    public MapConfiguration(LTKContext context, int minimumZoomLevel, int maximumZoomLevel, int zoom,
            Coordinates center, boolean force256Enabled, boolean zoomButtons, boolean trafficButton) {
        this.context = context;
        this.minimumZoomLevel = minimumZoomLevel;
        this.maximumZoomLevel = maximumZoomLevel;
        this.zoom = zoom;
        this.center = center;
        this.force256Enabled = force256Enabled;
        this.zoomButtons = zoomButtons;
        this.trafficButton = trafficButton;
    }

    public LTKContext getNBIContext() {
        return context;
    }

    public int getMinimumZoomLevel() {
        return minimumZoomLevel;
    }

    public int getMaximumZoomLevel() {
        return maximumZoomLevel;
    }

    public int getZoom() {
        return zoom;
    }

    public Coordinates getCenter() {
        return center;
    }

    public boolean getForce256Enabled() {
        return force256Enabled;
    }

    public boolean getZoomButtons() {
        return zoomButtons;
    }

    public boolean getTrafficButton() {
        return trafficButton;
    }
}
