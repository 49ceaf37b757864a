package com.evridor.map.search.image;

import com.evridor.common.data.Image;

/**
 * This interface defines the returned information from the Load Image.
 */
public interface LoadImageInformation {

    /**
     * Returns a reference of image.
     *
     * @return image
     */
    Image getImage();

}
