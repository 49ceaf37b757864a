/*
 * Single callback with no arguments and no result.
 */
package com.jalnetec.app.nexgen.services.geocode;

public interface OnDoneListener {
	void onDone();
}
