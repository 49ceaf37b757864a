/*
 * Converts a GpsFix into a new GpsLocation and hands it to NavigationEvents.dispatchRequest on
 * every call. NavigationEvents.flush runs only when at least 60000 ms have passed since the last
 * flush, tracked in the static lastReportTime.
 */
package evridor.sdk;

public class LocationReporter {
    private static final int INTERVAL_MS = 60000;
    private static long lastReportTime;

    public static void reportLocation(GpsFix fix) {
        GpsLocation position = new com.jalnetec.nb.data.GpsFix();
        copyLocation(fix, position);
        NavigationEvents.dispatchRequest(position);
        // lastReportTime starts at 0, so the first call flushes. A call 30000 ms after a flush
        // only dispatches; one 60000 ms or more after a flush also flushes and resets the timer.
        if (System.currentTimeMillis() - lastReportTime >= 60000L) {
            NavigationEvents.flush();
            lastReportTime = System.currentTimeMillis();
        }

    }

    private static void copyLocation(GpsFix fix, GpsLocation position) {
        if(fix == null) return;
        if(position == null) return;
        // quality is a bitmask: bit 1 gates the first field, and bit 2 gates the second field and
        // everything after it. Bits 4, 8, 16, 32 and 128 each gate one further group.
        int quality = fix.getQuality();
        if((quality & 1) > 0) {
            position.setLatitude(fix.getHorizontalAccuracy());
            // The remaining fields are only copied when longitude is present as well
            if((quality & 2) > 0) {
                position.setLongitude(fix.getVerticalAccuracy());

                if((quality & 4) > 0) {
                    position.setSpeed((int)fix.getSpeed());
                }

                if((quality & 8) > 0) {
                    position.setHeading(fix.getHeading());
                }

                if((quality & 16) > 0) {
                    position.setAltitude((int)fix.getAltitude());
                }

                if((quality & 32) > 0) {
                    position.setTime((int)fix.getTimestamp());
                }

                // valid only ever gets bit 128, copied from quality; without that bit, setValid
                // receives 0.
                int valid = 0;
                if((quality & 128) > 0) {
                    valid |= 1<<7;
                    position.setUncertaintyAxis(0.0D);
                    position.setUncertaintyVertical(0.0D);
                    position.setUncertaintyMagnitude(fix.getMode());
                }

                position.setValid(valid);
            }
        }
    }
}
