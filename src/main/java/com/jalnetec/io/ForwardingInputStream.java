/*
 * An InputStream that passes each call to the wrapped stream, as a base for subclasses that
 * override selected methods.
 */
package com.jalnetec.io;

import java.io.IOException;
import java.io.InputStream;

public class ForwardingInputStream extends InputStream {
	protected InputStream wrapped;

	public ForwardingInputStream(InputStream s) {
		wrapped = s;
	}
	
	public int available() throws IOException {
		return wrapped.available();
	}
	
	public void close() throws IOException {
		wrapped.close();
	}
	
	public void mark(int readlimit) {
		wrapped.mark(readlimit);
	}
	
	public boolean markSupported() {
		return wrapped.markSupported();
	}
	
	public int read() throws IOException {
		return wrapped.read();
	}
	
	/**
	 * Routes through this class's three-argument read, so a subclass that overrides that one
	 * method also changes this one.
	 */
	public int read(byte[] b) throws IOException {
		return read(b, 0, b.length);
	}

	public int read(byte[] b, int off, int len) throws IOException {
		return wrapped.read(b, off, len);
	}

	public void reset() throws IOException {
		wrapped.reset();
	}
	
	/**
	 * InputStream's own skip reads and discards through read(byte[], int, int), so skipping also
	 * goes through the wrapped stream.
	 */
	public long skip(long n) throws IOException {
		return super.skip(n);
	}
}
