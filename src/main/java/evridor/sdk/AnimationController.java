package evridor.sdk;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import com.evridor.common.data.Rectangle;

/**
 * Runs the zoom, pan, fling and scale animations on one View and pushes their effects to the
 * TileMapControl. The flags field records which zoom phase is active.
 */
public class AnimationController
{

    /** Tag for logging */
    private static final String TAG = "AnimationController";

    /** The length to animate for. */
    public static final int DURATION = 400;

    /** The zoom animation flag. */
    private static final int FLAG_ZOOM = 1 << 0;

    /** The fling animation flag. */
    private static final int FLAG_FLING = 1 << 1;

    /** The pan animation flag. */
    private static final int FLAG_PAN = 1 << 2;

    /** The zoom repeat flag. */
    private static final int FLAG_REPEAT = 1 << 3;

    /** The zoom all flag. */
    private static final int FLAG_ALL = (FLAG_ZOOM | FLAG_FLING | FLAG_PAN | (FLAG_ZOOM << 3));

    /** The upper bound of the distance for a fling. */
    private static final int FLING_MAX = 1500;

    /** The {@link TileMapControl} which to notify on animation events. */
    private TileMapControl mapView;

    /** The {@link MapTransform} of the map. */
    private MapTransform transform;

    /** The {@link View} to start animation on.  */
    private View view;

    /** The {@link ZoomAnimation} object which actually perform animation. */
    private ZoomAnimation zoomAnimation;

    /**
     * Fades from 0 to 1; when it ends, the controller is reset with a redraw.
     */
    private AlphaAnimation alphaAnimation;

    private ZoomAnimation2 panAnimation;

    private DecelerateAnimation flingAnimation;

    private ProgressAnimation scaleAnimation;

    /** The {@link AnimationCallback} object for call back */
    private AnimationCallback callback;

    /** The zoom start X position. */
    private int startX;

    /** The zoom start Y position. */
    private int startY;

    /** The pending flag */
    private boolean pending = false;

    /** The fling flag */
    private boolean flingActive = false;

    /** The flags for the animation state. */
    private int flags;

    private boolean redrawOnEnd = false;

    /**
     * Set by the latest animatePan or animateFling and passed to every panBy and setCenter call,
     * so a new fling overwrites the value a running pan uses.
     */
    private boolean immediate;

    /**
     * Creates a new {@link AnimationController} with specified {@link TileMapControl}.
     * 
     * @param mapView
     *            the {@link TileMapControl} which to notify on animation events.
     */
    public AnimationController(TileMapControl mapView, View view)
    {
        this.mapView = mapView;
        // mapView must be non-null; it is dereferenced here.
        this.transform = mapView.getHighlighter();

        this.view = view;

        zoomAnimation = new ZoomAnimation(mapView);
        zoomAnimation.setAnimationListener(new ZoomAnimationListener());

        alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
        alphaAnimation.setAnimationListener(new AlphaAnimationListener());

        panAnimation = new ZoomAnimation2();
        
        flingAnimation = new DecelerateAnimation();
        scaleAnimation = new ProgressAnimation(200.0f);
    }

    /**
     * Sets the flags for the state of this {@link AnimationController}.
     * 
     * @param flags
     *            the flags to set.
     */
    private void setState(int flags)
    {
        // Replaces the whole flag set rather than adding to it, so a repeat clears the zoom flag.
        this.flags = flags;
    }

    /**
     * Resets the state flags.
     */
    private void resetFlags()
    {
        this.flags = 0;
    }

    /**
     * Start animation on this {@link AnimationController}.
     */
    private void startZoomAnimation()
    {
        setState(AnimationController.FLAG_ZOOM);
        view.startAnimation(zoomAnimation);
    }

    /**
     * After this, every method that uses the view, transform or animations throws
     * NullPointerException.
     */
    public void release()
    {
        panAnimation = null;
        flingAnimation = null;
        alphaAnimation = null;
        zoomAnimation = null;
        view = null;
        transform = null;
        mapView = null;
        scaleAnimation = null;
    }

