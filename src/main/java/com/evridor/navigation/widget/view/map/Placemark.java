package com.evridor.navigation.widget.view.map;

import com.evridor.common.data.Point;

/**
 * This is a model for placemark view.
 */
public class Placemark {
  
  /**
   * <b>true</b> if the route use this place as destination.
   */
  private boolean selected = false;

  /**
   * First text line.
   */
  private final String line1;

  /**
   * Second text line.
   */
  private final String line2;

  /**
   * Position (in geographic coordinate) of the actual place.
   */
  private Point position;

  /**
   * Constructs the placemark.
   * @param position Position (in geographic coordinate) of the actual place.
   * @param line1 First text line.
   * @param line2 Second text line.
   */
  public Placemark(Point position, String line1, String line2) {
    // Only the position and selection can change after construction; the text lines are fixed.
    this.position = position;
    this.line1 = line1;
    this.line2 = line2;
  }

  /**
   * Gets the first text line.
   * @return The first text line.
   */
  public String getLine1() {
    return line1;
  }

  /**
   * Gets the second text line.
   * @return The second text line.
   */
  public String getLine2() {
    return line2;
  }

  /**
   * Gets the position (in geographic coordinate) of the actual place.
   * @return The position.
   */
  public Point getPosition() {
    return position;
  }

  /**
   * Gets whether this is selected or not.
   * @return <b>true</b> if the route use this place as destination.
   */
  public boolean isSelected() {
    return selected;
  }

  /**
   * Sets position (in geographic coordinate) of the actual place.
   * @param position The position.
   */
  public void setPosition(Point position) {
    this.position = position;
  }

  /**
   * Sets whether this is selected or not.
   * @param selected and <b>true</b> if the route use this place as destination.
   */
  public void setSelected(boolean selected) {
    // Marks whether the route uses this place as its destination.
    this.selected = selected;
  }
}
