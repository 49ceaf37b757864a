package com.evridor.search.image;

import com.evridor.common.data.Image;

/**
 * Provides the functionality to access the response object for an image request.
 * <p>
 * Sample code usage:
 * <pre class="prettyprint">
 * loadImage(LTKContext context, String url, LoadImageListener listener) {
 *    LoadImageRequest request = new LoadImageRequest(context, url, listener);
 *    request.startRequest();
 * }
 * 
 *  class LoadImageClientListener implements LoadImageListener {
 *  	void onLoadImage(LoadImageInformation image, LoadImageRequest request) {
 * 			if (image != null && request != null) {
 * 				Image loadedImage = image.getImage();
 * 				// Use the loaded image.
 * 			}
 *      }
 *      //override other LoadImageListener interface methods
 * 	}
 * </pre>
 * 
 * @see LoadImageRequest
 * @see LoadImageListener
 */
public interface LoadImageInformation {
    
    /**
     * Gets image returned.
     * 
     * @return Returns the loaded Image.
     */
    public Image getImage();
}
