package com.evridor.search.ui.widget.gallery;

import com.evridor.common.LTKContext;
import com.evridor.search.ui.common.LocationProvider;

/**
 * A control that operates {@link GalleryWidget}
 */
public class GalleryControl {

  /**
   * Keeps no state and ignores its arguments; it exists only so getControl has an object to
   * return.
   */
  public GalleryControl(final LTKContext context, final LocationProvider locationProvider,
      final GalleryView widget) {
    // do nothing
  }
}
