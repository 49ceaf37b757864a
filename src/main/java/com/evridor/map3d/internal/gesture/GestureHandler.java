/*
 * Receives the map view's touch events and hands them to a pan detector, a two-finger tap
 * detector, tilt, rotate and scale detectors and a platform GestureDetector, then forwards what
 * they recognize to a GestureHandlerListener. The pan detector sees each event first; the
 * two-finger detectors run only when exactly two pointers are down and pan did not claim the
 * event. One shared gestureState value decides which of pan, tilt, rotate and scale may report,
 * and damping counters set after a gesture count down once per touch event and are pushed into the
 * pan and rotate detectors. startDetector must run before onTouchEvent, lockPosition or
 * setOnMapLongClickListener, because it creates the detectors and sets the listener they call.
 */
package com.evridor.map3d.internal.gesture;

import android.content.Context;
import android.util.Pair;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.evridor.common.util.Logt;
import com.evridor.map3d.MapController;
import com.evridor.map3d.MapGestureSettings;
import com.evridor.map3d.internal.MapSurfaceView;

import java.util.LinkedList;

public class GestureHandler extends View implements MultiTouchTapGestureListener, 
PanGestureListener, RotateGestureListener, TiltGestureListener {
    
	/*
	 * Same values as MotionEvent.ACTION_POINTER_DOWN and MotionEvent.ACTION_POINTER_UP.
	 */
	public static final int ACTION_POINTER_DOWN = 5;
	public static final int ACTION_POINTER_UP = 6;
	
	private GestureHandler self = null;
	
	private GestureHandlerDetector gestureDetector;
    
	private CustomScaleGestureDetector scaleDetector;
		
	private PanGestureDetector panDetector;
	
	private TiltGestureDetector tiltDetector ;
	
	private RotateGestureDetector rotateDetector;
	
	private MultiTouchTapGestureDetector multiTouchTapDetector;
	
	private MapSurfaceView mapSurfaceView;
	 
	private MapController mapController;
	
	private GestureHandlerListener gestureListener;
	
	private MapController.OnUnlockedListener unlockedListener;
		
	private static final int DEFAULT_TOUCH_COUNT = 4;

	private final int stateNone = 0;
	private final int stateBegan = 1;
	private final int stateChanged = 2;
	private final int stateEnded = 3;
	private final int stateCancelled  =4;
	
	/**
	 * gestureState works as an owner tag rather than a phase: while active, pan sets stateBegan,
	 * rotate sets stateEnded, tilt sets stateChanged and scale sets stateCancelled, and each
	 * returns it to stateNone when its gesture ends.
	 */
	private int gestureState = stateNone;
    /**
     * Damping counters are set to 10 (tap to 5) after a gesture, then reduced by one per touch
     * event in onTouchEvent until they reach zero.
     */
    private int panDamping = 0;
    
    private int scaleDamping = 0;
    
    private int tapDamping = 0;
    
    /**
     * A scale step is accepted only once the span has moved at least this many pixels from
     * previousSpan, unless scale already owns gestureState.
     */
    private final float scaleSpanThreshold = 65.0F;
        
	private MapGestureSettings gestureSettings;
	
	private boolean positionLocked = false;
	
	/**
	 * Constructor
	 * @param context
	 * @param mapView
	 * @param controller
	 */
	public GestureHandler(Context context, MapSurfaceView mapView,  MapController controller) {
		super(context);
		self = this;
		mapSurfaceView = mapView;
		mapController = controller;
		// Default settings stay in use until setGestureSettings supplies others.
		gestureSettings = new MapGestureSettings();
	}
	
	@Override
	public boolean OnTwoFingerDoubleTap(MotionEvent event) {
		// A two-finger double tap is reported even while tapDamping is running, and it damps pan
		// and rotate input for the next ten events.
		if(self != null  && self.gestureListener != null) {
			panDamping = 10;
			scaleDamping = 10;  
			return self.gestureListener.onTwoPointersDoubleTap(event);
		}
		return false;
	}
	
	@Override
	public boolean OnTwoFingerTap(MotionEvent event) {
		// Single two-finger taps are dropped while tapDamping is nonzero; onScaleEnd sets it to 5,
		// so the five touch events after a pinch cannot report a tap.
		if (self != null && self.gestureListener != null && tapDamping == 0) {
			panDamping = 10;
			scaleDamping = 10;
			return self.gestureListener.onTwoPointersTap(event);
		}
		return false;
	}
	
	/**
	 * Get map gesture settings.
	 */
	public MapGestureSettings getGestureSettings(){
		return gestureSettings;
	}
	
	/**
	 * return mapview width
	 */
	public int getMapViewWidth() {
		return mapSurfaceView.getWidth();
	}
	
	/**
	 * returns the pointer count for a MotionEvent
	 * @param event
	 * @return
	 */
	public int getPointerCount(MotionEvent event){
		// A null event counts as one pointer, and getX and getY return 0 for it.
		if(event == null ){
			return 1;
		}
		return event.getPointerCount();
	}
		
	/**
	 * returns the xloc for a specific pointer
	 * @param event
	 * @param index
	 * @return
	 */
	public float getX(MotionEvent event, int index){
		if(event == null ){
			return 0;
		}
		return event.getX(index);
	}

	/**
	 * returns the Y loc for a specific pointer
	 * @param event
	 * @param index
	 * @return
	 */
	public float getY(MotionEvent event, int index){
		if(event == null ){
			return 0;
		}
		return event.getY(index);
	}
	
	/**
	 * return true if the map scrolling is locked
	 * @return
	 */
	public boolean isLocked(){
		return positionLocked;
	}

	public void lockPosition(boolean isLocked){
		// The unlocked listener fires only on a change from locked to unlocked, not when an
		// already unlocked map is unlocked again.
		if (positionLocked && !isLocked && unlockedListener != null) {
		  unlockedListener.onUnlocked();
		}
		positionLocked = isLocked;
		// Requires startDetector to have created the pan and rotate detectors.
		panDetector.setLocked(positionLocked);
		rotateDetector.setLocked(positionLocked);

	}
	
	/**
	 * Consumes every long key press.
	 */
	@Override
	public boolean onKeyLongPress(int keyCode, KeyEvent event){
		return true;
	}
	
	/**
	 * Starts tracking the given key event.
	 * @param event
	 */
	public void startTracking(KeyEvent event){
		// Tracking the key is what lets the framework deliver onKeyLongPress for it.
		event.startTracking();
	}
		
	public boolean onOtherEvent(MotionEvent event){
		return false;
	}
	
	/**
	 * over the top system handler.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
        int pointCount = ev.getPointerCount();
        boolean result = false;
        // Each touch event uses up one step of damping; for example, a scaleDamping of 10 set by
        // onScaleBegin lasts ten events. The scale count is handed to the rotate detector.
        if(panDamping>0)
          panDamping--;
  	  
        if(scaleDamping>0)
        	scaleDamping--;
  	  
        if(tapDamping>0 )
        	tapDamping--;
  	  
        panDetector.setDampevalue(panDamping);
		rotateDetector.setDampevalue(scaleDamping);
				
		// Pan gets the first look; when it claims the event, none of the two-finger detectors see
		// it.
		if( gestureSettings.isScrollGesturesEnabled() ){
			result = this.panDetector.onTouchEvent(ev);
		}
		
		if (!result && pointCount == 2 ) {
			if( gestureSettings.isZoomGesturesEnabled() ){
				// The tap detector's result is ignored here, so a tap never keeps tilt, rotate or
				// scale from seeing the event.
				this.multiTouchTapDetector.onTouchEvent(ev);
			}
						
			if (gestureSettings.isTiltGesturesEnabled()) {
			   result = this.tiltDetector.onTouchEvent(ev);
			}
			// Rotate and scale both run when tilt did not claim the event;
			// CustomScaleGestureDetector.onTouchEvent always returns true, so result becomes true
			// whenever zoom gestures are enabled on this path.
			if (!result) {
				if( gestureSettings.isRotateGesturesEnabled() ){
          result = this.rotateDetector.onTouchEvent(ev);
				}
				if( gestureSettings.isZoomGesturesEnabled() ){
					result |= this.scaleDetector.onTouchEvent(ev);
				}
			}
			
		}
				
		// Running animations stop only on an unclaimed first-finger down while the position is
		// unlocked; a down never has two pointers, so only the pan result matters here.
		if(!result && !isLocked() && ev.getAction() == MotionEvent.ACTION_DOWN ){
			mapSurfaceView.stopCurrentAnimations();
		}
				
		// The non-short-circuit | makes the platform detector see every event, even ones already
		// claimed.
		return result | gestureDetector.onTouchEvent(ev);
		
	}
	
	/**
	 * Layer to extend the default gesture detector. 
	 */
	public class GestureHandlerDetector extends GestureDetector{

		public GestureHandlerDetector(Context context, OnGestureListener listener) {
			super(context, listener);

		}
		
		@Override
		public boolean onTouchEvent(MotionEvent ev) {
			
			return super.onTouchEvent(ev);
		}

	}

	/**
     * The scale listener, used for handling multi-finger scale gestures.
     */
    public class ScaleGestureListener
            implements CustomScaleGestureListener {
    	/**
    	 * At most two samples are kept, so the velocity is taken between the last two recorded
    	 * samples.
    	 */
    	private final int historySize = 2;

        /**
         * Samples of accumulated scale factor paired with event time in milliseconds.
         */
        private LinkedList<Pair<Float, Float>> scaleHistory = new LinkedList<Pair<Float, Float>>();
        /**
         * Accumulated factor since onScaleBegin, clamped to MIN_SCALE..MAX_SCALE in onScale.
         */
        private float scaleFactor = 1;
        private float scaleVelocity = 0;
        private boolean scaleBegun = false;
        /**
         * Span at the last accepted step; 0 means no baseline, which makes onScale ignore steps
         * until scale owns gestureState.
         */
        private float previousSpan = 0;
        private float lastFocus = 0;
        private float prevScale = 1;
          
        /** Minimum scale limit. */
        private static final float MIN_SCALE = 0.25f;
        /** Maximum scale limit. */
        private static final float MAX_SCALE = 4.0f;
        /** Scale change below which no velocity is computed. */
        private static final float MIN_SPAN_DELTA = 0.01f;
        
        private static final float UNUSED_LIMIT = 800.0f;
        /** Conversion factor for the scale velocity. */
        private static final float VELOCITY_SCALE = 1000.0f;
        /** Minimum time between recorded scale samples. */
        private static final int SAMPLE_INTERVAL_MS = 100;
        
        private float computeVelocity(LinkedList<Pair<Float, Float>> scaleHistory)
        {
        	// No velocity without two samples and a positive factor.
        	if ( ( scaleHistory == null ) || ( scaleHistory.size() <= 1 ) || ( scaleFactor <= 0 ) )
        		return 0;
        	
        	final Pair<Float, Float> head = scaleHistory.getFirst();
        	final Pair<Float, Float> tail = scaleHistory.getLast();
        	float headScale = head.first;
        	float headTime = head.second;        	
        	float tailScale = tail.first;
        	float tailTime = tail.second;
        	
        	float deltaScale = tailScale - headScale;
        	float deltaTime = tailTime - headTime;

        	// Example: samples (1.0, 1000) and (1.5, 1250) give 0.5 / 250 × 1000 = 2.0 scale units
        	// per second; a change under 0.01 or a time that does not increase gives 0.
        	if ( Math.abs(deltaScale) < MIN_SPAN_DELTA || deltaTime <= 0 )
        		return 0;
        	
        	// onScaleEnd calls this before it resets gestureState, so a scale that owned the state
        	// still gets a velocity.
        	if ( gestureState == stateNone )
        		return 0;
        	
        	float t;
        	
        	//velocity = change of the scale factor per (unit) time
        	t = deltaScale / deltaTime;
        	
            t *= VELOCITY_SCALE;
            
            return t;
        	
        }
        
        @Override
        public boolean onScale(CustomScaleGestureDetector detector)
        {	
        	Logt.i("SCALE", "onscale "+detector.getScaleFactor());
    		
        	// Pan owns the gesture, so the step is skipped; returning false keeps the detector's
        	// prevSpan, so the skipped change is folded into the next factor.
        	if (gestureState == stateBegan)
        		return false;
        	
        	// Until scale owns gestureState, a step needs a span change of at least 65 from
        	// previousSpan: with previousSpan 300, a span of 350 is ignored and 370 is accepted.
        	if ( ( previousSpan == 0 || Math.abs( detector.getCurrentSpan() - previousSpan ) < scaleSpanThreshold ) && ( gestureState != stateCancelled ) )
        		return false;
        	
        	scaleVelocity = 0;
        		
        	// Example: a factor of 3.5 times a step of 1.2 gives 4.2, which is clamped to 4.0.
        	scaleFactor *= detector.getScaleFactor();
        	scaleFactor = scaleFactor > MAX_SCALE ? MAX_SCALE : scaleFactor;
        	scaleFactor = scaleFactor < MIN_SCALE ? MIN_SCALE : scaleFactor;
        	        			        	
        	
        	switch( gestureState ){
        	
        	case stateNone:
        	case stateCancelled:
        	case stateEnded:
        		// Taking ownership as stateCancelled still lets rotate report, since onRotate
        		// accepts that state.
        		gestureState = stateCancelled;
        		
        		// The first accepted step reports stateBegan with factor 1.0 and starts the
        		// history at that factor.
        		if ( scaleBegun == false ){
        			self.gestureListener.onScale(stateBegan, 1.0f, 1.0f, detector.getLocationInViewX(), detector.getLocationInViewY());
        			scaleBegun = true;
        			
        			scaleHistory.clear();
            		scaleHistory.add(new Pair<Float, Float>( 1.0f, detector.getCurrentTime() ));
        			
        		}
        		else
        		{
        			// Later steps report the clamped accumulated factor with zero velocity.
        			self.gestureListener.onScale(GestureParameters.GestureStateChanged, scaleFactor, scaleVelocity, detector.getLocationInViewX(), detector.getLocationInViewY());
        			
        			final float lastTime = scaleHistory.size() > 0 ? scaleHistory.getLast().second : 0;
                    
                    // A sample is added only when more than 100 ms have passed since the last one,
                    // then the list is trimmed to two.
                    if ( detector.getCurrentTime() - lastTime > SAMPLE_INTERVAL_MS )
                    {
                        scaleHistory.add(new Pair<Float, Float>( scaleFactor, detector.getCurrentTime() ));
                    }
                    
                    if ( scaleHistory.size() > historySize )
                    	scaleHistory.removeFirst();
        		}
        		// The accepted span becomes the new baseline, and scale damping is held at 4 while
        		// the pinch runs.
        		previousSpan = detector.getCurrentSpan();
            	scaleDamping = 4;

        		return true;
        		
        	// Pan or tilt owns the gesture, so no scale step is reported.
        	case stateBegan:
        	case stateChanged:
        		return false;
        		
        	default:
        		break;
        	}

        	return true;
        }

        @Override
        public boolean onScaleBegin(CustomScaleGestureDetector detector)
        {
        	Logt.i("SCALE", "onscalebegin factor = "+detector.getScaleFactor());
    		
        	// While tilt owns the gesture the begin is refused, so the detector stays out of
        	// progress and never calls onScale; previousSpan is cleared.
        	if (gestureState != stateChanged) {
        		previousSpan = detector.getCurrentSpan();
    			
        		scaleBegun = false;
        		scaleVelocity = 0;
        		
        		// The detector sets prevSpan and currentSpan to the same span just before this
        		// call, so the factor starts at 1.
        		scaleFactor = detector.getScaleFactor();
        		
        		scaleDamping = 10;
        	}
        	else
        	{
        		previousSpan = 0;
        		return false;
        	}
        	
        	return true;
        }
        
        @Override
        public void onScaleEnd(CustomScaleGestureDetector detector)
        {
        	Logt.i("SCALE", "onscaleend "+detector.getScaleFactor());
    		
        	// scaleBegun is set only by the first accepted onScale step, so a pinch that never
        	// passed the span threshold ends silently.
        	if( scaleBegun == false ){
        		// no scale step was reported, nothing to finish
        		return;
        	}
        	
        	scaleFactor *= detector.getScaleFactor();

            final float lastTime = scaleHistory.size() > 0 ? scaleHistory.getLast().second : 0;
            // The final sample is always added when fewer than two exist, so a short pinch can
            // still yield a velocity.
            if( scaleHistory.size() < 2 || detector.getCurrentTime() - lastTime > SAMPLE_INTERVAL_MS )
            {
                scaleHistory.add(new Pair<Float, Float>( scaleFactor, detector.getCurrentTime() ));
            }
            
            if ( scaleHistory.size() > historySize )
            	scaleHistory.removeFirst();
        	
            // Velocity is computed before gestureState is reset, because computeVelocity returns 0
            // for stateNone.
            scaleVelocity = computeVelocity(scaleHistory);
        			
        	self.gestureListener.onScale(GestureParameters.GestureStateEnded, scaleFactor, scaleVelocity, detector.getLocationInViewX(), detector.getLocationInViewY());
        	// After the end is reported, the state and baseline reset and all three damping
        	// counters are set, which holds back pan, rotate and two-finger taps for the next
        	// events.
        	gestureState = stateNone;
    		previousSpan = 0;
    		
    		scaleDamping = 10;
    		panDamping = 10;
    		tapDamping = 5;            
            scaleHistory.clear();
            
        }

    }
	
	/**
	 * Main starter
	 * @param listener
	 */
	public void startDetector(GestureHandlerListener listener){
		// Each call replaces every detector and drops any gesture in progress; the listener also
		// serves as the platform detector's OnGestureListener.
		gestureListener = listener;
		gestureDetector = new GestureHandlerDetector(getContext(), gestureListener);
		scaleDetector = new CustomScaleGestureDetector(getContext(), new ScaleGestureListener());
		panDetector = new PanGestureDetector(getContext(), this, mapController);
		tiltDetector = new TiltGestureDetector(getContext(), this);

		rotateDetector = new RotateGestureDetector(getContext(), this, mapController);

		multiTouchTapDetector =	new MultiTouchTapGestureDetector(getContext(),this);
		
	}

	@Override
	public boolean onPan(int state, float dx, float dy, float velocityX, float velocityY) {
		gestureState = stateNone;
		
		if(self != null && self.gestureListener != null ){
			self.gestureListener.onPan( state,dx, dy, velocityX, velocityY );
			
			// While a pan runs it holds gestureState as stateBegan, which blocks rotate, tilt and
			// scale; its end frees the state.
			if ( state != GestureParameters.GestureStateEnded ){
				 gestureState = stateBegan;
			}
			else
		        gestureState = stateNone;
	    
			return true;
		}
		return false;
	}

  @Override
	public boolean onRotate(int state, float angle, float vel, float touchcenterx, float touchcentery) {
		// Rotate may report only while nothing, rotate itself (stateEnded) or scale
		// (stateCancelled) holds the state.
		if( 	gestureState != stateNone &&
				gestureState != stateEnded &&
				gestureState != stateCancelled ) 
			return false;

		if(self != null && self.gestureListener != null ){
			self.gestureListener.onRotateAngle( state, angle, vel, touchcenterx, touchcentery);
			
			// A running rotation marks the state stateEnded; its end frees the state and damps pan
			// for ten events.
			if ( state != GestureParameters.GestureStateEnded ){
				 gestureState = stateEnded;
			}
			else{
		        gestureState = stateNone;
		        panDamping = 10;
			}
	    
			return true;
		}
		return false;
	}

@Override
public boolean onTilt(int state, float angle) {
	// Tilt may report only while nothing or tilt itself (stateChanged) holds the state.
	if( 	gestureState != stateNone &&
			gestureState != stateChanged )
		return false;
	    	
	if(self != null && self.gestureListener != null ){
		self.gestureListener.onTiltAngle(state, angle);
		if (state != GestureParameters.GestureStateEnded ){
			gestureState = stateChanged;
		}
		else{
	         gestureState = stateNone;
	         // After a tilt, pan and rotate input are damped for ten events.
	         panDamping = 10;
	         scaleDamping = 10;
		}
		return true;
	}
	return false;
}
  public @Override
  void onUnlock() {
    // Unlocking through lockPosition also notifies the unlocked listener if the map was locked.
    lockPosition(false);
  }

	public void setGestureSettings(MapGestureSettings mapGestureSettings) {
		// A null argument keeps the current settings.
		if( mapGestureSettings!= null ){
		  gestureSettings = mapGestureSettings;
		}
	}

	/**
	 * Sets the LongClickListener.
	 *
	 * @param listener The callback that will run
	 */
	public void setOnMapLongClickListener(MapController.OnMapLongClickListener listener) {
	   // Needs startDetector to have set gestureListener.
	   gestureListener.setOnMapLongClickListener(listener);
	}

  public void setOnUnlockedListener(MapController.OnUnlockedListener listener) {
    unlockedListener = listener;
  }
}
