/*
 * Shared constants for the gesture code: state codes passed with each pan, rotate, tilt and scale
 * callback, default thresholds, transformation type codes, and a plain record of one gesture's
 * values.
 */
package com.evridor.map3d.internal.gesture;

public class GestureParameters {
	
	/**
	 * GestureHandler compares callback states with GestureStateEnded to tell when a gesture
	 * finishes; codes 0 to 4 share their values with its private state constants.
	 */
	public static final int GestureStatePossible = 0;
	public static final int GestureStateBegan = 1;
	public static final int GestureStateChanged = 2;
	public static final int GestureStateEnded = 3;
	public static final int GestureStateCancelled = 4;
	public static final int GestureStateFailed = 5;
	public static final int GestureStateRecognized = 6;	
		
	/**
	 * The scale span and stabilize defaults below equal CustomScaleGestureDetector's starting
	 * minSpan of 60 and stabilizeTime of 128.
	 */
	public static final int PAN_THRESHOLD_DEFAULT = 21;
	
	public static final float ROTATE_THRESHOLD_DEFAULT = 0.11f;
		 
	public static final float ROTATE_THRESHOLD_LOCKED = 0.26f;
	 
	/**
	 * The threshold for span.
	 */
	public static final int SCALE_THRESHOLD_SPAN_DEFAULT = 60;

	/**
	 * The threshold for stablization time.
	 */
	public static final long SCALE_THRESHOLD_STABILIZE_TIME_DEFAULT = 128;
	
	 public static int Transformation_None = 0;
	 
	 public static int Transformation_Move = 1;
	 public static int Transformation_TiltAngle = 2;
	 public static int Transformation_RotateAngle = 3;
	 public static int Transformation_Scale = 4;
	 public static int Transformation_Tap = 5;
	 public static int Transformation_DoubleTap = 6;
	 public static int Transformation_TwoFingerTap = 7;
	 public static int Transformation_LongPress = 8;
	 public static int Transformation_TwoFingerDoubleTap = 9;
	 

	public int state;
	public int gestureType;
	public float tiltAngle;
	public float rotationAngle;
	public float rotationVelocity;
	public float scale;
	public float scaleVelocity;
	public float locationInViewX;
	public float locationInViewY;
	public float velocityInViewX;
	public float velocityInViewY;
	public float viewSizeX;
	public float viewSizeY;
}
