/*
 * Converts between latitude/longitude, world pixels (Web Mercator at the current zoom) and screen
 * coordinates relative to a viewport rectangle. The view center is held twice, as centerPixel and
 * as centerLat/centerLon; setCenter and pan update both and move the layer manager and secondary
 * buffer to match. initFrom, called by the constructor and reset, loads zoom, tileSize, center and
 * viewport from a TileMapControl, so conversions reflect that snapshot until the next reset. The
 * world is mapSize pixels wide and high, and y is clamped to [0, mapSize]. computeTileBounds picks
 * a zoom level and a Mercator midpoint for a lat/lon box.
 */
package evridor.sdk;

import com.evridor.common.data.Rectangle;

public class MapTransform {

  private static final String TAG = "MapTransform";

  public static final double TWO_PI = 2.0 * Math.PI;

  /**
   * World pixel of the view center as {x, y}; setCenter swaps in a new array while pan edits this
   * one in place.
   */
  protected int[] centerPixel;

  /**
   * Kept consistent with centerPixel: whenever clamping changes the pixel, the latitude and
   * longitude are recomputed from it.
   */
  protected double centerLat;

  protected double centerLon;

  /**
   * Viewport snapshot taken in initFrom; screen conversions offset by its left/top and half its
   * width/height.
   */
  protected Rectangle viewRect;

  protected TileMapControl mapModel;

  protected int zoom;

  protected int zoomLimit;

  protected int zoomFloor;

  protected int tileSize;

  public static final double EARTH_RADIUS = 6378137d;

  public static final double MAX_LATITUDE_RAD = 1.5533430342749537;

  private static final double METERS_PER_DEGREE = 111319.49079327358;

  /**
   * centerPixel must exist before initFrom, because initFrom writes the projected center into it.
   */
  public MapTransform(TileMapControl map) {
    centerPixel = new int[2];
    initFrom(map);
  }

  /**
   * Uses one fixed meters-per-degree factor, so latitude does not affect the result.
   */
  public static double metersToDegrees(double meters) {
    return meters / METERS_PER_DEGREE;
  }

  /**
   * zoom and tileSize are assigned before latLonToPixel runs, because mapSize reads both.
   */
  private void initFrom(TileMapControl map) {
    this.mapModel = map;
    zoom = map.customOverlayCount();
    tileSize = map.getScreenDensity();
    centerLat = map.getCenterLatitude();
    centerLon = map.getCenterLongitude();
    viewRect = map.getViewport();
    latLonToPixel(centerLat, centerLon, centerPixel);
  }

  /**
   * Only y is clamped, inclusive on both ends: -5 becomes 0 and ymax+3 becomes ymax.
   */
  private void clampY(int[] pixel, int ymax) {
    pixel[1] = pixel[1] < 0 ? 0 : (pixel[1] < ymax ? pixel[1] : ymax);
  }

  /**
   * Straight-line distance in world pixels at the current zoom, with no wrap across the date line;
   * the casts keep the squares out of int arithmetic, e.g. dx=3, dy=4 gives 5.0.
   */
  public double pixelDistance(double latA, double lonA, double latB, double lonB) {
    int[] a = new int[2];
    int[] b = new int[2];
    latLonToPixel(latA, lonA, a);
    latLonToPixel(latB, lonB, b);
    int dx = b[0] - a[0];
    int dy = b[1] - a[1];
    return Math.sqrt((double) dx * dx + (double) dy * dy);
  }

  /**
   * World width and height in pixels, tileSize times 2^zoom: 256 << 3 = 2048.
   */
  public int mapSize(int zoom, int tileSize) {
    return tileSize << zoom;
  }

