package com.evridor.navigation.widget.view.map;

import android.graphics.Rect;
import android.graphics.RectF;
import android.os.AsyncTask;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

/**
 * The BubbleHelper defines the rule of which route bubble will show in the displayed route bubble
 * layout. This class helps in deciding positions of each bubble which is shown on the screen.
 */
public class BubbleHelper {

  /**
   * This class defines the location and direction of the bubble.
   */
  private class BubbleItem {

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
    private final RouteBubbleView bubbleView;

    /**
     * The direction of the bubble indicates the pin (corner which is connected to the marker
     * position).
     */
    private byte iconType;

    /**
     * Constructs the bubble wrapper with the specified bubble.
     * @param bubble The bubble.
     */
    public BubbleItem(RouteBubbleView bubble) {
      // Starts from the direction the view already shows, so the offsets match what is on screen.
      this.bubbleView = bubble;
      iconType = bubble.getIconType();
      updateOffsets();
    }

    /**
     * Updates offsets.
     */
    private void updateOffsets() {
      // The offsets put the pin corner on the marker position. Example: width 100, height 40,
      // position (200,300). LEFT_DOWN gives left 100, top 300. RIGHT_UP gives left 200, top 260.
      // RIGHT_DOWN gives left 200, top 300. Any other type gives left 100, top 260.
      if (iconType == RouteBubbleView.ICONTYPE_LEFT_DOWN) {
        offsetX = -bubbleView.getBubbleWidth();
        offsetY = 0;
      } else if (iconType == RouteBubbleView.ICONTYPE_RIGHT_UP) {
        offsetX = 0;
        offsetY = -bubbleView.getBubbleHeight();
      } else if (iconType == RouteBubbleView.ICONTYPE_RIGHT_DOWN) {
        offsetX = 0;
        offsetY = 0;
      } else {
        offsetX = -bubbleView.getBubbleWidth();
        offsetY = -bubbleView.getBubbleHeight();
      }
    }

    /**
     * Gets the bubble view.
     * @return The view.
     */
    public RouteBubbleView getBubbleView() {
      return bubbleView;
    }

    /**
     * This is where the actual bottom of the bubble is located (it is not necessary corner
     * position.)
     * @return The bottom.
     */
    public int getBottom() {
      return getTop() + bubbleView.getBubbleHeight();
    }

    /**
     * Gets the height used in determining overlap.
     * @return The height.
     */
    public int getHeight() {
      return bubbleView.getBubbleHeight();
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
      if (bubbleView.getPosition() != null) {
        return bubbleView.getPosition().getX() + offsetX;
      } else {
        return offsetX;
      }
    }

    /**
     * This is where the actual right of the bubble is located (it is not necessary corner position.)
     * @return The right.
     */
    public int getRight() {
      return getLeft() + bubbleView.getBubbleWidth();
    }

    /**
     * This is where the actual top of the bubble is located (it is not necessary corner position.)
     * @return The top.
     */
    public int getTop() {
      if (bubbleView.getPosition() != null) {
        return bubbleView.getPosition().getY() + offsetY;
      } else {
        return offsetY;
      }
    }

    /**
     * Gets the width used in determining overlap.
     * @return The width.
     */
    public int getWidth() {
      return bubbleView.getBubbleWidth();
    }

    /**
     * Sets the direction.
     * @param iconType The direction to be set
     */
    public void setIconType(byte iconType) {
      // Offsets must follow every direction change, or the edges would still describe the old
      // direction.
      this.iconType = iconType;
      updateOffsets();
    }
  }
  
  /**
   * Checks overlap between bubbles asynchronously and adjust directions as necessary.
   */
  private class IconUpdateTask extends AsyncTask<Void, Void, Boolean> {
    
    /**
     * <p>true</p> when the size of the region changed and the icon direction is forced to be
     * updated. Otherwise this field will be <p>false</p>
     */
    private final boolean forced;
    
    /**
     * Constructs the task (not forced).
     */
    public IconUpdateTask() {
      this.forced = false;
    }
    
    /**
     * Constructs the task.
     * @param forced Whether the directions are updated regardless of overlap.
     */
    public IconUpdateTask(boolean forced) {
      this.forced = forced;
    }
    
    /**
     * Gets whether the icon direction is forced to be updated.
     * @return <p>true</p> if the direction has to be forced to be updated.
     */
    public boolean isForced() {
      return forced;
    }

