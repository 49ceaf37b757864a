package com.evridor.map3d;

/**
 * Use this class to customize the map's decoration such as:
 * <ul>
 * <li>adding locate me button</li>
 * </ul>
 * Use setter method to change decoration parameter 
 * Use {@link MapController#setMapDecoration(MapDecoration decoration)} to apply decoration effects
 * 
 */
public class MapDecoration {
    /**
     * Both flags start false until the setters are called.
     */
    private boolean locateMeButtonEnabled;
    private boolean compassEnabled;
    
    public boolean isCompassEnabled() {
        return this.compassEnabled;
    }
    
    public boolean isLocateMeButtonEnabled(){
        return this.locateMeButtonEnabled;
    }
    
    public void setCompassEnabled(boolean enabled) {
        this.compassEnabled = enabled;
    }
    
    public void setLocateMeButtonEnabled(boolean enabled){
        this.locateMeButtonEnabled = enabled;
    }
}
