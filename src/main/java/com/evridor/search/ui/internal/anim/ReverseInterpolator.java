/*
 * Mirrors a wrapped interpolator's output, so an animation driven by it runs from its end value
 * back to its start.
 */
package com.evridor.search.ui.internal.anim;

import android.view.animation.Interpolator;

public class ReverseInterpolator implements Interpolator {

  private Interpolator delegate;

  public ReverseInterpolator(Interpolator interpolator) {
    this.delegate = interpolator;
  }

  @Override
  public float getInterpolation(float input) {
    // Mirror the delegate's output within [0,1]: |f(t) - 1|
    return (float) Math.abs(this.delegate.getInterpolation(input) - 1);
  }
}
