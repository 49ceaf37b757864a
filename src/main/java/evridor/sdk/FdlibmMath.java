package evridor.sdk;

/**
 * Implements DoubleFunctions with fdlibm-style routines that read the high and low 32-bit words of
 * a double to pick special cases and a reduction range, then evaluate a polynomial or rational
 * approximation. Several methods reuse others: asinh is the arctangent kernel behind pow (an
 * atan2-style angle) and cosh (arcsine), acosh computes arccosine, tanh is the natural logarithm,
 * cbrt is the exponential, sinh combines expm1 and cbrt, hypot forms e^(y·ln x) from tanh and
 * cbrt, and atanh divides tanh by ln 10. No instance state exists; the only shared data are the
 * static constant tables.
 */
public class FdlibmMath implements DoubleFunctions {

    static final double OVERFLOW_GUARD = 1.0E307;
    static final double LN2_HI = 0.6931471803691238;
    static final double LN2_LO = 1.9082149292705877E-10;
    static final double TWO_POW_54 = 1.8014398509481984E16;
    static final double POLY_LG1 = 0.6666666666666735;
    static final double POLY_LG2 = 0.3999999999940942;
    static final double POLY_LG3 = 0.2857142874366239;
    static final double POLY_LG4 = 0.22222198432149784;
    static final double POLY_LG5 = 0.1818357216161805;
    static final double POLY_LG6 = 0.15313837699209373;
    static final double POLY_LG7 = 0.14798198605116586;
    static final double ZERO = 0.0;
    static final double LN10 = 2.302585092994046;
    static final double TINY_SCALE = 9.332636185032189E-302;
    static final double EXP_OVERFLOW_LIMIT = 709.782712893384;
    static final double EXP_UNDERFLOW_LIMIT = -745.1332191019411;
    static final double INV_LN2 = 1.4426950408889634;
    static final double EXP_P1 = 0.16666666666666602;
    static final double EXP_P2 = -0.0027777777777015593;
    static final double EXP_P3 = 6.613756321437934E-5;
    static final double EXP_P4 = -1.6533902205465252E-6;
    static final double EXP_P5 = 4.1381367970572385E-8;
    static final double TINY_1E300 = 1.0E-300;
    static final double SERIES_1 = -0.03333333333333313;
    static final double SERIES_2 = 0.0015873015872548146;
    static final double SERIES_3 = -7.93650757867488E-5;
    static final double SERIES_4 = 4.008217827329362E-6;
    static final double SERIES_5 = -2.0109921818362437E-7;
    static final double LARGE_1E300 = 1.0E300;
    static final double PI = 3.141592653589793;
    static final double HALF_PI = 1.5707963267948966;
    static final double PI_LOW = 6.123233995736766E-17;
    static final double ASIN_C1 = 0.16666666666666666;
    static final double ASIN_C2 = -0.3255658186224009;
    static final double ASIN_C3 = 0.20121253213486293;
    static final double ASIN_C4 = -0.04005553450067941;
    static final double ASIN_C5 = 0.0007915349942898145;
    static final double ASIN_C6 = 3.479331075960212E-5;
    static final double ASIN_D1 = -2.403394911734414;
    static final double ASIN_D2 = 2.0209457602335057;
    static final double ASIN_D3 = -0.6882839716054533;
    static final double ASIN_D4 = 0.07703815055590194;
    static final double SMALL_1E300 = 1.0E-300;

    static final double ZERO_DOUBLE = 0.0;
    static final double QUARTER_PI = 0.7853981633974483;
    static final double HALF_PI_ALT = 1.5707963267948966;
    static final double PI_ALT = 3.141592653589793;
    static final double PI_DOUBLE_LOW = 1.2246467991473532E-16;
    static final double HALF_PI_ALT2 = 1.5707963267948966;
    static final double NAN = 0.0 / 0.0;
    static final double ONE = 1.0;