    @Override
    protected Boolean doInBackground(Void... params) {
      // Runs off the UI thread and changes only the BubbleItem directions. The views are updated
      // later in onPostExecute. The result is true when a layout was computed or the task was
      // forced.
      boolean boolForced= forced;
      synchronized (bubbles) {
        if (forced || hasOverlap()) {
          arrangeBubbles();
          boolForced = true;
        }
      }
      return boolForced;
    }
    
    @Override
    protected void onPostExecute(Boolean result) {
      // Copies the chosen directions to the views on the UI thread, then asks the layer to lay out
      // again. When nothing was rearranged, the views keep their current directions.
      if (result) {
        for (BubbleItem i : bubbles) {
          i.getBubbleView().setIconType(i.getIconType());
          i.getBubbleView().invalidate();
        }
        bubbleLayer.requestLayout();
      }
    }
  }

  /**
   * Valid directions of a bubble.
   */
  private final byte[] iconTypes;

  /**
   * Keeps tracks of pair of bubbles.
   */
  private BubbleItem pairs[][];

  /**
   * Keeps tracks of the bubble size and the corresponding direction.
   */
  private final List<BubbleItem> bubbles = new ArrayList<BubbleItem>();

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
   * The asynchronous task to check overlap and adjust directions of bubbles as necessary.
   */
  private IconUpdateTask iconTask;
  
  /**
   * Constructs the helper initialized with valid directions.
   */
  public BubbleHelper() {
    iconTypes =
        new byte[] { RouteBubbleView.ICONTYPE_LEFT_UP, RouteBubbleView.ICONTYPE_RIGHT_UP,
            RouteBubbleView.ICONTYPE_RIGHT_DOWN, RouteBubbleView.ICONTYPE_LEFT_DOWN };
  }

  /**
   * Calculates the icon type for each given bubble.
   */
  private void arrangeBubbles() {
    // An exhaustive search is done only for one to three bubbles, testing 4, 16 or 64 layouts.
    // With four or more, every bubble gets the first direction and no cost is checked.
    if (bubbles.isEmpty()) {
      return;
    }
    costByIcons.clear();

    if (bubbles.size() == 1) {
      layoutSingle();
    } else if (bubbles.size() == 2) {
      layoutTwo();
    } else if (bubbles.size() == 3) {
      layoutThree();
    } else {
      for (BubbleItem bubble : bubbles) {
        bubble.setIconType(iconTypes[0]);
      }
    }
  }

  /**
   * Checks if there exists any two overlapped bubbles.
   * @return <p>true</p> if there are overlapped bubbles.
   */
  private boolean hasOverlap() {
    if (bubbles.isEmpty()) {
      return false;
    }
    // Measures the directions the views show now, not the ones last computed here.
    byte icons[] = new byte[bubbles.size()];
    for (int i = 0; i < bubbles.size(); i++) {
      icons[i] = bubbles.get(i).getBubbleView().getIconType();
    }
    int costA = pairsCost(icons, pairs);
    int costB = totalCost(icons);
    // Any pair overlap, or any part of a bubble outside the region, counts as overlap.
    return costA != 0 || costB != 0;
  }

  /**
   * Gets all possible pairs of bubbles from the current bubbles written to a 2D array.
   */
  private void buildPairs() {
    // Holds n*(n-1)/2 unordered pairs. For example, 3 bubbles give (0,1), (0,2) and (1,2). With 0
    // or 1 bubble there are no pairs.
    int bubblesSize = bubbles.size();
    int[] pairsSize = { bubblesSize * (bubblesSize - 1) / 2, 2 };
    pairs = (BubbleItem[][]) Array.newInstance(BubbleItem.class, pairsSize);

    int index = 0;
    for (int i = 0; i < bubbles.size(); i++) {
      for (int j = i + 1; j < bubbles.size(); j++) {
        pairs[index][0] = bubbles.get(i);
        pairs[index][1] = bubbles.get(j);
        index++;
      }
    }
  }

  /**
   * Adjusts direction of the only bubble that exists in the bubbles list.
   */
  private void layoutSingle() {
    // Directions are tried in iconTypes order, and the first with zero cost wins. Otherwise the
    // cheapest one is used. When two directions have equal cost, the later one replaces the
    // earlier in the map.
    for (int i = 0; i < iconTypes.length; i++) {
      bubbles.get(0).setIconType(iconTypes[i]);
      int cost = bubbleCost(bubbles.get(0)) * costScale;
      if (cost == 0) {
        bubbles.get(0).setIconType(iconTypes[i]);
        return;
      } else {
        costByIcons.put(new Integer(cost), new byte[] { iconTypes[i] });
      }
    }
    byte[] iconTypess = costByIcons.get(costByIcons.firstKey());
    bubbles.get(0).setIconType(iconTypess[0]);
  }

