package com.evridor.search.image;

import com.evridor.common.LTKListener;

/**
 * Callback handler of IMAGE service.
 * 
 * @see LoadImageRequest
 * @see LoadImageInformation
 */
public interface LoadImageListener extends LTKListener {
    
    /**
     * Called when the search engine is finished processing an Image Load service,
     * and notifies the caller of the results of the request.
     * 
     * @param image
     *            Image information received from the server.
     * @param request
     *            Request object of type {@link LoadImageRequest}.
     */
    public void onLoadImage(LoadImageInformation image, LoadImageRequest request);
}