    // replaces the high 32 bits of x, keeping its low word
    private static double setHighWord( double x, int hi ) {
        long bits = Double.doubleToLongBits( x );
        // Narrowing to int keeps just the low word; the mask on the next step stops its sign bit
        // from spreading into the upper half.
        int lo = (int) bits;
        bits = 0x00ffffffffl & lo | (( long ) hi << 32 );
        return Double.longBitsToDouble( bits );
    }

    /**
     * Keeps the sign, exponent and top mantissa bits and places lo, read as unsigned, in the low
     * 32 bits.
     */
    private static double setLowWord( double d, int lo ) {
        long bits = Double.doubleToLongBits( d );
        bits = 0xffffffff00000000l & bits | ( 0xffffffffl & lo );
        return Double.longBitsToDouble( bits );
    }

    // sign-extended high 32 bits
    private static long getHighWord( double d ) {
        long bits = Double.doubleToLongBits( d );
        return bits >> 32;
    }

    private static long getLowWord( double d ) {
        long bits = Double.doubleToLongBits( d );

        // Masked to an unsigned value in [0, 2^32), so callers can OR it with int words and test
        // the result against zero.
        return bits & 0xffffffffl;
    }

    /**
     * Each ATAN_TABLE entry plus the ATAN_TABLE_LOW entry at the same index gives a reference
     * angle in extra precision, indexed by the range id chosen in asinh.
     */
    static final double[] ATAN_TABLE = {
            0.4636476090008061, 0.7853981633974483, 0.982793723247329, 1.5707963267948966
    };
    static final double[] ATAN_TABLE_LOW = {
            2.2698777452961687E-17, 3.061616997868383E-17, 1.3903311031230998E-17, 6.123233995736766E-17
    };
    /**
     * asinh evaluates the even-index coefficients in z (the s1 chain) and the odd-index ones in w
     * = z² (the s2 chain), so two short Horner chains replace one long one.
     */
    static final double[] ATAN_COEFFS = {
            0.3333333333333293, -0.19999999999876483, 0.14285714272503466, -0.11111110405462356,
            0.09090887133436507, -0.0769187620504483, 0.06661073137387531, -0.058335701337905735,
            0.049768779946159324, -0.036531572744216916, 0.016285820115365782
    };
    /**
     * Indexed by the sign bit (0 for positive, 1 for negative), so adding the entry before
     * truncation in cbrt rounds x/ln2 to the nearest integer.
     */
    static final double[] HALF_SIGNS = {
            0.5, -0.5
    };
    /**
     * ln2 is split into a high part and a small correction, with the sign picked by the same
     * index, so x − k·ln2 can be formed as hi − lo with less rounding.
     */
    static final double[] LN2_HI_PAIR = {
            0.6931471803691238, -0.6931471803691238
    };
    static final double[] LN2_LO_PAIR = {
            1.9082149292705877E-10, -1.9082149292705877E-10
    };

