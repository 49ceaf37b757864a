/*
 * Provides hand-written codecs: a SHA-1 digest over byte values held in an int array, a keyed
 * two-pass SHA-1 digest, lowercase hex output, several Base64 encoders and one decoder, and a
 * repeating-key XOR. The hash methods all feed into sha1 and pass its 20-byte result through
 * toHex. hmacSha1Hex uses hexToInts to turn a hex string back into byte values. Base64 encoding
 * either builds the string itself with ALPHABET or fills a char array from ALPHABET_CHARS, which
 * the static initializer populates when the class loads.
 */
package evridor.sdk;

import java.io.UnsupportedEncodingException;

public class CodecUtils {

	/**
	 * Rotates the 32 bits of i left by j places, so bits shifted out at the top come back in at
	 * the bottom.
	 */
	private static int rotateLeft(int i, int j) {
		int l = i << j | i >>> (32 - j);
		return l;
	}

	public static final String sha1Hex(String value) {
		// The string is converted with the platform default charset, so the digest of non-ASCII
		// text depends on that charset.
		byte src[] = value.getBytes();

		int[] words = new int[src.length];
		for (int index = 0; index < src.length; index++) {
			// Masking with 0xff turns signed bytes into 0..255, which is the form sha1 expects for
			// each element.
			words[index] = src[index] & 0xff;
		}
		byte[] shaRes = sha1(words);
		String res = toHex(shaRes);
		return res;
	}

	/**
	 * Computes an HMAC-SHA1 style digest of value with the passed key and
	 * returns it as a hex string.
	 */
	public static final String hmacSha1Hex(String value, String key) {

		{
			byte b[] = value.getBytes();
			byte key_bytes[] = key.getBytes();
			// Padding stage
			{
				// The two pad constants are XORed into a 64-byte block built from the key. Only
				// the first 64 key bytes take part, and shorter keys are filled out with the bare
				// pad value.
				int opad = 0x5c;
				int ipad = 0x36;
				byte new_key[] = new byte[64];
				byte inner_opad[] = new byte[64];
				byte inner_ipad[] = new byte[64];
				for (int i = 0; i < new_key.length; i++) {
					if (i < key_bytes.length) {
						inner_ipad[i] = (byte) (ipad ^ key_bytes[i]);
						inner_opad[i] = (byte) (opad ^ key_bytes[i]);
					} else {
						inner_ipad[i] = (byte) ipad;
						inner_opad[i] = (byte) opad;
					}

				}

				// Hash Function 1st stage
				// ( inner_ipad + msg )
				{
					// The inner message is the 64 ipad bytes followed by the value bytes, each
					// widened to 0..255 for sha1.
					int[] tempHash1 = new int[inner_ipad.length + b.length];
					for (int i = 0; i < inner_ipad.length; i++) {
						tempHash1[i] = inner_ipad[i] & 0xff;
					}
					for (int i = inner_ipad.length; i < inner_ipad.length
							+ b.length; i++) {
						tempHash1[i] = b[i - inner_ipad.length] & 0xff;
					}
					// Hash Function 2nd stage
					byte[] bytes = sha1(tempHash1);
					// Hash Function 3rd stage
					// ( inner_opad + (2nd result) )
					{
						// The outer message is the 64 opad bytes followed by the 20-byte inner
						// digest, 84 bytes in all.
						byte[] tempHash2 = new byte[inner_opad.length
								+ bytes.length];
						System.arraycopy(inner_opad, 0, tempHash2, 0,
								inner_opad.length);
						System.arraycopy(bytes, 0, tempHash2,
								inner_opad.length, bytes.length);
						// Hash Function 4th stage
						char[] input = CodecUtils.toHex(tempHash2)
								.toCharArray();
						// Converting to hex and parsing it back gives the same 84 byte values as
						// ints in 0..255, which is the input form sha1 needs.
						int[] inputInts = hexToInts(input);

						String hash = toHex(sha1(inputInts));
						return hash;
					}
				}

			}
		}
	}

	public static final String toHex(byte[] array) {
		StringBuffer buf = new StringBuffer();

		for (int i = 0; i < array.length; i++) {

			// The first pass takes the high nibble and the second pass takes the low one. For
			// example, byte 0xAB gives 'a' and then 'b', so the output is always two characters
			// per byte.
			int word = array[i];
			word >>>= 4;
			word &= 0x0f;

			for (int j = 0; j < 2; j++) {

				if (word >= 0 && word <= 9) {
					buf.append((char) ('0' + word));
				} else {
					buf.append((char) ('a' + (word - 10)));
				}
				word = array[i] & 0x0f;
			}
		}
		return buf.toString();
	}

	private static byte[] copyBytes(int targetSize, byte[] origBytes) {
		byte[] newBytes = new byte[targetSize];
		System.arraycopy(origBytes, 0, newBytes, 0, origBytes.length);
		return newBytes;
	}

