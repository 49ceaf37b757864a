/*
 * Owns a native listener and connects it to this Java object, so session-created notifications
 * reach OnSessionCreated, which subclasses override; the empty default ignores them. The ownership
 * flag decides whether delete, also run from finalize, frees the native object.
 */
package com.jalnetec.nb.analytics.internal.jni;

public class AnalyticsListener {
	private long swigCPtr;
	protected boolean swigCMemOwn;
	protected AnalyticsListener(long cPtr, boolean cMemoryOwn) {
		this.swigCMemOwn = cMemoryOwn;
		this.swigCPtr = cPtr;
	}

	protected static long getCPtr(AnalyticsListener obj) {
		return (obj == null) ? 0 : obj.swigCPtr;
	}

	public AnalyticsListener() {
		this(analytics_wrapperJNI.new_AnalyticsListener(), true);
		// Runs after the owning constructor call so swigCPtr is already set; the final true
		// requests a weak global link back to this instance.
		analytics_wrapperJNI.AnalyticsListener_director_connect(this, swigCPtr, swigCMemOwn, true);
	}

	public void OnSessionCreated(byte[] session_id, byte[] persistence) {
	}

	public synchronized void delete() {
		if (swigCPtr != 0) {
			if (swigCMemOwn) {
				swigCMemOwn = false;
				analytics_wrapperJNI.delete_AnalyticsListener(swigCPtr);
			}
			swigCPtr = 0;
		}
	}

	@Override
	protected void finalize() {
		delete();
	}

	protected void swigDirectorDisconnect() {
		// Clearing ownership first makes delete zero the pointer without freeing native memory.
		swigCMemOwn = false;
		delete();
	}

	public void swigReleaseOwnership() {
		swigCMemOwn = false;
		analytics_wrapperJNI.AnalyticsListener_change_ownership(this, swigCPtr, false);
	}

	public void swigTakeOwnership() {
		swigCMemOwn = true;
		analytics_wrapperJNI.AnalyticsListener_change_ownership(this, swigCPtr, true);
	}
}
