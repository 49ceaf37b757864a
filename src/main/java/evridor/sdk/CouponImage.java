package evridor.sdk;

/**
 * A Coupon associated image and associated properties.
 * 
 */
public interface CouponImage extends BinaryPayload {

    /**
     * Get the image data for use by loaders.
     * 
     * @return the image data
     */
    ImageData getImageData();
}
