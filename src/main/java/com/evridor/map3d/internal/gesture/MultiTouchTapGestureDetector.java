/*
 * Recognizes two-finger taps and two-finger double taps from the pointer-down and pointer-up
 * events of a two-finger touch. A second pointer going down is copied; when one of two pointers
 * lifts within the tap window, a single tap is scheduled on a Timer for the double-tap timeout,
 * and another such lift before it fires reports a double tap instead. The Timer thread posts the
 * single tap through a Handler, so the listener runs on the thread that built the detector.
 */
package com.evridor.map3d.internal.gesture;

import android.content.Context;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import java.util.Timer;
import java.util.TimerTask;

public class MultiTouchTapGestureDetector {
    private static final int doubleTapTimeout =  ViewConfiguration.getDoubleTapTimeout();
	/**
	 * Example: a double-tap timeout of 300 ms allows at most 210 ms between pointer down and
	 * pointer up.
	 */
	private static final int maxTapInterval =  (int) (doubleTapTimeout * 0.7f);
    private static final int UNUSED_TAP_LIMIT = 19;

	private Timer tapTimer;
	private MotionEvent pendingTapEvent;
	private MotionEvent doubleTapEvent;
	

	private MultiTouchTapGestureListener listener = null;
	private int maxDistanceSquared = UNUSED_TAP_LIMIT * UNUSED_TAP_LIMIT;
	
	private MotionEvent firstPointerDown = null;
	private MotionEvent lastPointerEvent = null;
	

	private boolean twoFingerDown = false;
	private boolean tapPending = false;
	private final Handler mHandler;

	MultiTouchTapGestureDetector(Context context, MultiTouchTapGestureListener listener) {
		this.listener = listener;
		mHandler = new Handler();
	}
	
	
	/**
	 * Compares primary-pointer coordinates truncated to ints: (100,100) and (110,115) give 325 <
	 * 361 and pass, while (110,120) gives 500 and fails.
	 */
	private boolean isWithinTapWindow(MotionEvent firstDown, MotionEvent secondDown) {
		if ((secondDown.getEventTime() - firstDown.getEventTime()) > maxTapInterval) 
			return false;
		int dx1 = (int) firstDown.getX(); 
		int dy1 = (int) firstDown.getY(); 
		int dx2 = (int) secondDown.getX();
		int dy2 = (int) secondDown.getY();
		return (((dx1-dx2)*(dx1-dx2) + (dy1-dy2)*(dy1-dy2)) < maxDistanceSquared);
	}

	public boolean onTouchEvent(MotionEvent ev) {
		
		int action = ev.getAction();
		int pointerCount = ev.getPointerCount();
		boolean isHandled = false;
		
		if (listener == null) return isHandled;
		
		switch (action & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_POINTER_DOWN:
			if (pointerCount == 2 && listener != null) {
				twoFingerDown = true;
			}
			firstPointerDown = MotionEvent.obtain(ev);
			break;
		case MotionEvent.ACTION_POINTER_UP:
			if (pointerCount == 2 && listener != null) {
				if (tapTimer != null && twoFingerDown && isWithinTapWindow(firstPointerDown, ev)) {
					// if there is a pending two finger tap or a pending double tap cancel it 
					tapTimer.cancel();					
					if (pendingTapEvent != null)
					{
						pendingTapEvent.recycle();
						pendingTapEvent = null;
					}
				}
				if (twoFingerDown && isWithinTapWindow(firstPointerDown, ev)) {
					if (doubleTapEvent != null){
						doubleTapEvent.recycle();
						doubleTapEvent = null;
					}
					doubleTapEvent = MotionEvent.obtain(ev);
					// A still-pending single tap turns this lift into a double tap; cancelling the
					// timer first keeps the scheduled single tap from also firing.
					if (tapTimer != null ) {
						tapTimer.cancel();
						if (tapPending) {
							tapPending= false;
							listener.OnTwoFingerDoubleTap(doubleTapEvent);
							doubleTapEvent.recycle();
							doubleTapEvent = null;
							isHandled = true;
						}			
					}
					if (isHandled == false) {
						// A cancelled Timer cannot schedule again, so each pending tap gets a new
						// one.
						tapTimer = new Timer("TWO_FINGER_TAP");
						TimerTask tapTask = new TimerTask() {
							@Override
							public void run() {							
								mHandler.post(new Runnable() {
	
									public void run() {
										// Checking tapPending here drops a tap that a double tap
										// consumed after this runnable was posted.
										if (tapPending) {
											tapPending = false;
											if (pendingTapEvent != null )
											{
												listener.OnTwoFingerTap(pendingTapEvent);
												pendingTapEvent.recycle();
												pendingTapEvent = null;
											}
										}
									}
								});
							}
						};
						if (pendingTapEvent != null) {
							pendingTapEvent.recycle();
							pendingTapEvent = null;
						}						
						pendingTapEvent = MotionEvent.obtain(ev);
						tapPending = true;
						tapTimer.schedule(tapTask, doubleTapTimeout);
					}
					isHandled = true;
				}
				if (lastPointerEvent != null ){
					lastPointerEvent.recycle();
					lastPointerEvent = null;
				}
				lastPointerEvent = MotionEvent.obtain(ev);
			}
			break;
		}

		return isHandled;
	}

}
