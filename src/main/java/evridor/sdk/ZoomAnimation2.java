/*
 * An Android animation that never changes the view's transformation itself. It reports progress,
 * scaled by a factor set by the caller, to a listener over a fixed 400 ms linear run, and keeps
 * its final state after it ends.
 */
package evridor.sdk;

import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.Transformation;

public class ZoomAnimation2 extends Animation
{
    private double progress;
    private AnimationProgressListener listener;

    public void setProgress(double progress)
    {
        this.progress = progress;
    }

    public void setListener(AnimationProgressListener listener)
    {
        this.listener = listener;
        // The same object is also registered as the standard animation listener, so it gets the
        // start, end and repeat callbacks too.
        super.setAnimationListener(listener);
    }

    @Override
    protected void applyTransformation(float f, Transformation transformation)
    {
        // Interpolated time runs from 0 to 1. With progress set to 2.5, the listener sees values
        // from 0 up to 2.5; while progress is still 0, every report is 0.
        double d = f * this.progress;
        if (this.listener != null)
        {
            this.listener.onAnimationProgress(this, d);
        }
    }

    @Override
    public void initialize(int width, int height, int parentWidth, int parentHeight)
    {
        super.initialize(width, height, parentWidth, parentHeight);
        // Duration, fill-after and the interpolator are set in initialize, so any values set
        // before the animation starts are replaced here.
        setDuration(400L);
        setFillAfter(true);
        setInterpolator(new LinearInterpolator()
        {
            @Override
            public float getInterpolation(float input)
            {
                float f = super.getInterpolation(input);
                // Each interpolation step is logged with the value it returns unchanged.
                TileLogger.logText("ZoomAnimation", "getInterpolation() - value: " + f);

                return f;
            }
        });
    }
}