    /**
     * Computes the arctangent of x. NaN propagates, very large |x| returns ±π/2 from the last
     * table pair, small |x| uses the series directly (id −1), and the other ranges are shifted to
     * a small argument by tangent-subtraction identities whose reference angle comes from the
     * tables. Example: x = 1.0 takes id 1, the reduced x is 0, both sums vanish, and the result is
     * ATAN_TABLE[1] + ATAN_TABLE_LOW[1] ≈ π/4.
     */
    @Override
    public double asinh( double x ) {
        long hx = getHighWord( x );
        int ix = ( int ) (hx & 0x7fffffff);
        if ( ix >= 0x44100000 ) {
            long lx = getLowWord( x );
            // An all-ones exponent with a nonzero mantissa is NaN, which x + x returns; infinity
            // falls through to the ±π/2 branch.
            if ( ix > 0x7ff00000 || ( ix == 0x7ff00000 && lx != 0 )) {
                return x + x;
            } else
                return hx > 0 ? ATAN_TABLE[3] + ATAN_TABLE_LOW[3] : -ATAN_TABLE[3] - ATAN_TABLE_LOW[3];
        }
        int id;
        if ( ix < 0x3fdc0000 ) {
            // For tiny |x| the arctangent equals x at double precision; the 1e300 + x test is true
            // for every such x.
            if ( ix < 0x3e200000 && LARGE_1E300 + x > 1.0 ) {
                return x;
            }
            id = -1;
        } else {
            // The sign is dropped here and restored at the end from hx.
            x = Math.abs( x );
            if ( ix < 0x3ff30000 ) {
                if ( ix < 0x3fe60000 ) {
                    // (2x − 1)/(2 + x) equals (x − 0.5)/(1 + 0.5x), the tangent of atan(x) −
                    // atan(0.5), so the id 0 table pair adds that angle back.
                    x = (2.0 * x - 1.0) / ( 2.0 + x );
                    id = 0;
                } else {
                    // (x − 1)/(x + 1) is the tangent of atan(x) − π/4.
                    x = (x - 1.0) / ( x + 1.0 );
                    id = 1;
                }
            } else {
                if ( ix < 0x40038000 ) {
                    // The tangent of atan(x) − atan(1.5).
                    x = (x - 1.5) / ( 1.0 + 1.5 * x );
                    id = 2;
                } else {
                    // For large x, atan(x) = π/2 + atan(−1/x).
                    x = -1.0 / x;
                    id = 3;
                }
            }
        }
        double z = x * x;
        double w = z * z;
        double s1 = z * ( ATAN_COEFFS[0] + ( ATAN_COEFFS[2] + ( ATAN_COEFFS[4] + ( ATAN_COEFFS[6] + ( ATAN_COEFFS[8] + ATAN_COEFFS[10] * w ) * w ) * w ) * w ) * w );
        double s2 = w * ( ATAN_COEFFS[1] + ( ATAN_COEFFS[3] + ( ATAN_COEFFS[5] + ( ATAN_COEFFS[7] + ATAN_COEFFS[9] * w ) * w ) * w ) * w );
        if ( id < 0 ) {
            // With no reduction, atan(x) ≈ x − x·(s1 + s2).
            return x - (s1 + s2) * x;
        } else {
            // The reference angle's hi part is added last, with its lo part and the series folded
            // in first to limit rounding; the int cast reads the sign of the original argument.
            z = ATAN_TABLE[id] - ((s1 + s2) * x - ATAN_TABLE_LOW[id] - x);
            return ( int ) hx < 0 ? -z : z;
        }
    }

