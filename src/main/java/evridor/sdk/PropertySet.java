package evridor.sdk;

/**
 * Map view settings of one layer. MapRequestFactory gives each layer its own copy through
 * getSettings(), and the layer then sets its tile kind on that copy. The setters carry the values
 * that MapTile takes: setMapType the map type ("base_map"), setFormat the image format ("png"),
 * setResolution the resolution ("192").
 */
public class PropertySet extends MapViewState
{
  private String mapType;
  private String format;
  private String resolution;
  private boolean cacheEnabled;
  private boolean drawEnabled = true;
  private int tileSize;
  private boolean zoomEnabled;
  private boolean trafficEnabled;

  public Object copy()
  {
    PropertySet result = new PropertySet();
    copyTo(result);
    return result;
  }

  protected void copyTo(MapViewState target) {
    super.copyTo(target);
    if (target instanceof PropertySet) {
      PropertySet t = (PropertySet) target;
      t.mapType = this.mapType;
      t.format = this.format;
      t.resolution = this.resolution;
      t.cacheEnabled = this.cacheEnabled;
      t.drawEnabled = this.drawEnabled;
      t.tileSize = this.tileSize;
      t.zoomEnabled = this.zoomEnabled;
      t.trafficEnabled = this.trafficEnabled;
    }
  }

  public PropertySet getSettings() {
    return (PropertySet) copy();
  }

  public void setMapType(String mapType) {
    this.mapType = mapType;
  }

  public String getMapType() {
    return this.mapType;
  }

  public void setFormat(String format) {
    this.format = format;
  }

  public String getFormat() {
    return this.format;
  }

  public void setResolution(String resolution) {
    this.resolution = resolution;
  }

  public String getResolution() {
    return this.resolution;
  }

  public void setCacheEnabled(boolean cacheEnabled) {
    this.cacheEnabled = cacheEnabled;
  }

  public boolean isCacheEnabled() {
    return this.cacheEnabled;
  }

  public void setDrawEnabled(boolean drawEnabled) {
    this.drawEnabled = drawEnabled;
  }

  public boolean isDrawEnabled() {
    return this.drawEnabled;
  }

  public void setTileSize(int tileSize) {
    this.tileSize = tileSize;
  }

  public void setZoomButtons(boolean zoomEnabled) {
    this.zoomEnabled = zoomEnabled;
  }

  public boolean isZoomEnabled() {
    return this.zoomEnabled;
  }

  public void setTrafficButton(boolean trafficEnabled) {
    this.trafficEnabled = trafficEnabled;
  }

  public boolean isTrafficEnabled() {
    return this.trafficEnabled;
  }
}
