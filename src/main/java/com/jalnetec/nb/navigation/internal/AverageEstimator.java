/*
 * Keeps an exponentially decaying average of accepted samples. It returns the default value until
 * enough samples arrive, and thins samples by a hold time measured from the last sample taken.
 */
package com.jalnetec.nb.navigation.internal;

public class AverageEstimator {
	private double decay = 0.0;
	private double minimum = 0.0;
	private double defaultValue = 0.0;
	private double weightedSum = 0.0;
	private double weightSum = 0.0;
	private double estimate = 0.0;
	private int sampleCount = 0;
	private int minSamples = 0;
	private int lowHoldTime = 0;
	private int highHoldTime = 0;
	private long lastTime = 0;

	public AverageEstimator(double weight, int samples, double defaultValue, double minimum,
			int lowHold, int highHold) {
		this.decay = weight;
		this.sampleCount = 0;
		this.minSamples = samples;
		this.defaultValue = defaultValue;
		this.minimum = minimum;
		this.estimate = defaultValue;
		this.lowHoldTime = lowHold;
		this.highHoldTime = highHold;
		this.lastTime = 0L;
	}

	public double getEstimate() {
		if (sampleCount >= minSamples) {
			return weightedSum / weightSum;
		}
		return estimate;
	}

	/**
	 * Values below the minimum are raised to it and need lowHoldTime ms since the last taken
	 * sample; other values need highHoldTime. With decay 0.5, samples 10 then 20 give 25 over a
	 * weight of 1.5, an estimate of about 16.7.
	 */
	public void addSample(double speed, long timeMs, boolean accepted) {
		if (!accepted) {
			return;
		}
		if (speed < minimum) {
			if (lastTime + lowHoldTime > timeMs) {
				return;
			}
			speed = minimum;
		} else if (lastTime + highHoldTime > timeMs) {
			return;
		}
		weightSum *= decay;
		weightSum += 1.0;
		weightedSum *= decay;
		weightedSum += speed;
		sampleCount++;
		lastTime = timeMs;
	}

	public void reset(double defaultVal) {
		weightedSum = 0.0;
		weightSum = 0.0;
		sampleCount = 0;
		estimate = defaultVal;
		if (estimate <= 0.0) {
			estimate = defaultValue;
		}
		lastTime = 0L;
	}
}
