package com.evridor.map3d.model;

import android.graphics.Bitmap;

import com.evridor.common.data.Coordinates;

/**
 * The marker class configures a marker object placed onto the map at the specified coordinates.
 * 
 */
public class Marker {
    private Coordinates position;
    private Bitmap bitmap;
    private float anchorX;
    private float anchorY;
    private float margin;
    private int id;

    /**
     * Static defaults shared by all markers. (0.5, 1.0) places the bottom center of the bitmap at
     * the position, so for a 40x60 bitmap that is pixel (20, 60).
     */
    private static float defaultAnchorX = 0.5f;
    private static float defaultAnchorY = 1.0f;

    /**
     * Constructor.
     * 
     */
    public Marker() {
        // A default marker has a null bitmap, margin 0 and id 0.
        position = new Coordinates();
        anchorX = defaultAnchorX;
        anchorY = defaultAnchorY;
    }

    /**
     * Constructor with parameters.
     * 
     * @param position
     *            the geographical position where the marker object will be
     *            displayed.
     * @param bitmap
     *            the image resource to display
     * @param anchorX
     *            the point on the image which should be placed at the position
     *            of the marker on screen, each value in the [0 .. 1]
     *            of which 0 represents the left side of the picture and 1 the
     *            right side.
     * @param anchorY
     *            the point on the image which should be placed at the position
     *            of the marker on screen, each value in the [0 .. 1]
     *            of which 0 represents the top side of the picture and 1 the
     *            bottom side.
     * @param margin
     *            the rotation margin around the actual marker object
     * @param id
     *            The application specific identifier for this object, has to be
     *            unique within the markers within the application
     */
    public Marker(Coordinates position, Bitmap bitmap, float anchorX, float anchorY, float margin,
            int id) {
        // The static default anchors are not applied here. Anchors outside [0, 1] are stored
        // unchanged.
        this.position = position;
        this.bitmap = bitmap;
        this.anchorX = anchorX;
        this.anchorY = anchorY;
        this.margin = margin;
        this.id = id;
    }

    /**
     * Sets the anchor position of the marker. The anchor position defines which point on the image
     * should be considered to be at position of the marker when the marker is added to the map.
     * 
     * @param anchorX
     *            value in the range [0.0, 1.0] of which 0 represents the left
     *            side of the picture and 1 the right side.
     * @param anchorY
     *            value in the range [0.0, 1.0] of which 0 represents the top
     *            side of the picture and 1 the bottom side.
     * @return this marker object for cascading of setters.
     */
    public Marker anchor(float anchorX, float anchorY) {
        // No range check, so values such as 1.5 or -0.2 are stored as given.
        this.anchorX = anchorX;
        this.anchorY = anchorY;

        return this;
    }

    /**
     * Sets the bitmap representing the marker.
     * 
     * @param bitmap
     *            The new bitmap.
     * @return this marker object for cascading of setters.
     */
    public Marker bitmap(Bitmap bitmap) {
        this.bitmap = bitmap;

        return this;
    }

    /**
     * Returns the anchor X of the marker image.
     * 
     * @see #anchor(float, float)
     * @return anchor x the x anchor.
     */
    public float getAnchorX() {
        return anchorX;
    }

    /**
     * Returns the anchor Y of the marker image.
     * 
     * @see #anchor(float, float)
     * @return anchor y the Y anchor.
     */
    public float getAnchorY() {
        return anchorY;
    }

    /**
     * Returns the bitmap of the marker.
     * 
     * @return the marker bitmap.
     */
    public Bitmap getBitmap() {
        return bitmap;
    }

    /**
     * Returns the identifier for this object, it uniquely identifies a marker within the application.
     * 
     * @return the marker ID.
     */
    public int getId() {
        return id;
    }

    /**
     * Returns the layout margin of a marker.
     * 
     * @return margin
     */
    public float getMargin() {
        return margin;
    }

    /**
     * Returns the position of the marker.
     * 
     * @return the marker position
     */
    public Coordinates getPosition() {
        return position;
    }

    /**
     * Sets the identifier for this object, it uniquely identifies a marker within the application
     * 
     * @return this marker object for cascading of setters.
     */

    public Marker id(int id) {
        // Uniqueness is not enforced here. Duplicate ids are stored as given.
        this.id = id;
        return this;
    }

    /**
     * Sets the margin setting. This defines the marker's constraints.
     * 
     * @param margin
     * @return this marker object for cascading of setters.
     */
    public Marker margin(float margin) {
        this.margin = margin;
        return this;
    }

    /**
     * Sets the new position of the marker. The geographical position of the marker corresponds to
     * the anchorX/anchorY point of its bitmap which means that if for example anchorX/anchorY is set
     * to correspond to the center of the bitmap (0.5, 0.5) of each dimension that center will be placed at
     * the geographical coordinates.
     * 
     * @param position
     *            The new position
     * @return this marker object for cascading of setters.
     */
    public Marker position(Coordinates position) {
        // Stored by reference; null is accepted.
        this.position = position;
        return this;
    }
}
