package com.evridor.common.data;

/**
 * An object to handle the polar direction of a 2D line. Uses
 * a length and angle to define the line, instead of X,Y points.
 */

public class MapVector {

	private double length;
	private double direction;

	/**
	 * Constructs a <code>MapVector</code> object.
	 * @param length length of the vector
	 * @param direction angle of the vector
	 */
	public MapVector (double length, double direction) {
		// Both values are stored as given. The angle is not normalised and a negative length is
		// not rejected.
		this.length = length;
		this.direction = direction;
	}

	/**
	 * Returns the direction of this vector.
	 * @return direction
	 */
	public double getDirection () {
		return direction;
	}

	/**
	 * Returns the length of this vector.
	 * @return length
	 */
	public double getLength () {
		return length;
	}

	/**
	 * Sets the direction of this vector.
	 * @param direction angle of the vector
	 */
	public void setDirection (double direction) {
		this.direction = direction;
	}

	/**
	 * Sets the length of this vector.
	 * @param length length of the vector
	 */
	public void setLength (double length) {
		this.length = length;
	}

}
