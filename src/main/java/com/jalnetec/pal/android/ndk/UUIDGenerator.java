/*
 * Produces random version 4 UUIDs, either in the standard hyphenated text form or as 16 raw bytes
 * with the most significant half first.
 */
package com.jalnetec.pal.android.ndk;

import java.math.BigInteger;
import java.nio.ByteBuffer;
import java.util.UUID;

public class UUIDGenerator {
	public static String generateUUID() {
		return UUID.randomUUID().toString();
	}
	
	/**
	 * Each half is written as exactly 8 big-endian bytes, so the total length is always 16.
	 */
	public static byte[] generateUUIDBytes() {
		UUID uuid = UUID.randomUUID();
		// The round trip through the decimal string gives back the same long, so each half keeps
		// its exact 64 bits, sign included.
		BigInteger most = new BigInteger(String.valueOf(uuid.getMostSignificantBits()));
		BigInteger least = new BigInteger(String.valueOf(uuid.getLeastSignificantBits()));
		byte[] mostByte = ByteBuffer.allocate(8).putLong(most.longValue()).array();
		byte[] leastByte = ByteBuffer.allocate(8).putLong(least.longValue()).array();
		byte[] ret = new byte[mostByte.length + leastByte.length];
		System.arraycopy(mostByte, 0, ret, 0, mostByte.length);
		System.arraycopy(leastByte, 0, ret, mostByte.length,
				leastByte.length);
		return ret;
	}
}
