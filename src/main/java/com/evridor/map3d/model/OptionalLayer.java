package com.evridor.map3d.model;

/**
 * OptionalLayers are layers which can be dynamically activated or deactivated.
 * 
 * 
 */
public interface OptionalLayer {

    /**
     * Returns the name of the layer
     * 
     * @return Layer name.
     */
    String getName();

    /**
     * Retrieves whether the layer is active or not
     * 
     * @return true if the layer is enabled, false otherwise.
     */
    boolean isEnabled();

    /**
     * Enables/Disables layer
     * 
     * @param enable
     *            the enable flag
     */
    void setEnabled(boolean enable);
}