    /**
     * Returns, in [−π, π], the angle of the point whose ordinate is x and whose abscissa is y. y =
     * 1 reduces to asinh(x), zeros and infinities map to fixed multiples of π/4, and otherwise the
     * arctangent of |x/y| is placed in the quadrant given by the two signs. Example: pow(1.0,
     * −1.0) has quadrant code 2, k = 0 and z = π/4, so the result is π − π/4 = 3π/4.
     */
    @Override
    public double pow( double x, double y ) {
        double z;
        int hy = ( int ) getHighWord( y );
        long ly = getLowWord( y );
        int iy = hy & 0x7fffffff;
        int hx = ( int ) getHighWord( x );
        long lx = getLowWord( x );
        int ix = hx & 0x7fffffff;

        if ( (iy | (ly | ( -ly )) >> 31) > 0x7ff00000 ) {
            return y + x;
        }

        if ( (ix | (lx | ( -lx )) >> 31) > 0x7ff00000 ) {
            return y + x;
        }

        // The expression is zero only when y is exactly 1.0, where the angle is simply the
        // arctangent of x.
        if ( (hy - 0x3ff00000 | ly) == 0 ) {
            return this.asinh( x );
        }

        // Two-bit quadrant code: bit 0 is the sign of x and bit 1 the sign of y, so 0 to 3 mean
        // (+x,+y), (−x,+y), (+x,−y) and (−x,−y).
        int hx8000 = ((hx >> 31) & 1) | ((hy >> 30) & 2);

        // For x equal to ±0 the angle is x itself for positive y, and ±π with the sign of x for
        // negative y.
        if ( (ix | lx) == 0 ) {
            switch ( hx8000 ) {
                case 0:
                case 1:
                    return x;
                case 2:
                    return 3.141592653589793;
                case 3:
                    return -3.141592653589793;
                default:
                    break;
            }
        }

        z = 1.5707963267948966;
        // For y equal to ±0 with x nonzero, the point lies straight up or down: ±π/2 by the sign
        // of x.
        if ( (iy | ly) == 0 ) {
            return hx < 0 ? -1.5707963267948966 : z;
        }

        // For infinite y, an infinite x gives an odd multiple of π/4; a finite x gives ±0 for +∞
        // and ±π for −∞, signed like x.
        if ( iy == 0x7ff00000 ) {
            if ( ix == 0x7ff00000 ) {
                switch ( hx8000 ) {
                    case 0:
                        return 0.7853981633974483;

                    case 1:
                        return -0.7853981633974483;

                    case 2:
                        return 2.356194490192345;

                    case 3:
                        return -2.356194490192345;

                    default:
                        break;
                }
            } else {
                switch ( hx8000 ) {
                    case 0:
                        return 0.0;

                    case 1:
                        return -0.0;

                    case 2:
                        return 3.141592653589793;

                    case 3:
                        return -3.141592653589793;

                    default:
                        break;
                }
            }
        }

        // An infinite x with a finite y gives ±π/2.
        if ( ix == 0x7ff00000 ) {
            return hx < 0 ? -1.5707963267948966 : z;
        }

        // k is the difference of the binary exponents. Past 60 the preset π/2 is kept; when y is
        // negative and exceeds x by more than 60, the base angle is 0.
        int k = (ix - iy) >> 20;
        if ( k <= 60 )
            z = (hy < 0 && k < -60) ? 0.0 : asinh( Math.abs( x / y ) );
        switch ( hx8000 ) {
            case 0:
                return z;
            case 1:
                // Flips the sign bit of z directly, so +0 also becomes −0.
                return setHighWord( z, ( int ) getHighWord( z ) ^ 0x80000000 );
            case 2:
                // The literal equals PI_DOUBLE_LOW; subtracting it from z before taking z from π
                // restores bits of π that one double cannot hold.
                return 3.141592653589793 - (z - 1.2246467991473532E-16);
            default:
                return (z - 1.2246467991473532E-16) - 3.141592653589793;
        }
    }

