package evridor.sdk;

public interface DoubleFunctions {

   /**
    * Hyperbolic arccosine method.
    *
    * @param d double value to compute
    * @return hyperbolic arccosine of d
    */
   double acosh(double d);

   /**
    * Hyperbolic arcsine method.
    *
    *    @param d double value to compute
    * @return hyperbolic arcsine of d
    */
   double asinh(double d);

   /**
    * Hyperbolic arctangent method.
    *
    *    @param d double value to compute
    * @return hyperbolic arctangent of d
    */
   double atanh(double d);

   /**
    * Power method.
    *
    * @param d base double value
    * @param n power parameter
    */
   double pow(double d, double n);

   /**
    * Find cubic root.
    *
    * @param d double value
    * @return cubic root of d
    */
   double cbrt(double d);

   double hypot(double a, double b);

   // hyperbolic sin and cosine supplemented with a hyperbolic tangent
   double sinh(double d);
   double cosh(double d);
   double tanh(double d);
}
