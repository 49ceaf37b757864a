package com.evridor.map3d.internal.gesture;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.evridor.map3d.MapController;

/**
 * Receives the map gestures GestureHandler recognizes, on top of the standard ones. States are the
 * GestureParameters states.
 */
public interface GestureHandlerListener extends GestureDetector.OnGestureListener {

    void onPan(int state, float x, float y, float velocityX, float velocityY);

    void onScale(int state, float scale, float velocity, float locationX, float locationY);

    void onRotateAngle(int state, float angle, float velocity, float centerX, float centerY);

    void onTiltAngle(int state, float angle);

    boolean onTwoPointersTap(MotionEvent event);

    boolean onTwoPointersDoubleTap(MotionEvent event);

    void setOnMapLongClickListener(MapController.OnMapLongClickListener listener);
}
