/*
 * Callbacks reporting recognized two-finger taps and double taps.
 */
package com.evridor.map3d.internal.gesture;

import android.view.MotionEvent;

public interface MultiTouchTapGestureListener {
	public boolean OnTwoFingerTap(MotionEvent ev);
	public boolean OnTwoFingerDoubleTap(MotionEvent ev);

}
