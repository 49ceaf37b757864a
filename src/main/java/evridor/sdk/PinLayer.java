/*
 * Keeps a list of map pins, each wrapped in a placemark balloon, and turns raw touches and gesture
 * callbacks into selection, pressing, long-press dragging and dropping of pins. The pins are drawn
 * in sorted order, with optional error-radius halos. Touch handling is a small state machine in
 * interactionState: a down on a pin enters the pressed state, and a long press moves it to the
 * moving state, where move and scroll events rewrite the dragged pin's coordinates. Up or cancel
 * then settles or restores the pin and resets to idle. Selection has no flag of its own: the first
 * visible placemark in list order is the selected one. When a filter is set, pins arrive in
 * per-tile batches through loadAutoPins and are kept in an inner LRU cache whose entries attach
 * and detach their placemarks from the main list.
 */
package evridor.sdk;

import android.content.Context;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.evridor.common.LTKContext;
import com.evridor.common.data.BoundingBox;
import com.evridor.common.data.Coordinates;
import com.evridor.common.data.MapLocation;
import com.evridor.common.data.Place;
import com.evridor.common.data.Rectangle;
import com.evridor.map3d.model.TrafficIncident;
import com.evridor.common.internal.NBIContextImpl;
import com.evridor.map.android.MapView;
import com.evridor.map.android.POILayer;
import com.evridor.map.android.Pin;
import com.evridor.map.android.PinImage;

import java.util.Hashtable;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

public class PinLayer extends MapOverlay
{
  /**
   * Values held by interactionState. The methods below test the same numbers as literals (0 idle,
   * 2 pressed, 3 moving, 4 bubble), so changing a value here does not change behaviour.
   */
  private static final int STATE_IDLE = 0;
  private static final int STATE_PRESSED = 2;
  private static final int STATE_MOVING = 3;
  private static final int STATE_BUBBLE = 4;
  private static final int BUBBLE_PADDING = 64;
  /**
   * Vertical pixel offset used both when drawing the drag marker and when converting the release
   * point to coordinates on drop. Being negative, it places the marker and the drop point 60
   * pixels above the finger.
   */
  private static final int DRAG_OFFSET_Y = -60;
  /**
   * Padding added on every side of the pin bounds to form the press region when the already
   * selected pin is pressed. This region is wider than the one used for other pins.
   */
  private static final int HIT_PADDING = 64;
  /**
   * Static, so it is shared by every PinLayer instance. While it is true, draw returns at once
   * without painting; the timer started by scheduleRedraw clears it.
   */
  private static boolean redrawPending = false;
  private static final int DEFAULT_LONG_PRESS_TIMEOUT = 500;
  private static final int EDGE_GAP = 10;
  private static final int SMALL_GAP = 5;
  protected String tag = "PinLayer";

  /**
   * Id of the pin being dragged, or -1. Only onLongPress sets it to a real id, when a drag starts.
   */
  private int movingPinId = -1;
  /**
   * Id of the pin hit by the last down event, or -1. It is read by onLongPress to decide which pin
   * to drag.
   */
  private int pressedPinId = -1;
  /**
   * Id of the pin most recently created by dropPin. The next drop removes this pin first, so a new
   * drop replaces the old one.
   */
  private int lastDropPinId = -1;
  private POILayer poiLayer;
  /**
   * Only a layer named NBI_PIN_LAYER turns a long press on empty map into a dropped pin.
   */
  private boolean isNbiLayer = false;
  private int[] downPoint = new int[2];
  /**
   * Latitude and longitude of the dragged pin when the drag began. They are written back on
   * cancel, and when the host rejects the drop of a pin that is not a drop pin.
   */
  private double[] originalCoordinates = new double[2];
  /**
   * Starts as 20 density-independent pixels. The constructor rescales it to real pixels, and every
   * padded hit test uses the rescaled value.
   */
  private int touchPaddingPx = 20;
  /**
   * Marker drawn under the finger during a drag. updateDraggedPosition and draw use
   * customPlacemark when it is set, otherwise defaultPlacemark.
   */
  private PinInfoBalloon customPlacemark;
  private PinInfoBalloon defaultPlacemark;
  private Pin customPin;
  private Pin defaultPin;
  private PoiTileLayer listener;
  /**
   * Non-null puts the layer in auto-pin mode. In this mode addPin accepts pins only while
   * loadAutoPins is collecting them, and updatePin, removePin, setPinImage, setPinImageByType and
   * refresh do nothing.
   */
  private MapConfig filter;
  private Object userData;
  private int selectionMode;
  private MapView.POIExtractionCallbackListener poiExtractionListener;
  private MapView.UserParameterCallbackListener userParameterListener;
  /**
   * Optional area. In filter mode, addPin refuses pins whose coordinates fall outside it.
   */
  private BoundingBox bounds;
  private PinInfoCache pinInfoCache;
  /**
   * Non-null only inside loadAutoPins. Every placemark added while it is open is also collected
   * here for the tile's cache entry.
   */
  private Vector<PinInfoBalloon> pendingPins;
  private int interactionState = 0;
  /**
   * Replaced by the system long-press timeout in the constructor. It is only ever written to the
   * debug log.
   */
  private int longPressTimeout = 500;
  private long pressStartTime = 0L;
  /**
   * Screen region a move may stay inside after a press without handleMove returning false.
   * handleDown sets it.
   */
  private Rectangle pressBounds = new Rectangle();

  /**
   * All pins in this layer. Loops using getItem walk insertion order, which drives hit tests and
   * next/previous navigation. draw walks getSorted order, which handleUp refreshes with sort()
   * after a drop.
   */
  private SortedItemList placemarks = new SortedItemList();
  /**
   * When true, selection no longer calls onPinSelected. A confirmed tap reports a traffic incident
   * instead of a pin touch, and a long press on empty map never drops a pin.
   */
  protected boolean suppressHostCallbacks;

  /**
   * createDefaultPin runs first and needs the parent layer manager. The padding is then scaled
   * using the display density read through the internal context's Android Context.
   */
  protected PinLayer(LTKContext context, String name, BaseLayer layer, MapViewState mapState)
  {
    super(context, name, layer, mapState);
    this.createDefaultPin();
    this.longPressTimeout = ViewConfiguration.getLongPressTimeout();
    this.suppressHostCallbacks = false;
    this.isNbiLayer = this.getLayerName().equals("NBI_PIN_LAYER");
    // Rescales the touch padding to pixels, truncating toward zero. For example, 20 × density 1.5
    // gives 30, and 20 × 2.75 gives 55.
    this.touchPaddingPx = ((int)(((float)this.touchPaddingPx) * ((NBIContextImpl)this.getLtkContext().getInternalObject()).getContext().getResources().getDisplayMetrics().density));
  }

  /**
   * Builds the fallback drag marker at the layer's current latitude and longitude. It is a pin of
   * type 8 with default image 7, and the tip offsets are copied from that same image. draw's list
   * loop skips type 8, so this marker only appears through the drag-marker branch.
   */
  private void createDefaultPin()
  {
    MapLocation location = new MapLocation();
    location.setLatLon(this.getLatitude(), this.getLongitude());
    Place place = new Place("", location);
    this.defaultPin = new Pin(8, place);
    this.defaultPin.setPinImage(((MapLayerManager2)this.getParent()).getDefaultPinImage(7));
    PinImage pinImage = this.defaultPin.getPinImage();
    pinImage.setTipX(((MapLayerManager2)this.getParent()).getDefaultPinImage(7).getTipX());
    pinImage.setTipY(((MapLayerManager2)this.getParent()).getDefaultPinImage(7).getTipY());
    this.defaultPlacemark = new PinInfoBalloon(this.defaultPin);
  }

  /**
   * Returns the touch state machine to idle and forgets both the pressed and the moving pin.
   * pressBounds and downPoint keep their last values.
   */
  private void resetInteraction()
  {
    this.movingPinId = -1;
    this.pressedPinId = -1;
    this.interactionState = 0;
  }

  /**
   * Pads the pin's screen rectangle by touchPaddingPx on every side. For example, with padding 20,
   * a 40×60 pin whose left-top is (100,200) becomes 80×100 with left-top (80,180).
   */
  private Rectangle getExpandedBounds(PinInfoBalloon placemark)
  {
    Rectangle bounds = placemark.getPinBounds(this);
    bounds.setTop(bounds.getTop() - this.touchPaddingPx);
    bounds.setLeft(bounds.getLeft() - this.touchPaddingPx);
    bounds.setHeight(bounds.getHeight() + (2 * this.touchPaddingPx));
    bounds.setWidth(bounds.getWidth() + (2 * this.touchPaddingPx));
    return bounds;
  }

