package com.evridor.common.data;

/**
 * This Class represents a notion of rectangular bounding box.
 * 
 */
public class BoundingBox {

    private Coordinates point1;
    private Coordinates point2;

    /**
     * Constructor that initializes a bounding box with specific points.
     * 
     * @param point1
     *            is the first and upper left point of the box.
     * @param point2
     *            is the second and lower right point of the box.
     */
    public BoundingBox(Coordinates point1, Coordinates point2) {
        // Going through the setters makes the constructor reject a null corner too. The setters
        // are final, so a subclass cannot skip the check.
        setPoint1(point1);
        setPoint2(point2);
    }

    /**
     * @param point
     * @return Returns true if the point is inside this bounding box.
     */
    public boolean containsPoint(Coordinates point) {
        // point1 must be the north-west corner and point2 the south-east corner. Edges are
        // inclusive and a null point gives false. Example: corners (40,-75) and (39,-74) contain
        // (39.5,-74.5). If point1's longitude is greater than point2's, no point matches.
        return (point != null)
            && (point1.latitude >= point.latitude && point.latitude >= point2.latitude)
            && (point1.longitude <= point.longitude && point.longitude <= point2.longitude);
    }

    /**
     * @return Returns the first point of this bounding box.
     */
    public Coordinates getPoint1() {
        return point1;
    }

    /**
     * @return Returns the second point of this bounding box.
     */
    public Coordinates getPoint2() {
        return point2;
    }

    /**
     * @param point1
     *            the first point of this bounding box.
     */
    public final void setPoint1(Coordinates point1) {
        if (point1 == null) {
            throw new IllegalArgumentException("point1 is null");
        }
        this.point1 = point1;
    }

    
    /**
     * Sets the second Coordinates object that encloses the bounding box.
     * 
     * @param point2
     * 
     */
    public final void setPoint2(Coordinates point2) {
    
        if (point2 == null) {
            throw new IllegalArgumentException("point2 is null");
        }
        this.point2 = point2;
    }

}
