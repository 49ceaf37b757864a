package com.evridor.map3d.stubs;

import com.evridor.map3d.internal.nbui.NativeMapSurfaceController;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the native side of the map surface, for Robolectric: surface events are dropped and
 * no gesture is handled (handleViewGesture answers 0).
 */
@Implements(NativeMapSurfaceController.class)
public class ShadowNativeMapSurfaceController {

    @Implementation
    protected int handleViewGesture(int gestureType, int state, float scale, float rotationAngle,
            float tiltAngle, float locationInViewX, float locationInViewY, float velocityInViewX,
            float velocityInViewY, float scaleVelocity, float rotationVelocity, float viewSizeX,
            float viewSizeY) {
        return 0;
    }

    @Implementation protected void onSurfaceCreated(Object surface) { }
    @Implementation protected void onSurfaceDestroyed() { }
    @Implementation protected void onSurfaceSizeChanged(int width, int height) { }
    @Implementation protected void onSurfaceUpdated(Object surface) { }
}
