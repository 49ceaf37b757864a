package com.jalnetec.pal.android.ndk;

import java.math.BigInteger;
import java.util.UUID;

public class UUIDGenerator {
	public static String generateUUID() {
		return UUID.randomUUID().toString();
	}
	
	/**
	 * toByteArray gives minimal two's-complement bytes, so each half is 1 to 9 bytes. For example,
	 * 0 gives [0x00], so the total length varies rather than being 16.
	 */
	public static byte[] generateUUIDBytes() {
		UUID uuid = UUID.randomUUID();
		BigInteger most = new BigInteger(String.valueOf(uuid.getMostSignificantBits()));
		BigInteger least = new BigInteger(String.valueOf(uuid.getLeastSignificantBits()));
		byte[] mostByte = most.toByteArray();
		byte[] leastByte = least.toByteArray();
		byte[] ret = new byte[mostByte.length + leastByte.length];
		System.arraycopy(mostByte, 0, ret, 0, mostByte.length);
		System.arraycopy(leastByte, 0, ret, mostByte.length,
				leastByte.length);
		return ret;
	}
}
