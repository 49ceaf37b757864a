package com.evridor.navigation.widget.view.map;

import android.graphics.Rect;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

/**
 * Keeps track of the route bubble buttons shown on the screen together with their positions and
 * directions.
 */
public class BubbleButtonHelper {

  /**
   * This class defines the location and direction of the bubble.
   */
  public class BubbleWrapper {

    /**
     * The offset along the horizontal axis.
     */
    private int offsetX;

    /**
     * The offset along the vertical axis.
     */
    private int offsetY;

    /**
     * The corresponding bubble
     */
    private final RouteBubbleButton bubble;

    /**
     * The direction of the bubble indicates the pin (corner which is connected to the marker
     * position).
     */
    private byte iconType;

    /**
     * Constructs the bubble wrapper with the specified bubble.
     * @param bubble The bubble.
     */
    public BubbleWrapper(RouteBubbleButton bubble) {
      this.bubble = bubble;
    }

    /**
     * This is where the actual bottom of the bubble is located (it is not necessary corner
     * position.)
     * 
     * @return The bottom.
     */
    public int getBottom() {
      return getTop() + bubble.getBubbleHeight();
    }

    /**
     * Gets the corresponding bubble.
     * @return The bubble.
     */
    public RouteBubbleButton getBubble() {
      return bubble;
    }

    /**
     * Gets the height used in determining overlap.
     * @return The height.
     */
    public int getHeight() {
      return bubble.getBubbleHeight();
    }

    /**
     * Gets the direction of this bubble.
     * @return The direction.
     */
    public byte getIconType() {
      return iconType;
    }

    /**
     * This is where the actual left of the bubble is located (it is not necessary corner position.)
     * @return The left.
     */
    public int getLeft() {
      // With no position, the offset alone is used as the coordinate.
      if (bubble.getPosition() != null) {
        return bubble.getPosition().getX() + offsetX;
      } else {
        return offsetX;
      }
    }

    /**
     * This is where the actual right of the bubble is located (it is not necessary corner position.)
     * @return The right.
     */
    public int getRight() {
      return getLeft() + bubble.getBubbleWidth();
    }

    /**
     * This is where the actual top of the bubble is located (it is not necessary corner position.)
     * @return The top.
     */
    public int getTop() {
      if (bubble.getPosition() != null) {
        return bubble.getPosition().getY() + offsetY;
      } else {
        return offsetY;
      }
    }

    /**
     * Gets the width used in determining overlap.
     * @return The width.
     */
    public int getWidth() {
      return bubble.getBubbleWidth();
    }

    /**
     * Sets the direction.
     * @param iconType The direction to be set
     */
    public void setIconType(byte iconType) {
      this.iconType = iconType;
    }
  }

  /**
   * Keeps tracks of the bubble size and the corresponding direction.
   */
  private final List<BubbleWrapper> wrappers = new ArrayList<BubbleWrapper>();

  /**
   * The map based on the cost (overlapping area) and the possible layout (bubble type)
   */
  private final TreeMap<Integer, byte[]> costByIcons = new TreeMap<Integer, byte[]>();

  /**
   * The point a marker defined by this class. The real bubble location will vary from different
   * direction.
   */
  private Rect regionRect;

  private final int costScale = 1000;

  private BubbleLayerWidget bubbleLayer;

  /**
   * Initiates helper.
   * @param routeBubbleButtons List of route bubble button.
   * @param regionRect The rect of region.
   * @param bubbleLayer Layer hosting this helper.
   */
  public void initBubbles(List<RouteBubbleButton> routeBubbleButtons, Rect regionRect, BubbleLayerWidget bubbleLayer) {
    // A null list leaves the previous bubbles and region untouched. Otherwise all earlier state is
    // cleared and rebuilt.
    if (routeBubbleButtons == null) {
      return;
    }
    costByIcons.clear();
    wrappers.clear();
    this.bubbleLayer = bubbleLayer;
    for (RouteBubbleButton bubble : routeBubbleButtons) {
      wrappers.add(new BubbleWrapper(bubble));
    }
    this.regionRect = regionRect;
  }

  /**
   * Updates rect of the selectable region.
   * @param rect Ignored when null.
   */
  public void updateRegionRect(Rect rect) {
    // A null rect keeps the last region.
    if (rect != null) {
      regionRect = rect;
    }
  }
}
