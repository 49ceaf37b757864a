/*
 * Converts a length along a fixed angle in degrees into x and y offsets, and reports how far that
 * point moved since the previous setLength.
 */
package evridor.sdk;

public class RotatedLength {
	private double length;

	private double angle;

	public static final double DEGREES_TO_RADIANS = 0.0174532925;

	private double lastX;

	private double lastY;

	public RotatedLength(double angle) {
		this.angle = angle;

		this.length = 0;

		this.lastX = 0;

		this.lastY = 0;
	}

	private double computeX() {
		// With a as the angle, x is sin(a)·length and y is -cos(a)·length, so angle 0 points
		// toward negative y and 90 toward positive x; angle 90 with length 10 gives x 10, y 0.
		double angleInDegrees = (-1 * angle) + 90;
		return Math.cos(angleInDegrees * DEGREES_TO_RADIANS) * length;
	}

	private double computeY() {
		double angleInDegrees = (-1 * angle) + 90;
		return -Math.sin(angleInDegrees * DEGREES_TO_RADIANS) * length;
	}

	public double getDeltaX() {
		return computeX() - lastX;
	}

	public double getDeltaY() {
		return computeY() - lastY;
	}

	public int getRoundedDeltaX() {
		return (int) Math.round(getDeltaX());
	}

	public int getRoundedDeltaY() {
		return (int) Math.round(getDeltaY());
	}

	/**
	 * Records the old position before changing length, so deltas measure the move: at angle 90,
	 * setLength(10) then setLength(15) gives deltaX 5, and the first call measures from 0.
	 */
	public void setLength(double length) {
		this.lastX = computeX();
		this.lastY = computeY();
		this.length = length;
	}

	@Override
	public String toString() {
		StringBuffer buffer = new StringBuffer();

		buffer.append("Angle: ").append(angle).append(", length: ").append(
				length).append(", ");

		buffer.append("x: ").append(Math.round(computeX())).append(", y: ")
				.append(Math.round(computeY())).append(", ");

		buffer.append("dx: ").append(this.getRoundedDeltaX()).append(", dy: ")
				.append(this.getRoundedDeltaY()).append("\n");

		return buffer.toString();
	}
}