    public void animatePan(double fromLat, double fromLon, double toLat, double toLon, boolean immediate)
    {
        // Stays true until a zoom starts, the pan ends or reset runs.
        pending  = true;
        double angle = GeoMath.calculateBearing(fromLat, fromLon, toLat, toLon);
        double distance = transform.pixelDistance(fromLat, fromLon, toLat, toLon);

        TileLogger.logText(TAG, "distance: " + Double.toString(distance) + "(" + Double.toString(fromLat) + ", " +
                Double.toString(fromLon) + "), (" + Double.toString(toLat) + ", " + Double.toString(toLon) + ")");

        this.immediate = immediate;

        panAnimation.setProgress(distance);
        panAnimation.setDuration(DURATION);
        // calculateBearing gives radians; RotatedLength receives degrees.
        panAnimation.setListener(new PanAnimationListener(Math.toDegrees(angle), toLat, toLon));

        view.startAnimation(panAnimation);
    }

    /**
     * Animates the scaling of the layer.
     * 
     * @param delta
     *            the ratio of the change.
     */
    public void animateZoom(float delta, AnimationProgressListener listener)
    {
        // Duration grows with the size of the change: delta 1.5 gives 300 ms. The int cast
        // truncates, so delta 0.004 gives 0 ms.
        scaleAnimation.setDuration((int) (200 * Math.abs(delta)));
        scaleAnimation.setProgress(delta);
        scaleAnimation.setListener(listener);
        view.startAnimation(scaleAnimation);
    }

    /**
     * Starts zoom in animation.
     * 
     * @param startX
     *            the zoom start X position.
     * @param startY
     *            the zoom start Y position.
     * @param redraw
     *            true to redraw the screen, false otherwise.
     */
    public void startZoomTo(int startX, int startY, boolean redraw, int endZoomLevel)
    {
        // While an animation runs, the start point and redraw flag from the first call are kept;
        // only the target zoom level changes.
        if (!isAnimating())
        {
            this.redrawOnEnd = false;
            
            zoomAnimation.resetState();
            
            this.startX = startX;
            this.startY = startY;
            this.redrawOnEnd = redraw;            
        }

        if (pending)
        {
            pending = false;
        }

        zoomAnimation.zoomIn(endZoomLevel);
        startZoomAnimation();
    }

    /**
     * Sets the animation callback.
     * 
     * @param callback
     *            the callback to notify.
     */
    public void setAnimationCallback(AnimationCallback callback)
    {
        this.callback = callback;
    }

    /**
     * Reset the state of this {@link AnimationController}.
     */
    public void reset(boolean animComplete)
    {
        // Flags are cleared first, so the zoom end handler, which checks isAnimating, does nothing
        // afterwards.
        resetFlags();
        view.clearAnimation();
        panAnimation.reset();

        pending = false;
        flingAnimation.reset();
        flingActive = false;
        scaleAnimation.reset();  
        
        if (animComplete)
        {
            view.invalidate();
            
        }
    }

    /**
     * Fling with the specified parameters.
     * 
     * @param updatePOI
     *            passed on to the map view while flinging.
     * @param velocityX
     *            the x component of the velocity.
     * @param velocityY
     *            the y component of the velocity.
     */
    public void animateFling(boolean updatePOI, float velocityX, float velocityY)
    {
        flingActive = true;

        TileLogger.logText(TAG, "velocity by X: " + Float.toString(velocityX)
                + ", velocity by Y: " + Float.toString(velocityY));
        
        immediate = updatePOI;

        flingAnimation.setDuration(DURATION);
        // The fling repeats until its listener ends it once the speed falls to MIN_SPEED or below.
        flingAnimation.setRepeatCount(Animation.INFINITE);       
        flingAnimation.bindListener(new FlingAnimationListener(velocityX, velocityY));

        view.startAnimation(flingAnimation);
    }

    /**
     * Returns whether the pixel distance between the two locations is within
     * a reasonable range for us to fling.
     * @return <code>true</code> if the distance is within acceptable range.
     */
    public boolean isWithinFlingRange(double fromLat, double fromLon, double toLat, double toLon)
    {
        double distance = transform.pixelDistance(fromLat, fromLon, toLat, toLon);
        // Both bounds are exclusive: 15 px gives false, and 1499 px gives true.
        return 15.0 < distance && distance < FLING_MAX;
    }

