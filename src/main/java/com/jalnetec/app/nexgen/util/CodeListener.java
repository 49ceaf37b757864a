/*
 * Callback through which an integer code is handed to an implementer.
 */
package com.jalnetec.app.nexgen.util;

public interface CodeListener {

	void onCodeReceived(int code);
}
