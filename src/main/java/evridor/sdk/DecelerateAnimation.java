/*
 * Animation that draws nothing itself and only reports each interpolated time to a bound progress
 * listener; once initialized it runs for 400 ms, decelerates and keeps its final state.
 */
package evridor.sdk;

import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Transformation;

public class DecelerateAnimation extends Animation {

    // the listener
    private AnimationProgressListener listener;
    

    /**
     * Registers the same listener for both progress and the ordinary start, end and repeat events.
     */
    public void bindListener(AnimationProgressListener listener) {
        this.listener = listener;
        super.setAnimationListener(listener);
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        if (listener != null) {
            this.listener.onAnimationProgress(this, interpolatedTime);
        }
    }

    @Override
    public void initialize(int width, int height, int parentWidth, int parentHeight) {
        super.initialize(width, height, parentWidth, parentHeight);

        // Set after super.initialize, so these values replace any duration, fill or interpolator
        // set before the animation starts.
        setDuration(400);
        setFillAfter(true);
        setInterpolator(new DecelerateInterpolator());
    }

}