  /**
   * Does nothing for a null or hidden placemark. Without zoom adjustment, a pin with any corner
   * outside the view is recentred on. In every other case, the map is panned so the balloon's
   * bounding box starts inside the viewport.
   */
  private void ensurePlacemarkVisible(PinInfoBalloon placemark, boolean allowZoomAdjust, boolean animate)
  {
    if (placemark == null) {
      return;
    }
    if (!placemark.isVisible()) {
      return;
    }

    MapTransform highlighter = this.getHighlighter();
    int[] pixelX = new int[2];
    highlighter.latLonToPixelWrapped(placemark.getLatitude(), placemark.getLongitude(), pixelX);
    Rectangle pinBounds = placemark.getPinBounds(this);
    int left = pinBounds.getLeft();
    int top = pinBounds.getTop();
    int right = left + pinBounds.getWidth();
    int bottom = top + pinBounds.getHeight();
    // True when at least one of the four corners of the pin rectangle lies outside the view.
    boolean notFullyVisible = !(highlighter.containsPoint(left, top) && highlighter.containsPoint(right, top) && highlighter.containsPoint(left, bottom) && highlighter.containsPoint(right, bottom));

    if (!allowZoomAdjust && notFullyVisible) {
      this.setCenter(placemark.getLatitude(), placemark.getLongitude(), true, animate);
      return;
    }

    Rectangle viewport = this.getViewport();
    Rectangle bubbleBounds = placemark.getBoundingBox(this);
    int dx = bubbleBounds.getLeft();
    int dy = bubbleBounds.getTop();
    int cursor = dx + bubbleBounds.getWidth();

    // A negative left or top edge is kept as the pan amount, and any other value becomes zero. A
    // right edge past the viewport overrides dx with the overflow plus 10. For example, with left
    // 300, width 200 and viewport width 480, the pan is 30.
    if (dx >= 0) {
      dx = 0;
    }
    if (cursor > viewport.getWidth()) {
      dx = cursor - viewport.getWidth() + 10;
    }
    if (dy >= 0) {
      dy = 0;
    }

    if (dx != 0 || dy != 0) {
      this.panBy(dx, dy, false, animate);
    }
  }

  /**
   * A point counts as on the pin when it lies inside the pin bounds padded by touchPaddingPx.
   */
  private boolean hitTestPlacemark(PinInfoBalloon placemark, int x, int y)
  {
    Rectangle expanded = this.getExpandedBounds(placemark);
    return expanded.isPointInRectangle(x, y);
  }

  /**
   * True only when a placemark with this id exists and its padded bounds contain the point.
   */
  private boolean isPlacemarkAt(int pinId, int xScreen, int yScreen)
  {
    for (int cursor = 0; cursor < this.placemarks.size(); cursor++) {
      PinInfoBalloon placemark = (PinInfoBalloon)this.placemarks.getItem(cursor);
      if (placemark.getId() == pinId && this.hitTestPlacemark(placemark, xScreen, yScreen)) {
        return true;
      }
    }
    return false;
  }

  /**
   * Writes coords[0] as latitude and coords[1] as longitude into the first placemark with this id.
   * An id of -1 or an unknown id returns false and changes nothing.
   */
  private boolean setPinCoordinates(int pinId, double[] coords)
  {
    if (pinId == -1) {
      return false;
    }

    for (int cursor = 0; cursor < this.placemarks.size(); cursor++) {
      PinOverlay item = this.placemarks.getItem(cursor);
      if (item.getId() == pinId) {
        item.setLatitude(coords[0]);
        item.setLongitude(coords[1]);
        return true;
      }
    }
    return false;
  }

  /**
   * Dispatches on the Android action codes: 0 down, 1 up, 2 move, 3 cancel. Any other action, such
   * as a second pointer going down, returns false without touching the state.
   */
  private boolean handleTouchEvent(MotionEventWrapper motionEvent)
  {
    MotionEvent event = motionEvent.getEvent();
    switch (event.getAction()) {
      case 0:
        return this.handleDown(event);
      case 1:
        return this.handleUp(event);
      case 2:
        return this.handleMove(event);
      case 3:
        return this.handleCancel(event);
      default:
        return false;
    }
  }

  /**
   * Moves only the drag marker (custom or default) to the coordinates under the screen point. The
   * pin in the list is updated separately through setPinCoordinates.
   */
  private void updateDraggedPosition(int x, int y)
  {
    double[] latLon = new double[2];
    MapTransform highlighter = this.getHighlighter();
    highlighter.screenToLatLon(x, y, latLon);

    PinInfoBalloon placemark = null;
    if (this.customPlacemark != null) {
      placemark = this.customPlacemark;
    } else {
      placemark = this.defaultPlacemark;
    }

    if (placemark != null) {
      placemark.setLatitude(latLon[0]);
      placemark.setLongitude(latLon[1]);
    }
  }

  /**
   * Returns at once when the point lies on a pin image, taking the first such pin in list order.
   * Otherwise it keeps, among pins whose padded bounds contain the point, the one whose padded
   * centre is nearest by Manhattan distance. For example, candidates at distances 40 and 25 give
   * the second; no pin at all gives -1.
   */
  private int findPinAt(int x, int y)
  {
    int hitId = -1;
    // Starts one above 2 × HIT_PADDING, so only distances up to 128 can win.
    int bestDistance = 129;

    for (int cursor = 0; cursor < this.placemarks.size(); cursor++) {
      PinInfoBalloon placemark = (PinInfoBalloon)this.placemarks.getItem(cursor);
      Rectangle imageBounds = new Rectangle();
      double latitude = placemark.getLatitude();
      double longitude = placemark.getLongitude();
      PinImage pinImage = placemark.getPin().getPinImage();
      int[] pixelX = new int[2];

      MapTransform highlighter = this.getHighlighter();
      highlighter.latLonToPixelWrapped(latitude, longitude, pixelX);
      // Places the image so that its tip point sits on the pin's screen position.
      imageBounds.setLeft(pixelX[0] - pinImage.getTipX());
      imageBounds.setWidth(pinImage.getImage().getWidth());
      imageBounds.setTop(pixelX[1] - pinImage.getTipY());
      imageBounds.setHeight(pinImage.getImage().getHeight());

      if (imageBounds.isPointInRectangle(x, y)) {
        return placemark.getId();
      }

      Rectangle expandedBounds = this.getExpandedBounds(placemark);
      int centerX = expandedBounds.getLeft() + (expandedBounds.getWidth() / 2);
      int centerY = expandedBounds.getTop() + (expandedBounds.getHeight() / 2);
      if (expandedBounds.isPointInRectangle(x, y)) {
        int distance = Math.abs(centerX - x) + Math.abs(centerY - y);
        if (distance < bestDistance) {
          hitId = placemark.getId();
          bestDistance = distance;
        }
      }
    }
    return hitId;
  }

  /**
   * Cancels any pending geocode request of the placemark at this list index. The placemark itself
   * stays in the list.
   */
  private void releasePlacemark(int index)
  {
    PinOverlay item = this.placemarks.getItem(index);
    if ((item instanceof PinInfoBalloon)) {
      PinInfoBalloon placemark = (PinInfoBalloon)item;
      placemark.cancelGeocodeRequest();
    }
  }

  /**
   * Returns the first placemark in list order with this id, or null when none has it.
   */
  private PinInfoBalloon findPlacemarkById(int pinId)
  {
    if (FeatureFlags.debugEnabled) {
      TileLogger.logText(this.tag, "getPinPlacemarkWithId() - trying to retrieve pin with id " + pinId);
      TileLogger.logText(this.tag, "getPinPlacemarkWithId() - number of placemarks: " + this.placemarks.size());
    }

    for (int cursor = 0; cursor < this.placemarks.size(); cursor++) {
      PinOverlay item = this.placemarks.getItem(cursor);
      if (FeatureFlags.debugEnabled) {
        TileLogger.logText(this.tag, "getPinPlacemarkWithId() - placemark at index " + cursor + ": " + item.toString());
      }
      if (item.getId() == pinId) {
        return (PinInfoBalloon)item;
      }
    }
    return null;
  }

