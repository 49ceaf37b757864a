/*
 * Bridges an image result to the public LoadImageListener. onResult wraps the CouponImage in a
 * LoadImageInformationImpl and passes it, with the original request, to the stored listener,
 * casting the adapter's generic fields to their concrete types.
 */
package evridor.sdk;

import com.evridor.common.internal.LtkConstants;
import tellanex.SegmentLogger;
import com.evridor.common.internal.RequestListenerAdapter;
import com.evridor.search.image.LoadImageListener;
import com.evridor.search.image.LoadImageRequest;

public class LoadImageListenerImpl extends RequestListenerAdapter implements ResultListener7 {

	
	public LoadImageListenerImpl(LoadImageRequest req,LoadImageListener listener){
		super(req,listener);
	}
	@Override
	public  void onResult(CouponImage image, ResultListener8 handler) {
        // When logging is enabled, codes 2 and 3 log records before and after the listener call.
        if (LtkConstants.LOGGING_ENABLED) {
        	SegmentLogger.logNbiApiCall((byte)2,"LoadImageListenerImpl.onLoadImage()","");
        }
        ((LoadImageListener)mListener).onLoadImage(new LoadImageInformationImpl(image),(LoadImageRequest)mRequest);
        if(LtkConstants.LOGGING_ENABLED){
        	SegmentLogger.logNbiApiCall((byte)3,"LoadImageListenerImpl.onLoadImage()","");
        }
        
	}

}
