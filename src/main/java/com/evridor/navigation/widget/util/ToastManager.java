package com.evridor.navigation.widget.util;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

/**
 * Only one toast from this class is visible at a time, because each new one cancels the previous
 * one.
 */
public class ToastManager {
  private static Toast currentToast; // keep a reference to the current toast in a static context.

  public static final int LENGTH_LONG = Toast.LENGTH_LONG;
  public static final int LENGTH_SHORT = Toast.LENGTH_SHORT;

  // check Gravity class for available values
  public static final int GRAVITY_BOTTOM = Gravity.BOTTOM;

  private static Toast createToast(Context context, String message, int length) {
    // cancel the existing displaying toast
    if (currentToast != null) {
      // Cancelling first makes a new message replace the current one instead of queuing behind it.
      currentToast.cancel();
    }
    // make a toast with desired configuration.
    currentToast = Toast.makeText(context, message, length);

    return currentToast;
  }

  public static void showToast(Context context, String message, int length) {
    // create and show text message
    createToast(context, message, length).show();
  }

  /**
   * Gravity and offsets must be set before show for them to take effect.
   */
  public static void showToast(Context context, String message, int length, int gravity, int xOffset,
      int yOffset) {
    // create toast
    Toast toast = createToast(context, message, length);

    // set gravity and offsets
    toast.setGravity(gravity, xOffset, yOffset);

    // show toast
    toast.show();
  }
}
