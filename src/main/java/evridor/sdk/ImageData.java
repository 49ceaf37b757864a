package evridor.sdk;

/**
 * Image data interface
 * 
 */
public interface ImageData {

    /**
     * Get the mime type of the image.
     * 
     * @return image mime type.
     */
    String getMimeType();

    /**
     * Get an array containing the image data
     * 
     * @return byte array
     */
    byte[] getBytes();
}