	public static byte[] sha1(int[] array) {
		// Sizes the message in 16-int (64-byte) blocks with room for the 0x80 marker and the
		// length word. For example, 3 bytes gives ((3+8)>>6)+1 = 1 block, while 56 bytes gives
		// ((64>>6)+1) = 2 blocks.
		int arr[] = new int[((((array.length + 8) >> 6) + 1) << 4)];
		int i = 0;
		for (; i < array.length; i++) {
			// Packs four byte values big-endian into each int. This assumes every element is
			// 0..255, since larger values would spill into neighbouring bytes.
			arr[i >> 2] |= array[i] << (24 - ((i % 4) << 3));
		}
		// Appends the 0x80 end marker directly after the last message byte.
		arr[i >> 2] |= 0x80 << (24 - ((i % 4) << 3));
		// The final word holds the message length in bits; only the low 32 bits of the length are
		// stored.
		arr[arr.length - 1] = array.length << 3;

		int[] sha = new int[80];
		int a = 0x67452301;
		int b = 0xEFCDAB89;
		int c = 0x98BADCFE;
		int d = 0x10325476;
		int e = 0xC3D2E1F0;
		for (int last = 0; last < arr.length; last += 16) {
			// Keeps the chaining values from before this block so they can be added back after the
			// 80 rounds.
			int[] hash2 = new int[] { a, b, c, d, e };
			for (i = 0; i < 80; i++) {
				sha[i] = (i < 16) ? arr[last + i] : rotateLeft(sha[i - 3]
						^ sha[i - 8] ^ sha[i - 14] ^ sha[i - 16], 1);
				int tmpInt = rotateLeft(a, 5) + e + sha[i];
				if (i < 20)
					tmpInt += (b & c | ~b & d) + 0x5A827999;
				else if (i < 40)
					tmpInt += (b ^ c ^ d) + 0x6ED9EBA1;
				else if (i < 60)
					tmpInt += (b & c | b & d | c & d) + 0x8F1BBCDC;
				else
					tmpInt += (b ^ c ^ d) + 0xCA62C1D6;
				e = d;
				d = c;
				c = rotateLeft(b, 30);
				b = a;
				a = tmpInt;
			}

			a = a + hash2[0];
			b = b + hash2[1];
			c = c + hash2[2];
			d = d + hash2[3];
			e = e + hash2[4];

		}
		int[] hash = new int[] { a, b, c, d, e };
		// The five 32-bit state words are written out big-endian, giving the 20-byte digest.
		byte[] bytes = new byte[20];
		for (i = 0; i < hash.length; i++) {
			bytes[(i << 2)] = (byte) ((hash[i] >> 24) & 0xff);
			bytes[(i << 2) + 1] = (byte) ((hash[i] >> 16) & 0xff);
			bytes[(i << 2) + 2] = (byte) ((hash[i] >> 8) & 0xff);
			bytes[(i << 2) + 3] = (byte) ((hash[i] >> 0) & 0xff);
		}

		return bytes;
	}

	public static char[] base64EncodeChars(byte origBytes[], int len) {
		// number of output characters before '=' padding
		int oDataLen = (len * 4 + 2) / 3;
		int curPos = 0;
		int i = 0;

		char[] chars = new char[((((len + 2) / 3) * 4))];
		while (curPos < len) {
			int b0 = origBytes[curPos++] & 0xff;
			// Missing trailing bytes count as zero, and the '=' checks below hide the characters
			// they would produce.
			int b1 = 0;
			int b2 = 0;
			if (curPos < len) {
				b1 = origBytes[curPos++] & 0xff;
			}

			if (curPos < len) {
				b2 = origBytes[curPos++] & 0xff;
			}

			int n0 = b0 >>> 2;
			int n1 = ((b0 & 3) << 4) | (b1 >>> 4);
			int n2 = ((b1 & 0xf) << 2) | (b2 >>> 6);
			int n3 = b2 & 0x3f;
			chars[i++] = ALPHABET_CHARS[n0];
			chars[i++] = ALPHABET_CHARS[n1];
			chars[i] = (i < oDataLen) ? ALPHABET_CHARS[n2] : '=';
			i++;
			chars[i] = (i < oDataLen) ? ALPHABET_CHARS[n3] : '=';
			i++;
		}

		return chars;
	}

	private static final int[] hexToInts(char[] input) {

		int[] result = new int[input.length >> 1];
		for (int i = 0; i < result.length; i++) {
			int n = i * 2;
			int h = 0;
			int l = 0;
			h = input[n];
			l = input[n + 1];
			if (h < 'a') {
				h -= '0';
			} else {
				h -= 'a';
				h += 10;
			}
			if (l < 'a') {
				l -= '0';
			} else {
				l -= 'a';
				l += 10;
			}

			result[i] = (((h * 16) + (l)));
		}
		return result;
	}