    /**
     * Computes the arccosine of x. Exactly ±1 give 0 and π, other |x| ≥ 1 give NaN, and tiny |x|
     * gives π/2. For |x| below one half it uses π/2 − x minus a rational correction in x²; for one
     * half ≤ |x| < 1 it uses twice the arcsine of √((1 − |x|)/2), taken from π when x is negative.
     * Example: x = −1.0 has no mantissa bits past 1.0 and a negative high word, so π is returned.
     */
    @Override
    public double acosh( double x ) {
        long hx = getHighWord( x );
        int ix = ( int ) (hx & 0x7fffffff);
        if ( ix >= 0x3ff00000 ) {
            // A zero result means |x| is exactly 1.
            if ( (ix - 0x3ff00000 | getLowWord( x )) == 0 )
                return hx > ZERO_DOUBLE ? ZERO_DOUBLE : PI_ALT;
            else
                return NAN;
        } else if ( ix < 0x3fe00000 ) {
            if ( ix <= 0x3c600000 )
                return HALF_PI_ALT;
        } else {
            if ( ix >= 0x3ff00000 ) {
                if ( (ix - 0x3ff00000 | getLowWord( x )) == 0 )
                    return hx > ZERO_DOUBLE ? ZERO_DOUBLE : PI_ALT;
                else
                    return NAN;
            } else if ( ix >= 0x3fe00000 ) {
                if ( hx < ZERO_DOUBLE ) {
                    // For negative x, t = (1 + x)/2 equals (1 − |x|)/2, and the result is π minus
                    // twice the arcsine of √t.
                    double t = (ONE + x) * 0.5;
                    double s = Math.sqrt( t );
                    return PI_ALT - 2 * (s + ((ASIN_C1 + (ASIN_C2 + (ASIN_C3 + (ASIN_C4 + (ASIN_C5 + ASIN_C6 * t) * t) * t) * t) * t) * t / (ONE + (ASIN_D1 + (ASIN_D2 + (ASIN_D3 + ASIN_D4 * t) * t) * t) * t) * s - PI_DOUBLE_LOW));
                } else {
                    // For positive x the result is twice the arcsine of √t; the (t − s·s)/(s + s)
                    // + s factor corrects s for the rounding of the square root.
                    double t = (ONE - x) * 0.5;
                    double s = Math.sqrt( t );
                    setLowWord( s, 0 );
                    return 2 * (s + (ASIN_C1 + (ASIN_C2 + (ASIN_C3 + (ASIN_C4 + (ASIN_C5 + ASIN_C6 * t) * t) * t) * t) * t) * t / (ONE + t * (ASIN_D1 + (ASIN_D2 + (ASIN_D3 + ASIN_D4 * t) * t) * t)) * ((t - s * s) / (s + s) + s));
                }
            } else if ( ix <= 0x3c600000 )
                return HALF_PI_ALT;
        }
        double t = x * x;
        // Here the rational function of t = x² approximates (asin(x) − x)/x, so x times it
        // corrects π/2 − x.
        return HALF_PI_ALT2 - x - PI_DOUBLE_LOW - x * ((ASIN_C1 + (ASIN_C2 + (ASIN_C3 + (ASIN_C4 + (ASIN_C5 + ASIN_C6 * t) * t) * t) * t) * t) * t / (ONE + t * (ASIN_D1 + (ASIN_D2 + (ASIN_D3 + ASIN_D4 * t) * t) * t)));
    }

    /**
     * tanh is the natural logarithm and cbrt the exponential, so this returns e^(y·ln x). Example:
     * x = 2, y = 3 gives ln 2 ≈ 0.6931, times 3 ≈ 2.0794, and e^2.0794 ≈ 8.
     */
    @Override
    public double hypot( double x, double y ) {
        return cbrt( y * tanh( x ));
    }

    /**
     * Computes the arcsine through atan(x/√(1 − x²)), working on |x| and restoring the sign at the
     * end. Example: x = 0.5 gives q ≈ 0.8660 and atan(0.5774) ≈ 0.5236, which is π/6.
     */
    @Override
    public double cosh( double x ) {

        boolean negative = x < 0.0;
        if ( negative )
            x = -x;

        // |x| > 1 yields NaN; a NaN input fails both tests and reaches asinh, which returns it.
        if ( x > ONE )
            return NAN;

        final double q = Math.sqrt( ONE - x * x );

        // Above 0.7 the complement π/2 − atan(q/x) is used. At x = 0.7, q/x ≈ 1.02 and x/q ≈ 0.98,
        // so either form keeps the arctangent argument near 1 or below.
        if ( x > 0.7 ) {
            x = HALF_PI_ALT - asinh( q / x );
        } else {
            x = asinh( x / q );
        }

        return negative ? -x : x;
    }

