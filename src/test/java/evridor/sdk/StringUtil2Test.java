/*
 * Checks that formatDistance, given 100 metres and the flag arguments shown, renders the distance
 * as whole yards.
 */
package evridor.sdk;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class StringUtil2Test {

    @Test
    public void aShortImperialDistanceReadsInYards() {
        // 100 m is 328 feet, 109 yards
        assertEquals("109 yards", StringUtil2.formatDistance(100.0, true, 10.0, false, false, true, false));
    }
}
