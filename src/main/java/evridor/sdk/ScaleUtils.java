/*
 * Converts between levels and GpsLocation.scales entries, and packs a GpsLocation into a 19-byte
 * record that toGpsMessage wraps as the packed attribute of a gps element; packLocation uses
 * getLevelForScale for its two uncertainty bytes.
 */
package evridor.sdk;

import com.jalnetec.binary.ElementWrapper;

public class ScaleUtils {

    public static double getScaleForLevel(int level) {
        // Any level outside the table, whether negative or too large, falls back to the last
        // scale.
        int i = GpsLocation.scales.length;
        if (level < 0 || level >= i)
            return GpsLocation.scales[i - 1];
        else
            return GpsLocation.scales[level];
    }

    public static int getLevelForScale(double scale) {
        if (scale <= 0)
            return 0;

        int length = GpsLocation.scales.length;
        // The loop stops at index length - 3, so the final pair of entries is never tested; a
        // scale matches only an interval whose first entry is the smaller one.
        for (int i = 0; i < length - 2; i++) {
            double pre_scale = GpsLocation.scales[i];
            double post_scale = GpsLocation.scales[i + 1];

            if (pre_scale > 0 && post_scale > 0) {
                if (scale >= pre_scale && scale <= post_scale) {
                    // The nearer entry wins and a tie goes to i + 1: with entries 10 and 20, a
                    // scale of 15 returns i + 1.
                    if (Math.abs(pre_scale - scale) < Math.abs(post_scale - scale))
                        return i;
                    else
                        return i + 1;
                }
            }
        }

        // When no pair brackets the scale the result is -1, which packLocation stores as the byte
        // 0xFF.
        return -1;
    }

    public static ElementWrapper toGpsMessage(GpsLocation gps) {
        byte[] data = packLocation(gps);
        ElementWrapper msg = new ElementWrapper("gps");

        msg.setAttribute("packed", data);

        return msg;
    }

    /**
     * Layout of the 19 bytes: time 0-3, latitude 4-7, longitude 8-11, heading 12-13, speed 14-15,
     * uncertainty angle 16, uncertainty axis and vertical scale levels 17 and 18 (the layout GpsFix reads back).
     */
    public static byte[] packLocation(GpsLocation gps) {
        byte[] b = new byte[19];
        BinaryUtil.writeInt((int) gps.getTime(), b, 0);
        BinaryUtil.writeInt((int) (gps.getLatitude() / 5.36441803e-06), b,
                4);

        BinaryUtil.writeInt((int) (gps.getLongitude() / 5.36441803e-06), b,
                8);

        double heading = gps.getHeading();
        int br;

        // The -999.0 heading and any negative speed become 65535, which the short cast writes as
        // 0xFFFF; a heading of 90 becomes 256.
        br = (int) (heading == -999.0 ? 65535.0
                : (heading / 0.3515625));

        BinaryUtil.writeShort((short) br, b, 12);

        double speed = gps.getSpeed();
        BinaryUtil.writeShort(
                (short) (speed < 0 ? 65535.0 : (speed / 0.25)),
                b, 14);

        b[16] = (byte) (gps.getUncertaintyAngle() < 0 ? 255.0 : gps.getUncertaintyAngle()
                / 5.625);

        b[17] = (byte) getLevelForScale(gps.getUncertaintyAxis());
        b[18] = (byte) getLevelForScale(gps.getUncertaintyVertical());

        return b;
    }
}
