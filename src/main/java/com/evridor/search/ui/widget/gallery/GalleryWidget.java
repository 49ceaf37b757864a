package com.evridor.search.ui.widget.gallery;

import android.view.View;

import com.evridor.search.ui.model.Card;
import com.evridor.search.ui.widget.Widget;

/**
 * An interface which describes the Gallery of UI Kit.
 */
public interface GalleryWidget extends Widget<GalleryControl> {
  /**
   * Load images from a card.
   * 
   * @param card
   */
  public void loadData(Card card);
  /**
   * Load images from a urls
   * @param urls
   */
  public void loadData(String[] urls);

  /**
   * Sets the handler for the left arrow in the widget's layout; call it after initialize.
   */
  public void setOnLeftArrowClickListener(View.OnClickListener listener);
  
  /**
   * Gives the URLs of the images loaded so far, in the order they were added.
   */
  public String[] getImageUrls();
  
}
