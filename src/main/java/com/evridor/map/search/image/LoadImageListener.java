package com.evridor.map.search.image;

import com.evridor.common.LTKListener;

/**
 * A listener interface to receive notification on completion of
 * {@link LoadImageRequest}. Application that wants to be notified of the
 * completion of Load image must implement this Listener interface to receive
 * the callback.
 */
public interface LoadImageListener extends LTKListener {

    /**
     * The onLoadImage method is called when a Load Image is completed. The
     * application can use this method to process the result of Load Image.
     *
     * @param information
     *            Information object that is the result of the Load Image
     *            request.
     * @param request
     *            Request object associated with the search.
     */
    void onLoadImage(LoadImageInformation information,
            LoadImageRequest request);

}
