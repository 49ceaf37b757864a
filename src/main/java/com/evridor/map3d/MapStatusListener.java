package com.evridor.map3d;

/**
 * A callback interface for the Map loading progress
 */
public interface MapStatusListener {
    
    /**
     * Called when the map is created and ready to use
     * 
     * @param mapController the map controller
     */
    void onMapCreated(MapController mapController);
    
    /**
     * Called when the map is ready
     */
    void onMapReady();
}