  /**
   * Tries three cases in priority order. A down inside the selected pin's balloon enters state 4
   * and claims the event. A down on the selected pin, or failing that on the pin chosen by
   * findPinAt, enters state 2 and records the down point, start time and press region. A miss
   * returns false and leaves the state as it was.
   */
  private boolean handleDown(MotionEvent event)
  {
    int x = (int)event.getX();
    int y = (int)event.getY();
    // The selected pin is the first visible one; -1 means nothing is selected.
    int selectedId = this.getSelectedPinId();

    if (selectedId != -1) {
      PinInfoBalloon placemark = this.findPlacemarkById(selectedId);
      if (placemark != null) {
        Rectangle bounds = new Rectangle();
        placemark.computeBounds(this, bounds);
        if (bounds.isPointInRectangle(x, y)) {
          this.movingPinId = -1;
          if (FeatureFlags.debugEnabled) {
            TileLogger.logText(this.tag, "Click in bubble");
          }
          this.interactionState = 4;
          return true;
        }
      }
    }

    // Checked before findPinAt, so a press on the selected pin keeps it even when another pin
    // overlaps the same spot.
    if (this.isPlacemarkAt(selectedId, x, y)) {
      this.pressedPinId = selectedId;
      this.movingPinId = -1;
      this.interactionState = 2;
      this.downPoint[0] = x;
      this.downPoint[1] = y;

      PinInfoBalloon placemark = this.findPlacemarkById(this.pressedPinId);
      if (placemark != null) {
        this.pressBounds = placemark.getPinBounds(this);
        int left = this.pressBounds.getLeft() - HIT_PADDING;
        int top = this.pressBounds.getTop() - HIT_PADDING;
        int right = left + this.pressBounds.getWidth() + (2 * HIT_PADDING);
        int bottom = top + this.pressBounds.getHeight() + (2 * HIT_PADDING);
        // Rectangle.set takes left, top, right, bottom. For example, 40×60 bounds at (100,200),
        // padded by 64, become (36,136) to (204,324).
        this.pressBounds.set(left, top, right, bottom);
      }
      this.pressStartTime = SystemClock.uptimeMillis();

      if (FeatureFlags.debugEnabled) {
        TileLogger.logText(this.tag, "Using the current selected pin at this location.");
      }
      return true;
    }

    int hitId = this.findPinAt(x, y);
    if (hitId != -1) {
      this.pressedPinId = hitId;
      this.movingPinId = -1;
      this.interactionState = 2;
      this.downPoint[0] = (int)event.getX();
      this.downPoint[1] = (int)event.getY();

      PinInfoBalloon placemark = this.findPlacemarkById(this.pressedPinId);
      if (placemark != null) {
        this.pressBounds = placemark.getPinBounds(this);
        // A pin that was not selected gets the smaller touchPaddingPx margin around its press
        // region.
        int left = this.pressBounds.getLeft() - this.touchPaddingPx;
        int top = this.pressBounds.getTop() - this.touchPaddingPx;
        int right = left + this.pressBounds.getWidth() + (2 * this.touchPaddingPx);
        int bottom = top + this.pressBounds.getHeight() + (2 * this.touchPaddingPx);
        this.pressBounds.set(left, top, right, bottom);
      }
      this.pressStartTime = SystemClock.uptimeMillis();

      if (FeatureFlags.debugEnabled) {
        TileLogger.logText(this.tag, "Found a pin at this location.");
      }
      return true;
    }
    return false;
  }

  // Always false: a move event never aborts a drag.
  private boolean shouldAbortDrag(MotionEvent event)
  {
    return false;
  }

  /**
   * The result tells the caller whether this layer keeps the move. While the pressed pin is the
   * latest dropped pin, moves are claimed without any other check.
   */
  private boolean handleMove(MotionEvent event)
  {
    if (this.interactionState == 2 && this.pressedPinId == this.lastDropPinId) {
      return true;
    }
    int x = (int)event.getX();
    int y = (int)event.getY();

    // In the moving state, the dragged pin follows the finger. Both the list entry and the drag
    // marker receive the coordinates under the touch point, then the layer is redrawn.
    if (this.interactionState == 3) {
      if (FeatureFlags.debugEnabled) {
        TileLogger.logText(this.tag, "Moving the pin.");
      }

      if (this.shouldAbortDrag(event)) {
        return true;
      }

      double[] latLon = new double[2];
      MapTransform highlighter = this.getHighlighter();
      highlighter.screenToLatLon(x, y, latLon);
      this.setPinCoordinates(this.movingPinId, latLon);
      this.updateDraggedPosition(x, y);
      this.invalidate();
      return true;
    }

    // In the bubble state, the event stays claimed while the finger stays inside the selected
    // pin's balloon. Leaving the balloon returns false but keeps state 4 until up or cancel.
    if (this.interactionState == 4) {
      int selectedId = this.getSelectedPinId();
      if (selectedId != -1) {
        PinInfoBalloon placemark = this.findPlacemarkById(selectedId);
        if (placemark != null) {
          Rectangle bounds = new Rectangle();
          placemark.computeBounds(this, bounds);
          if (bounds.isPointInRectangle(x, y)) {
            this.movingPinId = -1;
            if (FeatureFlags.debugEnabled) {
              TileLogger.logText(this.tag, "handleMoveEvent() - Inside the bubble.");
            }
            this.interactionState = 4;
            return true;
          }
        }
      }
      return false;
    }

    if (FeatureFlags.debugEnabled) {
      TileLogger.logText(this.tag, "handleMoveEvent() - not in EVENT_STATE_MOVING");
    }

    // The elapsed time is only logged; the long-press decision itself comes through onLongPress.
    int elapsed = (int)(SystemClock.uptimeMillis() - this.pressStartTime);
    if (FeatureFlags.debugEnabled) {
      TileLogger.logText(this.tag, "handleMoveEvent() - elapsed time: " + Integer.toString(elapsed));
    }
    if (FeatureFlags.debugEnabled) {
      TileLogger.logText(this.tag, "handleMoveEvent() - long press timeout: " + Integer.toString(this.longPressTimeout));
    }

    // In the pressed or idle state, a move inside pressBounds keeps the event claimed. Moving
    // outside returns false, and the state is left for up or cancel to reset.
    if (this.pressBounds.isPointInRectangle(x, y)) {
      return true;
    }

    if (FeatureFlags.debugEnabled) {
      TileLogger.logText(this.tag, "handleMoveEvent() - OUTSIDE THE BITMAP REGION");
    }
    return false;
  }

  /**
   * Returns true when any interaction was active, except in state 4, where it returns false. Every
   * path except a drop whose pin has vanished ends in resetInteraction.
   */
  private boolean handleUp(MotionEvent event)
  {
    boolean handled = this.interactionState > 0;
    if (handled && FeatureFlags.debugEnabled) {
      TileLogger.logText(this.tag, "Up event occurred.");
    }

    // Finishes a drag. The drop point is taken DRAG_OFFSET_Y pixels above the finger, matching
    // where the marker was drawn, and the host is asked through onPinDragEnd whether it accepts
    // the move.
    if (this.interactionState == 3 && this.movingPinId != -1) {
      PinInfoBalloon placemark = this.findPlacemarkById(this.movingPinId);
      if (placemark == null) {
        this.interactionState = 0;
        this.resetInteraction();
        this.invalidate();
        return true;
      }

      Pin pin = placemark.getPin();
      double[] latLon = new double[2];
      MapTransform highlighter = this.getHighlighter();
      highlighter.screenToLatLon((int)event.getX(), (int)event.getY() + DRAG_OFFSET_Y, latLon);
      boolean dragEnded = this.getParent().getInternalView().onPinDragEnd(this.movingPinId, new Coordinates(latLon[0], latLon[1]));

      // The new position is kept when the host accepted the move or the pin is a drop pin.
      // Otherwise the coordinates saved at drag start are restored.
      if (!(!dragEnded && !pin.isDropPin())) {
        if (FeatureFlags.debugEnabled) {
          TileLogger.logText(this.tag, "Dropping the pin at x: " + Integer.toString((int)event.getX()) + " y: " + Integer.toString((int)event.getY()));
        }
        this.setPinCoordinates(this.movingPinId, latLon);
      } else {
        if (FeatureFlags.debugEnabled) {
          TileLogger.logText(this.tag, "Moving the pin to the original location at x: " + Double.toString(this.originalCoordinates[0]) + " y: " + Double.toString(this.originalCoordinates[1]));
        }
        this.setPinCoordinates(this.movingPinId, this.originalCoordinates);
      }

      // A drop pin refreshes its address for wherever it now sits.
      if (pin.isDropPin()) {
        placemark.updatePinAddress(this);
      }

      if (FeatureFlags.debugEnabled) {
        TileLogger.logText(this.tag, "Done moving the pin.");
      }
      this.interactionState = 0;
      // Re-sorting gives the moved pin its new place in draw order.
      this.placemarks.sort();

      // Pans without animation so the balloon fits on screen. A negative top or left pans by that
      // amount, and a right edge past the viewport pans by the overflow. For example, left -15 and
      // top 20 give panBy(-15, 0).
      Rectangle bounds = new Rectangle();
      placemark.computeBounds(this, bounds);
      int deltaX = 0;
      int deltaY = 0;
      if (bounds.getTop() < 0) {
        deltaY = bounds.getTop();
      }

      Rectangle viewport = this.getViewport();
      if (bounds.getLeft() < 0) {
        deltaX = bounds.getLeft();
      } else if (bounds.getLeft() + bounds.getWidth() > viewport.getWidth()) {
        deltaX = bounds.getLeft() + bounds.getWidth() - viewport.getWidth();
      }

      if (deltaX != 0 || deltaY != 0) {
        this.panBy(deltaX, deltaY, false, false);
      }
      this.invalidate();
    } else if (this.interactionState == 4) {
      handled = false;
    }

    this.resetInteraction();
    return handled;
  }

