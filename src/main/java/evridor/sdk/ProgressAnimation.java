/*
 * Reports animation progress to a listener instead of transforming a view. Each frame passes the
 * target progress scaled by the interpolated time, so a target of 0.8 at interpolated time 0.5
 * reports 0.4. initialize fixes the run at 200 ms, decelerating, and keeps the end state.
 */
package evridor.sdk;

import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Transformation;

public class ProgressAnimation extends Animation
{
  private static final int DURATION_MS = 200;
  private float progress;
  private AnimationProgressListener listener;

  public ProgressAnimation(float progress)
  {
    this.progress = progress;
  }

  public void setProgress(float progress) {
    this.progress = progress;
  }

  public void setListener(AnimationProgressListener listener) {
    this.listener = listener;
    // The same listener also receives the animation's start, end and repeat callbacks.
    super.setAnimationListener(this.listener);
  }

  @Override
  protected void applyTransformation(float interpolatedTime, Transformation transformation) {
    if (this.listener != null)
      this.listener.onAnimationProgress(this, this.progress * interpolatedTime);
  }

  @Override
  public void initialize(int width, int height, int parentWidth, int parentHeight)
  {
    super.initialize(width, height, parentWidth, parentHeight);
    setDuration(DURATION_MS);
    setFillAfter(true);
    setInterpolator(new DecelerateInterpolator());
  }
}
