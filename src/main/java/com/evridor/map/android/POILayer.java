package com.evridor.map.android;

/**
 * Handle of a pin (POI) layer.
 */
public class POILayer extends CustomLayer {
}
