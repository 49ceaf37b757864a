package evridor.sdk;

import android.view.animation.Animation;

/**
 * Animation listener to catch the transition's progress
 */
public interface AnimationProgressListener extends Animation.AnimationListener {
    /**
     * Reports the progress of a running animation.
     * @param anim The running animation.
     * @param progress The current progress of the animation
     */
    void onAnimationProgress(Animation anim, double progress);
}