  /**
   * Adjusts directions of each bubble ensuring that no bubble will be overlapped with each other.
   */
  private void layoutTwo() {
    List<byte[]> layouts = new ArrayList<byte[]>();
    for (int i = 0; i < iconTypes.length; i++) {
      for (int j = 0; j < iconTypes.length; j++) {
        layouts.add(new byte[] { iconTypes[i], iconTypes[j] });
      }
    }

    for (byte[] icons : layouts) {
      // Pair overlap is in pixels, but the region cost is scaled by costScale. So one pixel
      // outside the region weighs as much as 1000 pixels of bubble overlap. Example: 10 px outside
      // (10000) costs more than 500 px of overlap.
      int costA = pairsCost(icons, pairs);
      int costB = totalCost(icons);
      // The first layout with zero cost is taken at once. Otherwise the lowest key wins, and a
      // later layout with the same cost replaces an earlier one.
      if (costA == 0 && costB == 0) {
        bubbles.get(0).setIconType(icons[0]);
        bubbles.get(1).setIconType(icons[1]);
        return;
      } else {
        costByIcons.put(new Integer(costA + costB), icons);
      }
    }
    byte[] iconTypess = costByIcons.get(costByIcons.firstKey());
    bubbles.get(0).setIconType(iconTypess[0]);
    bubbles.get(1).setIconType(iconTypess[1]);
  }

  /**
   * Adjusts directions of each bubble ensuring that no bubble will be overlapped with each other.
   */
  private void layoutThree() {
    List<byte[]> layouts = new ArrayList<byte[]>();
    for (int i = 0; i < iconTypes.length; i++) {
      for (int j = 0; j < iconTypes.length; j++) {
        for (int k = 0; k < iconTypes.length; k++) {
          layouts.add(new byte[] { iconTypes[i], iconTypes[j], iconTypes[k] });
        }
      }
    }

    for (byte[] icons : layouts) {
      int costA = pairsCost(icons, pairs);
      int costB = totalCost(icons);
      if (costA == 0 && costB == 0) {
        bubbles.get(0).setIconType(icons[0]);
        bubbles.get(1).setIconType(icons[1]);
        bubbles.get(2).setIconType(icons[2]);
        return;
      } else {
        costByIcons.put(new Integer(costA + costB), icons);
      }
    }
    byte[] iconTypess = costByIcons.get(costByIcons.firstKey());
    bubbles.get(0).setIconType(iconTypess[0]);
    bubbles.get(1).setIconType(iconTypess[1]);
    bubbles.get(2).setIconType(iconTypess[2]);
  }

  /**
   * Gets the area of intersection of the two rect areas defined by the specified points.
   * @param pointsList List of point indicating intersection of two rects.
   * @return The area of intersection.
   */
  private float intersectionArea(ArrayList<float[]> pointsList) {
    // Takes the first two consecutive points that differ in both x and y as opposite corners of
    // the overlap. Returns 0 when no such points are found.
    for (int i = 0; i < pointsList.size() - 2; i++) {
      float x1 = pointsList.get(i)[0];
      float y1 = pointsList.get(i)[1];
      float x2 = pointsList.get(i + 1)[0];
      float y2 = pointsList.get(i + 1)[1];
      if (x1 != x2 && y1 != y2) {
        return Math.abs((x1 - x2) * (y1 - y2));
      }
    }
    return 0;
  }

  /**
   * Gets area of rect defined by the points.
   * @param p1 One corner point.
   * @param p2 The opposite corner point.
   * @return The area.
   */
  private float rectArea(float[] p1, float[] p2) {
    return Math.abs((p1[0] - p2[0]) * (p1[1] - p2[1]));
  }

  /**
   * Gets overlap between two rects.
   * @param rect1 The rect which the calculation based on.
   * @param rect2 The rect which is compared with {@code rect1}
   * @return The overlapping area
   */
  private float overlapArea(RectF rect1, RectF rect2) {
    ArrayList<float[]> points = findIntersectionPoints(rect1, rect2);
    // Exactly two contained corners not sharing a coordinate are treated as opposite corners.
    // Example: (0,0,100,40) and (50,20,150,60) give (99.9,39.9) and (50,20), an area of about 993.
    if (points.size() == 2) {
      float[] p1 = points.get(0);
      float[] p2 = points.get(1);
      if (p1[0] == p2[0] || p1[1] == p2[1]) {
        RectF overlap = new RectF();
        return overlap.setIntersect(rect1, rect2) ? overlap.width() * overlap.height() : 0;
      }
      return rectArea(points.get(0), points.get(1));
    } else {
      return intersectionArea(points);
    }
  }

