/*
 * Connects an Android SurfaceView to the native map. The holder callbacks and the pause, update
 * and destroy methods pass the surface's life to NativeMapSurfaceController, while size changes go
 * to both controllers. Every touch is handed to GestureHandler, which calls back into this view as
 * its GestureHandlerListener. Each callback packs its values into a GestureParameters through
 * sendGesture and hands it to NativeMapController.handleViewGesture. Long presses are also turned
 * into map coordinates for the long click listener.
 */
package com.evridor.map3d.internal;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.evridor.common.data.Coordinates;
import com.evridor.map3d.MapController;
import com.evridor.map3d.MapGestureSettings;
import com.evridor.map3d.internal.gesture.GestureHandler;
import com.evridor.map3d.internal.gesture.GestureHandlerListener;
import com.evridor.map3d.internal.gesture.GestureParameters;
import com.evridor.map3d.internal.jni.NativeMapController;
import com.evridor.map3d.internal.nbui.MapToolBar;
import com.evridor.map3d.internal.nbui.NativeMapSurfaceController;

/**
 * The surface the native renderer draws the map on. Surface events go to the native surface
 * controller; touches go through GestureHandler, and the gestures it recognizes go to the native
 * map controller.
 */
public class MapSurfaceView extends SurfaceView implements SurfaceHolder.Callback,
        GestureHandlerListener, GestureDetector.OnDoubleTapListener {

    private final NativeMapController nativeMapController;
    /**
     * Built here from the toolbar, and also registered with the native controller as its toast
     * listener.
     */
    private final NativeMapSurfaceController surfaceController;
    private final GestureHandler gestureHandler;
    /**
     * Null until setOnMapLongClickListener is called; onLongPress checks for it.
     */
    private MapController.OnMapLongClickListener longClickListener;

    public MapSurfaceView(Context context, NativeMapController nativeMapController,
            MapController mapController, MapToolBar mapToolbar) {
        super(context);
        this.nativeMapController = nativeMapController;
        surfaceController = new NativeMapSurfaceController(context, mapToolbar);
        nativeMapController.setOnToastEnabledListener(surfaceController);
        // This view is passed to the handler as its GestureHandlerListener and again to
        // startDetector; it also implements GestureDetector.OnDoubleTapListener.
        gestureHandler = new GestureHandler(context, this, mapController);
        gestureHandler.startDetector(this);
        // Registered last, so every holder callback finds the controllers already built.
        getHolder().addCallback(this);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceController.onSurfaceCreated(holder.getSurface());
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // The surface controller gets the new size before the map controller does.
        surfaceController.changeSurfaceSize(width, height);
        nativeMapController.changeSurfaceSize(width, height);
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        surfaceController.onSurfaceDestroyed();
    }

    /**
     * The renderer lets go of the surface while the map is paused; updateView hands it back.
     */
    public void onPause() {
        surfaceController.onSurfaceDestroyed();
    }

    public void updateView() {
        surfaceController.onSurfaceUpdated(getHolder().getSurface());
    }

    public void destroyView() {
        // Removing the callback first stops later holder events from reaching the surface
        // controller after it has let go of the surface.
        getHolder().removeCallback(this);
        surfaceController.onSurfaceDestroyed();
    }

    public MapGestureSettings getGestureSettings() {
        return gestureHandler.getGestureSettings();
    }

    public void setGestureSettings(MapGestureSettings gestureSettings) {
        gestureHandler.setGestureSettings(gestureSettings);
    }

    public void setOnUnlockedListener(MapController.OnUnlockedListener listener) {
        gestureHandler.setOnUnlockedListener(listener);
    }

    public void setPositionLocked(boolean locked) {
        gestureHandler.lockPosition(locked);
    }

    public void stopCurrentAnimations() {
        nativeMapController.stopCurrentAnimations();
    }

    @Override
    public void setOnMapLongClickListener(MapController.OnMapLongClickListener listener) {
        longClickListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every touch goes to the gesture handler, and its answer decides whether the event counts
        // as consumed.
        return gestureHandler.onTouchEvent(event);
    }

    /**
     * Builds one GestureParameters per call, and values a gesture doesn't use are passed as 0. The
     * view size is read at send time, so a gesture before layout reports 0 by 0.
     */
    private void sendGesture(int type, int state, float scale, float rotationAngle, float tiltAngle,
            float x, float y, float velocityX, float velocityY, float scaleVelocity,
            float rotationVelocity) {
        GestureParameters gp = new GestureParameters();
        gp.gestureType = type;
        gp.state = state;
        gp.scale = scale;
        gp.rotationAngle = rotationAngle;
        gp.tiltAngle = tiltAngle;
        gp.locationInViewX = x;
        gp.locationInViewY = y;
        gp.velocityInViewX = velocityX;
        gp.velocityInViewY = velocityY;
        gp.scaleVelocity = scaleVelocity;
        gp.rotationVelocity = rotationVelocity;
        gp.viewSizeX = getWidth();
        gp.viewSizeY = getHeight();
        nativeMapController.handleViewGesture(gp);
    }

    /**
     * Taps are always sent as already recognized and carry only the touch position.
     */
    private void sendTap(int type, MotionEvent event) {
        sendGesture(type, GestureParameters.GestureStateRecognized, 0, 0, 0, event.getX(),
                event.getY(), 0, 0, 0, 0);
    }

    @Override
    public void onPan(int state, float x, float y, float velocityX, float velocityY) {
        sendGesture(GestureParameters.Transformation_Move, state, 0, 0, 0, x, y, velocityX,
                velocityY, 0, 0);
    }

    @Override
    public void onScale(int state, float scale, float velocity, float locationX, float locationY) {
        // The scale velocity goes in scaleVelocity, not in velocityX or velocityY as for a pan.
        sendGesture(GestureParameters.Transformation_Scale, state, scale, 0, 0, locationX,
                locationY, 0, 0, velocity, 0);
    }

    @Override
    public void onRotateAngle(int state, float angle, float velocity, float centerX, float centerY) {
        // The rotation center is sent as the gesture location, and its speed as rotationVelocity.
        sendGesture(GestureParameters.Transformation_RotateAngle, state, 0, angle, 0, centerX,
                centerY, 0, 0, 0, velocity);
    }

    @Override
    public void onTiltAngle(int state, float angle) {
        // Tilt has no position, so the location is sent as 0, 0.
        sendGesture(GestureParameters.Transformation_TiltAngle, state, 0, 0, angle, 0, 0, 0, 0, 0,
                0);
    }

    @Override
    public boolean onTwoPointersTap(MotionEvent event) {
        sendTap(GestureParameters.Transformation_TwoFingerTap, event);
        return true;
    }

    @Override
    public boolean onTwoPointersDoubleTap(MotionEvent event) {
        sendTap(GestureParameters.Transformation_TwoFingerDoubleTap, event);
        return true;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent event) {
        sendTap(GestureParameters.Transformation_Tap, event);
        return true;
    }

    @Override
    public boolean onDoubleTap(MotionEvent event) {
        sendTap(GestureParameters.Transformation_DoubleTap, event);
        return true;
    }

    @Override
    public boolean onDoubleTapEvent(MotionEvent event) {
        // The double tap is sent once, from onDoubleTap; the down, move and up events inside it
        // are left unhandled here.
        return false;
    }

    /**
     * Reports the map position under the finger to the long click listener, if any.
     */
    @Override
    public void onLongPress(MotionEvent event) {
        // The native map gets the long press even when no listener is set or the conversion fails.
        sendTap(GestureParameters.Transformation_LongPress, event);
        // One-element arrays receive the latitude and longitude that fromScreenPosition writes.
        double[] latitude = new double[1];
        double[] longitude = new double[1];
        // Positions are cut to whole pixels: a touch at 120.7, 300.2 is converted at 120, 300. The
        // listener is called only when fromScreenPosition returns true.
        if (longClickListener != null && nativeMapController.fromScreenPosition((int) event.getX(),
                (int) event.getY(), latitude, longitude)) {
            longClickListener.onMapLongClick(new Coordinates(latitude[0], longitude[0]));
        }
    }

    @Override
    public boolean onDown(MotionEvent event) {
        // Answering true accepts the down event, which GestureDetector returns as handled.
        return true;
    }

    @Override
    public void onShowPress(MotionEvent event) {
    }

    @Override
    public boolean onSingleTapUp(MotionEvent event) {
        // Single tap ups, scrolls and flings are not handled here; the map gets taps from
        // onSingleTapConfirmed and pans from onPan.
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }
}