    public void pause()
    {
    }

    
    
    /**
     * Starts zoom out animation.
     * 
     * @param startX
     *            the zoom start X position.
     * @param startY
     *            the zoom start Y position.
     * @param redraw
     *            true to redraw the screen, false otherwise.
     */
    public void startZoomOut(int startX, int startY, boolean redraw, int endZoomLevel)
    {
        if (!isAnimating())
        {
            this.redrawOnEnd = false;
            
            zoomAnimation.resetState();
            
            this.startX = startX;
            this.startY = startY;
            this.redrawOnEnd = redraw;
        }
        
        if(pending)
        {
            pending = false;
        }
        
        zoomAnimation.zoomOut(endZoomLevel);
        startZoomAnimation();
    }

    /**
     * Returns whether the {@link AnimationController} is animating.
     * 
     * @return <code>true</code> if animating, <code>false</code> otherwise.
     */
    public boolean isAnimating()
    {
        return (flags != 0);
    }

    /**
     * Returns whether the {@link AnimationController} is in the middle of zoom
     * animation.
     * 
     * @return <code>true</code> if zooming, false otherwise.
     */
    public boolean isZooming()
    {
        return ((flags & FLAG_ZOOM) != 0);
    }

    /**
     * Returns whether the {@link AnimationController} is in the middle of pan
     * animation.
     * 
     * @return <code>true</code> if panning, false otherwise.
     */
    public boolean isPanning()
    {
        return ((flags & FLAG_PAN) != 0);
    }

    /**
     * Returns whether the {@link AnimationController} is in the middle of zoom
     * repeat.
     * 
     * @return <code>true</code> if a repeat was issued, false otherwise.
     */
    public boolean isRepeating()
    {
        return ((flags & FLAG_REPEAT) != 0);
    }
    
    /**
     * Returns whether the {@link AnimationController} has the fling flag set.
     * 
     * @return <code>true</code> if flinging, false otherwise.
     */
    public boolean isFlinging()
    {
        return ((flags & FLAG_FLING) != 0);
    }

    public int getStartX()
    {
        return startX;
    }

    public int getStartY()
    {
        return startY;
    }

    /**
     * @return the pending
     */
    public boolean isPending()
    {
        return pending;
    }

    /**
     * @return whether a fling is active
     */
    public boolean isFlingActive()
    {
        return flingActive;
    }

    public void cancelZoom()
    {
        zoomAnimation.startDelay();
    }

    public void completeAnimationNow()
    {
        TileLogger.logText(TAG, "completeAnimationNow");
        
        // Completion runs only while animating, but the zoom state and controller are reset in
        // every case.
        if (isAnimating())
        {
            zoomAnimation.resetIfRunning();
            
            onAnimationComplete();
            
            TileLogger.logText(TAG, "completeAnimationNow - complete");
            
            mapView.setInteractionLocked(true);
        }
        
        zoomAnimation.resetState();
        reset(true);
    }

    /**
     * Animation complete.
     */
    public void onAnimationComplete()
    {
        // To check whether the animation is NOT cleared.
        if (isAnimating())
        {
            TileLogger.logText(TAG, "animationComplete");

            // The transform is reset before zooming around the start point to the final scale.
            transform.reset(mapView);
            mapView.getLayerManager().zoomAround(getZoomMax(), new int[] {startX, startY});

            // This render listener exists only for the redraw below and is removed at the end of
            // the block.
            mapView.getLayerManager().setRenderListener(new TileRenderer.RenderListener()
                    {
                        public void onRenderStart() {}

                        public void onRenderEnd()
                        {
                            mapView.getLayerManager().refresh();
                        }
                    });

            if (!mapView.isRenderPending())
            {
                mapView.setFlags(false, true);
            }
            else
            {
                mapView.getLayerManager().redraw(true, false);
                mapView.requestRepaint(true);
            }

            mapView.getLayerManager().setRenderListener((TileRenderer.RenderListener) null);
        }

        // Runs even when not animating, so a stale zoom state never survives completion.
        zoomAnimation.resetState();
        redrawOnEnd = false;

    }

