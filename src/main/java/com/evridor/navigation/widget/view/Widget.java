package com.evridor.navigation.widget.view;

/**
 * Interface class for the widget.
 */
public interface Widget {

  /**
   * Used to show the widget on the screen.
   */
  public void show();

  /**
   * Used to hide the widget on the screen.
   */
  public void hide();
}