  /**
   * toLocalPixel runs while centerPixel still holds the old center, so each renderer is placed at
   * the new point's offset from the previous center.
   */
  public void setCenter(double latitude, double longitude) {
    int pixel[] = new int[2];
    latLonToPixel(latitude, longitude, pixel);
    int viewPixel[] = new int[2];
    toLocalPixel(mapModel.getLayerManager(), pixel[0], pixel[1], viewPixel);
    mapModel.getLayerManager().setPosition(viewPixel[0], viewPixel[1]);
    toLocalPixel(mapModel.getSecondaryBuffer(), pixel[0], pixel[1], viewPixel);
    mapModel.getSecondaryBuffer().setPosition(viewPixel[0], viewPixel[1]);
  
    int[] center = new int[] { pixel[0], pixel[1] };
    int ymax = mapSize(zoom, tileSize);
    clampY(center, ymax);
    centerPixel = center;
    // If clamping left the pixel as it was, the requested coordinates are kept exactly, avoiding
    // pixel rounding; otherwise they are derived from the clamped pixel.
    if (centerPixel[1] == pixel[1] && centerPixel[0] == pixel[0]) {
      centerLat = latitude;
      centerLon = longitude;
    } else {
      double[] latLon = new double[2];
      pixelToLatLon(centerPixel[0], centerPixel[1], latLon);
      centerLat = latLon[0];
      centerLon = latLon[1];
    }
  }

  /**
   * The same array serves as input and output, which works because pixelToScreen receives the
   * coordinates by value.
   */
  public void latLonToPixelWrapped(double lat, double lon, int[] pixel) {
    latLonToPixel(lat, lon, pixel);
    pixelToScreen(pixel[0], pixel[1], pixel);
  }

  /**
   * The zoom goes to zoomOut[0] and the box center to the optional output arrays. For longitude,
   * with 512 spare pixels, density 256 and a 90° span, the ratio is 360*512/(256*90) = 8 before
   * scale is added. The latitude log term is twice the Mercator y span, by the identity noted in
   * latLonToPixel.
   */
  public void computeTileBounds(int viewportWidth, int viewportHeight, double latTop,
      double lonLeft, double latBottom, double lonRight, float marginSize, float scale,
      double[] outCenterLat, double[] outCenterLon, int[] zoomOut) {
    int deltaX = viewRect.getWidth() - viewportWidth;
    int deltaY = viewRect.getHeight() - viewportHeight;

    double[] mercLatLonX = new double[1];
    double[] mercLatLonY = new double[2];

    double radsSouth = Math.sin(Math.toRadians(latTop));
    double radsNorth = Math.sin(Math.toRadians(latBottom));
    int minLevel = mapModel.customLabelCount();
    int maxLevel = mapModel.getMinZoom();
    int screenDensity = mapModel.getScreenDensity();

    float longitude = 360.0F * deltaX / (float) (screenDensity * Math.abs(lonLeft - lonRight));
    float latitude = 12.566371F * deltaY / ((float) screenDensity * (float) Math.abs(BinaryUtil.log((1 + radsSouth) * (float) (1 - radsNorth)
        / ((float) (1 - radsSouth) * (float) (1 + radsNorth)))));
    float minBafa = longitude + scale;
    float maxBafa = latitude + scale;
    int lowerZoom = BinaryUtil.log2((long) (int) minBafa);
    int higherZoom = BinaryUtil.log2((long) (int) maxBafa);
    // The smaller of the two levels lets the tighter axis decide, and the result then drops one
    // more level. Afterwards it is clamped to [customLabelCount, getMinZoom].
    zoomOut[0] = Math.min(lowerZoom, higherZoom) - 1;
    zoomOut[0] = (zoomOut[0] < minLevel ? minLevel : (zoomOut[0] > maxLevel ? maxLevel
        : zoomOut[0]));
    // Corners are averaged in Mercator space rather than in degrees, so the center matches the
    // middle of the projected box; only index 0 of each scratch array is read.
    GeoMath.toMercatorRadians(latTop, lonLeft, mercLatLonX, mercLatLonY);
    double xa = mercLatLonX[0];
    double ya = mercLatLonY[0];
    GeoMath.toMercatorRadians(latBottom, lonRight, mercLatLonX, mercLatLonY);
    double x = (xa + mercLatLonX[0]) / 2;
    double y = (ya + mercLatLonY[0]) / 2;
    GeoMath.mercatorToLatLon(x, y, mercLatLonX, mercLatLonY);
    double centerLat = mercLatLonX[0];
    double centerLon = mercLatLonY[0];
    // Either output array may be null, which skips that value.
    if (outCenterLat != null) {
      outCenterLat[0] = centerLat;
    }
    if (outCenterLon != null) {
      outCenterLon[0] = centerLon;
    }
  }