  /**
   * A cancelled drag puts the pin back at its saved start coordinates. Any other state simply
   * resets. The result is true when an interaction was active.
   */
  private boolean handleCancel(MotionEvent event)
  {
    boolean handled = this.interactionState > 0;
    if (this.interactionState == 3) {
      this.setPinCoordinates(this.movingPinId, this.originalCoordinates);
      this.invalidate();
    }
    this.resetInteraction();
    return handled;
  }

  /**
   * Returns the first pin in list order whose padded bounds contain the point, or -1.
   */
  @Override
  public int getPinIdAt(int x, int y)
  {
    for (int cursor = 0; cursor < this.placemarks.size(); cursor++) {
      PinInfoBalloon placemark = (PinInfoBalloon)this.placemarks.getItem(cursor);
      if (this.hitTestPlacemark(placemark, x, y)) {
        return placemark.getId();
      }
    }
    return -1;
  }

  /**
   * Cycles through overlapping pins. When the point is not on pinId, this behaves like getPinIdAt.
   * When it is, it returns the next pin after pinId in list order that also contains the point, or
   * -1. For example, with A, B and C all under the touch, B gives C and C gives -1.
   */
  @Override
  public int hitTest(int pinId, int x, int y)
  {
    if (!this.isPlacemarkAt(pinId, x, y)) {
      return this.getPinIdAt(x, y);
    }

    boolean afterTarget = false;
    for (int cursor = 0; cursor < this.placemarks.size(); cursor++) {
      PinInfoBalloon placemark = (PinInfoBalloon)this.placemarks.getItem(cursor);
      if (placemark.getId() == pinId) {
        afterTarget = true;
      } else if (afterTarget && this.hitTestPlacemark(placemark, x, y)) {
        return placemark.getId();
      }
    }
    return -1;
  }

  /**
   * Returns the new placemark's id, or -1 when the pin is refused. In filter mode, a pin is
   * accepted only while pendingPins is open and, when bounds is set, only inside it. Accepted auto
   * pins are added hidden and never recentre the map.
   */
  @Override
  public int addPin(Pin pin, boolean visible, boolean centerOnPin, boolean animate)
  {
    if (this.filter != null) {
      if (this.pendingPins == null) {
        return -1;
      }

      if (this.bounds != null) {
        Coordinates coordinates = new Coordinates(pin.getPlace().getLocation().getLatitude(), pin.getPlace().getLocation().getLongitude());
        if (!this.bounds.containsPoint(coordinates)) {
          return -1;
        }
      }
      visible = false;
      centerOnPin = false;
    }

    PinInfoBalloon placemark = new PinInfoBalloon(pin);

    // Pin types 1–7 and 9–11 always get the default image at index type − 1, so type 3 uses image
    // 2. Type 12 gets image 11 only when it has none, and other types keep their own image.
    if (pin.getPinType() >= 1 && pin.getPinType() <= 7) {
      pin.setPinImage(((MapLayerManager2)this.getParent()).getDefaultPinImage(pin.getPinType() - 1));
    }
    if (pin.getPinType() >= 9 && pin.getPinType() <= 11) {
      pin.setPinImage(((MapLayerManager2)this.getParent()).getDefaultPinImage(pin.getPinType() - 1));
    }
    if (pin.getPinType() == 12 && pin.getPinImage() == null) {
      pin.setPinImage(((MapLayerManager2)this.getParent()).getDefaultPinImage(11));
    }

    // A visible pin becomes the selection, since selection is the first visible placemark. The
    // parent clears the previous selection first.
    if (visible) {
      ((MapLayerManager2)this.getParent()).clearSelection();
    }

    placemark.setVisible(visible);
    this.placemarks.add(placemark);

    // Collects the placemark for the tile cache entry that loadAutoPins is building.
    if (this.pendingPins != null) {
      this.pendingPins.add(placemark);
    }

    if (centerOnPin) {
      this.setCenter(placemark.getLatitude(), placemark.getLongitude(), false, animate);
    }
    return placemark.getId();
  }

  public void onCenterChanged(double centerX)
  {
  }

  public void setSelectionMode(int mode)
  {
    this.selectionMode = mode;
  }

  /**
   * Copies latitude and longitude into out[0] and out[1]. If no id matches, out is unchanged; if
   * several match, the last one wins.
   */
  public void getPinCoordinates(int pinId, double[] out)
  {
    for (int cursor = 0; cursor < this.placemarks.size(); cursor++) {
      PinOverlay item = this.placemarks.getItem(cursor);
      if (item.getId() == pinId) {
        out[0] = item.getLatitude();
        out[1] = item.getLongitude();
      }
    }
  }

  /**
   * Returns early while the layer is hidden or a delayed redraw is pending. Pins are drawn in
   * sorted order, each with a halo under its icon when the error radius, zoom and pixel radius
   * reach the halo minimums. Last, during a drag, the marker is drawn shifted by DRAG_OFFSET_Y.
   */
  @Override
  public void draw(Canvas canvas, Rectangle bounds, boolean debug)
  {
    if (!this.isVisible()) {
      return;
    }
    if (redrawPending) {
      return;
    }

    if (canvas == this.getLayerManager().getCanvas()) {
      TileLogger.logBaseLayer("PinLayer::draw", this);
    }

    for (int cursor = 0; cursor < this.placemarks.size(); cursor++) {
      PinInfoBalloon placemark = (PinInfoBalloon)this.placemarks.getSorted(cursor);
      boolean shouldDraw = true;

      // The pin being dragged and the drag marker pin type are not drawn here.
      if (this.interactionState == 3 && placemark.getId() == this.movingPinId) {
        shouldDraw = false;
      } else if (placemark.getPin().getPinType() == 8) {
        shouldDraw = false;
      }

      if (shouldDraw) {
        Pin.HaloAttributes haloAttributes = placemark.getHaloAttributes();
        TiledMapLayer highlighter = (TiledMapLayer)this.getHighlighter();
        int zoom = highlighter.getZoom();
        // The error radius is truncated to whole metres, so a radius below one metre draws no
        // halo.
        int errorRadiusMeters = (int)placemark.getErrorRadius();

        if (errorRadiusMeters > 0 && zoom >= haloAttributes.getMinZoomLevelToDraw()) {
          int pixelRadius = highlighter.metersToPixels(errorRadiusMeters, placemark.getLatitude());
          if (pixelRadius >= haloAttributes.getMinRadiusInPixelToDraw()) {
            TiledMapLayer overlay = highlighter.getNextLayer();
            AnimationController animationController = this.getCamera();

            // During a zoom animation, the halo radius is interpolated from the next layer's pixel
            // radius toward this one by the zoom scale. For example, start 20, end 40 and scale
            // 0.25 give 20 + 5 = 25.
            if (animationController != null && animationController.isZooming() && overlay != null) {
              int start = overlay.metersToPixels(errorRadiusMeters, placemark.getLatitude());
              int end = pixelRadius;
              int delta = (int)((end - start) * animationController.getZoomScale());
              pixelRadius = start + delta;
            } else if (this.isZoomEnabled()) {
              pixelRadius = MapScaler.scaleValue(this.getRenderer(), pixelRadius);
            }

            placemark.updatePosition(this);
            placemark.drawHalo(this, canvas, pixelRadius);
          }
        }

        placemark.drawIcon(canvas, bounds, this, debug);
      }
    }

    // The drag marker is drawn only in the moving state.
    if (this.interactionState != 3 || this.defaultPin == null) {
      return;
    }

    PinInfoBalloon placemark = this.customPlacemark;
    if (placemark == null) {
      placemark = this.defaultPlacemark;
    }

    if (placemark != null) {
      placemark.drawAt(canvas, bounds, this, 0, DRAG_OFFSET_Y, false);
    }
  }

