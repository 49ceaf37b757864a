package com.evridor.map3d.model;

import android.graphics.Bitmap;

import com.evridor.common.data.Coordinates;

public class PinParameters {

    public static class PinImageInfo {

        /* Default Class Constants */
        private static final float defaultPinAnchorX = 0.5f;
        /**
         * Both defaults are 0.5, so the image center sits on the position. Marker uses the bottom
         * center instead.
         */
        private static final float defaultPinAnchorY = 0.5f;

        /* Class Variables */
        private Bitmap bitmap;
        /**
         * Each instance allocates its own arrays: index 0 is x and index 1 is y.
         */
        private float[] pinAnchor = new float[2];
        private float[] bubbleAnchor = new float[2];

        /**
         * Constructor.
         * <p>
         * Uses default pin and bubble anchor values: <b>Anchor X</b> = <b>0.5f</b> ,
         * <b>Anchor Y</b> = <b>0.5f</b>
         * 
         * 
         */
        public PinImageInfo() {
            // The bubble anchor reuses the pin anchor defaults. There is no separate bubble
            // default.
            this.pinAnchor[0] = PinImageInfo.defaultPinAnchorX;
            this.pinAnchor[1] = PinImageInfo.defaultPinAnchorY;

            this.bubbleAnchor[0] = PinImageInfo.defaultPinAnchorX;
            this.bubbleAnchor[1] = PinImageInfo.defaultPinAnchorY;
        }

        /**
         * Sets new Bitmap for image
         * 
         * @param bitmap
         * @return current PinImageInfo instance
         */
        public PinImageInfo bitmap(Bitmap bitmap) {
            this.bitmap = bitmap;

            return this;
        }

        /**
         * Sets new Bubble Anchor (relative position of the bubble) of image
         * 
         * @param bubbleAnchorX
         *            position x relative to image bitmap width
         * @param bubbleAnchorY
         *            position y relative to image bitmap height
         * @return current PinImageInfo instance
         */
        public PinImageInfo bubbleAnchor(float bubbleAnchorX, float bubbleAnchorY) {
            // No range check on either value.
            this.bubbleAnchor[0] = bubbleAnchorX;
            this.bubbleAnchor[1] = bubbleAnchorY;

            return this;
        }

        /**
         * Gets current image bitmap
         * 
         * @return current image bitmap
         */
        public Bitmap getBitmap() {
            return this.bitmap;
        }

        /**
         * Gets current bubble anchor
         * 
         * @return array of two float 0 index is x and index 1 is y.
         */
        public float[] getBubbleAnchor() {
            // Returns the internal array itself, so a write through it changes this instance.
            return this.bubbleAnchor;
        }

        /**
         * Gets current pin anchor
         * 
         * @return array of two float 0 index is x and index 1 is y.
         */
        public float[] getPinAnchor() {
            // Returns the internal array itself, so a write through it changes this instance.
            return this.pinAnchor;
        }

        /**
         * Sets new pin anchor (relative position of the pin) of image
         * 
         * @param pinAnchorX
         *            position x relative to image bitmap width
         * @param pinAnchorY
         *            position y relative to image bitmap height
         * @return current PinImageInfo instance
         */
        public PinImageInfo pinAnchor(float pinAnchorX, float pinAnchorY) {
            this.pinAnchor[0] = pinAnchorX;
            this.pinAnchor[1] = pinAnchorY;

            return this;
        }

    } /* PinImageInfo */

    /* Class Variables */
    private PinImageInfo selectedImage;
    /**
     * With the no-argument constructor, every reference field stays null, visible is false and
     * bannerPriority is 0.
     */
    private PinImageInfo unselectedImage;

    private Coordinates position;
    private boolean visible;
    private RadiusParameters radiusParameters;

    private String title;
    private String subtitle;
    private Bubble bubble;

