package com.evridor.map3d.internal.gesture;

import android.content.Context;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/**
 * Turns a multi-touch event stream into scale begin, scale and end callbacks. The span is measured
 * from each pointer's distance to the focal point, widened by a smoothed touch size.
 */
public class CustomScaleGestureDetector {

  private final CustomScaleGestureListener listener;

  private int spanSlop;

  private static final int DEFAULT_MIN_TOUCH = 48;
  private float minSpan = 60;
  private int minTouchMajor;
  private long eventTime;
  private long previousEventTime;
  private float initialSpan;
  private boolean inProgress;
  private float locationInViewX;
  private float locationInViewY;

  private float touchUpper;

  private float touchLower;

  private float touchHistoryLastAccepted;

  private int touchHistoryDirection = 0;

  private long touchHistoryLastAcceptedTime;

  private float currentSpan;

  private float prevSpan;

  /**
   * The threshold for stablization time.
   */
  private float stabilizeTime = 128;

  public CustomScaleGestureDetector(Context context, CustomScaleGestureListener listener) {
    final ViewConfiguration vc = ViewConfiguration.get(context);
    // A scale begins only once the span has moved more than twice the touch slop away from the
    // span recorded at the last pointer change.
    spanSlop = vc.getScaledTouchSlop() * 2;
    minTouchMajor = DEFAULT_MIN_TOUCH;
    clearTouchHistory();
    this.listener = listener;
  }

  /**
   * Smooths the touch-major size over every pointer and every historical sample. A new average is
   * accepted only if stabilizeTime ms have passed since the last accepted change and no sample in
   * this event reset the direction.
   */
  private void addTouchHistory(MotionEvent event) {
    final long currentTime = SystemClock.uptimeMillis();

    final int pointerCount = event.getPointerCount();

    // After clearTouchHistory the last accepted time is 0, so the first event after a reset is
    // always accepted.
    final boolean stale = currentTime - touchHistoryLastAcceptedTime >= stabilizeTime;

    boolean accept = stale;

    float total = 0;
    int samples = 0;
    for (int i = 0; i < pointerCount; ++i) {
      final boolean hasLastAverage = !Float.isNaN(touchHistoryLastAccepted);
      final int historySize = event.getHistorySize();
      final int pointerSamples = historySize + 1;

      for (int h = 0; h < pointerSamples; ++h) {
        float touchSize;
        if (h < historySize) {
          touchSize = event.getHistoricalTouchMajor(i, h);
        } else {
          touchSize = event.getTouchMajor(i);
        }
        // Sizes below minTouchMajor are raised to it, so small contact reports cannot shrink the
        // span below that floor.
        if (touchSize < minTouchMajor) {
          touchSize = minTouchMajor;
        }
        total += touchSize;
        if (Float.isNaN(touchUpper) || touchSize > touchUpper) {
          touchUpper = touchSize;
        }
        if (Float.isNaN(touchLower) || touchSize < touchLower) {
          touchLower = touchSize;
        }

        if (!hasLastAverage) {
          continue;
        }

        // The sample's direction is compared with the last accepted average. A sign change, or an
        // equal sample while no direction is set, restarts the timer from that sample's own time
        // and blocks acceptance.
        final int newDirection = (int) Math.signum(touchSize - touchHistoryLastAccepted);
        if (newDirection != touchHistoryDirection || (newDirection == 0 && touchHistoryDirection == 0)) {
          touchHistoryDirection = newDirection;
          touchHistoryLastAcceptedTime = h < historySize ?
            event.getHistoricalEventTime(h) : event.getEventTime();
          accept = false;
        }
      }
      samples += pointerSamples;
    }
    // samples counts history plus current values for each pointer, so it is at least the pointer
    // count.
    final float average = total / samples;

    if (accept) {
      // Example: upper 60, lower 48 and average 51 give a new average of 53. The bounds are then
      // pulled halfway toward it, giving upper 56.5 and lower 50.5.
      final float newAccumulator = touchUpper + touchLower + average;
      final float newAverage = newAccumulator / 3;

      touchUpper = (touchUpper + newAverage) / 2;
      touchLower= (touchLower + newAverage) / 2;
      touchHistoryLastAccepted= newAverage;

      touchHistoryDirection = 0;
      touchHistoryLastAcceptedTime = event.getEventTime();
    }
  }

  private void clearTouchHistory() {
    touchUpper = Float.NaN;
    touchLower = Float.NaN;
    touchHistoryLastAccepted = Float.NaN;
    touchHistoryDirection = 0;
    touchHistoryLastAcceptedTime = 0;
  }


