package com.evridor.search.ui.widget.gallery;

import android.view.View;

import com.evridor.search.ui.widget.Widget;

/**
 * An interface which describes how a widget which allows showing full image and go back Gallery
 * list
 */
public interface ImageSwitcherWidget extends Widget<ImageSwitcherControl> {

  /**
   * Sets the handler for the left arrow in the widget's layout; call it after initialize.
   */
  public void setOnLeftArrowClickListener(View.OnClickListener listener);
  
}