  public void setBounds(BoundingBox bounds)
  {
    this.bounds = bounds;
  }

  public void setPoiExtractionListener(MapView.POIExtractionCallbackListener listener)
  {
    this.poiExtractionListener = listener;
  }

  public void setUserParameterListener(MapView.UserParameterCallbackListener listener)
  {
    this.userParameterListener = listener;
  }

  public void setPoiLayer(POILayer layer)
  {
    this.poiLayer = layer;
  }

  /**
   * A pin of any type but 12 gets the default image for its type (index type − 1). Null clears the
   * custom marker, so drags fall back to the default one.
   */
  public void setCustomPin(Pin pin)
  {
    if (pin != null) {
      if (pin.getPinType() != 12) {
        pin.setPinImage(((MapLayerManager2)this.getParent()).getDefaultPinImage(pin.getPinType() - 1));
      }
      this.customPin = pin;
      this.customPlacemark = new PinInfoBalloon(this.customPin);
    } else {
      this.customPlacemark = null;
      this.customPin = null;
    }
  }

  public void setUserData(Object userData)
  {
    this.userData = userData;
  }

  /**
   * Detaches cached tile batches whose tiles are no longer active at the current zoom.
   */
  public void updateAutoPinCache(Vector<TileState> tiles)
  {
    PinInfoCache cache = this.getPinInfoCache();
    cache.releaseUnusedEntries(tiles);
  }

  public void setListener(PoiTileLayer poiTileLayer)
  {
    this.listener = poiTileLayer;
  }

  public void setFilter(MapConfig filter)
  {
    this.filter = filter;
  }

  /**
   * Synchronized. A cached tile reattaches its placemarks unless they are already in use. On a
   * miss, pendingPins is opened, the host is asked for auto pins, and the collected list is stored
   * as a new in-use entry. pendingPins is then closed, so later filter-mode addPin calls are
   * refused.
   */
  public synchronized void loadAutoPins(TileState tile, byte[] filterData)
  {
    PinInfoCache cache = this.getPinInfoCache();
    PinInfo info = cache.getEntry(tile);

    if (info != null) {
      if (info.isInUse()) {
        return;
      }
      info.reattach();
      return;
    }

    this.pendingPins = new Vector<>();
    this.getParent().getInternalView().requestAutoPins(this.poiExtractionListener, this.poiLayer, filterData);
    cache.putEntry(tile, this.pendingPins);
    this.pendingPins = null;
  }

  /**
   * Centres on and zooms to the pin without changing which pin is visible or selected. An unknown
   * id returns false.
   */
  public boolean selectPinById(int pinId, int zoom, boolean animate)
  {
    PinInfoBalloon placemark = this.findPlacemarkById(pinId);
    if (placemark == null) {
      return false;
    }

    this.setCenter(placemark.getLatitude(), placemark.getLongitude(), true, animate);
    this.setZoom(zoom, false, animate);
    this.invalidate();
    return true;
  }

  /**
   * Refused in filter mode. Replaces the placemark at the same list index with a new one built
   * from pin, applying default images as addPin does. The position comes from the pin's place and
   * location when both are present. With ensureVisible, the pin is also selected.
   */
  @Override
  public boolean updatePin(int pinId, Pin pin, boolean ensureVisible, boolean animate)
  {
    if (this.filter != null) {
      return false;
    }

    for (int cursor = 0; cursor < this.placemarks.size(); cursor++) {
      if (this.placemarks.getItem(cursor).getId() == pinId) {
        PinInfoBalloon placemark = new PinInfoBalloon(pin);

        if (pin.getPinType() >= 1 && pin.getPinType() <= 7) {
          pin.setPinImage(((MapLayerManager2)this.getParent()).getDefaultPinImage(pin.getPinType() - 1));
        }
        if (pin.getPinType() >= 9 && pin.getPinType() <= 11) {
          pin.setPinImage(((MapLayerManager2)this.getParent()).getDefaultPinImage(pin.getPinType() - 1));
        }
        if (pin.getPinType() == 12 && pin.getPinImage() == null) {
          pin.setPinImage(((MapLayerManager2)this.getParent()).getDefaultPinImage(11));
        }

        Place place = pin.getPlace();
        if (place != null) {
          MapLocation location = place.getLocation();
          if (location != null) {
            placemark.setLatitude(location.getLatitude());
            placemark.setLongitude(location.getLongitude());
          }
        }

        // Keeps the old id, so ids that callers already hold stay valid.
        placemark.setId(pinId);
        this.placemarks.setItem(cursor, placemark);

        if (ensureVisible) {
          this.setPinSelected(pinId, animate);
        }
        return true;
      }
    }
    return false;
  }

  /**
   * Changes the image of the first placemark with this id. It is refused in filter mode and
   * returns false for an unknown id.
   */
  public boolean setPinImage(int pinId, PinImage image)
  {
    if (this.filter != null) {
      return false;
    }

    for (int cursor = 0; cursor < this.placemarks.size(); cursor++) {
      PinInfoBalloon placemark = (PinInfoBalloon)this.placemarks.getItem(cursor);
      if (placemark.getId() == pinId) {
        placemark.setPinImage(image);
        return true;
      }
    }
    return false;
  }

  /**
   * Selects a pin by making it visible after the parent clears the old selection. The map is then
   * panned or recentred to show it, without zoom adjustment, and the host is notified unless
   * callbacks are suppressed.
   */
  @Override
  public boolean setPinSelected(int pinId, boolean animate)
  {
    if (!this.isSelectable()) {
      return false;
    }

    PinInfoBalloon target = null;
    for (int cursor = 0; cursor < this.placemarks.size(); cursor++) {
      PinInfoBalloon placemark = (PinInfoBalloon)this.placemarks.getItem(cursor);
      if (placemark.getId() == pinId) {
        target = placemark;
        break;
      }
    }

    if (target == null) {
      return false;
    }

    ((MapLayerManager2)this.getParent()).clearSelection();
    target.setVisible(true);
    this.ensurePlacemarkVisible(target, false, animate);

    if (!this.suppressHostCallbacks) {
      this.getParent().getInternalView().onPinSelected(pinId);
    }

    this.invalidate();
    return true;
  }

  /**
   * During a drag, moves the pin by the scroll distance from its current screen position. It
   * always returns false, and outside a drag it only logs. The pin is found by pressedPinId, which
   * onLongPress set equal to movingPinId.
   */
  @Override
  public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
    InputHandler.logEvent(e1, this.tag + " - onScroll(e1)");
    InputHandler.logEvent(e2, this.tag + " - onScroll(e2)");

    if (this.interactionState == 3) {
      PinInfoBalloon placemark = this.findPlacemarkById(this.pressedPinId);
      if (placemark == null) {
        return false;
      }

      Pin pin = placemark.getPin();
      if (pin == null) {
        return false;
      }

      int[] pixelX = new int[2];
      this.getHighlighter().latLonToPixelWrapped(placemark.getLatitude(), placemark.getLongitude(), pixelX);
      // Android scroll distances are previous minus current position, so subtracting moves the pin
      // with the finger. For example, a pin at x 200 with distanceX 10 goes to x 190.
      pixelX[0] = (int)((float)pixelX[0] - distanceX);
      pixelX[1] = (int)((float)pixelX[1] - distanceY);

      double[] latLon = new double[2];
      this.getHighlighter().screenToLatLon(pixelX[0], pixelX[1], latLon);
      this.setPinCoordinates(this.movingPinId, latLon);
      this.updateDraggedPosition(pixelX[0], pixelX[1]);
      this.invalidate();

      return false;
    }