    /* New Icon Handling */
    private PinImageInfo leftBannerImage;
    private PinImageInfo rightBannerImage;
    /**
     * Always within [0, 255]. It is only set in the constructors, and there is no setter.
     */
    private int bannerPriority;

    /**
     * 
     * Constructor without banner images; the banner priority is 0.
     * 
     * @param position
     *            the pin position
     * @param selectedImage
     *            the information about the bitmap to be obtained from the
     *            application specific resource handling as well as the anchor
     *            values defining which point on the image is to be placed at
     *            the position the pin is added to when selected
     * @param unselectedImage
     *            the information about the of the bitmap to be obtained from
     *            the application specific resource handling as well as the
     *            anchor values defining which point on the image is to be
     *            placed at the position the pin is visible when not selected
     * @param radiusParameters
     *            the radius paramter
     * @param title
     *            the title of bubble.
     * @param subtitle
     *            the subtitle string of bubble
     * @param bubble
     *            the bubble associated with this pin
     * @param visible
     *            the visibility state
     */
    public PinParameters(Coordinates position, PinImageInfo selectedImage,
            PinImageInfo unselectedImage, RadiusParameters radiusParameters, String title,
            String subtitle, Bubble bubble, boolean visible) {
        this.position = position;
        this.selectedImage = selectedImage;
        this.unselectedImage = unselectedImage;
        // This overload has no banner images and a fixed banner priority of 0.
        this.leftBannerImage = null;
        this.rightBannerImage = null;
        this.bannerPriority = 0;
        this.radiusParameters = radiusParameters;
        this.title = title;
        this.subtitle = subtitle;
        this.bubble = bubble;
        this.visible = visible;
    }

    /**
     * 
     * Constructor.
     * 
     * @param position
     *            the pin position
     * @param selectedImage
     *            the information about the bitmap to be obtained from the
     *            application specific resource handling as well as the anchor
     *            values defining which point on the image is to be placed at
     *            the position the pin is added to when selected
     * @param unselectedImage
     *            the information about the of the bitmap to be obtained from
     *            the application specific resource handling as well as the
     *            anchor values defining which point on the image is to be
     *            placed at the position the pin is visible when not selected
     * @param leftBannerImage
     *            information about the bitmap for a left side banner above the
     *            pin
     * @param rightBannerImage
     *            information about the bitmap for a right side banner above the
     *            pin
     * @param bannerPriority
     *            the priority of banner rendering, clamped to [0, 255]
     * @param radiusParameters
     *            the radius paramter
     * @param title
     *            the title of bubble.
     * @param subtitle
     *            the subtitle string of bubble
     * @param bubble
     *            the bubble associated with this pin
     * @param visible
     *            the visibility state
     */
    public PinParameters(Coordinates position, PinImageInfo selectedImage,
            PinImageInfo unselectedImage, PinImageInfo leftBannerImage,
            PinImageInfo rightBannerImage, int bannerPriority,
            RadiusParameters radiusParameters, String title, String subtitle, Bubble bubble,
            boolean visible) {
        this.position = position;
        this.selectedImage = selectedImage;
        this.unselectedImage = unselectedImage;
        this.leftBannerImage = leftBannerImage;
        this.rightBannerImage = rightBannerImage;
        // Examples: 300 becomes 255, -5 becomes 0 and 100 stays 100.
        this.bannerPriority = bannerPriority > 255 ? 255 : (bannerPriority < 0 ? 0
                : bannerPriority); // keep bannerPriority within [0, 255]
        this.radiusParameters = radiusParameters;
        this.title = title;
        this.subtitle = subtitle;
        this.bubble = bubble;
        this.visible = visible;
    }

    /**
     * Creates empty pin parameters.
     */
    public PinParameters() {
    }

    /**
     * Sets the bubble for this pin object.
     * 
     * @param bubble
     *            the bubble to set
     * @return current PinParameters instance
     */
    public PinParameters bubble(Bubble bubble) {
        // Stored by reference; null is accepted.
        this.bubble = bubble;

        return this;
    }

