/*
 * Declares paired byte-array transforms (encrypt/decrypt, compress/decompress, to and from a
 * string) plus a key setter.
 */
package evridor.sdk;

public interface PayloadCodec {
	public byte[] encrypt(byte payload[]);

	public byte[] compress(byte payload[]);

	public byte[] decompress(byte compressedPayload[]);

	public byte[] decrypt(byte encryptedPayload[]);

	public String encodeToString(byte binaryPayload[]);

	public byte[] decodeString(String base64String);

	public void setKey(String key);
}
