package com.evridor.common.data;

/**
 * This class can be used to hold a rectangle, which is a combination of position, width and height.
 */

public class Rectangle {
	
	private int left; // left is usually lower screen x - coordinate
	private int top;  // top is usually higher screen y - coordinate 
	/**
	 * Right edge is left + mWidth and bottom edge is top + mHeight. isPointInRectangle treats both
	 * as outside the rectangle.
	 */
	private int mWidth;
	private int mHeight;

	/**
	 * Constructor.
	 */
	public Rectangle() {
		mHeight = 0;
		mWidth = 0;
		left = 0;
		top = 0;
	}

	/**
	 * Constructor.
	 * 
	 * @param left is the left member of the new Rectangle object.
	 * @param top is the top member of the new Rectangle object.
	 * @param width is the width of the new Rectangle object.
	 * @param height is the height of the new Rectangle object.
	 */
	public Rectangle(int left, int top, int width, int height) {
		this.top = top;
		this.left = left;
		mWidth = width;
		mHeight = height;
	}

    /** 
     * Whether the first range overlaps the second range on one axis.
     * 
     * @param r1min coordinate of first rectangle's start. 
     * @param r1max coordinate of first rectangle's end.
     * @param r2min coordinate of second rectangle's start. 
     * @param r2max coordinate of second rectangle's end.
     * @return boolean value indicating whether the first rectangle 
     * overlaps the 2nd rectangle on this axis.
     */
    private boolean overlaps( int r1min, int r1max, int r2min, int r2max )
    {
        // Ranges are half-open, from min up to but not including max. The three cases are: the
        // second range lies inside the first, the first ends inside the second, and the first
        // starts inside the second. Ranges that only touch, such as 0 to 10 and 10 to 20, do not
        // overlap.
        if( (r1min <= r2min) && (r1max >= r2max) )
        {
            return true;
        }
        else if( (r1max > r2min) && (r1max <= r2max) )
        {
            return true;
        }
        else if( (r1min >= r2min) && (r1min < r2max) )
        {
            return true;
        }

        return false;
    }
    
	/**
	 * Determines whether or not this Rectangle object contains the specified
	 * rectangle.
	 * 
	 * @param left is the left member of the specified rectangle.
	 * @param top is the top member of the specified rectangle.
	 * @param width is the width of the specified rectangle.
	 * @param height is the height of the specified rectangle.
	 * @return True if this rectangle contains the specified rectangle, otherwise false.
	 */
	public boolean contains(int left, int top, int width, int height) {
		// An empty rectangle contains nothing, not even another empty one.
		if (mWidth == 0 || mHeight == 0) {
			return false;
		}

		// Edges are compared inclusively, so a rectangle contains an identical one.
		if (this.left > left || this.top > top) {
			return false;
		}
		if ((this.left + mWidth) < (left + width)) {
			return false;
		}
		if ((this.top + mHeight) < (top + height)) {
			return false;
		}
		return true;
	}

	/**
	 * Determines whether or not this Rectangle object contains the specified
	 * rectangle. It has more clear semantics than
	 * {@link #contains(int, int, int, int)}.
	 * 
	 * @param rect is the Rectangle object to be checked.
	 * @return True if this rectangle contains the specified rectangle, otherwise false.
	 */
	public boolean contains(Rectangle rect) {
		if (rect == null) {
			throw new IllegalArgumentException("rectangle is null"); //$NON-NLS-1$
		}

		return contains(rect.left, rect.top, rect.mWidth, rect.mHeight);
	}

	/**
	 * Copies all four fields into rect, which must not be null.
	 */
	protected void copyTo(Rectangle rect) {
		if (rect == null) {
			throw new IllegalArgumentException("rectangle is null"); //$NON-NLS-1$
		}

		rect.top = this.top;
		rect.left = this.left;
		rect.mWidth = this.mWidth;
		rect.mHeight = this.mHeight;
	}

	/**
	 * Determines whether or not the rectangle specified is equal to this
	 * rectangle, based on value.
	 * 
	 * @param top is the top member of rectangle specified.
	 * @param left is the left member of the rectangle specified.
	 * @param width is the width of rectangle specified.
	 * @param height is the height of rectangle specified.
	 * @return True if the specified rectangle is equal to this rectangle, otherwise false.
	 */
	public boolean equals(int top, int left, int width, int height) {
		// The argument order puts top before left, unlike the constructor and contains.
		return (this.top == top && this.left == left && mWidth == width && mHeight == height);
	}

	/**
	 * Returns the current height (Y axis) of this Rectangle object.
	 * 
	 * @return The current height of this rectangle.
	 */
	public int getHeight() {
		return mHeight;
	}

    /**
     * Returns the X coordinate of this Rectangle.
     * 
     * @return The X coordinate of this rectangle.
     */
    public int getLeft() {
        return left;
    }
    
