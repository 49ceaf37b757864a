package com.evridor.search.ui.widget.gallery;

import com.evridor.common.LTKContext;
import com.evridor.search.ui.common.LocationProvider;

/**
 * A control that operates {@link ImageSwitcherWidget}
 */
public class ImageSwitcherControl {

  /**
   * Keeps no state and ignores its arguments; getControl returns it only so the widget has a
   * control.
   */
  public ImageSwitcherControl(final LTKContext context, final LocationProvider locationProvider,
      final ImageSwitcherView widget) {
    // do nothing
  }
}
