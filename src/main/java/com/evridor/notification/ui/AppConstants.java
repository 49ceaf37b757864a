package com.evridor.notification.ui;

/**
 * Values match Build.VERSION.SDK_INT, so they compare directly with the device's API level.
 */
public class AppConstants {

  /**
   * Android OS version codes (API level)
   * 
   *
   */
  public static class VERSION_CODES {
    /**
     * Numbers the equal to OS API level (i.e. Android 5.0 OS api level is 21)
     */
    public static final int OREO = 26;
    public static final int NOUGAT = 24;
    public static final int MARSHMALLOW = 23;
    public static final int LOLLIPOP_MR1 = 22;
    public static final int LOLLIPOP = 21;
  }
}
