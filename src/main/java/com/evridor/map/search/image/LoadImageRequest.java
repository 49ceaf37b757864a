package com.evridor.map.search.image;

import com.evridor.common.LTKContext;
import com.evridor.common.LTKObject;
import com.evridor.common.internal.NBIContextImpl;
import com.evridor.map.search.SearchRequest;

import evridor.sdk.CouponImageListener;
import evridor.sdk.LoadImageListenerImpl2;
import evridor.sdk.ResultListener8;
import evridor.sdk.SearchRequestFactory;
import evridor.sdk.StringValue;

/**
 * A Request initiates a Load Image.
 * <p>
 * The results are obtained from the {@code onLoadImage} method of the
 * {@link LoadImageListener} supplied.
 * </p>
 */
public class LoadImageRequest extends SearchRequest implements LTKObject {

    private ResultListener8 imageTask;
    private StringValue imageUrl;

    /**
     * The constructor initializes the Request Object.
     *
     * @param context
     *            To perform the Request.
     * @param imageURL
     *            URL of the image that is to be loaded.
     * @param listener
     *            To notify about the completion of the Request.
     */
    public LoadImageRequest(LTKContext context, String imageURL,
            LoadImageListener listener) {
        // A null context, imageURL or listener always throws, so the fields are always set when
        // the constructor returns.
        if (context == null || imageURL == null || listener == null) {

            if (context == null) {
                throw new IllegalArgumentException("context is null");
            } else if (imageURL == null) {
                throw new IllegalArgumentException("imageURL is null");
            }
            if (listener == null) {
                throw new IllegalArgumentException("listener is null");
            }
        } else {
            // Only a null imageURL is rejected. An empty string is wrapped as given.
            this.imageUrl = new StringValue(imageURL);
            NBIContextImpl internalContext = (NBIContextImpl) context.getInternalObject();
            LoadImageListenerImpl2 listenerNb = new LoadImageListenerImpl2(this, listener);
            // The image task is only created here. Loading starts in startRequest.
            imageTask = SearchRequestFactory.createCouponImageQuery(new CouponImageListener(listenerNb), internalContext.getNavBuilderContext());
        }

    }

    @Override
    public void cancelRequest() {
        imageTask.cancelRequest();
    }

    @Override
    public Object getInternalObject() {
        // This returns the wrapped URL, not the image task.
        return imageUrl;
    }

    @Override
    public boolean isRequestInProgress() {
        return imageTask.isRequestInProgress();
    }

    @Override
    public void startRequest() {
        // Loading begins by handing the stored URL to the task's onResult method.
        imageTask.onResult(imageUrl);
    }

}
