package com.evridor.search.image;

import com.evridor.common.LTKContext;
import com.evridor.common.LTKObject;
import com.evridor.common.internal.NBIContextImpl;
import com.evridor.search.SearchRequest;

import evridor.sdk.CouponImageListener;
import evridor.sdk.ResultListener8;
import evridor.sdk.LoadImageListenerImpl;
import evridor.sdk.SearchRequestFactory;
import evridor.sdk.StringValue;

/**
 * Request data image from server.
 * 
 * <p>
 * Sample code usage:
 * <pre class="prettyprint">
 * loadImage(LTKContext context, String url, LoadImageListener listener) {
 *    LoadImageRequest request = new LoadImageRequest(context, url, listener);
 *    request.startRequest();
 * }
 * </pre>
 * 
 * @see LoadImageListener
 * @see LoadImageInformation
 */
public class LoadImageRequest extends SearchRequest implements LTKObject {
    
    private ResultListener8 imageLoader;
    /**
     * Wraps the URL. It is both what startRequest hands to the loader and what getInternalObject
     * returns.
     */
    private StringValue imageSource;
    
    /**
     * Creates a request to load image data.
     * 
     * @param ltkContext
     *            The current LTKContext.
     * @param url
     *            The URL of the image to be loaded from server.
     * @param listener
     *            The callback listener.
     * @throws IllegalArgumentException
     *             if ltkContext, url or listener is null
     */
    public LoadImageRequest(LTKContext ltkContext, String url, LoadImageListener listener) {
        // Only the first null argument is reported, checked in the order context, url, listener.
        if (null == ltkContext || null == url || null == listener) {
            if (null == ltkContext) {
                throw new IllegalArgumentException("context is null");
            } else if (null == url) {
                throw new IllegalArgumentException("imageURL is null");
            } else if (null == listener) {
                throw new IllegalArgumentException("listener is null");
            }
        } else {
            imageSource = new StringValue(url);
            NBIContextImpl thisContext = (NBIContextImpl) ltkContext.getInternalObject();
            LoadImageListenerImpl imageListener = new LoadImageListenerImpl(this, listener);
            // Construction only creates the loader. Nothing is fetched until startRequest.
            imageLoader = SearchRequestFactory.createCouponImageQuery(new CouponImageListener(imageListener), thisContext.getNavBuilderContext());
        }

    }

    @Override
    public void cancelRequest() {
        imageLoader.cancelRequest();
    }

    @Override
    public Object getInternalObject() {
        return imageSource;
    }

    @Override
    public boolean isRequestInProgress() {
        return imageLoader.isRequestInProgress();
    }

    @Override
    public void startRequest() {
        // Each call hands the stored URL to the loader.
        imageLoader.onResult(imageSource);
    }

}