  /**
   * Same procedure as computeTileBounds, but it uses the tileSize field instead of screen density,
   * truncates both ratios to int in double arithmetic and adds no scale offset.
   */
  public void computeTileBoundsSimple(int viewportWidth, int viewportHeight, double latTop,
      double lonLeft, double latBottom, double lonRight, float marginSize, double[] outCenterLat,
      double[] outCenterLon, int[] zoomOut) {
    int deltaX = viewRect.getWidth() - viewportWidth;
    int deltaY = viewRect.getHeight() - viewportHeight;

    double[] mercLatLonX = new double[1];
    double[] mercLatLonY = new double[2];

    double radsSouth = Math.sin(Math.toRadians(latTop));
    double radsNorth = Math.sin(Math.toRadians(latBottom));
    int minLevel = mapModel.customLabelCount();
    int maxLevel = mapModel.getMinZoom();
    int longitude = (int) (360 * deltaX / (tileSize * Math.abs(lonLeft - lonRight)));
    int latitude = (int) (4 * Math.PI * deltaY / (tileSize * Math.abs(BinaryUtil.log(((1 + radsSouth) * (1 - radsNorth))
        / ((1 - radsSouth) * (1 + radsNorth))))));

    int lowerZoom = BinaryUtil.log2((long) longitude);
    int higherZoom = BinaryUtil.log2((long) latitude);
    zoomOut[0] = Math.min(lowerZoom, higherZoom) - 1;
    zoomOut[0] = (zoomOut[0] < minLevel ? minLevel : (zoomOut[0] > maxLevel ? maxLevel
        : zoomOut[0]));
    GeoMath.toMercatorRadians(latTop, lonLeft, mercLatLonX, mercLatLonY);
    double xa = mercLatLonX[0];
    double ya = mercLatLonY[0];
    GeoMath.toMercatorRadians(latBottom, lonRight, mercLatLonX, mercLatLonY);
    double x = (xa + mercLatLonX[0]) / 2;
    double y = (ya + mercLatLonY[0]) / 2;
    GeoMath.mercatorToLatLon(x, y, mercLatLonX, mercLatLonY);
    double centerLat = mercLatLonX[0];
    double centerLon = mercLatLonY[0];
    if (outCenterLat != null) {
      outCenterLat[0] = centerLat;
    }
    if (outCenterLon != null) {
      outCenterLon[0] = centerLon;
    }
  }

  public void screenToLatLon(int screenX, int screenY, double latLon[]) {
    final int[] pixel = new int[] { 0, 0 };
    screenToPixel(screenX, screenY, pixel);
    pixelToLatLon(pixel[0], pixel[1], latLon);
  }

  /**
   * Inverse of the unwrapped pixelToScreen case: with left 0, width 800 and center x 1000, screenX
   * 400 maps to 400 + 1000 - 0 - 400 = 1000.
   */
  public void screenToPixel(int screenX, int screenY, int[] pixel) {
    pixel[0] = screenX + (centerPixel[0] - viewRect.getLeft() - viewRect.getWidth() / 2);
    pixel[1] = screenY + (centerPixel[1] - viewRect.getTop() - viewRect.getHeight() / 2);
  }

