/*
 * Reads child nodes and values from ResultData trees and Response objects. Any Throwable is caught
 * and logged, and a fallback is returned: null for nodes, zero for numbers, and for strings either
 * "" or null depending on the method. findUniqueChild scans the direct children of a node by
 * payload and treats a repeated name as an error, and hasChild is built on it. Callers cannot tell
 * a missing value from a failed read, because both give the fallback.
 */
package com.evridor.navigation.internal;

import com.jalnetec.request.core.Response;
import com.jalnetec.request.core.ResultData;

import evridor.sdk.Log2;

public final class SafeNodeAccess {
	public static final ResultData getChildSafely(ResultData parent, String payload) {
		ResultData node = null;
		try {
			node = parent.setPayload(payload);
		}
		catch (Throwable e) {
			Log2.logException(e);
		}
		return node;
	}

	public static final ResultData getChildSafely(Response resp, String resultKey) {
		ResultData node = null;
		try {
			node = resp.getResultFor(resultKey);
		}
		catch (Throwable e) {
			// Only the exception message is logged here, through Log2.log with fixed arguments,
			// instead of the full exception through logException.
			Log2.log(e.getMessage(), 16384L, (byte) 1);
		}
		return node;
	}

	public static final int getIntSafely(ResultData parent, String payload) {
		int num = 0;
		try {
			num = parent.getInt(payload);
		}
		catch (Throwable e) {
			Log2.logException(e);
		}
		return num;
	}

	public static final double getDoubleSafely(ResultData parent, String payload) {
		double num = 0;
		try {
			num = parent.getDouble(payload);
		}
		catch (Throwable e) {
			Log2.logException(e);
		}
		return num;
	}

	public static final float getFloatSafely(ResultData parent, String payload) {
		float num = 0;
		try {
			num = parent.getFloat(payload);
		}
		catch (Throwable e) {
			Log2.logException(e);
		}
		return num;
	}

	public static final String getStringOrEmpty(ResultData parent, String payload) {
		// If getString returns null without throwing, null is returned. The "" default applies
		// only when an exception is thrown.
		String str = "";
		try {
			str = parent.getString(payload);
		}
		catch (Throwable e) {
			Log2.logException(e);
		}
		return str;
	}

	public static final String getStringOrNull(ResultData parent, String payload) {
		String str = null;
		try {
			str = parent.getString(payload);
		}
		catch (Throwable e) {
			Log2.logException(e);
		}
		return str;
	}

	public static ResultData findUniqueChild(final ResultData frame, final String childName) {
		ResultData result = null;

		if (frame != null) {
			if (childName == null) {
				// A null childName returns null without a scan, and a null frame also gives null.
				return null;
			}
			try {
				final int count = frame.getCount();
				for (int i = 0; i < count; i++) {
					final ResultData rd = frame.setCode(i);
					if (rd.getPayload().equals(childName)) {
						if (result != null) {
							// A second match throws, and the catch below logs it and returns the
							// first match. For example, children "a", "b", "a" searched for "a"
							// give the child at index 0 plus a logged error, so hasChild is still
							// true.
							throw new IllegalArgumentException("more than one child called " + childName);
						}
						result = rd;
					}
				}
			}
			catch (Throwable e) {
				Log2.logException(e);
			}
		}

		return result;
	}

	public static boolean hasChild(final ResultData frame, final String childName) {
		return findUniqueChild(frame, childName) != null;
	}
}
