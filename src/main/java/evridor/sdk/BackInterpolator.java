/*
 * Maps animation progress from 0 to 1 onto an ease-in-out curve that first dips below 0 and then
 * overshoots past 1 before settling at 1.
 */
package evridor.sdk;

import android.view.animation.Interpolator;

/**
 * This Interpolator is for back animation.
 */
public class BackInterpolator implements Interpolator {
	private final float overshoot;

	public BackInterpolator() {
		overshoot = 3f;
	}

	public BackInterpolator(float amount) {
		overshoot = 1.5f * amount;
	}

	// easeInBack
	private static float easeInBack(float x, float overshoot) {
		return x * x * ((1f + overshoot) * x - overshoot);
	}

	// easeOutBack
	private static float easeOutBack(float x, float overshoot) {
		return x * x * ((1f + overshoot) * x + overshoot);
	}

	@Override
	public float getInterpolation(float x) {
		x = 2f * x;
		// Doubling x splits the range into halves. With overshoot 3: input 0.25 gives
		// 0.5*(0.25*(4*0.5-3)) = -0.125, input 0.5 gives 0.5, input 0.75 gives 1.125, and input 1
		// gives 1.
		return 0.5f * (x < 1 ? easeInBack(x, overshoot) : (easeOutBack(x - 2f, overshoot) + 2f));
	}
}
