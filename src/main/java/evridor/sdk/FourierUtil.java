package evridor.sdk;

public class FourierUtil
{
  /**
   * Reverses the low paramInt2 bits of paramInt1 and drops higher bits; e.g. reverseBits(1, 3) = 4
   * and reverseBits(6, 3) = 3.
   */
  public static int reverseBits(int paramInt1, int paramInt2)
  {
    int i = 0;
    int j = 1;
    while (j <= paramInt2)
    {
      int k = paramInt1 / 2;
      i = i * 2 + (paramInt1 - k * 2);
      j++;
      paramInt1 = k;
    }
    return i;
  }

  /**
   * One magnitude per element, sqrt(re² + im²); e.g. 3+4i gives 5.
   */
  public static double[] magnitudes(Complex[] paramArrayOfComplex)
  {
    double[] arrayOfDouble = new double[paramArrayOfComplex.length];
    for (int i = 0; ; i++)
    {
      if (i >= paramArrayOfComplex.length)
        return arrayOfDouble;
      arrayOfDouble[i] = Math.sqrt(paramArrayOfComplex[i].getReal() * paramArrayOfComplex[i].getReal() + paramArrayOfComplex[i].getImaginary() * paramArrayOfComplex[i].getImaginary());
    }
  }

  public static Complex[] fft(double[] paramArrayOfDouble)
  {
    int i = paramArrayOfDouble.length;
    double d = i;
    // The length is rejected unless BinaryUtil.log(length) divides evenly by
    // BinaryUtil.log(2.0). That quotient becomes bits.
    if (BinaryUtil.log(d) % BinaryUtil.log(2.0D) != 0.0D)
      throw new IllegalArgumentException("Input massive dimension is incorrect");
    int k = i / 2;
    int bits = (int)(BinaryUtil.log(d) / BinaryUtil.log(2.0D));
    int m = bits - 1;
    Complex[] arrayOfComplex = new Complex[i];
    for (int n = 0; n < i; n++)
      arrayOfComplex[n] = new Complex(paramArrayOfDouble[n], 0.0D);
    // butterfly stages
    for (int stage = 1; stage <= bits; stage++)
    {
      for (int i3 = 0; i3 < i; i3 += k)
      {
        for (int i5 = 1; i5 <= k; i5++)
        {
          // 6.283185307179586 is 2π, so the angle is a fraction of a full turn set by the
          // bit-reversed block index.
          double d1 = 6.283185307179586D * reverseBits(i3 >> m, bits) / d;
          double d2 = Math.cos(d1);
          double d3 = Math.sin(d1);
          int i9 = i3 + k;
          Complex localComplex = new Complex(arrayOfComplex[i9].getReal() * d2 + arrayOfComplex[i9].getImaginary() * d3, arrayOfComplex[i9].getImaginary() * d2 - arrayOfComplex[i9].getReal() * d3);
          arrayOfComplex[i9] = arrayOfComplex[i3].minus(localComplex);
          arrayOfComplex[i3] = arrayOfComplex[i3].plus(localComplex);
          i3++;
        }
      }
      m--;
      k /= 2;
    }
    // reorder results by bit-reversed index
    for (int n = 0; n < i; n++)
    {
      // Each pair is swapped once, only when its partner index is the higher one.
      int j = reverseBits(n, bits);
      if (j > n)
      {
        Complex localComplex = arrayOfComplex[n];
        arrayOfComplex[n] = arrayOfComplex[j];
        arrayOfComplex[j] = localComplex;
      }
    }
    return arrayOfComplex;
  }

  /**
   * Only the first length/2 bins are returned. An odd length rounds down; e.g. 7 gives 3.
   */
  public static double[] halfMagnitudes(Complex[] paramArrayOfComplex)
  {
    double[] arrayOfDouble = new double[paramArrayOfComplex.length / 2];
    for (int i = 0; ; i++)
    {
      if (i >= paramArrayOfComplex.length / 2)
        return arrayOfDouble;
      arrayOfDouble[i] = Math.sqrt(paramArrayOfComplex[i].getReal() * paramArrayOfComplex[i].getReal() + paramArrayOfComplex[i].getImaginary() * paramArrayOfComplex[i].getImaginary());
    }
  }
}
