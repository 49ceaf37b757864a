package evridor.sdk;

/**
 * Immutable complex number. Every operation returns a new object.
 */
public class Complex {
		private final double real;   // the real part
	  private final double imag;   // the imaginary part
	
	  // create a new object with the given real and imaginary parts
	  public Complex(double real, double imag) {
		this.real = real;
		this.imag = imag;
	  }
	
	  // return a string representation of the invoking object
	  @Override
	  public String toString() {
  		// Examples: (3,0) gives "3.0", (0,2) gives "2.0i", (1,-2) gives "1.0 - 2.0i" and (0,0)
  		// gives "0.0".
  		return imag == 0.0 ? real + "" : 
				real == 0.0 ? imag + "i" : 
				this.imag < 0.0 ? real + " - " + (-imag) + "i" : real + " + " + imag + "i";
	  }
	
	  // return abs/modulus/magnitude
	  public double magnitude() { 
	  // Example: (3,4) has magnitude 5.0.
	  return Math.sqrt(real*real + imag*imag); 
	  }
	  
	  // return the angle (argument) of this number
	  public double argument() { return BinaryUtil.atan2(imag, real); }
	  
	  public double getReal() { return real; }
	  public double getImaginary() { return imag; }
	  
	
	  // return a new object whose value is (this * t)
	  public Complex scale(double t) { return new Complex(t*real, t*imag); }
	  
	  // return a new object whose value is (this + z)
	  public Complex plus(Complex z) {
		double real = this.real + z.real;
		double imag = this.imag + z.imag;
		return new Complex(real, imag);
	  }

	  // return a new object whose value is (this - z)
	  public Complex minus(Complex z) {
		double real = this.real - z.real;
		double imag = this.imag - z.imag;
		return new Complex(real, imag);
	  }
	  
	   // return a new Complex object whose value is the reciprocal (multiplicative inverse) of this
	  public Complex inverse() {
		// Example: (3,4) gives (0.12, -0.16). For zero, distance is 0 and the parts become NaN
		// under IEEE division.
		double distance = real*real + imag*imag;
		return new Complex(real/distance, -imag/distance);
	  }
	
	  // return a new Complex object whose value is the conjugate (reflected over the real axis) of this
	  public Complex conjugate() { 
		return new Complex(real, -imag);
	  }

	  // return a new Complex object whose value is (this * z)
	  public Complex multiply(Complex z) {
		// Example: (1,2)*(3,4) = (-5,10).
		double real = this.real*z.real - this.imag*z.imag;
		double imag = this.real*z.imag + this.imag*z.real;
		return new Complex(real, imag);
	  }
	
	  // return a new Complex object whose value is (this / z)
	  public Complex divide(Complex z) {
		// A zero divisor gives NaN parts through inverse.
		return multiply(z.inverse());
	  }
	
	  // the value of e raised to the this power
	  public Complex exp() {
		return new Complex(Math.exp(real)*Math.cos(imag), Math.exp(real)*Math.sin(imag)); 
	  }
	
	  // return a new Complex object whose value is the sine of this
	  public Complex sin() { 
		return new Complex(Math.sin(real)*Math.cosh(imag), Math.cos(real)*Math.sinh(imag));
	  }
	 
	  // return a new Complex object whose value is the cosine of this
	  public Complex cos() { 
		return new Complex(Math.cos(real)*Math.cosh(imag), -Math.sin(real)*Math.sinh(imag));
	  }
	 
	  // return a new Complex object whose value is the tangent of this
	  public Complex tan() { 
		return sin().divide(cos()); 
	  }

	  // return a new Complex object whose value is (z + w)
	  public static Complex sum(Complex z, Complex w) { 
		double real = z.real + w.real;
		double imag = z.imag + w.imag;
		return new Complex(real, imag);
	  }

}
