/*
 * Checks the inverse hyperbolic functions of MathFunctions against known values and as inverses of
 * sinh and cosh, within 1e-12 or 1e-9, and checks cbrt and hypot exactly on 27 and on the 3, 4, 5
 * triangle.
 */
package evridor.sdk.media;

import static org.junit.Assert.assertEquals;

import evridor.sdk.DoubleFunctions;
import evridor.sdk.MathFunctions;
import org.junit.Test;

public class MathFunctionsTest {

    @Test
    public void inverseHyperbolicsUndoTheHyperbolics() {
        DoubleFunctions math = new MathFunctions();
        assertEquals(0.8813735870195430, math.asinh(1.0), 1e-12);
        assertEquals(-2.5, math.asinh(math.sinh(-2.5)), 1e-9);
        assertEquals(2.0, math.acosh(math.cosh(2.0)), 1e-9);
        assertEquals(0.5493061443340549, math.atanh(0.5), 1e-12);
        assertEquals(3.0, math.cbrt(27.0), 0.0);
        assertEquals(5.0, math.hypot(3.0, 4.0), 0.0);
    }
}
