/*
 * Supplies an input stream on demand through openStream.
 */
package com.jalnetec.request.core;

import java.io.InputStream;

public interface StreamSource {
	public InputStream openStream();
}
