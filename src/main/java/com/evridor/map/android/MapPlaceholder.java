/*
 * An empty package-private class with no fields or methods.
 */
package com.evridor.map.android;

class MapPlaceholder {
}
