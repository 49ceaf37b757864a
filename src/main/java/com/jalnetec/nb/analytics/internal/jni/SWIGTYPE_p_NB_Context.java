/*
 * Opaque holder for a native context pointer handed to AnalyticsEngine.GetInstance; it never frees
 * the pointer, and futureUse is ignored.
 */
package com.jalnetec.nb.analytics.internal.jni;

public class SWIGTYPE_p_NB_Context {
	private long swigCPtr;
	protected SWIGTYPE_p_NB_Context() {
		this.swigCPtr = 0;
	}

	public SWIGTYPE_p_NB_Context(long cPtr, boolean futureUse) {
		swigCPtr = cPtr;
	}

	protected static long getCPtr(SWIGTYPE_p_NB_Context obj) {
		return (obj == null) ? 0 : obj.swigCPtr;
	}
}
