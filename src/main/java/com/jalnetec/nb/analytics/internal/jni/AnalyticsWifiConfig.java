/*
 * Holds a pointer to a native configuration whose four int fields each getter and setter reads or
 * writes through one native call. The public constructor allocates and owns a new native object,
 * freed by delete or finalize. A wrapper returned by AnalyticsEngine.GetAnalyticsWifiConfig does
 * not own its object, so delete there only zeroes the pointer.
 */
package com.jalnetec.nb.analytics.internal.jni;

public class AnalyticsWifiConfig {
	private long swigCPtr;
	protected boolean swigCMemOwn;
	protected AnalyticsWifiConfig(long cPtr, boolean cMemoryOwn) {
		this.swigCMemOwn = cMemoryOwn;
		this.swigCPtr = cPtr;
	}

	protected static long getCPtr(AnalyticsWifiConfig obj) {
		return (obj == null) ? 0 : obj.swigCPtr;
	}

	public AnalyticsWifiConfig() {
		// Ownership true is what makes delete call delete_AnalyticsWifiConfig.
		this(analytics_wrapperJNI.new_AnalyticsWifiConfig(), true);
	}

	public synchronized void delete() {
		if (swigCPtr != 0) {
			if (swigCMemOwn) {
				// Together with zeroing swigCPtr, clearing the flag here means repeated delete
				// calls, including the one from finalize, free the native object at most once.
				swigCMemOwn = false;
				analytics_wrapperJNI.delete_AnalyticsWifiConfig(swigCPtr);
			}
			swigCPtr = 0;
		}
	}

	@Override
	protected void finalize() {
		delete();
	}

	public int getCollection_interval() {
		return analytics_wrapperJNI.AnalyticsWifiConfig_collection_interval_get(swigCPtr, this);
	}

	public int getMax_horizontal_uncertainty() {
		return analytics_wrapperJNI.AnalyticsWifiConfig_max_horizontal_uncertainty_get(swigCPtr, this);
	}

	public int getMax_speed() {
		return analytics_wrapperJNI.AnalyticsWifiConfig_max_speed_get(swigCPtr, this);
	}

	public int getMinimum_distance_delta() {
		return analytics_wrapperJNI.AnalyticsWifiConfig_minimum_distance_delta_get(swigCPtr, this);
	}

	/**
	 * No range check is done here; the int goes to the native field exactly as given.
	 */
	public void setCollection_interval(int value) {
		analytics_wrapperJNI.AnalyticsWifiConfig_collection_interval_set(swigCPtr, this, value);
	}

	public void setMax_horizontal_uncertainty(int value) {
		analytics_wrapperJNI.AnalyticsWifiConfig_max_horizontal_uncertainty_set(swigCPtr, this, value);
	}

	public void setMax_speed(int value) {
		analytics_wrapperJNI.AnalyticsWifiConfig_max_speed_set(swigCPtr, this, value);
	}

	public void setMinimum_distance_delta(int value) {
		analytics_wrapperJNI.AnalyticsWifiConfig_minimum_distance_delta_set(swigCPtr, this, value);
	}
}
