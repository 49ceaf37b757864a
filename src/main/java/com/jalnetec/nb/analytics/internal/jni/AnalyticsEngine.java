/*
 * Wraps a native analytics engine held by a raw pointer and forwards each call to a static native
 * method in analytics_wrapperJNI, passing the pointer together with this wrapper. Instances come
 * from GetInstance, which never gives the wrapper ownership of the native engine, so delete on
 * such an instance only zeroes the pointer. Most methods hand back the native int result
 * unchanged.
 */
package com.jalnetec.nb.analytics.internal.jni;

public class AnalyticsEngine {
	/**
	 * Native address of the engine; 0 once delete has run.
	 */
	private long swigCPtr;
	protected boolean swigCMemOwn;
	protected AnalyticsEngine(long cPtr, boolean cMemoryOwn) {
		this.swigCMemOwn = cMemoryOwn;
		this.swigCPtr = cPtr;
	}

	/**
	 * A native result of 0 becomes null; any other pointer is wrapped with ownership false, so the
	 * Java side never frees the engine.
	 */
	public static AnalyticsEngine GetInstance(SWIGTYPE_p_NB_Context ctx) {
		long cPtr = analytics_wrapperJNI.AnalyticsEngine_GetInstance(SWIGTYPE_p_NB_Context.getCPtr(ctx));
		return (cPtr == 0) ? null : new AnalyticsEngine(cPtr, false);
	}

	protected static long getCPtr(AnalyticsEngine obj) {
		return (obj == null) ? 0 : obj.swigCPtr;
	}

	public int AddAnalyticsEvent(String event) {
		return analytics_wrapperJNI.AnalyticsEngine_AddAnalyticsEvent(swigCPtr, this, event);
	}

	public int ForceUpload() {
		return analytics_wrapperJNI.AnalyticsEngine_ForceUpload(swigCPtr, this);
	}

	public AnalyticsWifiConfig GetAnalyticsWifiConfig() {
		long cPtr = analytics_wrapperJNI.AnalyticsEngine_GetAnalyticsWifiConfig(swigCPtr, this);
		return (cPtr == 0) ? null : new AnalyticsWifiConfig(cPtr, false);
	}

	public byte[] GetSessionId() {
		return analytics_wrapperJNI.AnalyticsEngine_GetSessionId(swigCPtr, this);
	}

	public int Initialize(String client_id, String server_url) {
		return analytics_wrapperJNI.AnalyticsEngine_Initialize(swigCPtr, this, client_id, server_url);
	}

	public int KeepAlive(boolean alive) {
		return analytics_wrapperJNI.AnalyticsEngine_KeepAlive(swigCPtr, this, alive);
	}

	public int MasterClear() {
		return analytics_wrapperJNI.AnalyticsEngine_MasterClear(swigCPtr, this);
	}

	public int NoticeAlive() {
		return analytics_wrapperJNI.AnalyticsEngine_NoticeAlive(swigCPtr, this);
	}

	public int SetAnalyticsListener(AnalyticsListener listener) {
		// getCPtr turns a null listener into pointer 0, and the listener object itself is passed
		// alongside it.
		return analytics_wrapperJNI.AnalyticsEngine_SetAnalyticsListener(swigCPtr, this, AnalyticsListener.getCPtr(listener), listener);
	}

	public int SetDataRoaming(boolean allowed) {
		return analytics_wrapperJNI.AnalyticsEngine_SetDataRoaming(swigCPtr, this, allowed);
	}

	/**
	 * With ownership false, as GetInstance sets it, this just clears the pointer; an owning
	 * wrapper first drops ownership and then throws, since the native destructor cannot be
	 * reached.
	 */
	public synchronized void delete() {
		if (swigCPtr != 0) {
			if (swigCMemOwn) {
				swigCMemOwn = false;
				throw new UnsupportedOperationException("C++ destructor does not have public access");
			}
			swigCPtr = 0;
		}
	}
}
