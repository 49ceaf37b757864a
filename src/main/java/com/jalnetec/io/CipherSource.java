/*
 * Reads the given reader through an InputStream adapter; when the "cipher" boolean option of
 * NavCore's data snapshot is set, the app config's wrapInputStream is layered on first.
 */
package com.jalnetec.io;

import java.io.InputStream;

import evridor.sdk.NavCore;

public class CipherSource extends ForwardingReader {
	public CipherSource(AbstractByteReader source)
	{

		super(wrapSource(source));
	}

	private static AbstractByteReader wrapSource(AbstractByteReader source) {

		// The option is checked once, at construction, so later changes do not affect this
		// instance.
		if (NavCore.getInstance().getDataSnapshot().getBooleanOption("cipher")) {
			InputStream dataSourceStream = new SourceInputStream(source);

			dataSourceStream = NavCore.getInstance().getAppConfig().wrapInputStream(dataSourceStream, false);

			return new StreamSource(dataSourceStream);
		}
		else {
			InputStream dataSourceStream = new SourceInputStream(source);
			return new StreamSource(dataSourceStream);
		}

	}
}