    public float getZoomScale()
    {
        return zoomAnimation.getInterpolatedValue();
    }

    public float getZoomMin()
    {
        return zoomAnimation.getCurrentWeight();
    }

    public float getZoomMax()
    {
        return zoomAnimation.getEndScale();
    }

    private class ZoomAnimationListener implements Animation.AnimationListener
    {

        /** Tag for logging */
        private static final String TAG = "ZoomAnimationListener";

        public void onAnimationEnd(Animation animation)
        {
            // Ignores ends that arrive after reset has cleared the flags.
            if (!isAnimating())
            {
                return;
            }

            TileLogger.logText(TAG + ".InternalZoomAnimationListenerImpl",
                    "onAnimationEnd");

            if (null != callback)
            {
                callback.onAnimationEnded(animation);
            }
            boolean redraw = redrawOnEnd;
            onAnimationComplete();

            mapView.setInteractionLocked(redraw);
            
        }

        public void onAnimationRepeat(Animation animation)
        {
            TileLogger.logText(TAG, "onAnimationRepeat");
            
            // The repeat flag replaces the zoom flag, so isZooming turns false while isAnimating
            // stays true.
            setState(FLAG_REPEAT);
            cancelZoom();
        }

        public void onAnimationStart(Animation animation)
        {
            TileLogger.logText(TAG, "onAnimationStart");
            
            if (null != callback)
            {
                callback.onAnimationStarted(animation);
            }
        }

    }

    public interface AnimationCallback
    {

        public void onAnimationEnded(Animation animation);

        public void onAnimationStarted(Animation animation);

    }

    private class AlphaAnimationListener implements Animation.AnimationListener
    {

        /** Tag for logging */
        private static final String TAG = "AlphaAnimationListener";

        public void onAnimationEnd(Animation animation)
        {
            TileLogger.logText(TAG + ".InternalAlphaAnimationListenerImpl",
                    "onAnimationEnd");
            reset(true);

        }

        public void onAnimationRepeat(Animation animation)
        {
            TileLogger.logText(TAG, "onAnimationRepeat");
        }

        public void onAnimationStart(Animation animation)
        {
            TileLogger.logText(TAG, "onAnimationStart");
        }

    }

    private class PanAnimationListener implements AnimationProgressListener
    {

        /** Tag for logging */
        private static final String TAG = "PanAnimationListener";

        RotatedLength length;

        double targetX;

        double targetY;

        /**
         * toX and toY receive latitude and longitude, and setCenter later takes them in that
         * order.
         */
        public PanAnimationListener(double angle, double toX, double toY)
        {
            this.length = new RotatedLength(angle);
            this.targetX = toX;
            this.targetY = toY;
        }

        public void onAnimationProgress(Animation animation, double progress)
        {
            length.setLength(progress);
            TileLogger.logText(TAG, length.toString());

            // Each frame pans by the rounded x and y parts of the progress length along the
            // bearing.
            mapView.panBy(length.getRoundedDeltaX(), length.getRoundedDeltaY(), true, immediate);
        }

        public void onAnimationEnd(Animation animation)
        {
            // Snapping to the exact target absorbs the rounding of the per-frame deltas.
            mapView.setCenter(targetX, targetY, false, immediate);
            
            reset(false);

            mapView.setFlags(false, false);
            
            mapView.setPinned(false);
            pending = false;
        }

        public void onAnimationRepeat(Animation animation)
        {
        }

        public void onAnimationStart(Animation animation)
        {
            TileLogger.logText(TAG, "duration: " + Long.toString(animation.getDuration()));
        }
    }

    private class FlingAnimationListener implements AnimationProgressListener
    {
        /** Tag for logging. */
        private static final String TAG = "FlingAnimationListener";

        /** The speed in pixels per second at or below which the fling ends. */
        private static final double MIN_SPEED = 30;

        /** The speed in pixels per second above which the fast factor is used. */
        private static final double MAX_SPEED = 1500;

        /** The fast deceleration factor. */
        private static final double FAST_FACTOR = .9;

