/*
 * Receives a coupon image result and hands it to the stored LoadImageListener. The image is
 * wrapped in a CouponImageLoader and passed together with the stored LoadImageRequest, both kept
 * by the adapter superclass.
 */
package evridor.sdk;

import com.evridor.common.internal.LtkConstants;
import tellanex.SegmentLogger;
import com.evridor.common.internal.RequestListenerAdapter;
import com.evridor.map.search.image.LoadImageListener;
import com.evridor.map.search.image.LoadImageRequest;

public class LoadImageListenerImpl2 extends RequestListenerAdapter
    implements ResultListener7
{
    public LoadImageListenerImpl2(LoadImageRequest request, LoadImageListener listener)
    {
        super(request, listener);
    }

    @Override
    public void onResult(CouponImage image, ResultListener8 requestOb)
    {
        // When logging is enabled, entry is logged with code 2 and exit with code 3 around the
        // listener call. If the listener throws, the exit entry is not written.
        if (LtkConstants.LOGGING_ENABLED) {
            SegmentLogger.logNbiApiCall((byte)2, "LoadImageListenerImpl.onLoadImage()", "");
        }
        ((LoadImageListener)this.mListener).onLoadImage(new CouponImageLoader(image), (LoadImageRequest)this.mRequest);
        if (LtkConstants.LOGGING_ENABLED)
            SegmentLogger.logNbiApiCall((byte)3, "LoadImageListenerImpl.onLoadImage()", "");
    }
}
