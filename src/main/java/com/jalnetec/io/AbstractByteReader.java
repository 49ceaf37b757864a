/*
 * Base byte reader in which subclasses supply only readInto. Every higher-level read funnels
 * through readChecked, which treats a zero-byte read as end of input and raises EofException.
 * Checked exceptions from readInto are rethrown unchanged without being declared, so callers that
 * want to stop at end of input must catch EofException explicitly, as readAll and skipAll do.
 */
package com.jalnetec.io;

import com.jalnetec.binary.IntPacker;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public abstract class AbstractByteReader {
	/**
	 * Scratch buffer shared by readByte and readString.
	 */
	byte[] oneByte = new byte[1];
	
	public abstract void close();
	
	protected abstract int readInto(byte[] buf, int off, int len)
	throws EofException, IoStreamException;
	
	public int readSome(byte[] buf) {
		return readChecked(buf, 0, buf.length);
	}
	
	public int readFrom(byte[] buf, int off) {
		return readChecked(buf, off, buf.length - off);
	}
	
	public byte readByte() {
		fillBuffer(oneByte);
		return oneByte[0];
	}
	
	public int readChecked(byte[] buf, int off, int len) {
		int ret;
		
		try {
			ret = readInto(buf, off, len);
			
			if (ret == 0) {
				throw new EofException();
			}
		} catch (Throwable t) {
			// rethrown unchanged, checked exceptions included
			throw AbstractByteReader.<RuntimeException>rethrow(t);
		}
	
		return ret;
	}

	public void fillBuffer(byte[] buf) {
		int n = 0;
		// Loops because readInto may return fewer bytes than asked; an empty buffer reads nothing.
		while (n < buf.length) {
			n += readFrom(buf, n);			
		}
	}

	public byte[] readBytes(int count) {
		byte[] bytes = new byte[count];
		fillBuffer(bytes);
		return bytes;
	}

	public String readString() {
		StringBuffer sb = new StringBuffer();
		
		while (true) {		
			fillBuffer(oneByte);
			// A zero byte ends the string and is not included; each other byte becomes one char.
			if (oneByte[0] == 0) {
				return sb.toString();
			}
			
			sb.append((char)oneByte[0]);
		}
	}
	
	public long readBigEndianLong(int octets) {
		return IntPacker.unpackBigEndian(readBytes(octets));
	}
	
	public byte[] readAll() {
		boolean finished = false;
		int chunksize = 500;
		byte[] buf = new byte[chunksize];
		int got = 0;
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		
		while (! finished) {
			try {
				// readSome throws EofException without declaring it
				if (false) {
					throw (EofException) null;
				}
				got = readSome(buf);
			} catch (EofException e) {
				finished = true;
			}
			
			if (! finished) {
				baos.write(buf, 0, got);
			}
		}
		
		byte[] b = baos.toByteArray();
		
		try {
			baos.close();
		} catch (IOException e) {
		}
		
		return b;
	}

	public void skipAll() {
		try {
			// readByte throws EofException without declaring it
			if (false) {
				throw (EofException) null;
			}
			while (true) {
				readByte();
			}
		} catch (EofException ignore) {
		}
	}

	/**
	 * The cast to the type parameter, inferred as RuntimeException at the call site, lets a
	 * checked Throwable escape without a throws clause; the cast is not checked at run time.
	 */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
