package com.evridor.common;

import com.evridor.common.data.Location;
import com.jalnetec.nb.data.GpsFix;

import tellanex.WiFiProbeCollector;

/**
 * Collects WiFi probes tagged with the current location.
 */
public class TCSWiFiProbes {
    private static final int PROBE_INTERVAL_MS = 60000; // 1 minute
    private static long lastProbeTime;

    /**
     * Copies only fields whose valid bit is set. Without latitude nothing is copied; without
     * longitude only latitude is, and the probe's valid flag stays unset.
     */
    static private void applyLocation(Location location,
            GpsFix probes) {
        if (location == null || probes == null) {
            return;
        }

        int valid = location.getValid();

        // bit 0x01: latitude, bit 0x02: longitude
        if ((valid & 0x01) > 0) {
            probes.setLatitude(location.getLatitude());

            if ((valid & 0x02) > 0) {
                probes.setLongitude(location.getLongitude());
            } else {
                return;
            }
        } else {
            return;
        }

        // bit 0x04: altitude
        if ((valid & 0x04) > 0) {
            probes.setAltitude((int) location.getAltitude());
        }

        // bit 0x08: heading
        if ((valid & 0x08) > 0) {
            probes.setHeading(location.getHeading());
        }

        // bit 0x10: horizontal velocity
        if ((valid & 0x10) > 0) {
            probes.setHorizontalVelocity(location.getHorizontalVelocity());
        }

        // bit 0x20: time
        if ((valid & 0x20) > 0) {
            // The int cast truncates; times outside int range do not survive it.
            probes.setTime((int) location.getGpsTime());
        }

        // bit 0x80: accuracy
        if ((valid & 0x80) > 0) {
            probes.setUncertaintyAngle(0.0);
            probes.setUncertaintyPerpendicular(0.0);
            probes.setHorizontalAccuracy(location.getAccuracy());

            // 128 (0x80) marks accuracy as present; every other field's bit is dropped.
            probes.setValid(128);
        } else {
            probes.setValid(0);
        }
    }

    /**
     * Collects WiFi probes for the given location; collected probes are
     * flushed at most once per minute.
     * @param location current location
     */
    public static void collectProbes(Location location) {
        // A probe is collected even for a null location, with no fields applied.
        final GpsFix probes = new GpsFix();
        TCSWiFiProbes.applyLocation(location, probes);
        WiFiProbeCollector.collect(probes);

        // The first call always flushes, since lastProbeTime starts at 0; only flushing is
        // throttled.
        if (System.currentTimeMillis() - TCSWiFiProbes.lastProbeTime >= TCSWiFiProbes.PROBE_INTERVAL_MS) {
            WiFiProbeCollector.flush();
            TCSWiFiProbes.lastProbeTime = System.currentTimeMillis();
        }
    }
}
