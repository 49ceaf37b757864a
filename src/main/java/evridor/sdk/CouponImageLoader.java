package evridor.sdk;

import com.evridor.common.data.Image;
import com.evridor.common.internal.LtkConstants;
import tellanex.SegmentLogger;
import com.evridor.map.search.image.LoadImageInformation;

/**
 * Exposes a coupon image through <code>LoadImageInformation</code>.
 * 
 */
public class CouponImageLoader implements LoadImageInformation {

    private CouponImage coupon;

    /**
     * Create an instance with the wrapped coupon image.
     * 
     * @param couponImage coupon image to wrap
     */
    public CouponImageLoader(CouponImage couponImage) {
        // Rejecting null here lets getImage use coupon without a check.
        if (couponImage == null) {
            throw new IllegalArgumentException("Passed reference cannot be null");
        }
        coupon = couponImage;
    }

    /**
     * Returns the wrapped CouponImage typed as Object.
     */
    public Object getCoupon() {
        return coupon;
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.evridor.map.search.image.LoadImageInformation#getImage()
     */
    @Override
    public Image getImage() {

        // The call is logged before and after the image is built, and only when logging is
        // enabled.
        if (LtkConstants.LOGGING_ENABLED) {
            SegmentLogger.logNbiApiCall((byte) 0,
                    "LoadImageInformationImpl.getImage()", "");
        }
        // Without image data the image cannot be returned.
        if (coupon.getImageData() == null) {
            throw new IllegalArgumentException("jccCouponImage is null!");
        }

        // getImageData is called again here, so this relies on it still returning the non-null
        // value checked above.
        Image res = new Image(coupon.getImageData().getMimeType(), coupon.getImageData().getBytes());

        if (LtkConstants.LOGGING_ENABLED) {
            SegmentLogger.logNbiApiCall((byte) 1,
                    "LoadImageInformationImpl.getImage()", "");
        }

        return res;
    }
}
