package com.evridor.navigation.widget.map;

import android.graphics.Bitmap;

import com.evridor.common.data.Place;

/**
 * Parameters describing the pin
 *
 */
public class NavPinParameters {

    /**
     * Formatting information for a pin image
     * 
     */
    public static class NavPinImageInfo {
        /**
         * Both anchors default to (0.5, 0.5) until pinAnchor or bubbleAnchor is called.
         */
        private static final float DEFAULT_ANCHOR_X = 0.5f;
        private static final float DEFAULT_ANCHOR_Y = 0.5f;
        private Bitmap bitmap;
        private final float[] pinAnchor;
        private final float[] bubbleAnchor;

        public NavPinImageInfo() {
            // Each anchor is a two-element array, with x at index 0 and y at index 1. The arrays
            // are final, so only their contents change.
            pinAnchor = new float[2];
            pinAnchor[0] = DEFAULT_ANCHOR_X;
            pinAnchor[1] = DEFAULT_ANCHOR_Y;
            bubbleAnchor = new float[2];
            bubbleAnchor[0] = DEFAULT_ANCHOR_X;
            bubbleAnchor[1] = DEFAULT_ANCHOR_Y;
        }

        /**
         * Specify the bitmap for the pin
         *
         * @param bmp
         *            The bitmap for the pin
         * @return The NavPinImageInfo itself
         */
        public NavPinImageInfo bitmap(final Bitmap bmp) {
            // There is no default bitmap. getBitmap returns null until this is called, and null
            // may also be passed here.
            bitmap = bmp;
            return this;
        }

        /**
         * Specify the bubble anchor which pops up to show up all the pin
         * details
         *
         * @param x
         *            x coordinate the bubble anchor
         * @param y
         *            y coordinate the bubble anchor
         * @return The NavPinImageInfo itself
         */
        public NavPinImageInfo bubbleAnchor(final float x, final float y) {
            // Writes in place, so an array obtained earlier from getBubbleAnchor sees the new
            // values.
            bubbleAnchor[0] = x;
            bubbleAnchor[1] = y;
            return this;
        }

        /**
         * Get the bitmap for the pin
         *
         * @return The bitmap used for this pin
         */
        public Bitmap getBitmap() {
            return bitmap;
        }

        /**
         * Get the bubble anchor which pops up to show up all the pin details
         *
         * @return The bubble anchor
         */
        public float[] getBubbleAnchor() {
            // Returns the internal array. Writing to it moves the bubble anchor for every holder
            // of this info.
            return bubbleAnchor;
        }

        /**
         * Get the pin anchor which create pivot point to place within the
         * coordinates of the pin on map
         *
         * @return The pin anchor
         */
        public float[] getPinAnchor() {
            // Returns the internal array. Writing to it moves the pin anchor without calling
            // pinAnchor.
            return pinAnchor;
        }

        /**
         * Specify the pin anchor which create pivot point to place within the
         * coordinates of the pin on map
         *
         * @param x
         *            x coordinate the pin anchor
         * @param y
         *            y coordinate the pin anchor
         * @return The NavPinImageInfo itself
         */
        public NavPinImageInfo pinAnchor(final float x, final float y) {
            // Writes in place, so arrays obtained from getPinAnchor reflect the new values.
            pinAnchor[0] = x;
            pinAnchor[1] = y;
            return this;
        }

    }

    /**
     * The pin position
     */
    private Place place;

    /**
     * The pin image information when it is selected
     */
    private NavPinImageInfo selectedImage;

    /**
     * The pin image information when it is unselected
     */
    private NavPinImageInfo unselectedImage;

    /**
     * The flag of visibility of the pin
     */
    private boolean visible;

    /**
     * Creates new NavPinParameters with no pre-selected values
     */
    public NavPinParameters() {
    }

    /**
     * Creates new NavPinParameters
     *
     * @param place
     *            The position of the pin
     * @param selectedImg
     *            The pin image information when it is selected
     * @param unselectedImg
     *            The pin image information when it is unselected
     * @param visibility
     *            The flag of visibility of the pin
     */
    public NavPinParameters(final Place place,
            final NavPinImageInfo selectedImg,
            final NavPinImageInfo unselectedImg, final boolean visibility) {
        // Stores the references given. Selected and unselected info may be the same object, so a
        // change to one then shows in both. The no-argument constructor leaves the place and both
        // images null and visible false.
        this.place = place;
        selectedImage = selectedImg;
        unselectedImage = unselectedImg;
        this.visible = visibility;
    }

    /**
     * Get the position of the pin
     *
     * @return The position of the pin
     */
    public Place getPlace() {
        return place;
    }

    /**
     * Get the pin image information when it is selected
     *
     * @return The pin image information when it is selected
     */
    public NavPinImageInfo getSelectedImage() {
        return selectedImage;
    }

    /**
     * Get the pin image information when it is unselected
     *
     * @return The pin image information when it is unselected
     */
    public NavPinImageInfo getUnselectedImage() {
        return unselectedImage;
    }

    /**
     * Get the visibility of the pin
     *
     * @return The flag of visibility of the pin
     */
    public boolean isVisible() {
        return visible;
    }

    /**
     * Specify the position of the pin
     *
     * @param coord
     *            The place of the pin
     * @return The NavPinParameters itself
     */
    public NavPinParameters position(final Place coord) {
        // Only position returns this for chaining. The image and visibility setters return void,
        // so they end a chain.
        place = coord;
        return this;
    }

    /**
     * Specify the pin image information when it is selected
     *
     * @param selectedImage
     *            The pin image information when it is selected
     */
    public void setSelectedImage(final NavPinImageInfo selectedImage) {
        this.selectedImage = selectedImage;
    }

    /**
     * Specify the pin image information when it is unselected
     *
     * @param unselectedImage
     *            The pin image information when it is unselected
     */
    public void setUnselectedImage(final NavPinImageInfo unselectedImage) {
        this.unselectedImage = unselectedImage;
    }

    /**
     * Specify the visibility of the pin
     *
     * @param visible
     *            The visibility of the pin
     */
    public void setVisible(final boolean visible) {
        this.visible = visible;
    }

}