  /**
   * Gets the cost of show a specified bubble.
   * @param bubble The bubble whose cost will be evaluated.
   * @return The cost.
   */
  private int bubbleCost(BubbleItem bubble) {
    int bubbleOverlapVertical;
    int bubbleOverlapHorizontal;
    // Measures how far the bubble extends past the region on each axis. Each extent is 0 when
    // inside, partial when crossing an edge, or the full size when wholly outside.
    int halfRegionWidth = regionRect.width() / 2;
    int halfRegionHeight = regionRect.height() / 2;
    int regionCentreX = regionRect.centerX();
    int regionCentreY = regionRect.centerY();
    if (bubble.getRight() - regionCentreX > halfRegionWidth) { // check overlap to the right of
                                                               // region rect
      if (bubble.getLeft() - regionCentreX <= halfRegionWidth) {
        bubbleOverlapHorizontal = bubble.getRight() - regionCentreX - halfRegionWidth; // partly
                                                                                       // overlap
      } else {
        bubbleOverlapHorizontal = bubble.getWidth(); // total overlap
      }
    } else if (regionCentreX - bubble.getLeft() <= halfRegionWidth) { // check overlap to the left of
                                                                      // region rect
      bubbleOverlapHorizontal = 0;
    } else if (regionCentreX - bubble.getRight() <= halfRegionWidth) {
      bubbleOverlapHorizontal = regionCentreX - bubble.getLeft() - halfRegionWidth;
    } else { // total overlap
      bubbleOverlapHorizontal = bubble.getWidth();
    }

    if (regionCentreY - bubble.getTop() > halfRegionHeight) { // check overlap to the top of region
                                                              // rect
      if (regionCentreY - bubble.getBottom() <= halfRegionHeight) {
        bubbleOverlapVertical = regionCentreY - bubble.getTop() - halfRegionHeight;
      } else {
        bubbleOverlapVertical = bubble.getHeight();
      }
    } else if (bubble.getBottom() - regionCentreY > halfRegionHeight) { // check overlap to the
                                                                        // bottom of region rect
      if (bubble.getTop() - regionCentreY <= halfRegionHeight) {
        bubbleOverlapVertical = bubble.getBottom() - regionCentreY - halfRegionHeight;
      } else {
        bubbleOverlapVertical = bubble.getHeight();
      }
    } else {
      bubbleOverlapVertical = 0;
    }

    int firstTerm;
    // Returns the area outside the region. The corner outside on both axes is subtracted once, so
    // it is not counted twice. Example: w=100, h=40, 30 px past the right, 10 px past the top:
    // (40-10)*30 + 10*100 = 1900.
    if (bubbleOverlapHorizontal == 0 || bubbleOverlapVertical == 0) {
      firstTerm = bubble.getHeight();
    } else {
      firstTerm = bubble.getHeight() - bubbleOverlapVertical;
    }
    return firstTerm * bubbleOverlapHorizontal + bubbleOverlapVertical * bubble.getWidth();
  }

  /**
   * Gets area of overlapped part between two bubbles.
   * @param bubble1 One of the bubbles to check overlap.
   * @param bubble2 One of the bubbles to check overlap.
   * @return The overlapping area.
   */
  private int pairOverlapCost(BubbleItem bubble1, BubbleItem bubble2) {
    RectF rect1 =
        new RectF(bubble1.getLeft(), bubble1.getTop(), bubble1.getRight(), bubble1.getBottom());
    RectF rect2 =
        new RectF(bubble2.getLeft(), bubble2.getTop(), bubble2.getRight(), bubble2.getBottom());
    // The fractional area is cut to an int here.
    return (int) overlapArea(rect1, rect2);
  }

  /**
   * Gets total cost for each bubble to have overlap with the region outside the selectable rect.
   * The cost is first calculated based on an unit (which here happens to be assigned as a pixel)
   * and then adjusted by magnifying by {@code #costScale}.
   * @param currentIcons The direction of all the bubbles.
   * @return The total cost.
   */
  private int totalCost(byte[] currentIcons) {
    int cost = 0;
    for (int i = 0; i < bubbles.size(); i++) {
      // Side effect: leaves every bubble set to the given directions.
      bubbles.get(i).setIconType(currentIcons[i]);
      cost += bubbleCost(bubbles.get(i));
    }
    return cost * costScale;
  }

