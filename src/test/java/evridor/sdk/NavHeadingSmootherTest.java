/*
 * Feeds pairs of GPS fixes through a HeadingSmoother. The checks cover the heading taken from the
 * fix history, the low-pass filter on slow fixes and the missing heading after a large jump. A
 * heading of -999.0 is the value read back when no heading could be taken.
 */
package evridor.sdk;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import com.jalnetec.nb.data.GpsFix;

/**
 * The position processor smooths raw GPS fixes before matching them to the route: slow fixes get
 * their position low-pass filtered, and the heading is taken from the fix history.
 */
public class NavHeadingSmootherTest {

    private static GpsFix fix(double lat, double lon, long time, double speed) {
        GpsFix fix = new GpsFix();
        fix.setLatitude(lat);
        fix.setLongitude(lon);
        fix.setTime(time);
        fix.setSpeed(speed);
        return fix;
    }

    @Test
    public void headingOfAFixMovingEastIsTakenFromTheHistory() {
        // The smoother in this test and the jump test is built with true as its last argument, the
        // slow-fix test with false.
        HeadingSmoother smoother = new HeadingSmoother(0.5, 0.5, 5.0, 10, true);

        // The first fix has no history, so it has no heading.
        assertEquals(-999.0, smoother.smooth(fix(0.0, 0.0, 100, 50.0)).getHeading(), 0.0);
        GpsLocation second = smoother.smooth(fix(0.0, 0.001, 101, 50.0));

        // Moving 0.001 degrees east on the equator between two fixes gives about 90 degrees.
        assertEquals(90.0, second.getHeading(), 0.5);
        // At speed 50 the position passes through unfiltered.
        assertEquals(0.001, second.getLongitude(), 1e-12);
    }

    @Test
    public void slowFixesArePositionFiltered() {
        HeadingSmoother smoother = new HeadingSmoother(0.5, 0.5, 5.0, 10, false);

        smoother.smooth(fix(0.0, 0.0, 100, 1.0));
        // At speed 1 the position is blended with the previous one, giving the value worked out
        // below.
        GpsLocation second = smoother.smooth(fix(0.003, 0.0, 101, 1.0));

        // (0.003 + 0.5 * 0.0) / (1 + 0.5)
        assertEquals(0.002, second.getLatitude(), 1e-9);
    }

    @Test
    public void aJumpOfMoreThan500MetresGivesNoHeading() {
        HeadingSmoother smoother = new HeadingSmoother(0.5, 0.5, 5.0, 10, true);

        smoother.smooth(fix(0.0, 0.0, 100, 50.0));
        // 0.01 degrees of longitude at the equator is about 1.1 km, past the 500 m limit.
        GpsLocation far = smoother.smooth(fix(0.0, 0.01, 101, 50.0));

        assertEquals(-999.0, far.getHeading(), 0.0);
    }
}
