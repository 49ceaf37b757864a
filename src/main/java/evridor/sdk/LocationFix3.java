/*
 * Abstract holder of a zoom factor, extents and up to four camera projections, which a subclass
 * fills from a RoutingConfig in load.
 */
package evridor.sdk;

public abstract class LocationFix3 {
  public static final byte SLOT_0 = 0;
  public static final byte SLOT_1 = 1;
  public static final byte SLOT_2 = 2;
  public static final byte SLOT_3 = 3;
  public static final byte SLOT_4 = 4;

  protected double zoomFactor = 0.0;
  protected double forwardExtent = 0.0;
  protected double halfWidth = 0.0;
  protected CameraProjection[] slots = new CameraProjection[4];

  abstract protected void load(RoutingConfig routingModel);

  /**
   * Accepts indexes 0 to 3 and returns null for any other value; a slot that was never filled also
   * returns null.
   */
  public CameraProjection getSlot(byte i) {
    if (i < 0 || i >= 4) return null;
    return slots[i];
  }

  /**
   * load runs inside this constructor, before the subclass's own field initializers, so it may
   * rely only on routingModel and the fields declared here.
   */
  public LocationFix3(RoutingConfig routingModel) {
    load(routingModel);
  }

  public double getZoomFactor() {
    return zoomFactor;
  }

  public double getForwardExtent() {
    return forwardExtent;
  }
  
  public double getHalfWidth() {
    return halfWidth;
  }
}
