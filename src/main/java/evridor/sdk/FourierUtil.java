/*
 * Transforms a real sample array whose length passes the power-of-two check into a Complex
 * spectrum. fft copies the samples into Complex values, runs one butterfly pass per bit of the
 * length, then reorders the results by bit-reversed index using reverseBits. magnitudes and
 * halfMagnitudes turn Complex values into their moduli; halfMagnitudes keeps only the first half.
 */
package evridor.sdk;

public class FourierUtil
{
  /**
   * Reverses the low bitCount bits of value and drops higher bits; e.g. reverseBits(1, 3) = 4
   * and reverseBits(6, 3) = 3.
   */
  public static int reverseBits(int value, int bitCount)
  {
    int i = 0;
    int j = 1;
    while (j <= bitCount)
    {
      // Each step appends value's lowest bit, value - 2k, to i and shifts value right by halving
      // it.
      int k = value / 2;
      i = i * 2 + (value - k * 2);
      j++;
      value = k;
    }
    return i;
  }

  public static double[] magnitudes(Complex[] values)
  {
    double[] result = new double[values.length];
    for (int i = 0; ; i++)
    {
      if (i >= values.length)
        return result;
      // Modulus sqrt(re² + im²) of each entry, one output per input.
      result[i] = Math.sqrt(values[i].getReal() * values[i].getReal() + values[i].getImaginary() * values[i].getImaginary());
    }
  }

  public static Complex[] fft(double[] samples)
  {
    int i = samples.length;
    double d = i;
    // The length is rejected unless BinaryUtil.log(length) divides evenly by
    // BinaryUtil.log(2.0). That quotient becomes bits.
    if (BinaryUtil.log(d) % BinaryUtil.log(2.0D) != 0.0D)
      throw new IllegalArgumentException("Input massive dimension is incorrect");
    // k is the distance between paired entries and m the shift that picks the twiddle index; for
    // length 8, bits = 3, k starts at 4 and m at 2.
    int k = i / 2;
    int bits = (int)(BinaryUtil.log(d) / BinaryUtil.log(2.0D));
    int m = bits - 1;
    Complex[] spectrum = new Complex[i];
    for (int n = 0; n < i; n++)
      spectrum[n] = new Complex(samples[n], 0.0D);
    // butterfly stages
    for (int stage = 1; stage <= bits; stage++)
    {
      // i3 also advances inside the inner loop, so each group handles k consecutive entries and
      // the outer += k skips their partners. For length 8 in stage 1, i3 runs 0 to 3 paired with 4
      // to 7, then reaches 8 and stops.
      for (int i3 = 0; i3 < i; i3 += k)
      {
        for (int i5 = 1; i5 <= k; i5++)
        {
          // Twiddle angle is 2π times the bit-reversed group index divided by the length.
          double d1 = 6.283185307179586D * reverseBits(i3 >> m, bits) / d;
          double d2 = Math.cos(d1);
          double d3 = Math.sin(d1);
          int i9 = i3 + k;
          // Multiplies the partner entry by cos d1 - i·sin d1: real part re·cos + im·sin,
          // imaginary part im·cos - re·sin.
          Complex temp = new Complex(spectrum[i9].getReal() * d2 + spectrum[i9].getImaginary() * d3, spectrum[i9].getImaginary() * d2 - spectrum[i9].getReal() * d3);
          spectrum[i9] = spectrum[i3].minus(temp);
          spectrum[i3] = spectrum[i3].plus(temp);
          i3++;
        }
      }
      m--;
      k /= 2;
    }
    // reorder results by bit-reversed index
    for (int n = 0; n < i; n++)
    {
      int j = reverseBits(n, bits);
      // Swapping only when j > n exchanges each pair once; swapping again would undo it.
      if (j > n)
      {
        Complex temp = spectrum[n];
        spectrum[n] = spectrum[j];
        spectrum[j] = temp;
      }
    }
    return spectrum;
  }

  public static double[] halfMagnitudes(Complex[] values)
  {
    // Integer halving drops the middle entry of an odd-length input.
    double[] result = new double[values.length / 2];
    for (int i = 0; ; i++)
    {
      if (i >= values.length / 2)
        return result;
      result[i] = Math.sqrt(values[i].getReal() * values[i].getReal() + values[i].getImaginary() * values[i].getImaginary());
    }
  }
}
