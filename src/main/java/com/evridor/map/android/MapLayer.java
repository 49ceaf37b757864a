package com.evridor.map.android;

/**
 * Handle of a custom tile layer.
 */
public class MapLayer extends CustomLayer {
}