  /**
   * Gets the cost for the all possible pairs of bubbles being overlapped, in pixels.
   * @param currentIcons The direction of all the bubbles.
   * @param allPairs All possible pair of bubbles.
   * @return The total accumulated cost.
   */
  private int pairsCost(byte currentIcons[], BubbleItem allPairs[][]) {
    // Side effect: sets the directions. The pair array must come from buildPairs() for this same
    // bubble list, so that its length is n*(n-1)/2.
    for (byte i = 0; i < bubbles.size(); i++) {
      bubbles.get(i).setIconType(currentIcons[i]);
    }
    int cost = 0;
    for (int i = 0; i < bubbles.size() * (bubbles.size() - 1) / 2; i++) {
      cost += pairOverlapCost(allPairs[i][0], allPairs[i][1]);
    }
    return cost;
  }

  /**
   * Gets the corners of the rect: top left, bottom left, top right, bottom right.
   * @param rect The rect.
   * @return The four corners of the rect.
   */
  private float[][] corners(RectF rect) {
    // RectF.contains treats right and bottom as exclusive. The far corners are pulled in by 0.1 so
    // each corner lies inside its own rect.
    return new float[][] { { rect.left, rect.top }, { rect.left, rect.bottom - .1f },
        { rect.right - .1f, rect.top }, { rect.right - .1f, rect.bottom - .1f } };
  }

  /**
   * Helps in getting the intersection of two rects. collect all the corners of each rect that
   * falls in the other rect
   * @param cornersRectA All the corners of the first rect.
   * @param rectB The second rect.
   * @param pointsList List to be filled with the points.
   */
  private void collectContainedCorners(float[][] cornersRectA, RectF rectB,
      ArrayList<float[]> pointsList) {
    for (float[] point : cornersRectA) {
      // Coordinates are truncated to int before the containment test.
      if (rectB.contains((int) point[0], (int) point[1])) {
        pointsList.add(point);
      }
    }
  }

  /**
   * Helps in getting the intersection of two rects. (keep track of corners in intersection)
   * @param rect1 The first rect.
   * @param rect2 The second rect.
   * @return List of corners in the intersect or the points that are contained in rect1 or rect2
   */
  private ArrayList<float[]> findIntersectionPoints(RectF rect1, RectF rect2) {
    ArrayList<float[]> pointsList = new ArrayList<float[]>();
    float rect1Corners[][] = corners(rect1);
    float rect2Corners[][] = corners(rect2);
    collectContainedCorners(rect1Corners, rect2, pointsList); // collect all the corners of rect1
                                                              // that falls in rect2
    collectContainedCorners(rect2Corners, rect1, pointsList);// collect all the corners of rect2
                                                             // that falls in rect1
    return pointsList;
  }

  /**
   * Initiates options for displaying bubbles.
   * @param routeBubbles List of bubble.
   * @param regionRect The rect of region.
   * @param bubbleLayer Layer hosting this helper.
   */
  public void initBubbles(List<RouteBubbleView> routeBubbles, Rect regionRect,
      BubbleLayerWidget bubbleLayer) {
    if (routeBubbles == null) {
      return;
    }
    synchronized (bubbles) {
      costByIcons.clear();
      bubbles.clear();
      this.bubbleLayer = bubbleLayer;
      for (RouteBubbleView bubble : routeBubbles) {
        bubbles.add(new BubbleItem(bubble));
      }
      this.regionRect = regionRect;
      // Pairs are built after the list is filled, so they match the new bubbles.
      buildPairs();
    }
  }

  /**
   * Updates directions of all bubbles as necessary.
   * @param sizeChanged <p>true</p> when the size of the layer changed, in which case the directions
   *          will be adjusted anyway as the region of selectable screen is resized.
   */
  public void updateBubblesIcon(boolean sizeChanged) {
    // A pending unforced task is cancelled, so its result is never applied. A forced task is left
    // to finish.
    if (iconTask != null  && 
        iconTask.getStatus() != AsyncTask.Status.FINISHED && !iconTask.isForced()) {
      iconTask.cancel(true);
    }
    iconTask = new IconUpdateTask(sizeChanged);
    iconTask.execute();
  }

  /**
   * Updates rect of the selectable region.
   * @param regionRect Ignored when null.
   */
  public void updateRegionRect(Rect regionRect) {
    if (regionRect != null) {
      this.regionRect = regionRect;
    }
  }
}