  /**
   * Offset from the current center plus the layer's own viewport origin; the output may be the
   * input array.
   */
  void toLocalPixel(MapTileRenderer layer, int pixelX, int pixelY, int[] screenXY) {
    screenXY[0] = pixelX - centerPixel[0] + layer.getViewportX();
    screenXY[1] = pixelY - centerPixel[1] + layer.getViewportY();
  }

  /**
   * True when the rectangle overlaps viewRect or lies inside it.
   */
  public boolean intersectsRect(int x1, int y1, int x2, int y2) {
    return viewRect.intersects(x1, y1, x2, y2) || viewRect.contains(x1, y1, x2, y2);
  }

  /**
   * Tests the wrapped screen position, so a point one world-width away can still count as visible.
   */
  public boolean isLatLonVisible(double lat, double lon) {
    int[] pixel = new int[2];
    latLonToPixelWrapped(lat, lon, pixel);
    return containsPoint(pixel[0], pixel[1]);
  }

  /**
   * Projects a latitude/longitude to world pixel coordinates (Web Mercator) at the current zoom.
   */
  public void latLonToPixel(double latitude, double longitude, int pixel[]) {
    int ymax = mapSize(zoom, tileSize);
    /*
     * asinh(tan(latitude)) = 0.5 * ln((1 + sin(latitude)) / (1 - sin(latitude)))
     */
    double sinLatitude = Math.sin(Math.toRadians(latitude));
    // y is a fraction of the world height, 0 at the top; at latitude 0 the log term is 0, so y =
    // 0.5.
    double y = .5d - (BinaryUtil.log((1 + sinLatitude) / (1 - sinLatitude)) / (2 * TWO_PI));
    // Adding 0.5 rounds to the nearest pixel; at zoom 0 with tileSize 256, longitude 0 gives 128.
    pixel[0] = (int) (((longitude + 180) / 360) * ymax + 0.5);
    pixel[1] = (int) (y * ymax + 0.5);
    // Keeps latitudes near the poles, where the log term grows without bound, inside [0, ymax].
    clampY(pixel, ymax);
  }

  /**
   * Converts world pixel coordinates back to latitude/longitude (inverse Web Mercator).
   */
  public void pixelToLatLon(int pixelX, int pixelY, double latLon[]) {
    // For pixelY = mapSize/2, pixelY * pixelScale equals 2E7, so the exponent below is zero.
    double pixelScale = 4E7 / mapSize(zoom, tileSize);

    // latitude = PI/2 - 2 * atan(exp(-y))
    latLon[0] = Math.toDegrees(GeoMath.clampLatitude((0.5 * Math.PI) - 2.0
        * BinaryUtil.atan(BinaryUtil.exp((-(2E7 - pixelY * pixelScale)) / 6.3661977236758135E06))));
    // Longitude uses the same linear offset, normalized in radians before conversion to degrees.
    latLon[1] = Math.toDegrees(GeoMath.normalizeRadians((pixelX * pixelScale - 2E7)
        / 6.3661977236758135E06));
  }

  /**
   * x outside [0, width] is shifted by one world width, only once, when the view wraps or the
   * world fits the tile bitmap; with mapSize 1024, -100 becomes 924. y never wraps.
   */
  public void pixelToScreen(int pixelX, int pixelY, int[] screenXY) {
    screenXY[0] = pixelX - centerPixel[0] + viewRect.getLeft() + viewRect.getWidth() / 2;
    if (isWrapping()) {
      if (screenXY[0] < 0) {
        screenXY[0] += mapSize(zoom, tileSize);
      } else if (screenXY[0] > viewRect.getWidth()) {
        screenXY[0] -= mapSize(zoom, tileSize);
      }
      screenXY[1] = pixelY - centerPixel[1] + viewRect.getTop() + viewRect.getHeight() / 2;
    } else if (fitsWorld()) {
      if (screenXY[0] < 0) {
        screenXY[0] += mapSize(zoom, tileSize);
      } else if (screenXY[0] > viewRect.getWidth()) {
        screenXY[0] -= mapSize(zoom, tileSize);
      }
      screenXY[1] = pixelY - centerPixel[1] + viewRect.getTop() + viewRect.getHeight() / 2;
    } else {
      screenXY[1] = pixelY - centerPixel[1] + viewRect.getTop() + viewRect.getHeight() / 2;
    }
  }

