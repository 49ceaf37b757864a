/*
 * Fades a view out over a decelerating curve. Each frame sets alpha to one minus the interpolated
 * time, so 0 is opaque, 0.5 is half transparent and 1 is fully transparent. initialize reapplies
 * the stored duration, which defaults to 2000 ms, and fill-after keeps the view transparent once
 * the fade ends.
 */
package evridor.sdk;

import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Transformation;

public class AlphaFadeAnimation extends Animation {
	long duration = 2000L;
	private static final String TAG = "AlphaAnimation";

	@Override
	protected void applyTransformation(float interpolatedTime, Transformation t) {
		TileLogger.logText(TAG, "AlphaAnimation(iterpolatedTime: " + Float.toString(interpolatedTime) + ")");
		t.setAlpha(1.0F - interpolatedTime);
	}

	@Override
	public void initialize(int width, int height, int parentWidth, int parentHeight) {
		super.initialize(width, height, parentWidth, parentHeight);

		setDuration(duration);
		setFillAfter(true);
		setInterpolator(new DecelerateInterpolator());
	}

	@Override
	public void setDuration(long duration) {
		super.setDuration(duration);
		this.duration = duration;
	}
}