	public final static String base64Decode(String v) {
		String end = "";
		// Trailing '=' signs are replaced by 'A' (value 0) so every group decodes as four sextets.
		// The same number of characters is then removed from the end of the result. For example,
		// "TWE=" decodes as "TWEA", and the third output char is dropped. An empty string throws
		// on charAt.
		if (v.charAt(v.length() - 1) == '=') {
			if (v.charAt(v.length() - 2) == '=') {
				end = "AA";
			} else {
				end = "A";
			}
		}
		String str = v.substring(0, v.length() - end.length()) + end;
		int[] buf = new int[str.length()];
		for (int i = 0; i < str.length(); ++i) {
			buf[i] = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/"
					.indexOf(str.charAt(i));
		}

		StringBuffer ret = new StringBuffer();
		// Each four-character group yields three chars. Any characters after the last full group
		// of four are ignored.
		for (int i = 0; i < buf.length >> 2; ++i) {
			int ptr = (buf[i << 2] << 18) + (buf[(i << 2) + 1] << 12)
					+ (buf[(i << 2) + 2] << 6) + buf[(i << 2) + 3];
			ret.append((char) (ptr >>> 16 & 0x7F));
			ret.append((char) (ptr >>> 8 & 0x7F));
			ret.append((char) (ptr >>> 0 & 0x7F));
		}
		ret.delete(ret.length() - end.length(), ret.length());

		return ret.toString();
	}

	public final static byte[] xorCrypt(String v, String key) {
		byte[] buff;
		try {
			buff = v.getBytes("UTF-8");
		} catch (UnsupportedEncodingException e) {
			buff = v.getBytes();
		}
		byte[] keyBuff = key.getBytes();
		int keyP = 0;

		for (int i = 0; i < buff.length; ++i) {
			// The key bytes repeat cyclically over the value. An empty key with a non-empty value
			// throws on keyBuff[0].
			buff[i] ^= keyBuff[keyP];

			++keyP;
			if (keyP == keyBuff.length)
				keyP = 0;
		}

		return buff;
	}

	public static char[] base64EncodeChars(byte[] origBytes) {
		return base64EncodeChars(origBytes, origBytes.length);
	}

	/**
	 * Encodes the UTF-8 bytes of a string per base64 standard
	 * 
	 * @param data
	 *            the data to be encoded
	 * @return a <code>String</code> containing the encoded data
	 */
	public static String base64Encode(String data) {
		byte[] origBytes;
		try {
			origBytes = data.getBytes("UTF-8");
		} catch (Exception e) {
			origBytes = data.getBytes();
		}
		// Counts the zero bytes needed to reach a multiple of 3. For example, 2 bytes gives 1 and
		// 3 bytes gives 0.
		final int paddingCount = (3 - (origBytes.length % 3)) % 3;

		// insert padding
		byte[] paddedBytes = copyBytes(origBytes.length + paddingCount,
				origBytes);

		String result = "";
		// encoding process
		for (int i = 0; i < paddedBytes.length; i += 3) {
			int j = (((paddedBytes[i] & 0xff) << 16)
					+ ((paddedBytes[i + 1] & 0xff) << 8) + (paddedBytes[i + 2] & 0xff));
			result += ALPHABET.charAt((j >> 18) & 0x3f);
			result += ALPHABET.charAt((j >> 12) & 0x3f);
			result += ALPHABET.charAt((j >> 6) & 0x3f);
			result += ALPHABET.charAt(j & 0x3f);
		}
		// Replaces the characters produced from pad bytes with '='. For example, "ab" encodes to
		// four characters, and the last becomes '=' to give "YWI=".
		result = result.substring(0, result.length() - paddingCount)
				+ "==".substring(0, paddingCount);
		result = insertLineBreaks(result); // making chunks of 76
		// The trailing CRLF added after the last chunk is removed here.
		return result.trim(); // trim the end of line
	}

	public static String base64EncodeString(String s) {
		// Unlike base64Encode, this uses the platform default charset and adds no line breaks.
		char[] cs = base64EncodeChars(s.getBytes());
		return new String(cs);
	}

	/*
	 * Insert a line break after every 76 characters
	 */
	private static String insertLineBreaks(String in) {
		String out = "";

		for (int i = 0; i < in.length(); i += 76) {
			// Each chunk of up to 76 characters, including the last and shorter one, is followed
			// by CRLF.
			out += in.substring(i, Math.min(in.length(), i + 76)) + "\r\n";
		}
		return out;
	}

	public CodecUtils() {
	}

	private static final String ALPHABET = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/";

	private static char[] ALPHABET_CHARS = new char[64];

	private static byte[] DECODE_TABLE = null;

	static {
		char i = 0;
		for (char c = 'A'; c <= 'Z'; c++) {
			ALPHABET_CHARS[i++] = c;
		}
		for (char c = 'a'; c <= 'z'; c++) {
			ALPHABET_CHARS[i++] = c;
		}
		for (char c = '0'; c <= '9'; c++) {
			ALPHABET_CHARS[i++] = c;
		}
		ALPHABET_CHARS[i++] = '+';
		ALPHABET_CHARS[i++] = '/';

		// Maps each ASCII code to its Base64 value, with -1 for characters outside the alphabet.
		DECODE_TABLE = new byte[128];
		for (i = 0; i < DECODE_TABLE.length; i++) {
			DECODE_TABLE[i] = -1;
		}
		for (i = 0; i < 64; i++) {
			DECODE_TABLE[ALPHABET_CHARS[i]] = (byte) i;
		}
	}

}
