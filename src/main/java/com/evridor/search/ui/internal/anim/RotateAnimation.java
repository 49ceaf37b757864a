/*
 * Rotates a view about the Y axis, from fromDegrees to toDegrees, around a pivot while scaling it
 * by an eased factor.
 */
package com.evridor.search.ui.internal.anim;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;

public class RotateAnimation extends Animation {
    public static final double SCALE_FACTOR = 0.45;
    /**
     * At time 0 this gives 1. At time 1 it gives 1 - 0.45 = 0.55, so the view shrinks to 55%. With
     * reverse, it grows from 0.55 back to 1.
     */
    private static float easeScale(float interpolatedTime) {
        return (float) (1f - Math.sin(Math.PI / 2 * interpolatedTime) * SCALE_FACTOR);
    }
    private final float fromDegrees;
    private final float toDegrees;
    private Camera camera;
    private final float pivotX;
    private final float pivotY;
    private final boolean reverse;
    public RotateAnimation(float fromDegrees, float toDegrees, float pivotX, float pivotY, boolean reverse) {
        this.fromDegrees = fromDegrees;
        this.toDegrees = toDegrees;
        this.pivotX = pivotX;
        this.pivotY = pivotY;
        this.reverse = reverse;

    }
    /**
     * Requires the camera from initialize, which the framework calls before any transformation.
     */
    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        final float dg = fromDegrees + ((toDegrees - fromDegrees) * interpolatedTime);
        final Matrix matrix = t.getMatrix();
        camera.save();
        camera.rotateY(dg);
        camera.getMatrix(matrix);
        camera.restore();
        // Moving the origin to the pivot and back makes the rotation turn about the pivot rather
        // than the view's corner.
        matrix.preTranslate(-pivotX, -pivotY);
        matrix.postTranslate(pivotX, pivotY);
        // easing effect
        float scale = easeScale(reverse ? 1 - interpolatedTime : interpolatedTime);
        matrix.preScale(scale, scale, pivotX, pivotY);
    }
    @Override
    public void initialize(int width, int height, int parentWidth, int parentHeight) {
        super.initialize(width, height, parentWidth, parentHeight);
        camera = new Camera();
    }
}
