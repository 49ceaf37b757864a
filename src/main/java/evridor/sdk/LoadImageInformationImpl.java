/*
 * Adapts a coupon image to the image-information interface. Each getImage call builds a new Image
 * from the coupon's stored MIME type and bytes, with entry and exit log calls around it when
 * logging is enabled.
 */
package evridor.sdk;

import com.evridor.common.data.Image;
import com.evridor.common.internal.LtkConstants;
import tellanex.SegmentLogger;
import com.evridor.search.image.LoadImageInformation;

public class LoadImageInformationImpl implements LoadImageInformation {

    private CouponImage couponImage;
    
    public LoadImageInformationImpl(CouponImage couponImage) {
        // Rejecting null at construction lets the getters dereference couponImage without further
        // checks.
        if (couponImage == null) {
            throw new IllegalArgumentException("Passed reference cannot be null");
        }
        this.couponImage = couponImage;
    }
    
    /**
     * Returns the wrapped coupon typed only as Object, so callers must cast it.
     */
    public Object getCouponImage() {
        return couponImage;
    }
    
    @Override
    public Image getImage() {
        if (LtkConstants.LOGGING_ENABLED) {
            SegmentLogger.logNbiApiCall((byte) 0, "LoadImageInformationImpl.getImage()", "");
        }
        // Missing image data throws after the entry log but before the exit log, so no exit record
        // is written for that call.
        if(couponImage.getImageData() == null)
            throw new IllegalArgumentException("jccCouponImage is null!");
        Image image = new Image(couponImage.getImageData().getMimeType(), couponImage.getImageData().getBytes());
        if (LtkConstants.LOGGING_ENABLED) {
            SegmentLogger.logNbiApiCall((byte) 1, "LoadImageInformationImpl.getImage()", "");
        }
        return image;
    }    
}