    if (FeatureFlags.debugEnabled) {
      TileLogger.logText(this.tag, "--------------------- SCROLL EVENT NOT HANDLED ---------------");
    }
    return false;
  }

  /**
   * Widens the box so it holds every pin: topLeft takes the minimum and bottomRight the maximum of
   * each coordinate. With no pins, or while the layer is hidden, it returns false and leaves both
   * corners unchanged.
   */
  public boolean expandBoundsToPins(Coordinates topLeft, Coordinates bottomRight, boolean padMapView)
  {
    if (this.placemarks.size() == 0) {
      return false;
    }
    if (!this.isVisible()) {
      return false;
    }

    for (int cursor = 0; cursor < this.placemarks.size(); cursor++) {
      PinInfoBalloon placemark = (PinInfoBalloon)this.placemarks.getItem(cursor);
      double latitude = placemark.getLatitude();
      double longitude = placemark.getLongitude();

      if (FeatureFlags.debugEnabled) {
        TileLogger.logText(this.tag, "pin:" + placemark.getPin().getTitle() + " latitude:" + latitude + " longitude:" + longitude);
      }

      if (latitude < topLeft.getLatitude()) {
        topLeft.setLatitude(latitude);
      }
      if (latitude > bottomRight.getLatitude()) {
        bottomRight.setLatitude(latitude);
      }

      if (longitude < topLeft.getLongitude()) {
        topLeft.setLongitude(longitude);
      }
      if (longitude > bottomRight.getLongitude()) {
        bottomRight.setLongitude(longitude);
      }
    }

    // Pads the box for the screen shape. Longitude grows by span/8 on each side. The larger
    // latitude grows by span/4 in portrait or span/2 in landscape, and the smaller one shrinks by
    // span/8 or span/6. For example, in portrait with a latitude span of 0.8, the values are +0.2
    // and −0.1.
    if (padMapView) {
      Context context = ((NBIContextImpl)this.getLtkContext().getInternalObject()).getContext();
      boolean isPortrait = context.getResources().getDisplayMetrics().heightPixels > context.getResources().getDisplayMetrics().widthPixels;
      double widthDivisor = 8.0d;
      double heightDivisor = isPortrait ? 4.0d : 2.0d;
      double topDivisor = isPortrait ? 8.0d : 6.0d;

      double horizontalPadding = (bottomRight.getLongitude() - topLeft.getLongitude()) / widthDivisor;
      topLeft.setLongitude(topLeft.getLongitude() - horizontalPadding);
      bottomRight.setLongitude(bottomRight.getLongitude() + horizontalPadding);

      double latitudeSpan = bottomRight.getLatitude() - topLeft.getLatitude();
      double verticalPadding = latitudeSpan / heightDivisor;
      bottomRight.setLatitude(bottomRight.getLatitude() + verticalPadding);

      double topPadding = latitudeSpan / topDivisor;
      topLeft.setLatitude(topLeft.getLatitude() - topPadding);
    }

    if (FeatureFlags.debugEnabled) {
      TileLogger.logText(this.tag, "point1 - lat: " + Double.toString(topLeft.getLatitude()) + " lon: " + Double.toString(topLeft.getLongitude()));
      TileLogger.logText(this.tag, "point2 - lat: " + Double.toString(bottomRight.getLatitude()) + " lon: " + Double.toString(bottomRight.getLongitude()));
    }
    return true;
  }

  /**
   * Seeds an inverted box (180 and −180), so the first pin sets both corners. Padding is applied
   * only when no screen rectangle is given, and the zoom value passed is 15 without one and 19
   * with one. Drawing pauses for 500 ms while the map moves.
   */
  public boolean zoomToPins(Rectangle bounds, boolean animate)
  {
    Coordinates topLeft = new Coordinates(180.0D, 180.0D);
    Coordinates bottomRight = new Coordinates(-180.0D, -180.0D);
    if (!this.expandBoundsToPins(topLeft, bottomRight, bounds == null)) {
      return false;
    }

    this.scheduleRedraw();
    int zoom = bounds == null ? 15 : 19;
    ((MapLayerManager2)this.getParent()).zoomToBounds(topLeft, bottomRight, bounds, false, zoom, animate);
    return true;
  }

  /**
   * Works like setPinSelected, but finds the target by Pin reference identity instead of by id.
   */
  @Override
  public boolean setPinVisible(Pin pin, boolean animate)
  {
    if (pin == null) {
      return false;
    }

    PinInfoBalloon target = null;
    for (int cursor = 0; cursor < this.placemarks.size(); cursor++) {
      PinInfoBalloon placemark = (PinInfoBalloon)this.placemarks.getItem(cursor);
      if (placemark.getPin() == pin) {
        target = placemark;
        break;
      }
    }

    if (target == null) {
      return false;
    }

    ((MapLayerManager2)this.getParent()).clearSelection();
    target.setVisible(true);
    this.ensurePlacemarkVisible(target, false, animate);

    if (!this.suppressHostCallbacks) {
      this.getParent().getInternalView().onPinSelected(target.getId());
    }

    this.invalidate();
    return true;
  }

  /**
   * Unless callbacks are suppressed, the host may consume the drop through onPinDropEvent, which
   * returns -1. Otherwise the previously dropped pin is replaced by a new visible drop pin of type
   * 4 at the point. The map is panned with zoom adjustment, the address is refreshed, and
   * onPinAdded is sent even when other callbacks are suppressed.
   */
  public int dropPin(int x, int y, boolean suppressCallbacks)
  {
    double[] latLon = new double[2];
    this.getHighlighter().screenToLatLon(x, y, latLon);

    MapLocation location = new MapLocation();
    location.setLatLon(latLon[0], latLon[1]);

    boolean handled = false;
    if (!suppressCallbacks) {
      handled = this.getParent().getInternalView().onPinDropEvent(x, y);
    }

    if (handled) {
      return -1;
    }

    if (this.lastDropPinId != -1) {
      this.removePin(this.lastDropPinId);
    }

    Place place = new Place(null, location);
    Pin pin = new Pin(4, place, true);

    // Animation is used only when callbacks are not suppressed.
    int pinId = this.addPin(pin, true, false, !suppressCallbacks);
    this.lastDropPinId = pinId;
    pin.setPOILayer(this.poiLayer);

    this.ensurePlacemarkVisible(this.findPlacemarkById(pinId), true, !suppressCallbacks);
    this.activatePin(pinId);
    this.getParent().getInternalView().onPinAdded(pinId);
    return pinId;
  }

  /**
   * Draws the icon of the first visible placemark, which is the selected pin, and only while idle.
   * It draws nothing during a press, drag or balloon touch.
   */
  @Override
  public void drawSelection(Canvas canvas, Rectangle bounds, boolean debug)
  {
    if (!this.isSelectable()) {
      return;
    }

    if (!this.isVisible()) {
      return;
    }

    for (int cursor = 0; cursor < this.placemarks.size(); cursor++) {
      PinOverlay placemark = this.placemarks.getItem(cursor);
      if (placemark.isVisible() && this.interactionState == 0) {
        placemark.drawIcon(canvas, bounds, this, debug);
        return;
      }
    }
  }

  /**
   * Asks the placemark with this id to refresh its address. It returns false for an unknown id.
   */
  boolean activatePin(int pinId)
  {
    for (int cursor = 0; cursor < this.placemarks.size(); cursor++) {
      PinInfoBalloon placemark = (PinInfoBalloon)this.placemarks.getItem(cursor);
      if (placemark.getId() == pinId) {
        placemark.updatePinAddress(this);
        return true;
      }
    }
    return false;
  }

  /**
   * True when the point lies inside the selected pin's balloon. When computeBounds returns false,
   * only the upper three quarters count; for example, a height of 80 becomes 60.
   */
  @Override
  protected boolean isInBounds(int x, int y)
  {
    int selectedId = this.getSelectedPinId();
    if (selectedId == -1) {
      return false;
    }

    PinInfoBalloon placemark = this.findPlacemarkById(selectedId);
    if (placemark != null) {
      Rectangle bounds = new Rectangle();
      if (!placemark.computeBounds(this, bounds)) {
        bounds.setHeight(bounds.getHeight() * 3 / 4);
      }
      if (bounds.isPointInRectangle(x, y)) {
        return true;
      }
    }
    return false;
  }

  /**
   * Sets the image of every placemark of this pin type. It returns true even when none match, and
   * false only in filter mode.
   */
  public boolean setPinImageByType(int pinType, PinImage image)
  {
    if (this.filter != null) {
      return false;
    }

    for (int cursor = 0; cursor < this.placemarks.size(); cursor++) {
      PinInfoBalloon placemark = (PinInfoBalloon)this.placemarks.getItem(cursor);
      if (placemark.getPin().getPinType() == pinType) {
        placemark.setPinImage(image);
      }
    }
    return true;
  }

  /**
   * Claims the show-press gesture whenever an interaction is in progress.
   */
  @Override
  public boolean onShowPress(MotionEvent event) {
    InputHandler.logEvent(event, this.tag + " - onShowPress()");
    if (this.interactionState > 0) {
      TileLogger.logText(this.tag, "onShowPress event occurred.");
      return true;
    }
    return false;
  }

  /**
   * The end of a fling is handled as an up event using the second event's position.
   */
  @Override
  public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
    if (FeatureFlags.debugEnabled) {
      TileLogger.logText(this.tag, "onFling - handling up event.");
    }
    return this.handleUp(e2);
  }

  @Override
  public boolean onTouchEvent(MotionEventWrapper event) {
    InputHandler.logEvent(event.getEvent(), this.tag + " - onTouchEvent()");
    boolean handled = this.handleTouchEvent(event);
    return handled;
  }

  /**
   * A tap outside the selected pin's balloon resets the interaction. A tap inside it reports a
   * touch on the selected pin to the host. When host callbacks are suppressed, the selected pin is
   * cast to PlaceMarker instead, and a traffic incident built from its data is reported.
   */
  @Override
  public void onSingleTapConfirmed(int x, int y) {
    if (!this.isInBounds(x, y)) {
      this.resetInteraction();
      return;
    }

    int selectedId = this.getSelectedPinId();
    this.movingPinId = -1;

    if (FeatureFlags.debugEnabled) {
      TileLogger.logText(this.tag, "onSingleTapConfirmed() - Click in bubble");
    }

    if (!this.suppressHostCallbacks) {
      this.getParent().getInternalView().onPinTouched(selectedId, true);
    } else {
      this.getParent().getInternalView().onTrafficIncidentSelected(new TrafficIncident(((PlaceMarker)this.getPin(selectedId)).getIncidentData()));
    }
  }

  /**
   * Refused in filter mode, for id -1 and when the list is empty. Otherwise the first placemark
   * with this id is removed and the layer is redrawn.
   */
  @Override
  public boolean removePin(int pinId) {
    if (this.filter != null) {
      return false;
    }

    int size = this.placemarks.size();
    if (pinId == -1 || size == 0) {
      if (FeatureFlags.debugEnabled) {
        TileLogger.logText(this.tag, "removePin() - mPlacemarkCollection is empty or pin ID is undefined " + Integer.toString(pinId));
      }
      return false;
    }

    if (FeatureFlags.debugEnabled) {
      TileLogger.logText(this.tag, "removePin() - trying to remove pin " + Integer.toString(pinId));
    }

    for (int cursor = 0; cursor < size; cursor++) {
      if (this.placemarks.getItem(cursor).getId() == pinId) {
        // Released before removal, so its pending geocode request is cancelled.
        this.releasePlacemark(cursor);
        this.placemarks.removeAt(cursor);
        this.invalidate();
        return true;
      }
    }

    return false;
  }

  @Override
  public boolean handleMotionEvent(MotionEvent event)
  {
    InputHandler.logEvent(event, this.tag);
    return this.handleTouchEvent(new MotionEventWrapper(event));
  }

  @Override
  public Pin getPin(int pinId)
  {
    if (FeatureFlags.debugEnabled) {
      TileLogger.logText(this.tag, "getPin() - trying to retrieve pin with id " + pinId);
    }

    PinInfoBalloon placemark = this.findPlacemarkById(pinId);
    if (placemark != null) {
      if (FeatureFlags.debugEnabled) {
        TileLogger.logText(this.tag, "getPin() - Returning pin:  " + placemark.getPin().toString());
      }
      return placemark.getPin();
    }
    return null;
  }

  /**
   * Navigates forward in list order: -1 gives the first pin, and the last or an unknown id gives
   * -1. For example, with ids 4, 9 and 2, id 9 gives 2.
   */
  @Override
  public int getNextPinId(int pinId)
  {
    int size = this.placemarks.size();
    if (size == 0) {
      return -1;
    }

    if (pinId == -1) {
      return this.placemarks.getItem(0).getId();
    }

    boolean afterTarget = false;
    for (int cursor = 0; cursor < size; cursor++) {
      PinOverlay placemark = this.placemarks.getItem(cursor);
      if (afterTarget) {
        return placemark.getId();
      }
      if (placemark.getId() == pinId) {
        afterTarget = true;
      }
    }
    return -1;
  }

  /**
   * True only when the event point lies in the selected pin's balloon, as isInBounds decides.
   */
  @Override
  public boolean isEventInBounds(MotionEvent event) {
    int[] screen = new int[2];
    screen[0] = (int)event.getX();
    screen[1] = (int)event.getY();

    if (!this.isInBounds(screen[0], screen[1])) {
      return false;
    }

    return true;
  }

  /**
   * Mirror of getNextPinId walking backward: -1 gives the last pin, and the first or an unknown id
   * gives -1. For example, with ids 4, 9 and 2, id 9 gives 4.
   */
  @Override
  public int getPreviousPinId(int pinId)
  {
    int size = this.placemarks.size();
    if (size == 0) {
      return -1;
    }

    if (pinId == -1) {
      return this.placemarks.getItem(size - 1).getId();
    }

    boolean afterTarget = false;
    for (int cursor = size - 1; cursor >= 0; cursor--) {
      PinOverlay placemark = this.placemarks.getItem(cursor);
      if (afterTarget) {
        return placemark.getId();
      }
      if (placemark.getId() == pinId) {
        afterTarget = true;
      }
    }
    return -1;
  }

  /**
   * In the pressed state, starts a drag when the pin is a drop pin or the host's onPinDragRequest
   * allows it; the host is asked either way. The start coordinates are saved and the pin jumps to
   * the finger. With nothing pressed, a long press drops a new pin, but only on the NBI layer
   * without suppressed callbacks.
   */
  @Override
  public boolean onLongPress(MotionEvent event) {
    if (FeatureFlags.debugEnabled) {
      InputHandler.logEvent(event, this.tag + " - onLongPress()");
    }

    if (this.interactionState == 2) {
      PinInfoBalloon placemark = this.findPlacemarkById(this.pressedPinId);
      if (placemark == null) {
        return false;
      }

      Pin pin = placemark.getPin();
      if (pin == null) {
        return false;
      }

      boolean customDragAllowed = this.getParent().getInternalView().onPinDragRequest(this.pressedPinId);
      if (!(pin.isDropPin() || customDragAllowed)) {
        this.resetInteraction();
        if (FeatureFlags.debugEnabled) {
          TileLogger.logText(this.tag, "onLongPress event occurred. Movement is NOT ALLOWED on this pin.");
        }
        return false;
      }

      this.getPinCoordinates(this.pressedPinId, this.originalCoordinates);
      this.movingPinId = this.pressedPinId;
      this.interactionState = 3;

      double[] latLon = new double[2];
      this.getHighlighter().screenToLatLon((int)event.getX(), (int)event.getY(), latLon);
      this.setPinCoordinates(this.movingPinId, latLon);
      this.updateDraggedPosition((int)event.getX(), (int)event.getY());
      this.invalidate();

      if (FeatureFlags.debugEnabled) {
        TileLogger.logText(this.tag, "onLongPress event occurred. Moving the pin!");
      }
      return true;
    }

    if (this.suppressHostCallbacks || !this.isNbiLayer) {
      return false;
    }

    this.dropPin((int)event.getX(), (int)event.getY(), false);
    return true;
  }

  /**
   * The selected pin is the first visible placemark in list order, or -1 when all are hidden.
   */
  @Override
  protected int getSelectedPinId() {
    for (int cursor = 0; cursor < this.placemarks.size(); cursor++) {
      PinOverlay placemark = this.placemarks.getItem(cursor);
      if (placemark.isVisible()) {
        return placemark.id;
      }
    }
    return -1;
  }

  @Override
  public boolean isTouchable() {
    return this.isVisible();
  }

  public PoiTileLayer getListener()
  {
    return this.listener;
  }

  public MapConfig getFilter()
  {
    return this.filter;
  }

  @Override
  public void dispose()
  {
    for (int cursor = 0; cursor < this.placemarks.size(); cursor++) {
      this.releasePlacemark(cursor);
    }
    super.dispose();
  }

  public BoundingBox getBounds()
  {
    return this.bounds;
  }

  public POILayer getPoiLayer()
  {
    return this.poiLayer;
  }

  public MapView.UserParameterCallbackListener getUserParameterListener()
  {
    return this.userParameterListener;
  }

  public Object getUserData()
  {
    return this.userData;
  }

  public int getSelectionMode()
  {
    return this.selectionMode;
  }

  /**
   * Created on first use with room for twice the parent's tile count, but never fewer than 25
   * entries. Later changes to the tile count do not resize it.
   */
  PinInfoCache getPinInfoCache()
  {
    if (this.pinInfoCache == null) {
      int capacity = ((MapLayerManager2)this.getParent()).getTileCount() * 2;
      this.pinInfoCache = new PinInfoCache(capacity);
    }
    return this.pinInfoCache;
  }

  /**
   * In filter mode this does nothing; otherwise every pin is cleared.
   */
  @Override
  public void refresh()
  {
    if (this.filter != null) {
      return;
    }
    this.clearPins();
  }

  /**
   * Sets the shared flag, which stops draw on every PinLayer. A one-shot Timer then clears the
   * flag after 500 ms, cancels its own timer thread, and posts an invalidate. postInvalidate is
   * the View call meant for threads other than the UI thread.
   */
  public void scheduleRedraw()
  {
    redrawPending = true;

    final Timer timer = new Timer();
    TimerTask redrawTask = new TimerTask() {
      @Override
      public void run()
      {
        PinLayer.redrawPending = false;
        timer.cancel();
        if (PinLayer.this.hasContext()) {
          View view = PinLayer.this.getView();
          if (view != null) {
            view.postInvalidate();
          }
        }
      }
    };

    timer.schedule(redrawTask, 500L);
  }

  /**
   * Cache entry for one tile, holding the placemarks collected for it. inUse means they are
   * currently in the layer's list: reattach adds them back and sets it, detach removes them and
   * clears it. New entries start in use, since loadAutoPins has just added their pins.
   */
  class PinInfo
  {
    private int tileX;
    private int tileY;
    private int zoom;
    private boolean inUse;
    private Vector<PinInfoBalloon> placemarks;

    public PinInfo(int tileX, int tileY, int zoom, Vector<PinInfoBalloon> placemarks)
    {
      this.tileX = tileX;
      this.tileY = tileY;
      this.zoom = zoom;
      this.inUse = true;
      this.placemarks = placemarks;
    }

    public void setInUse(boolean inUse)
    {
      this.inUse = inUse;
    }

    public boolean isInUse()
    {
      return this.inUse;
    }

    /**
     * The tile's layer index is compared against the stored zoom.
     */
    public boolean matches(TileState tile)
    {
      return this.tileX == tile.getTileX() && this.tileY == tile.getTileY() && this.zoom == tile.getLayerIndex();
    }

    public void reattach()
    {
      for (int cursor = 0; cursor < this.placemarks.size(); cursor++) {
        PinInfoBalloon placemark = this.placemarks.elementAt(cursor);
        PinLayer.this.placemarks.add(placemark);
      }
      this.inUse = true;
    }

    public void detach()
    {
      for (int cursor = 0; cursor < this.placemarks.size(); cursor++) {
        PinInfoBalloon placemark = this.placemarks.elementAt(cursor);
        PinLayer.this.placemarks.remove(placemark);
      }
      this.inUse = false;
    }

    public int getZoom()
    {
      return this.zoom;
    }

    /**
     * Uses the same x$y$zoom format as keyOf, so entries stored under this key are found by tile
     * lookups. For example, tile 3,5 at layer 12 gives "3$5$12".
     */
    public String getKey()
    {
      return new StringBuffer().append(this.tileX).append("$").append(this.tileY).append("$").append(this.zoom).toString();
    }

    @Override
    public String toString()
    {
      return "PinInfo: " + this.tileX + ":" + this.tileY + ":" + this.zoom;
    }
  }

  /**
   * LRU cache of per-tile pin batches. entries finds a batch by key, while lruOrder holds the same
   * entries oldest first.
   */
  class PinInfoCache
  {
    private Hashtable<String, PinInfo> entries = new Hashtable<>();
    private Vector<PinInfo> lruOrder = new Vector<>();
    private int capacity;

    PinInfoCache(int capacity)
    {
      this.capacity = capacity >= 25 ? capacity : 25;
    }

    PinInfo getEntry(TileState tile)
    {
      // A hit is moved to the end of lruOrder, making it the most recently used.
      PinInfo info = this.entries.get(this.keyOf(tile));
      if (info == null) {
        return null;
      }
      this.lruOrder.remove(info);
      this.lruOrder.add(info);
      return info;
    }

    /**
     * Stores a new in-use entry and, once the count passes capacity, evicts the oldest entry not
     * in use. If every entry is in use, it throws a RuntimeException, and the new entry stays
     * stored.
     */
    PinInfo putEntry(TileState tile, Vector<PinInfoBalloon> placemarks)
    {
      PinInfo info = new PinInfo(tile.getTileX(), tile.getTileY(), tile.getLayerIndex(), placemarks);
      this.entries.put(info.getKey(), info);
      this.lruOrder.add(info);

      // Evict the oldest entry that is not in use.
      if (this.lruOrder.size() > this.capacity) {
        boolean removed = false;
        for (int cursor = 0; cursor < this.lruOrder.size(); cursor++) {
          PinInfo candidate = this.lruOrder.elementAt(cursor);
          if (!candidate.isInUse()) {
            this.lruOrder.remove(cursor);
            this.entries.remove(candidate.getKey());
            removed = true;
            break;
          }
        }
        if (!removed) {
          throw new RuntimeException("could not remove entry from mAutoPinQueue");
        }
      }
      return info;
    }

    /**
     * Only the flags are cleared. clearPins, the caller, has already emptied the layer's list, so
     * a later loadAutoPins for the same tile reattaches instead of fetching again.
     */
    void markAllUnused()
    {
      for (int cursor = 0; cursor < this.lruOrder.size(); cursor++) {
        this.lruOrder.elementAt(cursor).setInUse(false);
      }
    }

    /**
     * Nothing happens for an empty tile list. Only entries at the layer index of the first active
     * tile are checked, and those in use without a matching active tile are detached. Entries at
     * other zoom levels are left untouched.
     */
    void releaseUnusedEntries(Vector<TileState> activeTiles)
    {
      if (activeTiles.size() == 0) {
        return;
      }

      int activeZoom = activeTiles.elementAt(0).getLayerIndex();
      for (int cursor = 0; cursor < this.lruOrder.size(); cursor++) {
        PinInfo entry = this.lruOrder.elementAt(cursor);
        if (entry.getZoom() != activeZoom) {
          continue;
        }

        boolean keep = false;
        for (int tileIndex = 0; tileIndex < activeTiles.size(); tileIndex++) {
          if (entry.matches(activeTiles.elementAt(tileIndex))) {
            keep = true;
            break;
          }
        }

        if (!keep && entry.isInUse()) {
          entry.detach();
        }
      }
    }

    public String keyOf(TileState tile)
    {
      // Builds the lookup key in the x$y$layer form that PinInfo.getKey also produces.
      return new StringBuffer().append(tile.getTileX()).append("$").append(tile.getTileY()).append("$").append(tile.getLayerIndex()).toString();
    }

    void clearEntries()
    {
      this.lruOrder.clear();
      this.entries.clear();
    }
  }

  public int countPins()
  {
    return this.placemarks.size();
  }

  /**
   * Releases every placemark, empties the list and redraws. When a listener is set, cache entries
   * are also marked unused, so their tiles can be reattached later.
   */
  public void clearPins()
  {
    for (int cursor = 0; cursor < this.placemarks.size(); cursor++) {
      this.releasePlacemark(cursor);
    }
    this.placemarks.clear();
    this.invalidate();
    if (this.listener != null) {
      this.getPinInfoCache().markAllUnused();
    }
  }

  protected boolean isSelectable() {
    return true;
  }

  /**
   * Restores the pin saved at drag start and returns to idle. With no drag in progress,
   * movingPinId is -1 and the coordinates are left unchanged.
   */
  public void cancelDrag()
  {
    this.setPinCoordinates(this.movingPinId, this.originalCoordinates);
    this.invalidate();
    this.interactionState = 0;
    this.movingPinId = -1;
    this.pressedPinId = -1;
  }

  @Override
  public int getPinCount()
  {
    return this.placemarks.size();
  }

  /**
   * Hides every pin, so getSelectedPinId returns -1 afterwards.
   */
  @Override
  protected void deselectAll()
  {
    for (int cursor = 0; cursor < this.placemarks.size(); cursor++) {
      this.placemarks.getItem(cursor).setVisible(false);
    }
    this.invalidate();
  }

  @Override
  protected Pin getSelectedPin()
  {
    int selectedId = this.getSelectedPinId();
    if (selectedId == -1) {
      return null;
    }
    return this.getPin(selectedId);
  }

  /**
   * Only when a listener is set: the tile cache is dropped and refresh runs. Outside filter mode,
   * refresh also clears all pins.
   */
  public void reload()
  {
    if (this.listener != null) {
      this.getPinInfoCache().clearEntries();
      this.refresh();
    }
  }
}
