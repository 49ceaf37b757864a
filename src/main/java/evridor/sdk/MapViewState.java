/*
 * Mutable snapshot of a map view: visibility, enabled, interactive and locked flags, heading,
 * tilt, zoom with its limits, a centre position and a bounds rectangle. copy duplicates every
 * field through copyTo and gives the copy its own clone of the bounds.
 */
package evridor.sdk;

import com.evridor.common.data.Coordinates;
import com.evridor.common.data.Rectangle;

public class MapViewState
{
  private boolean visible;
  private boolean enabled;
  private int heading;
  private int zoom;
  private int minZoom;
  private int maxZoom;
  private double latitude;
  private double longitude;
  private int tilt;
  private Rectangle bounds;
  private boolean interactive;
  private boolean locked;

  public Object copy()
  {
    MapViewState result = new MapViewState();
    copyTo(result);
    return result;
  }

  public void setPosition(double lat, double lon) {
    this.latitude = lat;
    this.longitude = lon;
  }

  public void setHeading(int degrees) {
    this.heading = degrees;
  }

  public void setCoordinates(Coordinates pos) {
    setPosition(pos.getLatitude(), pos.getLongitude());
  }

  /**
   * Copies the four edges into a Rectangle owned by this state, so later changes to the argument
   * do not affect it. getBounds, by contrast, hands out that owned instance.
   */
  public void setBounds(Rectangle bounds) {
    if (this.bounds == null) {
      this.bounds = new Rectangle();
    }
    this.bounds.setLeft(bounds.getLeft());
    this.bounds.setTop(bounds.getTop());
    this.bounds.setWidth(bounds.getWidth());
    this.bounds.setHeight(bounds.getHeight());
  }

  /**
   * bounds must be set before this runs, because it is cloned unconditionally; the clone keeps
   * source and target from sharing one Rectangle.
   */
  protected void copyTo(MapViewState target) {
    target.visible = this.visible;
    target.enabled = this.enabled;
    target.heading = this.heading;
    target.zoom = this.zoom;
    target.minZoom = this.minZoom;
    target.maxZoom = this.maxZoom;
    target.latitude = this.latitude;
    target.longitude = this.longitude;
    target.tilt = this.tilt;
    target.interactive = this.interactive;
    target.locked = this.locked;
    target.bounds = ((Rectangle)this.bounds.makeClone());
  }

  /**
   * Clamps the level into [minZoom, maxZoom]: with limits 2 and 18, setZoom(20) stores 18 and
   * setZoom(0) stores 2. Both limits start at 0, so set them first or any level is stored as 0.
   */
  public void setZoom(int level) {
    if (level < this.minZoom)
      level = this.minZoom;
    else if (level > this.maxZoom) {
      level = this.maxZoom;
    }
    this.zoom = level;
  }

  /**
   * Changing a limit does not re-clamp the current zoom; only the next setZoom applies it.
   */
  public void setMinZoom(int minZoom) {
    this.minZoom = minZoom;
  }

  public void setMaxZoom(int maxZoom) {
    this.maxZoom = maxZoom;
  }

  public void setVisible(boolean visible) {
    this.visible = visible;
  }

  public void setTilt(int degrees) {
    this.tilt = degrees;
  }

  public void setEnabled(boolean enabled) {
    this.enabled = enabled;
  }

  public void setInteractive(boolean interactive) {
    this.interactive = interactive;
  }

  public void setLocked(boolean locked) {
    this.locked = locked;
  }

  public boolean isVisible() {
    return this.visible;
  }

  public boolean isEnabled() {
    return this.enabled;
  }

  public int getHeading() {
    return this.heading;
  }

  public int getZoom() {
    return this.zoom;
  }

  public int getMinZoom() {
    return this.minZoom;
  }

  public int getMaxZoom() {
    return this.maxZoom;
  }

  public Coordinates getCoordinates() {
    // Builds a new Coordinates on each call, so callers cannot change the stored position through
    // it.
    return new Coordinates(this.latitude, this.longitude);
  }

  public double getLatitude() {
    return this.latitude;
  }

  public double getLongitude() {
    return this.longitude;
  }

  public int getTilt() {
    return this.tilt;
  }

  public Rectangle getBounds() {
    return this.bounds;
  }

  public boolean isInteractive() {
    return this.interactive;
  }

  public boolean isLocked() {
    return this.locked;
  }
}