    /**
     * Returns the Y coordinate of this Rectangle.
     * 
     * @return The Y coordinate of this rectangle.
     */
    public int getTop() {
        return top;
    }

	/**
	 * Returns the current width (X axis) of this Rectangle object.
	 * 
	 * @return The current width of this rectangle.
	 */
	public int getWidth() {
		return mWidth;
	}

	/**
	 * Determines whether or not the specified rectangle intersects this
	 * rectangle.
	 * 
	 * @param x is the x - coordinate of the top - left corner of the
	 *        specified rectangle
	 * @param y is the y - coordinate of the top - left corner of the
	 *        specified rectangle
	 * @param width is the width of the specified rectangle
	 * @param height is the height of the specified rectangle
	 * @return True if the specified rectangle intersects this rectangle,
	 *        otherwise false.
	 */
	public boolean intersects(int x, int y, int width, int height) {
        // Both axes must overlap. x and y play the roles of left and top.
        if (overlaps(left, left + mWidth, x, x + width) &&
                overlaps(top, top + mHeight, y, y + height) )
        {
            return true;
        }
        else
        {
            return false;
        }
	}

	/**
	 * Determines whether or not the specified rectangle intersects this
	 * rectangle. This is clearer method than
	 * {@link #intersects(int, int, int, int)}.
	 * 
	 * @param rect the specified Rectangle
	 * @return True if the specified rectangle intersects this rectangle,
	 *        otherwise false.
	 */
	public boolean intersects(Rectangle rect) {
		if (rect == null) {
			throw new IllegalArgumentException("rectangle is null"); //$NON-NLS-1$
		}
        if (overlaps(left, left + mWidth, rect.left, rect.left + rect.mWidth) &&
                overlaps(top, top + mHeight, rect.top, rect.top + rect.mHeight) )
        {
            return true;
        }
        else
        {
            return false;
        }
	}

	/**
	 * Determines whether or not the specified point intersects this
	 * rectangle.
	 * 
	 * @param x is the x - coordinate of the specified point
	 * @param y is the y - coordinate of the specified point
	 * @return True if the specified point is contained in this rectangle, otherwise false.
	 */
	public boolean isPointInRectangle(int x, int y) {
		// Left and top edges count as inside, right and bottom edges as outside. With a width or
		// height of 0, no point is inside.
		if (x >= left && x < (left + mWidth) && y >= top && y < (top + mHeight)) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Returns a new Rectangle object which is equal to this Rectangle.
	 * 
	 * @return The Rectangle as a clone
	 */
	public Rectangle makeClone() {
		Rectangle rect = new Rectangle();
		copyTo(rect);
		return rect;
	}

	/**
	 * Takes two corners instead of a size: set(10, 20, 30, 50) gives left 10, top 20, width 20,
	 * height 30. An x2 below x1 or a y2 below y1 gives a negative size.
	 */
	public void set(int x1, int y1, int x2, int y2) {
		this.left = x1;
		this.top = y1;
		mWidth = x2 - x1;
		mHeight = y2 - y1;
	}

	/**
	 * Sets this Rectangle object to be equal to the specified rectangle.
	 * 
	 * @param rect is the rectangle to set the bounds.
	 */
	public void set(Rectangle rect) {
		if (rect == null) {
			throw new IllegalArgumentException("rectangle is null"); //$NON-NLS-1$
		}

		this.left = rect.getLeft();
        this.top = rect.getTop();
        mWidth = rect 
                .getWidth();
        mHeight = rect.getHeight();
	}

	/**
	 * Sets the height (Y axis) of the current Rectangle object to the
	 * specified height. The edge of the rectangle is calculated by
	 * adding the height to the top edge.
	 * 
	 * @param height is the height to set for this rectangle
	 */
	public void setHeight(int height) {
		mHeight = height;
	}

	/**
	 * Sets the x-coordinate of the north-west corner of this Rectangle object.
	 * 
	 * @param x is the x - coordinate to be assigned.
	 */
	public void setLeft(int x) {
		this.left = x;
	}

	/**
	 * Sets the y-coordinate of the north-west corner of this Rectangle object.
	 * 
	 * @param y is the y - coordinate to be assigned.
	 */
	public void setTop(int y) {
		this.top = y;
	}

	/**
	 * Sets the width (X axis) of the current Rectangle object. The edge of
	 * the rectangle is calculated by adding the width to the left edge.
	 * 
	 * @param width is the width to set for this rectangle
	 */
	public void setWidth(int width) {
		mWidth = width;
	}

	/**
	 * Returns the string representation of this Rectangle object.
	 * 
	 * @return A String that represents the value of this Rectangle.
	 */
	public String toString() {
		StringBuffer buffer = new StringBuffer();

		buffer.append("(").append(left).append(",").append(top).append(",").append(
				mWidth).append(",").append(mHeight).append(")");

		return buffer.toString();
	}
}