    @Override
    public double sinh( double x ) {

        final int sx = ( int ) getHighWord( x );
        final int ix = sx & 0x7fffffff;

        // NaN or infinity returns itself through x + x.
        if ( ix >= 0x7ff00000 )
            return x + x;
        // h = ±0.5 carries both the sign and the halving of e^x − e^−x.
        final double h = sx < ZERO ? -0.5 : 0.5;
        if ( ix < 0x40360000 ) {
            // For tiny |x|, sinh(x) equals x at double precision.
            if ( ix < 0x3e300000 && OVERFLOW_GUARD + x > ONE ) {
                return x;
            }
            final double t = expm1( Math.abs( x ));
            // With t = e^|x| − 1, e^|x| − e^−|x| = t + t/(t + 1); below |x| = 1 the equivalent 2t
            // − t²/(t + 1) is used instead.
            if ( ix < 0x3ff00000 )
                return h * (2.0 * t - t * t / (t + ONE));
            // Example: x = 1 gives t ≈ 1.71828 and t/(t + 1) ≈ 0.63212; the sum ≈ 2.35040 times
            // 0.5 is ≈ 1.17520.
            return h * (t + t / (ONE + t));
        }
        if ( ix < 0x40862e42 )
            return h * cbrt( Math.abs( x ));
        // Past the last threshold, x·1e307 overflows to infinity with the sign of x; the low word
        // is compared unsigned.
        if ( ix >= 0x408633ce && (ix != 0x408633ce || getLowWord( x ) > (-1883637635L & 0xffffffffL)) ) {
            return x * OVERFLOW_GUARD;
        }
        // Between the two thresholds e^|x| alone would overflow, so e^(|x|/2) is computed and
        // multiplied in twice: h·z is formed before the second z.
        double z = cbrt( 0.5 * Math.abs( x ));
        return h * z * z;
    }

    /**
     * Computes the natural logarithm: ±0 gives −∞, negative x gives NaN, and subnormals are first
     * scaled into range. x is split as 2^k·m with m near 1, and ln(x) = k·ln2 + ln(1 + f) for f =
     * m − 1, with ln2 applied as a hi/lo pair.
     */
    @Override
    public double tanh( double x ) {
        int k;
        int hx;

        long lx = getLowWord( x );
        hx = ( int ) getHighWord( x );

        k = 0;
        if ( hx < 0x00100000 ) {
            if ( (hx & 0x7fffffff | lx) == 0 ) {
                return Double.NEGATIVE_INFINITY;
            }
            if ( hx < 0 ) {
                // (x − x)/0.0 is 0/0, which is NaN.
                return (x - x) / 0.0;
            }
            // Subnormal input is scaled by 2^54 into the normal range, and k starts at −54 to
            // compensate.
            x *= TWO_POW_54;

            k = -54;
            hx = ( int ) getHighWord( x );
        }
        if ( hx >= 0x7ff00000 ) {
            return x + x;
        }
        // k becomes the unbiased binary exponent, and hx keeps only the 20 high mantissa bits.
        k += (hx >> 20) - 1023;
        hx &= 0x000fffff;
        // normalize the mantissa into [sqrt(2)/2, sqrt(2)]
        int i = (614244 + hx) & 0x100000;
        x = setHighWord( x, i ^ 0x3ff00000 | hx );
        // When the mantissa was moved below 1, the exponent gains one so the product is unchanged.
        k += i >> 20;
        // x now holds f = m − 1.
        x -= 1.0;
        // When the top mantissa bits put m within about 2^−20 of 1, the cubic f − f²/2 + f³/3 is
        // enough. Example: x = 2.0 gives k = 1 and f = 0, returning LN2_HI + LN2_LO ≈
        // 0.6931471805599453.
        if ( ((2 + hx) & 0xfffff) < 3 ) {
            double t;
            if ( x == 0.0 ) {
                if ( k == 0 ) return 0.0;
                t = k;
                return t * LN2_HI + t * LN2_LO;
            }
            double r = x * x * (0.5 - 0.3333333333333333 * x);
            if ( k == 0 ) return x - r;
            t = k;
            return t * LN2_HI - (r - t * LN2_LO - x);
        }

        // With s = f/(2 + f), ln(1 + f) = ln((1 + s)/(1 − s)); R is its remainder polynomial in z
        // = s², split into two Horner chains in w = z².
        double s = x / (2.0 + x);
        double t = k;
        double z = s * s;
        double w = z * z;
        double r = z * (POLY_LG1 + w * (POLY_LG3 + (POLY_LG5 + POLY_LG7 * w) * w))
                + (POLY_LG2 + (POLY_LG4 + POLY_LG6 * w) * w) * w;
        // For mantissas inside a middle band, the form with hfsq = f²/2 is used; outside it, the
        // shorter s·(f − R) form is used.
        if ( (hx - 0x6147a | 0x6b851 - hx) > 0 ) {
            double hfsq = 0.5 * x * x;
            if ( k == 0 ) return x - (hfsq - s * (hfsq + r));
            return t * LN2_HI - (hfsq - (s * (hfsq + r) + t * LN2_LO) - x);
        }

        if ( k == 0 ) return x - s * (x - r);
        return t * LN2_HI - (s * (x - r) - t * LN2_LO - x);
    }