    /**
     * returns the priority of banners during rendering
     * 
     * @return banner rendering priority
     */
    public int getBannerPriority() {
        return this.bannerPriority;
    }

    /**
     * Returns the bubble object associated with the pin.
     * 
     * @return the pin's bubble
     */
    public Bubble getBubble() {
        return this.bubble;
    }

    /**
     * returns the bitmap information to be used as left banner
     * 
     * @return left bannder image info
     */
    public PinImageInfo getLeftBannerImage() {
        return this.leftBannerImage;
    }

    /**
     * Returns 0 for every instance, since no field holds a pin id.
     */
    public int getPinId() {
        return 0;
    }

    /**
     * Returns the position of the pin.
     * 
     * @return the position
     */
    public Coordinates getPosition() {
        return this.position;
    }

    /**
     * Returns the radius parameters of the pin.
     * 
     * @return the radius parameters
     */
    public RadiusParameters getRadiusParameters() {
        return this.radiusParameters;
    }

    /**
     * returns the bitmap information to be used as right banner
     * 
     * @return right bannder image info
     */
    public PinImageInfo getRightBannerImage() {
        return this.rightBannerImage;
    }

    /**
     * returns the image when pin is selected
     * 
     * @return the selectedImage
     */
    public PinImageInfo getSelectedImage() {
        return this.selectedImage;
    }

    /**
     * Returns the subtitle of the pin.
     * 
     * @return the subtitle
     */
    public String getSubtitle() {
        return this.subtitle;
    }

    /**
     * Returns the title of the pin.
     * 
     * @return the title
     */
    public String getTitle() {
        return this.title;
    }

    /**
     * returns the image when pin is NOT selected
     * 
     * @return the unselectedImage
     */
    public PinImageInfo getUnselectedImage() {
        return this.unselectedImage;
    }

    /**
     * Returns the visibility of the pin.
     * 
     * @return the visibility
     * 
     */
    public boolean isVisible() {
        return this.visible;
    }

    /**
     * Cascading method that allows to chain the set of the parameters. The
     * pinId is ignored.
     * 
     * @param pinId
     *            not used
     * @return current PinParameters instance
     */
    public PinParameters pinId(int pinId) {
        // Returns this without storing pinId, so getPinId() is unaffected.
        return this;
    }

    /**
     * Sets new position of the pin.
     * 
     * @param position
     *            the position to set
     * @return the current instance.
     */
    public PinParameters position(Coordinates position) {
        // Stored by reference; null is accepted.
        this.position = position;

        return this;
    }

    /**
     * Returns void, unlike position() and title(), so it cannot be chained.
     */
    public void setRadiusParameters(RadiusParameters radiusParameters) {
        this.radiusParameters = radiusParameters;
    }

    /**
     * Sets the image info used when the pin is selected.
     * @param selectedImage
     *            the image info to set
     */
    public void setSelectedImage(PinImageInfo selectedImage) {
        // Returns void, so it cannot be chained. null is accepted.
        this.selectedImage = selectedImage;
    }

    /**
     * Sets the image info used when the pin is not selected.
     * @param unselectedImage
     *            the image info to set
     */
    public void setUnselectedImage(PinImageInfo unselectedImage) {
        this.unselectedImage = unselectedImage;
    }

    /**
     * Sets the visibility of the pin.
     * 
     * @param visible
     *            the visibility to set
     */
    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    /**
     * Sets the subtitle for the pin.
     * 
     * @param subtitle
     *            the subtitle to set
     * @return the current instance.
     */
    public PinParameters subtitle(String subtitle) {
        this.subtitle = subtitle;

        return this;
    }

    /**
     * Sets the title for the pin.
     * 
     * @param title
     *            the title to set
     * @return current PinParameters instance
     */
    public PinParameters title(String title) {
        this.title = title;

        return this;
    }

}
