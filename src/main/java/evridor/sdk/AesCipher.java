/*
 * Implements the PayloadCodec transforms. Encrypt and decrypt run a single AES pass in ECB mode
 * with PKCS5 padding. Compress and decompress use zlib through Deflater and Inflater, and the
 * string methods wrap Base64. setKey must be called first; until then, or if hashing failed,
 * encrypt and decrypt return null.
 */
package evridor.sdk;

import java.io.ByteArrayOutputStream;
import java.security.MessageDigest;
import java.util.zip.DataFormatException;
import java.util.zip.Deflater;
import java.util.zip.Inflater;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import android.util.Base64;

/**
 * The platform's PayloadCodec: AES under a 128-bit key taken from the MD5 of the key string, zlib
 * for compress/decompress and Base64 for the string form. A failed transform gives null.
 */
public class AesCipher implements PayloadCodec {

    /**
     * Shared by encrypt and decrypt; null until setKey succeeds.
     */
    private SecretKeySpec key;

    @Override
    public void setKey(String key) {
        try {
            // MD5 always gives 16 bytes, so the key is AES-128 whatever the length of the key
            // string. A null key string throws inside the try and leaves the key null.
            this.key = new SecretKeySpec(MessageDigest.getInstance("MD5").digest(key.getBytes("UTF-8")), "AES");
        } catch (Exception e) {
            this.key = null;
        }
    }

    private byte[] run(int mode, byte[] payload) {
        if (key == null || payload == null) {
            return null;
        }
        try {
            // A new Cipher is made for each call, so calls share no cipher state.
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(mode, key);
            // A wrong key or corrupt input makes doFinal throw, and the caller gets null rather
            // than an exception.
            return cipher.doFinal(payload);
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public byte[] encrypt(byte[] payload) {
        return run(Cipher.ENCRYPT_MODE, payload);
    }

    @Override
    public byte[] decrypt(byte[] encryptedPayload) {
        return run(Cipher.DECRYPT_MODE, encryptedPayload);
    }

    @Override
    public byte[] compress(byte[] payload) {
        Deflater deflater = new Deflater();
        deflater.setInput(payload);
        deflater.finish();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        // Each deflate call fills at most 1024 bytes, and the loop runs until finish has flushed
        // all of the output.
        while (!deflater.finished()) {
            out.write(buffer, 0, deflater.deflate(buffer));
        }
        deflater.end();
        return out.toByteArray();
    }

    @Override
    public byte[] decompress(byte[] compressedPayload) {
        Inflater inflater = new Inflater();
        inflater.setInput(compressedPayload);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        try {
            // The loop stops at the end of the stream or once all input is used. A truncated
            // stream therefore gives the bytes inflated so far, and empty input gives an empty
            // array.
            while (!inflater.finished() && !inflater.needsInput()) {
                out.write(buffer, 0, inflater.inflate(buffer));
            }
        } catch (DataFormatException e) {
            return null;
        } finally {
            inflater.end();
        }
        return out.toByteArray();
    }

    @Override
    public String encodeToString(byte[] binaryPayload) {
        // NO_WRAP keeps the text on one line. decodeString reads it in the DEFAULT mode, which
        // also accepts this form.
        return Base64.encodeToString(binaryPayload, Base64.NO_WRAP);
    }

    @Override
    public byte[] decodeString(String base64String) {
        return Base64.decode(base64String, Base64.DEFAULT);
    }
}
