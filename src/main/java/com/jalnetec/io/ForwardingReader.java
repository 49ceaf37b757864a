/*
 * A byte reader that hands readInto and close straight to another reader, for subclasses that
 * alter only some reads.
 */
package com.jalnetec.io;

public class ForwardingReader extends AbstractByteReader {
	private AbstractByteReader wrapped;
	
	public ForwardingReader(AbstractByteReader wrapped) {
		this.wrapped = wrapped;
	}
	
	protected int readInto(byte[] buf, int off, int len) 
	throws EofException, IoStreamException {
		return wrapped.readInto(buf, off, len);
	}
	
	public void close() {
		wrapped.close();
	}
}
