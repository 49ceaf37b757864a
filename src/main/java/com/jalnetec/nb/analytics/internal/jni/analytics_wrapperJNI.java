/*
 * Declares the native entry points behind the wrapper classes; each instance-level call takes the
 * object's raw pointer plus the wrapper itself, and each getter or setter maps to a single native
 * field. The static initializer runs swig_module_init once, when the class first initializes, so
 * the native library has to be loaded by then or the call throws UnsatisfiedLinkError.
 */
package com.jalnetec.nb.analytics.internal.jni;

public class analytics_wrapperJNI {
	/**
	 * A 0 result is what GetInstance turns into null.
	 */
	public final static native long AnalyticsEngine_GetInstance(long jarg1);
	public final static native int AnalyticsEngine_AddAnalyticsEvent(long jarg1, AnalyticsEngine jarg1_, String jarg2);
	public final static native int AnalyticsEngine_ForceUpload(long jarg1, AnalyticsEngine jarg1_);
	public final static native long AnalyticsEngine_GetAnalyticsWifiConfig(long jarg1, AnalyticsEngine jarg1_);
	public final static native byte[] AnalyticsEngine_GetSessionId(long jarg1, AnalyticsEngine jarg1_);
	public final static native int AnalyticsEngine_Initialize(long jarg1, AnalyticsEngine jarg1_, String jarg2, String jarg3);
	public final static native int AnalyticsEngine_KeepAlive(long jarg1, AnalyticsEngine jarg1_, boolean jarg2);
	public final static native int AnalyticsEngine_MasterClear(long jarg1, AnalyticsEngine jarg1_);
	public final static native int AnalyticsEngine_NoticeAlive(long jarg1, AnalyticsEngine jarg1_);
	/**
	 * jarg2 is 0 when the listener is null, because AnalyticsListener.getCPtr maps null to 0.
	 */
	public final static native int AnalyticsEngine_SetAnalyticsListener(long jarg1, AnalyticsEngine jarg1_, long jarg2, AnalyticsListener jarg2_);
	public final static native int AnalyticsEngine_SetDataRoaming(long jarg1, AnalyticsEngine jarg1_, boolean jarg2);
	public final static native int AnalyticsWifiConfig_collection_interval_get(long jarg1, AnalyticsWifiConfig jarg1_);
	public final static native void AnalyticsWifiConfig_collection_interval_set(long jarg1, AnalyticsWifiConfig jarg1_, int jarg2);
	public final static native int AnalyticsWifiConfig_max_horizontal_uncertainty_get(long jarg1, AnalyticsWifiConfig jarg1_);
	public final static native void AnalyticsWifiConfig_max_horizontal_uncertainty_set(long jarg1, AnalyticsWifiConfig jarg1_, int jarg2);
	public final static native int AnalyticsWifiConfig_max_speed_get(long jarg1, AnalyticsWifiConfig jarg1_);
	public final static native void AnalyticsWifiConfig_max_speed_set(long jarg1, AnalyticsWifiConfig jarg1_, int jarg2);
	public final static native int AnalyticsWifiConfig_minimum_distance_delta_get(long jarg1, AnalyticsWifiConfig jarg1_);
	public final static native void AnalyticsWifiConfig_minimum_distance_delta_set(long jarg1, AnalyticsWifiConfig jarg1_, int jarg2);
	/**
	 * Returns a new native listener that the Java constructor then owns and connects.
	 */
	public final static native long new_AnalyticsListener();
	public final static native void delete_AnalyticsListener(long jarg1);
	/**
	 * The only non-native method here: it passes the session id and persistence bytes to the
	 * listener's OnSessionCreated, so a subclass override receives them.
	 */
	public static void SwigDirector_AnalyticsListener_OnSessionCreated(AnalyticsListener self, byte[] session_id, byte[] persistence) {
		self.OnSessionCreated(session_id, persistence);
	}
	public final static native void AnalyticsListener_director_connect(AnalyticsListener obj, long cptr, boolean mem_own, boolean weak_global);
	/**
	 * true hands ownership of the native object to the Java wrapper and false gives it back;
	 * swigTakeOwnership and swigReleaseOwnership set swigCMemOwn to match before calling this.
	 */
	public final static native void AnalyticsListener_change_ownership(AnalyticsListener obj, long cptr, boolean take_or_release);
	public final static native long new_AnalyticsWifiConfig();
	public final static native void delete_AnalyticsWifiConfig(long jarg1);
	static {
		swig_module_init();
	}
	private static final native void swig_module_init();
}
