package evridor.sdk;

/**
 * Math functions backed by java.lang.Math
 * 
 *
 */
public class MathFunctions implements DoubleFunctions {

    /**
     * Returns the arctangent of a value
     * 
     * @param value
     * @return the arctangent of the value
     */
    public double atan(
            double value) {
        // All methods return exactly what java.lang.Math returns, including NaN and infinities.
        return Math.atan(
                value);
    }

    /**
     * Returns the angle of the point (x, y)
     * 
     * @param y
     * @param x
     * @return atan2(y, x)
     */
    public double atan2(
            double y, double x) {
        // Arguments are y then x, as in Math.atan2. The result lies in [-π, π].
        return Math.atan2(
                y, x);
    }

    /**
     * Returns the arccos of a value
     * 
     * @param value
     * @return the arccos of a value
     */
    public double acos(
            double value) {
        // NaN when |value| > 1. Otherwise the result lies in [0, π].
        return Math.acos(
                value);
    }

    /**
     * Computes the value of a to the power of b
     * 
     * @param a
     * @param b
     * @return a^b
     */
    @Override
    public double pow(
            double a, double b) {
        return Math.pow(
                a, b);
    }

    /**
     * Returns the arcsin of a value
     * 
     * @param value
     * @return the arcsin of a value
     */
    public double asin(
            double value) {
        // NaN when |value| > 1. Otherwise the result lies in [-π/2, π/2].
        return Math.asin(
                value);
    }

    /**
     * Returns the hyperbolic sine of a value
     * 
     * @param value
     * @return the hyperbolic sine of a value
     */
    @Override
    public double sinh(
            double value) {
        return Math.sinh(
                value);
    }

    /**
     * Returns the natural logarithm of a value
     * 
     * @param value
     * @return ln(value)
     */
    public double log(
            double value) {
        // NaN for negative input and -Infinity for zero.
        return Math.log(
                value);
    }

    /**
     * Returns the base 10 logarithm of a value
     * 
     * @param value
     * @return log10(value)
     */
    public double log10(
            double value) {
        // Same edge cases as log. For example, log10(1000) is 3.0.
        return Math.log10(
                value);
    }

    /**
     * Returns e to the power of a value
     * 
     * @param value
     * @return e^value
     */
    public double exp(
            double value) {
        // Overflows to Infinity for inputs above about 709.78.
        return Math.exp(
                value);
    }

    public double acosh(double d) {
        return Math.log(d + Math.sqrt(d * d - 1.0));
    }

    public double asinh(double d) {
        return Math.log(d + Math.sqrt(d * d + 1.0));
    }

    public double atanh(double d) {
        return 0.5 * Math.log((1.0 + d) / (1.0 - d));
    }

    public double cbrt(double d) {
        return Math.cbrt(d);
    }

    public double hypot(double a, double b) {
        return Math.hypot(a, b);
    }

    public double cosh(double d) {
        return Math.cosh(d);
    }

    public double tanh(double d) {
        return Math.tanh(d);
    }

}
