package com.evridor.map3d.model;

/**
 * Class described how to cache and prefetch tile rectangle
 * 
 */
public class PrefetchConfiguration {
    /**
     * Declared first but passed last in the constructor.
     */
    private float zoomLevel;
    private double prefetchExtensionLengthMeters;
    private double prefetchExtensionWidthMeters;

    /**
     * Constructor
     * 
     * @param prefetchExtensionLengthMeters
     * @param prefetchExtensionWidthMeters
     * @param zoomLevel
     */
    public PrefetchConfiguration(double prefetchExtensionLengthMeters,
            double prefetchExtensionWidthMeters, float zoomLevel) {
        // Length and width are adjacent double parameters, so swapping them still compiles.
        // Nothing is validated.
        this.prefetchExtensionLengthMeters = prefetchExtensionLengthMeters;
        this.prefetchExtensionWidthMeters = prefetchExtensionWidthMeters;
        this.zoomLevel = zoomLevel;
    }

    /**
     * Prefetch tile rectangle length in meters.
     * 
     * @return prefetchExtensionLengthMeters length in meters
     */
    public double getPrefetchExtensionLengthMeters() {
        return prefetchExtensionLengthMeters;
    }

    /**
     * Prefetch tile rectangle width in meters.
     * 
     * @return prefetchExtensionWidthMeters width in meters
     */
    public double getPrefetchExtensionWidthMeters() {
        return prefetchExtensionWidthMeters;
    }

    /**
     * 
     * @return the level
     */
    public float getZoomLevel() {
        return zoomLevel;
    }

    /**
     * Set prefetch length in meters
     * 
     * @param prefetchExtensionLengthMeters
     *            length in meters
     */
    public void setPrefetchExtensionLengthMeters(double prefetchExtensionLengthMeters) {
        // Negative values are stored unchecked.
        this.prefetchExtensionLengthMeters = prefetchExtensionLengthMeters;
    }

    /**
     * Set prefetch width in meters
     * 
     * @param prefetchExtensionWidthMeters
     *            width in meters
     */
    public void setPrefetchExtensionWidthMeters(double prefetchExtensionWidthMeters) {
        this.prefetchExtensionWidthMeters = prefetchExtensionWidthMeters;
    }

    /**
     * 
     * @param zoomLevel
     *            the level to set
     */
    public void setZoomLevel(float zoomLevel) {
        // Any float is stored, and no zoom range is enforced.
        this.zoomLevel = zoomLevel;
    }

}
