/*
 * Turns touch, pinch and key input into map camera changes: panning, stepping between zoom levels
 * and animated pinch zoom. Raw touch down, move and up arrive through handleRelease, pinch events
 * through handleZoomEvent, keys through handleDrag and handleMarker, and a completed tap through
 * onTouchEnd. Each path ends in panBy, setCenter, setZoom or setZoomAt, or a renderer scale
 * change, usually followed by attachLayer to redraw. Several handlers share state: lastEvent holds
 * a copy of the previous move and shows that a drag happened; gestureActive, dragStarted and
 * pinchStartSpan track the current pinch; and animating blocks most input while the zoom snap
 * started in invalidate runs.
 */
package evridor.sdk;

import android.graphics.Canvas;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.animation.Animation;

import com.evridor.common.LTKContext;
import com.evridor.common.data.Coordinates;
import com.evridor.common.data.Point;
import com.evridor.common.data.Rectangle;
import com.evridor.common.internal.NBIContextImpl;
import com.evridor.map.android.Pin;

public class MapInteractionLayer
        extends BaseLayer
{
    private static final String LAYER_NAME = "InteractiveLayer";
    /**
     * Multiplier used in handleGesture: an event x of 2 with a step of 50 pans by 100 pixels.
     */
    private int stepSize = 50;
    /**
     * Scales the viewport size in getVisibleRect; at 1.0 the rectangle matches the viewport.
     */
    private double extentFactor = 1.0D;
    private Coordinates center = new Coordinates(360.0D, 360.0D);
    private float scale;
    private static final int FLING_THRESHOLD = 500;
    /**
     * Fraction of the viewport moved by each arrow-key step. With 0.05, a 1000-pixel-wide view
     * moves the center by 50 pixels.
     */
    private double keyPanRatio = 0.05D;
    /**
     * Set by the first key-move action and cleared by action 2, so pointerTracker.onKeyEvent
     * receives only the first event of each run of key moves.
     */
    private boolean keyNavActive = false;
    /**
     * A copy of the last move event, taken with MotionEvent.obtain because the framework may reuse
     * the event it passes in. Being non-null is what makes onTouchUp, onHover, onTouchCancel and
     * ACTION_UP report the event as consumed.
     */
    private MotionEvent lastEvent;
    private boolean gestureActive;
    private float touchDownX = 0.0F;
    private float touchDownY = 0.0F;
    /**
     * The span recorded when a pinch begins (kind 1); exceedsSlop compares later spans against it.
     */
    private double pinchStartSpan;
    private InputHandler pointerTracker;
    /**
     * Calls onLongPress when it fires. Touch down starts it with id 1 and touch up stops id 1;
     * pinch kind 3 starts and stops id 2.
     */
    private final ModeController longPressTimer = new ModeController(new Runnable()
    {
        @Override
        public void run()
        {
            MapInteractionLayer.this.onLongPress();
        }
    });

    /**
     * Becomes true once a pinch span moves more than touchSlop from its start, and stays true
     * until the next pinch begins.
     */
    private boolean dragStarted;

    private final int touchSlop;
    private boolean animating = false;

    /**
     * Ensures refreshPinOverlay runs at most once per pinch; invalidate clears it.
     */
    private boolean zoomPending = false;

    /**
     * Set by onLongPress and cleared on touch down, so the onTouchEnd that follows a long press
     * does not zoom as well.
     */
    private boolean longPressHandled;

    protected MapInteractionLayer(LTKContext context, String id, BaseLayer parent, MapViewState mapModel)
    {
        super(context, id, parent, mapModel);
        this.gestureActive = false;
        try
        {
            // If any of the three exceptions is thrown, the stack trace is printed, construction
            // continues and pointerTracker stays null.
            this.pointerTracker = SdkImplFactory.create();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        NBIContextImpl contextImpl = (NBIContextImpl)getLtkContext().getInternalObject();

        ViewConfiguration vc = ViewConfiguration.get(contextImpl.getContext());

        // The system touch slop in pixels for this context, used here as the threshold for a pinch
        // span change.
        this.touchSlop = vc.getScaledTouchSlop();
    }

    private boolean exceedsSlop(GestureInfo gesture) {
        double span = gesture.getCurrentSpan();

        // A zero span, now or at the start, never counts as crossing the slop. For example, a
        // start of 200, a current span of 230 and a slop of 24 give 30 > 24, which returns true.
        if ((span == 0.0D) || (this.pinchStartSpan == 0.0D)) {
            return false;
        }

        return Math.abs(span - this.pinchStartSpan) > this.touchSlop;
    }

    private boolean applyZoomStep(GestureInfo gesture) {
        // No step is taken while animating, at a zero span, or when the span has not changed since
        // the previous event, so repeated identical events do not redraw.
        if ((this.animating) || (gesture.getCurrentSpan() == 0.0F) || (gesture.getCurrentSpan() == gesture.getPreviousSpan())) {
            return false;
        }

        PinchZoomState renderer = getRenderer();

        boolean pinchProcessed = renderer.handlePinch(gesture);

        if (!pinchProcessed) {
            return false;
        }

        // The first step that leaves ceilLog2 of the scale non-zero refreshes the parent's pin
        // overlay once; zoomPending stops repeats until invalidate clears it.
        if ((!this.zoomPending) && (TileMapControl.ZoomMath.ceilLog2(renderer.getScale()) != 0)) {
            TileMapControl map = (TileMapControl)getParent();
            map.refreshPinOverlay();
            this.zoomPending = true;
        }

        attachLayer(this, null);
        return true;
    }

    private void clearLastEvent()
    {
        this.lastEvent = null;
    }

    private void onLongPress() {
        // A long press zooms out one level only when zoom is not enabled and nothing is animating.
        // longPressHandled is set even at minimum zoom, so the following onTouchEnd still does
        // nothing.
        if ((!isZoomEnabled()) && (!this.animating)) {
            this.longPressHandled = true;
            int nextZoomLevel = getZoomLevel();
            if (nextZoomLevel > getMinZoom()) {
                setZoom(--nextZoomLevel, true, true);
            }
        }
    }

    private void cancelScroll()
    {
        // Finishes any running camera animation at once, so a new pan starts from the settled
        // position instead of fighting it.
        AnimationController anim = getCamera();

        if (anim != null)
            if (anim.isAnimating())
                anim.completeAnimationNow();
    }

    @Override
    public void draw(Canvas canvas, Rectangle viewport, boolean redrawAll)
    {
    }

    public void setStepSize(int stepSize)
    {
        this.stepSize = stepSize;
    }

    public int getStepSize()
    {
        return this.stepSize;
    }

    public void setCenter(Coordinates center)
    {
        this.center.setLatitude(center.getLatitude());
        this.center.setLongitude(center.getLongitude());
    }

    public float getScale() {
        return this.scale;
    }

    public double getExtentFactor()
    {
        return this.extentFactor;
    }

    public Rectangle getVisibleRect() {
        Rectangle visibleRect = new Rectangle();
        Rectangle rect = getViewport();
        int extentX = (int)(rect.getWidth() * this.extentFactor);
        int extentY = (int)(rect.getHeight() * this.extentFactor);
        int center_x = getCenterX();
        int center_y = getCenterY();
        // Integer halves are used here. For example, an 800×600 viewport with factor 1.0 and
        // center (400, 300) gives left 0, top 0, width 800 and height 600.
        visibleRect.setLeft(center_x - extentX / 2);
        visibleRect.setTop(center_y - extentY / 2);
        visibleRect.setWidth(extentX);
        visibleRect.setHeight(extentY);
        return visibleRect;
    }

    @Override
    public boolean handleGesture(TouchEvent wrapper)
    {
        MotionEvent event = wrapper.getEvent();
        int x = (int)(event.getX() * this.stepSize);
        int y = (int)(event.getY() * this.stepSize);
        panBy(x, y, false, true);
        return true;
    }

    @Override
    public boolean handleDrag(KeyInputEvent wrapper)
    {
        KeyEvent event = wrapper.getKeyEvent();
        int keyCode = event.getKeyCode();
        int action = wrapper.getKeyAction();
        MapTransform transform = getHighlighter();
        Coordinates center = getCenter();
        Point mapCenter = new Point(0, 0);
        int[] screenPt = new int[2];
        // The current center is converted to a screen pixel so arrow keys can move it in pixels
        // and then convert it back.
        transform.latLonToPixelWrapped(center.getLatitude(), center.getLongitude(), screenPt);

        mapCenter.setX(screenPt[0]);
        mapCenter.setY(screenPt[1]);

        // Actions 1 and 3 move the center; action 2 only ends the key run. Key 22 adds offsetX, 21
        // subtracts it, 19 subtracts offsetY and 20 adds it. Any other key code leaves the point
        // unchanged, but the center is still reapplied and the layer redrawn.
        if ((action == 1) || (action == 3))
        {
            Rectangle viewport = getViewport();
            int offsetX = (int)(viewport.getWidth() * this.keyPanRatio);
            int offsetY = (int)(viewport.getHeight() * this.keyPanRatio);
            switch (keyCode)
            {
                case 22:
                    mapCenter.setX(mapCenter.getX() + offsetX);
                    break;
                case 21:
                    mapCenter.setX(mapCenter.getX() - offsetX);
                    break;
                case 19:
                    mapCenter.setY(mapCenter.getY() - offsetY);
                    break;
                case 20:
                    mapCenter.setY(mapCenter.getY() + offsetY);
            }

            double[] latLon = new double[2];
            transform.screenToLatLon(mapCenter.getX(), mapCenter.getY(), latLon);
            setCenter(latLon[0], latLon[1], false, true);
            attachLayer(this, getViewport());

            if (!this.keyNavActive) {
                this.keyNavActive = true;
                this.pointerTracker.onKeyEvent(event);
            }
        }
        else if (action == 2)
        {
            this.keyNavActive = false;
        }

        return true;
    }

    @Override
    public boolean handleMarker(KeyEventRequest event)
    {
        KeyEvent keyEvent = event.getKeyEvent();
        // The character of the key decides the action: 112 zooms in one level and 113 zooms out
        // one level, each clamped to the zoom range and followed by a redraw. 51 and 49 look up a
        // pin and make an index visible. Any other character is left unhandled.
        int metaState = keyEvent.getUnicodeChar();
        TileMapControl tileMap = (TileMapControl)getParent();
        int nextMin = 0;
        Pin pin = null;
        int index = -1;

        switch (metaState)
        {
            case 112:
                nextMin = getZoomLevel();
                if (nextMin < getMaxZoom()) {
                    setZoom(++nextMin, true, true);
                    attachLayer(this, getViewport());
                }
                return true;
            case 113:
                nextMin = getZoomLevel();
                if (nextMin > getMinZoom()) {
                    setZoom(--nextMin, true, true);
                    attachLayer(this, getViewport());
                }
                return true;
            case 51:
                index = tileMap.getPinCount();
                pin = tileMap.getPin(index);
                // A null pin returns false so the key passes to other handlers. Otherwise the key
                // counts as handled even when no index is found.
                if (pin == null) {
                    return false;
                }
                index = tileMap.findPinIndex(pin.getPOILayer(), index);
                if (index != -1) {
                    tileMap.setPinVisible(index, true);
                }
                return true;
            case 49:
                index = tileMap.getPinCount();
                pin = tileMap.getPin(index);
                if (pin == null) {
                    return false;
                }
                index = tileMap.getPinIndexAt(pin.getPOILayer(), index);
                if (index != -1) {
                    tileMap.setPinVisible(index, true);
                }
                return true;
        }

        return false;
    }

    @Override
    public boolean handleZoomEvent(GestureEvent event)
    {
        GestureInfo scaleEvent = event.getGesture();
        int eventType = event.getKind();
        AnimationController anim = null;

        // Kind 1 begins a pinch by clearing dragStarted and recording the start span. Kinds 2 and
        // 3 update it, and kind 3 also snaps the zoom through invalidate or, when no drag
        // occurred, starts and stops timer 2.
        switch (eventType)
        {
            case 1:
                this.dragStarted = false;
                this.gestureActive = true;
                this.pinchStartSpan = scaleEvent.getCurrentSpan();
                break;
            case 3:
            case 2:
                anim = getCamera();
                // The OR keeps dragStarted true for the rest of the pinch once the slop has been
                // crossed.
                this.dragStarted |= exceedsSlop(scaleEvent);

                // With zoom not enabled, span changes are passed to trackPinch only after the slop
                // is crossed and while the camera is idle, and the compass is hidden while this
                // happens.
                if ((!isZoomEnabled()) && (!anim.isAnimating()) && (this.dragStarted)) {
                    setCompass(false);
                    setShowLabels(true);
                    getRenderer().trackPinch(scaleEvent);
                }

                if (isZoomEnabled()) {
                    applyZoomStep(scaleEvent);

                    if (eventType == 3)
                        invalidate();
                }
                else if ((eventType == 3) && (!this.dragStarted)) {
                    this.longPressTimer.start(2);
                    this.longPressTimer.stop(2);
                }
                break;
        }

        return true;
    }

    @Override
    public boolean onTouchDown(MotionEvent event) {
        return false;
    }

    @Override
    public boolean onTouchUp(MotionEvent event) {
        return this.lastEvent != null;
    }

    @Override
    public boolean onTouchMove(MotionEvent event)
    {
        this.lastEvent = MotionEvent.obtain(event);
        return true;
    }

    @Override
    public boolean onScroll3(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY)
    {
        if ((isZoomEnabled()) || (this.animating)) {
            return false;
        }
        cancelScroll();

        // Scrolls under 500 on both axes are ignored. For example, a distanceX of 600 passes, and
        // the parent receives -600 after the sign flip below.
        if ((Math.abs(distanceX) < 500.0F) && (Math.abs(distanceY) < 500.0F))
        {
            return false;
        }

        distanceX = -distanceX;
        distanceY = -distanceY;

        TileMapControl map = (TileMapControl)getParent();
        map.setGestureFocus(distanceX, distanceY);
        clearLastEvent();
        return true;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY)
    {
        return false;
    }

    @Override
    public boolean onTouchCancel(MotionEvent event)
    {
        if (this.lastEvent != null) {
            clearLastEvent();
            return true;
        }
        return false;
    }

    @Override
    public boolean onTouchEnd(MotionEvent event)
    {
        // No tap zoom is done while zoom is enabled, during an animation, or right after a long
        // press has already zoomed.
        if ((isZoomEnabled()) || (this.animating) || (this.longPressHandled))
        {
            return false;
        }

        MapTransform transform = getHighlighter();
        int pointerCount = this.pointerTracker.getPointerCount(event);
        int nextZoomLevel = getZoomLevel();
        boolean shouldZoom = false;
        int px = (int)event.getX();
        int py = (int)event.getY();

        // More than one pointer zooms out one level around a focus point. One pointer zooms in one
        // level at the touch point and returns at once. For example, level 10 with a maximum of 18
        // calls setZoomAt(11, x, y). At the limit nothing changes, but true is still returned.
        if (pointerCount > 1) {
            if (nextZoomLevel > getMinZoom()) {
                nextZoomLevel--;
                shouldZoom = true;
            }
        }
        else if (nextZoomLevel < getMaxZoom()) {
            setZoomAt(++nextZoomLevel, true, true, (int)event.getX(), (int)event.getY());
            return true;
        }

        if (shouldZoom) {
            double[] latLon = new double[2];
            // This branch is reached only with several pointers. The focus is the last move
            // position, or the view center when no move was recorded.
            if (pointerCount != 1)
            {
                if (this.lastEvent != null) {
                    px = (int)this.lastEvent.getX();
                    py = (int)this.lastEvent.getY();
                }
                else {
                    px = getCenterX();
                    py = getCenterY();
                }
            }
            transform.screenToLatLon(px, py, latLon);

            setZoomAt(nextZoomLevel, true, true, px, py);
        }

        return true;
    }

    @Override
    public boolean handlePick(MotionEventWrapper event) {
        return event.getEvent().getAction() == 2;
    }

    @Override
    public boolean handleRelease(MotionEventWrapper event) {
        MotionEvent motionEvent = event.getEvent();
        boolean consumed = false;
        // Masking with 0xFF removes the pointer-index bits, leaving the Android action code: 0 is
        // down, 2 is move and 1 is up.
        switch (motionEvent.getAction() & 0xFF) {
            // Down resets the gesture flags and starts timer 1. With zoom not enabled, it also
            // shows the compass, records the down point and stops any running fling.
            case 0:
                this.gestureActive = false;
                this.longPressTimer.start(1);
                this.longPressHandled = false;

                if (isZoomEnabled()) break;
                setCompass(true);
                this.touchDownX = motionEvent.getX();
                this.touchDownY = motionEvent.getY();

                AnimationController anim = getCamera();

                if (!anim.isFlingActive()) break;
                anim.reset(true);

                break;
            case 2:
                AnimationController anim2 = getCamera();
                // A move pans only when zoom is not enabled and it is not a two-finger move,
                // unless the camera is animating.
                if ((!isZoomEnabled()) && ((motionEvent.getPointerCount() != 2) || (anim2.isAnimating())))
                {
                    // The pan is the distance from the previous move, so the first move after down
                    // only records lastEvent. For example, a last x of 300 and a current x of 280
                    // give px 20. Moving more than 5 pixels from the down point first finishes any
                    // camera animation.
                    if ((!this.gestureActive) && (this.lastEvent != null)) {
                        float deltaX = this.touchDownX - motionEvent.getX();
                        float deltaY = this.touchDownY - motionEvent.getY();
                        int px = (int)(this.lastEvent.getX() - motionEvent.getX());
                        int py = (int)(this.lastEvent.getY() - motionEvent.getY());
                        if ((Math.abs(deltaX) > 5.0F) || (Math.abs(deltaY) > 5.0F))
                        {
                            cancelScroll();
                        }

                        panBy(px, py, false, true);
                    }
                    this.lastEvent = MotionEvent.obtain(motionEvent);
                    consumed = true;
                }
                break;
            // Up stops timer 1 and hides the compass. It is consumed only when a move was
            // recorded, then clears the drag and redraws.
            case 1:
                this.longPressTimer.stop(1);
                setCompass(false);
                if (isZoomEnabled()) invalidate();
                consumed = this.lastEvent != null;
                clearLastEvent();
                attachLayer(this, null);
        }

        return consumed;
    }

    @Override
    public boolean onHover(MotionEvent event) {
        return this.lastEvent != null;
    }

    @Override
    public void invalidate()
    {
        // Skipped while a snap animation runs, so a new snap never starts on top of one in
        // progress.
        if (this.animating) {
            return;
        }

        PinchZoomState renderer = getRenderer();
        float pinchZoomScale = renderer.getScale();
        // When ceilLog2 of the scale is 0, labels are hidden and the renderer scale is reset.
        // Otherwise the camera animates by the difference between powerOfTwo of that level and the
        // current scale. For example, if that target is 2.0 and the scale is 1.5, deltaZoom is
        // 0.5.
        int snapZoomLevel = TileMapControl.ZoomMath.ceilLog2(pinchZoomScale);

        if (snapZoomLevel == 0) {
            setShowLabels(false);
            renderer.reset();
        } else {
            float target = TileMapControl.ZoomMath.powerOfTwo(snapZoomLevel);
            float deltaZoom = target - pinchZoomScale;
            AnimationController control = getCamera();
            control.animateZoom(deltaZoom, new ZoomAnimationListener(pinchZoomScale));
        }

        // Cleared so the next pinch can refresh the pin overlay again.
        this.zoomPending = false;
    }

    /**
     * Marks the layer as animating while a snap runs and applies each progress value to the
     * renderer scale, counted from the scale at the start.
     */
    private class ZoomAnimationListener
            implements AnimationProgressListener
    {
        private float startZoom;

        public ZoomAnimationListener(float startZoom)
        {
            this.startZoom = startZoom;
        }

        @Override
        public void onAnimationStart(Animation animation)
        {
            MapInteractionLayer.this.animating = true;
        }

        @Override
        public void onAnimationEnd(Animation animation)
        {
            if (MapInteractionLayer.this.isZoomEnabled()) {
                MapInteractionLayer.this.setShowLabels(false);
                MapInteractionLayer.this.getCamera().reset(true);
                // Calls BaseLayer's invalidate rather than this class's override, so ending the
                // animation does not start another snap.
                MapInteractionLayer.super.invalidate();
                MapInteractionLayer.this.getRenderer().reset();
            }
            // animating is cleared last, so input stays blocked until the resets above have
            // finished.
            MapInteractionLayer.this.animating = false;
        }

        @Override
        public void onAnimationProgress(Animation anim, double val)
        {
            PinchZoomState renderer = MapInteractionLayer.this.getRenderer();
            // Each progress value is added to the start scale, so a value equal to deltaZoom
            // leaves the scale at the snap target.
            renderer.setScale((float)(this.startZoom + val));
            MapInteractionLayer.this.attachLayer(MapInteractionLayer.this, null);
        }

        @Override
        public void onAnimationRepeat(Animation animation)
        {
        }
    }
}