  /**
   * Accepts MotionEvents and dispatches events to a {@link CustomScaleGestureListener} when appropriate.
   * <p>Applications should pass a complete and consistent event stream to this method.
   * A complete and consistent event stream involves all MotionEvents from the initial ACTION_DOWN to the
   * final ACTION_UP or ACTION_CANCEL.</p>
   *
   * @param event The event to process as a multi-touch gesture.
   * @return always true
   */
  public boolean onTouchEvent(MotionEvent event) {
    // Stored for every event, so getTimeDelta always measures up to the latest event.
    eventTime = event.getEventTime();

    final int action = event.getAction();

    final int actionCode = action & MotionEvent.ACTION_MASK;

    final boolean streamComplete = actionCode == MotionEvent.ACTION_UP || actionCode == MotionEvent.ACTION_CANCEL;

    // DOWN, UP and CANCEL each end a running scale. UP and CANCEL also reset the touch history and
    // stop processing the event.
    if (actionCode == MotionEvent.ACTION_DOWN || streamComplete) {
      if (inProgress) {
        listener.onScaleEnd(this);
        inProgress = false;
        initialSpan = 0;
      }
      if (streamComplete) {
        clearTouchHistory();
        return true;
      }
    }

    final boolean configChange = actionCode == MotionEvent.ACTION_DOWN ||
      actionCode == MotionEvent.ACTION_POINTER_UP ||
      actionCode == MotionEvent.ACTION_POINTER_DOWN;

    final boolean pointerUp = actionCode == MotionEvent.ACTION_POINTER_UP;
    // On POINTER_UP the lifting pointer is left out of focus and span, so both describe only the
    // pointers that remain.
    final int skipIndex = pointerUp ? event.getActionIndex() : -1;

    // Determine focal point
    float sumX = 0, sumY = 0;
    final int count = event.getPointerCount();
    for (int i = 0; i < count; i++) {
      if (skipIndex == i) {
        continue;
      }
      sumX += event.getX(i);
      sumY += event.getY(i);
    }
    // POINTER_UP events carry at least two pointers, so div stays at least one.
    final int div = pointerUp ? count - 1 : count;
    final float focusX = sumX / div;
    final float focusY = sumY / div;

    addTouchHistory(event);

    sumX = 0;
    sumY = 0;
    for (int i = 0; i < count; ++i) {
      float x, y;

      if (skipIndex == i) {
        continue;
      }

      float touchSize = touchHistoryLastAccepted;
      touchSize /= 2;

      x = Math.abs(event.getX(i) - focusX);
      y = Math.abs(event.getY(i) - focusY);

      x += touchSize;
      y += touchSize;

      sumX += x;
      sumY += y;
    }

    sumX /= div;
    sumY /= div;

    // Doubling turns the mean distance from the focus into a diameter. Example: two pointers 100
    // px apart horizontally with a touch size of 50 give x = 150 and y = 50, so span is about 158.
    sumX *= 2;
    sumY *= 2;
    final float span = (float) Math.sqrt(sumX * sumX + sumY * sumY);

    final boolean wasInProgress = inProgress;
    // Reads pointers 0 and 1, so callers must pass events with at least two pointers.
    locationInViewX = (event.getX(0) + event.getX(1)) / 2;
    locationInViewY = (event.getY(0) + event.getY(1)) / 2;

    // Dropping below minSpan or any pointer change ends the scale. initialSpan restarts from the
    // current span, so slop is measured from here.
    if (inProgress && (span < minSpan || configChange)) {
      listener.onScaleEnd(this);
      inProgress = false;
      initialSpan = span;
    }

    if (configChange) {
      // After a pointer change all spans are rebased, so the next scale factor starts at 1.
      prevSpan = currentSpan = initialSpan = span;
    }

    // wasInProgress lets a scale ended only by a pointer change restart at once without passing
    // the slop check again.
    if (!inProgress && span >= minSpan && (wasInProgress || Math.abs(span - initialSpan) > spanSlop)) {
      prevSpan = span;
      currentSpan = span;
      previousEventTime = eventTime;
      // The listener's return value decides whether a scale is actually in progress.
      inProgress = listener.onScaleBegin(this);
    }

    if (actionCode == MotionEvent.ACTION_MOVE) {
      currentSpan = span;

      boolean continueScale = true;
      if (inProgress) {
        continueScale = listener.onScale(this);
      }

      // When onScale returns false, prevSpan and previousEventTime are kept. The next factor and
      // time delta then accumulate from the last accepted event.
      if (continueScale) {
        prevSpan = currentSpan;
        previousEventTime = eventTime;
      }
    }

    return true;
  }

  /**
   * Returns the current scaling factor relative to the previous scale event.
   *
   * @return The current scaling factor relative to the previous scale event.
   */
  public float getScaleFactor() {
    // A non-positive prevSpan yields 1 instead of dividing by it.
    if (prevSpan > 0) {
      return currentSpan / prevSpan;
    } else {
      return 1; // Initial scale is 1.0
    }
  }

  /**
   * Return the time difference in milliseconds between the previous accepted scaling event and the current scaling event.
   *
   * @return milliseconds since last scaling event
   */
  public long getTimeDelta() {
    return eventTime - previousEventTime;
  }

  public long getEventTime() {
    return eventTime;
  }

  /**
   * Returns the current span between the first and second pointers.
   * <p/>
   * <p>This can be used as an alternative touch scaling metric if
   * getScaleFactor() proves inaccurate.</p>
   *
   * @return Current distance between first and second touched points
   */
  public float getCurrentSpan() {
    return currentSpan;
  }

  public float getLocationInViewX() {
    return locationInViewX;
  }

  public float getLocationInViewY() {
    return locationInViewY;
  }

  public float getCurrentTime() {
    return eventTime;
  }
}