  public boolean containsPoint(int pixelX, int pixelY) {
    return viewRect.isPointInRectangle(pixelX, pixelY);
  }

  /**
   * meters / (R·cos lat) is the angle along the parallel, /2π gives the world fraction, and the
   * product is truncated; at the equator, zoom 0, tileSize 256, 2πR meters gives 256.
   */
  public int metersToPixels(double meters, double atLat) {
    double pixelSize = mapSize(zoom, tileSize);
    return (int) ((meters / (EARTH_RADIUS * Math.cos(Math.toRadians(atLat))) / (2 * Math.PI)) * pixelSize);
  }

  /**
   * The renderers scroll by the y distance actually moved after clamping, so they stop at the
   * world's top and bottom edges; x is not wrapped.
   */
  public void pan(int x, int y) {
    double latLon[] = new double[2];
    int originalPositionY = centerPixel[1];
    centerPixel[0] += x;
    centerPixel[1] += y;
    int ymax = mapSize(zoom, tileSize);
    clampY(centerPixel, ymax);
    pixelToLatLon(centerPixel[0], centerPixel[1], latLon);
    centerLat = latLon[0];
    centerLon = latLon[1];
    mapModel.getLayerManager().scrollBy(x, centerPixel[1] - originalPositionY);
    mapModel.getSecondaryBuffer().scrollBy(x, centerPixel[1] - originalPositionY);
    TileLogger.logMapTransform("MapTransform.moveCenter", this);
  }

  void toScreenPixel(double lat, double lon, int[] pixel) {
    latLonToPixel(lat, lon, pixel);
    toLocalPixel(mapModel.getLayerManager(), pixel[0], pixel[1], pixel);
  }

  /**
   * Subtracting the layer manager's left/top turns a layer-relative offset into a screen position.
   */
  void screenOffsetToLatLon(int mapOffsetX, int mapOffsetY, double[] latLon) {
    MapTileRenderer l = mapModel.getLayerManager();
    int screenX = -l.getLeft() + mapOffsetX;
    int screenY = -l.getTop() + mapOffsetY;
    screenToLatLon(screenX, screenY, latLon);
  }

  /**
   * State is logged before reloading; the renderers move only after initFrom has recomputed
   * centerPixel.
   */
  public void reset(TileMapControl newMapModel) {
    TileLogger.logMapTransform("MapTransform.recalc", this);
    initFrom(newMapModel);
    mapModel.getLayerManager().moveToPoint(centerPixel);
    mapModel.getSecondaryBuffer().moveToPoint(centerPixel);
  }

  public boolean fitsWorld() {
    // Integer division: a 1024-wide bitmap with tileSize 256 holds 4 tiles, so the world fits for
    // up to 8 tiles, i.e. zoom 3.
    int numTiles = 1 << zoom;
    // Compares the world's width in tiles with twice the tile bitmap's width in tiles.
    int pixelHeight = tileSize;
    return numTiles <= (mapModel.getTileBitmap().getWidth() / pixelHeight) * 2;
  }

  public int getZoom() {
    return zoom;
  }

  public boolean isWrapping() {
    int size = mapSize(zoom, tileSize);
    // Reads the live viewport from mapModel, not the viewRect snapshot; true if either dimension
    // exceeds the world size.
    return mapModel.getViewport().getHeight() > size || mapModel.getViewport().getWidth() > size;
  }

  public double getCenterLat() {
    return centerLat;
  }

  public double getCenterLon() {
    return centerLon;
  }

  public int getCenterX() {
    return centerPixel[0];
  }

  public int getCenterY() {
    return centerPixel[1];
  }

}
