package evridor.sdk;

/**
 * Base type indicating that a class represents binary data and which provides
 * access to such data.
 *
 */
public interface BinaryPayload {
    /**
     * @return true if the payload is in a usable state
     */
    public boolean isValid();
    
    /**
     * Returns the raw bytes for this payload
     * @return the bytes for this payload
     */
    public byte[] getBytes();

}
