package com.evridor.common.analytics;

import com.evridor.common.LTKException;
import com.jalnetec.nb.NBException;

import evridor.sdk.NavEvent;

/**
 * The analytics error event object that represents an application error
 * event.
 */
public class AnalyticsErrorEvent {

  /** The app error event. */
  NavEvent appErrorEvent;

  /** The Constant GPS_FIX_TYPE_FAST, used by setGpsFixType */
  public static final String GPS_FIX_TYPE_FAST = "fast";

  /** The Constant GPS_FIX_TYPE_NORMAL, used by setGpsFixType */
  public static final String GPS_FIX_TYPE_NORMAL = "normal";

  /** The Constant GPS_FIX_TYPE_ACCURATE, used by setGpsFixType */
  public static final String GPS_FIX_TYPE_ACCURATE = "accurate";

  /** The Constant GPS_MODE_SINGLE, used by setGpsMode */
  public static final String GPS_MODE_SINGLE = "single";

  /** The Constant GPS_MODE_TRACKING, used by setGpsMode */
  public static final String GPS_MODE_TRACKING = "tracking";

  /**
   * Instantiates a new analytics error event.
   * 
   * @param e
   *          the exception to report
   */
  public AnalyticsErrorEvent(LTKException e) {
    // A null exception is rejected before its internal object is read.
    if (e == null) {
      throw new IllegalArgumentException("LTKException is null");
    }
    // The internal object must be an NBException, or this cast throws ClassCastException.
    appErrorEvent = new NavEvent((NBException) e.getInternalObject());
  }

  /**
   * Instantiates a new analytics error event from an error code and a
   * description.
   * 
   * @param code
   *          the error code
   * @param description
   *          the error description
   */
  public AnalyticsErrorEvent(int code, String description) {
    // Code and description are not checked. They are wrapped in an NBException so that both
    // constructors build the NavEvent the same way.
    this.appErrorEvent = new NavEvent(new NBException(code, description));
  }

  public NavEvent getAppErrorEvent() {
    return appErrorEvent;
  }

  /**
   * Sets the detailed code. Examples: "5" or "66".
   * 
   * @param detailedCode
   *          the detailed code
   */
  public void setDetailedCode(String detailedCode) {
    // The detailed code is stored in the event's description field.
    this.appErrorEvent.setDescription(detailedCode);
  }

  /**
   * Sets the detailed description. Examples: "you are now offline" or
   * "subGetDirections GE failed".
   * 
   * @param desc
   *          the detailed Description
   */
  public void setDetailedDescription(String desc) {
    // The detailed description is stored in the event's label, not in its description.
    this.appErrorEvent.setLabel(desc);
  }

  /**
   * Sets the gps fix type, matches one of the following text "fast", "normal"
   * or "accurate".
   * 
   * @param fixType
   *          the fix type
   */
  public void setGpsFixType(String fixType) {
    // The match is exact and case-sensitive. Null or any other text throws
    // IllegalArgumentException, and the fix type is left unchanged.
    if (AnalyticsErrorEvent.GPS_FIX_TYPE_FAST.equals(fixType)
        || AnalyticsErrorEvent.GPS_FIX_TYPE_NORMAL.equals(fixType)
        || AnalyticsErrorEvent.GPS_FIX_TYPE_ACCURATE.equals(fixType)) {
      this.appErrorEvent.setFixType(fixType);
    } else {
      throw new IllegalArgumentException("gps fix type is not available");
    }
  }

  /**
   * Sets the gps mode, matches one of the following text "single" or "tracking"
   * 
   * @param mode
   *          the mode
   */
  public void setGpsMode(String mode) {
    // Only "single" or "tracking" is accepted. Null or any other value throws
    // IllegalArgumentException.
    if (AnalyticsErrorEvent.GPS_MODE_SINGLE.equals(mode)
        || AnalyticsErrorEvent.GPS_MODE_TRACKING.equals(mode)) {
      this.appErrorEvent.setMode(mode);
    } else {
      throw new IllegalArgumentException("gps mode is not available");
    }
  }

  /**
   * Sets the host.
   * 
   * @param kHost
   *          the host
   */
  public void setHost(String kHost) {
    this.appErrorEvent.setHost(kHost);
  }

}