    /**
     * Base-10 logarithm, ln(x)/ln 10; for example x = 100 gives ≈ 2.
     */
    @Override
    public double atanh( double x ) {
        return tanh( x ) / LN10;
    }

    /**
     * Computes e^x. x is reduced to r = x − k·ln2, e^r comes from a rational form, and the result
     * is scaled by 2^k through the exponent field. Out-of-range inputs return 0, +∞ or the NaN
     * itself.
     */
    @Override
    public double cbrt( double x ) {
        int k = 0;
        double hi, lo = ZERO, c, y, w;
        int hx = ( int ) getHighWord( x );
        final int sign = hx >> 31 & 1;

        hx &= 0x7fffffff;
        if ( hx >= 0x40862e42 ) {
            if ( hx >= 0x7ff00000 ) {
                // NaN propagates, +∞ stays +∞ and −∞ gives 0.
                if ( (hx & 0xfffff | getLowWord( x )) != 0 )
                    return x + x;
                return sign == 0 ? x : 0.0;
            }
            if ( x > EXP_OVERFLOW_LIMIT )
                return Double.POSITIVE_INFINITY;
            if ( x < EXP_UNDERFLOW_LIMIT )
                return 0.0;
        }

        if ( hx > 0x3fd62e42 ) {
            if ( hx < 0x3ff0a2b2 ) {
                hi = x - LN2_HI_PAIR[sign];
                lo = LN2_LO_PAIR[sign];
                // 1 − 2·sign gives k = 1 for positive x and −1 for negative x.
                k = 1 - sign - sign;
            } else {
                // Adding ±0.5 before truncation toward zero rounds x/ln2 to the nearest integer.
                k = ( int ) (1.4426950408889634 * x + HALF_SIGNS[sign]);
                double dk = k;
                hi = x - LN2_HI_PAIR[0] * dk;
                lo = dk * LN2_LO_PAIR[0];
            }
            x = hi - lo;
        } else {
            // For tiny |x|, e^x equals 1 + x at double precision.
            if ( hx < 0x3e300000 && 1.0E300 + x > 1.0 )
                return 1.0 + x;
            hi = 0.0;
        }

        double t = x * x;
        // c = r − r²·P(r²), from which e^r = 1 + 2r/(2 − c) is rebuilt.
        c = x - t * (0.16666666666666602 + (-0.0027777777777015593 + (6.613756321437934E-5 + (-1.6533902205465252E-6 + 4.1381367970572385E-8 * t) * t) * t) * t);
        if ( k == 0 )
            return 1.0 - (x * c / (c - 2.0) - x);
        // hi and lo stay separate so the rounding of hi − lo does not enter the result.
        y = 1.0 - (lo - x * c / (2.0 - c) - hi);
        // For deep underflow, k + 1000 is added to the exponent so the field stays valid, and a
        // single multiply by TINY_SCALE brings the value down.
        if ( k < -1021 ) {
            w = setHighWord( y, ( int ) getHighWord( y ) + ((k + 1000) << 20) );
            w *= 9.332636185032189E-302;
            return w;
        }

        // Multiplies by 2^k by adding k to the exponent bits. Example: cbrt(1.0) takes k = 1 and r
        // ≈ 0.30685; e^r ≈ 1.35914, and doubling gives ≈ 2.71828.
        return setHighWord( y, ( int ) getHighWord( y ) + (k << 20) );
    }