        /** The slow deceleration factor. */
        private static final double SLOW_FACTOR = .95;

        /** The animation frame time. */
        private static final double FRAME_TIME = 0.0167;

        /**
         * Used for turning the velocity change into a scroll offset.
         */
        private final double decayFast = -FRAME_TIME / Math.log(FAST_FACTOR);

        /**
         * Speed falls per frame by a factor f, so v(t) = v0·e^(−t/τ) with τ = −FRAME_TIME/ln f.
         * The distance covered is then τ·(v0 − v1). For f = 0.95, τ ≈ 0.326 s; for f = 0.9, τ ≈
         * 0.158 s.
         */
        private final double decaySlow = -FRAME_TIME / Math.log(SLOW_FACTOR);

        /** The last frame time. */
        private double lastTime = 0;

        /** The current vx velocity (pixels/sec). */
        private double velocityX;

        /** The current vy velocity (pixels/sec). */
        private double velocityY;

        public FlingAnimationListener(double vx, double vy)
        {
            this.velocityX = vx;
            this.velocityY = vy;
        }

        public void onAnimationProgress(Animation animation, double progress)
        {
            // lastTime is zero until onAnimationStart and again after onAnimationEnd.
            if (lastTime == 0)
            {
                // Not started yet or already ended.
                return;
            }

            double now = System.currentTimeMillis();
            double elapsed = (now - lastTime) / 1000D;
            lastTime = now;

            double speed = Math.sqrt(velocityX * velocityX + velocityY * velocityY);

            double decay;
            double newSpeed;
            // Speed 2000 over 0.0334 s gives power 2, so 2000·0.81 = 1620 and the fast factor
            // holds. A result under 1500 is recomputed with the slow factor from the original
            // speed.
            if (speed >= MAX_SPEED)
            {
                double power = (elapsed / FRAME_TIME);
                newSpeed = speed * Math.pow(FAST_FACTOR, power);
                decay = decayFast;

                // Below MAX_SPEED the slower decline is used.
                if (newSpeed < MAX_SPEED)
                {
                    newSpeed = speed * Math.pow(SLOW_FACTOR, power);
                    decay = decaySlow;
                }
            }
            else
            {
                double power = (elapsed / FRAME_TIME);
                newSpeed = speed * Math.pow(SLOW_FACTOR, power);
                decay = decaySlow;
            }
            newSpeed = Math.max(newSpeed, 0);

            // A zero speed gives NaN parts. The int casts make the offsets 0, and since newSpeed
            // is 0 the fling ends on the same frame.
            double newVx = newSpeed * velocityX / speed;
            double newVy = newSpeed * velocityY / speed;

            // vx 1000 slowing to 950 with τ 0.326 s pans (1000 − 950)·0.326 ≈ 16 px.
            int offX = (int) ((velocityX-newVx) * decay);
            int offY = (int) ((velocityY-newVy) * decay);
            
            velocityX = newVx;
            velocityY = newVy;

            mapView.panBy(offX, offY, true, immediate);
            
            if (newSpeed <= MIN_SPEED)
            {
                // The fling repeats indefinitely, so this call is what ends it.
                onAnimationEnd(flingAnimation);
            }
        }

        public void onAnimationEnd(Animation animation)
        {
            lastTime = 0;
            flingActive = false;
            // Unbinding stops further progress calls for this fling.
            flingAnimation.bindListener(null);

            double[] centerPos = new double[2];
            // The map is re-centred on the transform's current pixel centre converted to latitude
            // and longitude.
            transform.pixelToLatLon(transform.getCenterX(), transform.getCenterY(), centerPos);
            mapView.setCenter(centerPos[0], centerPos[1], false, immediate);
            
            reset(false);
            
            mapView.attachLayer(mapView, (Rectangle) null);
            mapView.setPinned(false);
        }

        public void onAnimationRepeat(Animation animation)
        {
        }

        public void onAnimationStart(Animation animation)
        {
            lastTime = System.currentTimeMillis();
            TileLogger.logText(TAG, "duration: " + Long.toString(animation.getDuration()));
        }

    }

}
