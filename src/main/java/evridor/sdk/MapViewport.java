/*
 * Read access to a map view's scale, center, rotation, size, tile size and extent.
 */
package evridor.sdk;

public interface MapViewport {
  double getScale();
  int getMinX();
  int getMinY();
  int getMaxX();
  double getCenterLat();
  double getCenterLon();
  double getRotation();
  int getWidth();
  int getHeight();
  int getTileSize();
}
