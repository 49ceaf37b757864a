/*
 * Empty class with only a no-argument constructor and no behaviour.
 */
package com.jalnetec.nb.analytics.internal.jni;

public class analytics_wrapper {

	public analytics_wrapper() {
	}

}
