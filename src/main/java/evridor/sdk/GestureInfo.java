package evridor.sdk;

/**
 * A pinch (scale) gesture as the input handlers report it; each handler adapts the live
 * ScaleGestureDetector to this class.
 */
public abstract class GestureInfo {
    public abstract float getCurrentSpan();

    public abstract float getCurrentSpanX();

    public abstract float getCurrentSpanY();

    public abstract long getEventTime();

    public abstract float getFocusX();

    public abstract float getFocusY();

    public abstract float getPreviousSpan();

    public abstract float getPreviousSpanX();

    public abstract float getPreviousSpanY();

    public abstract float getScaleFactor();

    public abstract long getTimeDelta();

    public abstract boolean isInProgress();
}
