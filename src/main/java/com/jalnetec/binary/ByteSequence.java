/*
 * Wraps a byte array and compares it by content, so instances can serve as keys in hashed
 * collections, and provides static helpers that search, compare and split raw byte arrays. The
 * array is held by reference, not copied, so later changes to it through the caller or setBytes
 * alter equality and hash.
 */
package com.jalnetec.binary;

public class ByteSequence {
	
	public ByteSequence(byte[] bytes)
		{ m_bytes = bytes; }
	
	public void setBytes(byte[] bytes) {
		m_bytes = bytes;
	}
	
	public boolean sameBytesAs(ByteSequence other) {
		return arrayEquals(m_bytes,other.getBytes());
	}
	
	public byte[] getBytes() {
		return m_bytes;
	}
	
	public String toSpacedString() {
		StringBuffer b = new StringBuffer();
		for (int i = 0; i < m_bytes.length; i++) {
			b.append((char)m_bytes[i]);
			b.append(' ');
		}
		return b.toString();
	}
	
	/**
	 * Prints signed decimal values, so a byte 0xFF appears as -1.
	 */
	public String toString() {
		StringBuffer b = new StringBuffer();
		for (int i = 0; i < m_bytes.length; i++) {
			b.append(m_bytes[i]);
			b.append(' ');
		}
		return b.toString();
	}
	
	public boolean matchesBytes(byte[] test) {
		return ByteSequence.arrayEquals(m_bytes,test);
	}
	
	/**
	 * Compares contents element by element rather than array identity.
	 */
	public boolean equals(Object o) {
		if (o == null) return false;
		if (!(o instanceof ByteSequence)) return false;
		byte[] bytes = ((ByteSequence)o).getBytes();
		if (bytes.length != m_bytes.length) return false;
		for (int i = 0; i < m_bytes.length; i++)
			if (m_bytes[i] != bytes[i]) return false;
		return true;
	}
	
	/**
	 * Same polynomial as the one used by equals-compatible content hashing: for bytes {1, 2}, h
	 * becomes 1, then 2 + 1*31 = 33.
	 */
	public int hashCode() {
		int h = 0;
		for (int i = 0; i < m_bytes.length; i++)
			h = m_bytes[i] + h * 31;
		return h;
	}
	
	public static final ByteSequence EMPTY = new ByteSequence(new byte[0]);
	
	private byte[] m_bytes;

	
	static public int indexOf(byte[] bytes, byte look) {
		return indexOf(bytes,look,0);
	}

	static public int indexOf(byte[] bytes, byte look, int fromIndex) {
		for (int i = fromIndex; i < bytes.length; i++)
			if (bytes[i] == look)
				return i;
		return -1;
	}

	static public int indexOf(byte[] bytes, char look) {
		return indexOf(bytes,(byte)look);
	}

	/**
	 * Two null arrays compare unequal, because either null returns false.
	 */
	static public boolean arrayEquals(byte[] a, byte[] b) {
		if (a == null) return false;
		if (b == null) return false;
		if (a.length != b.length) return false;
		for (int i = 0; i < a.length; i++)
			if (a[i] != b[i])
				return false;
		return true;
	}
	
	/**
	 * Yields one more piece than there are separators, keeping empty pieces: {'a', ',', ',', 'b'}
	 * split on ',' gives "a", "" and "b", and an empty input gives a single empty piece.
	 */
	static public byte[][] split(byte[] bytes, byte separator) {
		// find how many pieces we have
		int count = 1;
		int index = indexOf(bytes,separator);
		
		while (index != -1) {
			count++;
			index = indexOf(bytes,separator,index+1);
		}
		
		// make return structure
		byte[][] pieces = new byte[count][];
		
		// build return structure
		
		int lastIndex = 0;
		index = indexOf(bytes,separator);
		int i = 0;
		while (index != -1) {
			pieces[i] = new byte[index-lastIndex];
			System.arraycopy(bytes,lastIndex,pieces[i],0,index-lastIndex);
			i++;
			lastIndex = index+1;
			index = indexOf(bytes,separator,index+1);
		}
		// The piece after the last separator, which is empty when the input ends with a separator.
		pieces[i] = new byte[bytes.length-lastIndex];
		System.arraycopy(bytes,lastIndex,pieces[i],0,bytes.length-lastIndex);
		
		return pieces;
	}
	
	static public byte[][] split(byte[] bytes, char separator) {
		return split(bytes,(byte)separator);
	}
	
}
