package com.evridor.navigation.widget.view.footer.startingnav.detour;

import android.content.Context;
import android.util.AttributeSet;

import com.evridor.navigation.widget.view.footer.startingnav.StartingNavFooterWidget1;

/**
 * This class updates the user interface with the corresponding values in detour state
 */
public class DetourStartingFooterWidget1 extends StartingNavFooterWidget1 {

  /**
   * Adds no behaviour of its own. Each constructor forwards to the matching parent one, so the
   * view can be built in code or inflated from layout XML.
   */
  public DetourStartingFooterWidget1(Context context) {
    super(context);
  }

  public DetourStartingFooterWidget1(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public DetourStartingFooterWidget1(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
  }
}
