package com.evridor.map.android;

/**
 * Handle of a layer that the application added to the map; the map engine keeps the layer
 * itself and finds it by this handle.
 */
public class CustomLayer {
}