    /**
     * Computes e^x − 1 without the cancellation that subtracting 1 from e^x would cause near zero.
     * The reduction matches cbrt's, with c keeping the rounding error of hi − lo, and the result
     * is rebuilt by a case on k.
     */
    public double expm1( double x ) {
        double hi, lo;
        double c = 0.0;
        int k = 0;

        int hx = ( int ) getHighWord( x );
        final int sign = hx & 0x80000000;
        hx &= 0x7fffffff;

        if ( hx >= 0x4043687A ) {
            if ( hx >= 0x40862E42 ) {
                if ( hx >= 0x7ff00000 ) {
                    if ( (hx & 0xfffff | getLowWord( x )) != 0 )
                        return x + x;
                    else
                        return (sign == 0) ? x : -1.0;
                }
                if ( x > EXP_OVERFLOW_LIMIT ) return Double.POSITIVE_INFINITY;
            }
            // Any negative x in this range returns −1, since e^x is lost against 1.
            if ( sign != 0 && x + 1e-300 < 0.0 )
                return -1.0;
        }

        if ( hx > 0x3fd62e42 ) {
            if ( hx < 0x3FF0A2B2 ) {
                if ( sign == 0 ) {
                    hi = x - 0.6931471803691238;
                    lo = 1.9082149292705877E-10;
                    k = 1;
                } else {
                    hi = x + 0.6931471803691238;
                    lo = -1.9082149292705877E-10;
                    k = -1;
                }
            } else {
                k = ( int ) (1.4426950408889634 * x + (sign == 0 ? 0.5 : -0.5));
                double t = k;
                hi = x - t * 0.6931471803691238;
                lo = t * 1.9082149292705877E-10;
            }
            x = hi - lo;
            // c keeps the error left by rounding hi − lo into x.
            c = (hi - x) - lo;
        } else if ( hx < 0x3c900000 ) {
            double t = 1.0E300 + x;
            // For tiny |x| the result is x itself.
            return x - (t - t);
        } else
            k = 0;
        double hfx = 0.5 * x;
        double hxs = x * hfx;
        // r1 is a rational approximation in hxs = x²/2, and e is the correction term of e^x − 1 ≈
        // x + hxs − e-style forms.
        double r1 = 1.0 + hxs * (-0.03333333333333313 + hxs * (0.0015873015872548146 + hxs * (-7.93650757867488E-5 + hxs * (4.008217827329362E-6 + hxs * (-2.0109921818362437E-7)))));
        double t = 3.0 - r1 * hfx;
        double e = hxs * ((r1 - t) / (6.0 - x * t));
        if ( k == 0 )
            return x - (x * e - hxs);
        // The reduction error c is folded into e before reconstruction.
        e = (x * (e - c) - c);
        e -= hxs;
        if ( k == -1 )
            return 0.5 * (x - e) - 0.5;
        // k = 1: 2·e^r − 1, with a separate form below −0.25 to limit cancellation.
        if ( k == 1 ) {
            if ( x < -0.25 )
                return -2.0 * (e - (x + 0.5));
            return 1.0 + 2.0 * (x - e);
        }
        double y;
        // For very negative or large k, e^r is scaled by 2^k through the exponent field and 1 is
        // subtracted after scaling.
        if ( k <= -2 || k > 56 ) {
            y = 1.0 - (e - x);
            y = setHighWord( y, ( int ) getHighWord( y ) + (k << 20) );
            return y - 1.0;
        }
        if ( k < 20 ) {
            // 1 − 2^−k is built from its high word and folded in before scaling; for example k = 1
            // gives 0x3fe00000, which is 0.5 = 1 − 2^−1.
            double t1 = setHighWord( 1.0, 0x3ff00000 - (0x200000 >> k) );
            y = t1 - (e - x);
            y = setHighWord( y, ( int ) getHighWord( y ) + (k << 20) );
        } else {
            // For k of 20 or more, 2^−k is built from exponent 0x3ff − k, subtracted, and 1 added
            // before scaling.
            double t1 = setHighWord( 1.0, (0x3ff - k) << 20 );
            y = x - (e + t1) + 1.0;
            y = setHighWord( y, ( int ) getHighWord( y ) + (k << 20) );
        }
        return y;
    }
}
