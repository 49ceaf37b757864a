package com.evridor.map3d.internal.util;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class DateTimeUtil {
    /**
     * Milliseconds subtracted from Java time to get GPS server time, and added back for the
     * reverse conversion. Both directions must use this one constant.
     */
    public static final long EPOCH_OFFSET = 315964800000L;
    public static final int MILLISECONDS_IN_HOUR = 60 * 60 * 1000;
    /**
     * Twelve values in minutes after midnight, indexed by Calendar.MONTH (0 = January). For
     * example, 7 * 60 + 21 = 441. Literals such as 05 and 01 are octal in Java, and 08 or 09 would
     * not compile.
     */
    public static int[] sunRiseTimeUSinMinutes =
        new int[]{7 * 60 + 21, 6 * 60 + 56, 6 * 60 + 47, 6 * 60 + 37,
                  6 * 60 + 05, 5 * 60 + 48, 6 * 60 + 01, 6 * 60 + 28,
                  6 * 60 + 51, 7 * 60 + 14, 7 * 60 + 21, 7 * 60 + 18};
    /**
     * Same indexing and units as sunRiseTimeUSinMinutes. Both arrays are public and mutable, so
     * any write changes isDayTimeInUS for every caller.
     */
    public static int[] sunSetTimeUSinMinutes =
        new int[]{17 * 60 + 21, 17 * 60 + 44, 18 * 60 + 46, 19 * 60 + 43,
                  20 * 60 + 14, 20 * 60 + 34, 20 * 60 + 30, 20 * 60 + 02,
                  19 * 60 + 12, 18 * 60 + 32, 17 * 60 + 33, 16 * 60 + 58};

    public static final int getGpsServerTimeFromJavaTime(long javaSystemTime) {
        return getGpsServerTimeFromJavaTime(javaSystemTime, 0);
    }

    /**
     * 
     * @param javaSystemTime
     *            Java system time
     * @param offsetInMillis
     *            Offset that needs to be used for conversion
     * @return Time in GPS Server format (Seconds)
     */
    public static final int getGpsServerTimeFromJavaTime(long javaSystemTime, int offsetInMillis) {
        // Integer division truncates toward zero, and the int cast drops high bits once the
        // seconds leave the int range. Example: EPOCH_OFFSET + 1500 ms gives 1.
        return (int)((javaSystemTime + offsetInMillis - EPOCH_OFFSET) / 1000);
    }

    /**
     * Get GPS Server time from java system(GMT based)
     * 
     * @param javaSystemTime
     *            Java System Time
     * @return Time in GPS Server format (Seconds)
     */
    public static final int getGpsServerTimeFromJavaTimeInUTC(long javaSystemTime) {
        Calendar calendar = Calendar.getInstance();
        // getRawOffset leaves out daylight saving, so the added offset for the default zone is the
        // same all year.
        final int utcTimeOffsetInMillis = calendar.getTimeZone().getRawOffset();
        return getGpsServerTimeFromJavaTime(javaSystemTime, utcTimeOffsetInMillis);
    }

    /**
     * 
     * @param gpsServerTime
     *            GPS Server time (GMT based)
     * @return Java system time (GMT based)
     */
    public static final long getJavaTimeFromGPSTime(long gpsServerTime) {
        return getJavaTimeFromGPSTime(gpsServerTime, 0);
    }

    /**
     * getJavaTimeFromGPSTime
     * 
     * @param gpsServerTime
     *            GPS Server Time
     * @param totalOffsetTimeZoneInMs
     *            Offset in millisecond
     * @return Java System time (GMT based)
     */
    public static final long getJavaTimeFromGPSTime(long gpsServerTime, int totalOffsetTimeZoneInMs) {
        return getJavaTimeFromGPSTime(gpsServerTime, totalOffsetTimeZoneInMs, 0);
    }

    /**
     * getJavaTimeFromGPSTime
     * 
     * @param gpsServerTime
     *            GPS Server Time
     * @param totalOffsetTimeZoneInMs
     *            Offset in millisecond
     * @param zoneDSTOffset
     *            DST Offset
     * @return Java System time (GMT based)
     */
    public static final long getJavaTimeFromGPSTime(long gpsServerTime,
                                                    int totalOffsetTimeZoneInMs,
                                                    long zoneDSTOffset) {
        // All arithmetic is long. With both offsets 0, GPS time 1 gives EPOCH_OFFSET + 1000.
        return (gpsServerTime * 1000 + totalOffsetTimeZoneInMs + EPOCH_OFFSET - zoneDSTOffset);
    }

    /**
     * Get Java System time based on local time zone
     * 
     * @param gpsServerTime
     *            GPS Server time (GMT based)
     * @return Java System time
     */
    public static final long getLocaleCorrectedJavaTimeFromGPSTime(long gpsServerTime) {
        Calendar cal = Calendar.getInstance();
        TimeZone localTimeZone = cal.getTimeZone();

        long time = getJavaTimeFromGPSTime(gpsServerTime);
        cal.setTime(new Date(time));
        // Milliseconds since local midnight, the unit TimeZone.getOffset expects in its last
        // argument.
        int timeOfDay =
            (((cal.get(Calendar.HOUR_OF_DAY) * 60 + cal.get(Calendar.MINUTE)) * 60 + cal
                .get(Calendar.SECOND))
                * 1000 + cal.get(Calendar.MILLISECOND));
        // Era 1 is GregorianCalendar.AD. The month is 0-based and the day of week is 1-based, as
        // Calendar returns them. The result includes daylight saving for that local date.
        long localTimeOffset =
            localTimeZone.getOffset(1,
                                    cal.get(Calendar.YEAR),
                                    cal.get(Calendar.MONTH),
                                    cal.get(Calendar.DAY_OF_MONTH),
                                    cal.get(Calendar.DAY_OF_WEEK),
                                    timeOfDay);

        // Example: in a zone at UTC+2 this returns time minus 7,200,000.
        return time - localTimeOffset;

    }

    public static boolean isDayTimeInUS() {
        Calendar cal = Calendar.getInstance();
        int month = cal.get(Calendar.MONTH);
        int hour = cal.get(Calendar.HOUR_OF_DAY);
        int minute = cal.get(Calendar.MINUTE);
        return isDayTimeInUS(month, hour, minute);
    }

    public static boolean isDayTimeInUS(int month, int hour, int minute) {
        int currentTimeInMinutes = hour * 60 + minute;
        // Both comparisons are strict, so the exact sunrise or sunset minute counts as night.
        // month must be 0 to 11, or the lookup throws ArrayIndexOutOfBoundsException.
        return (currentTimeInMinutes > sunRiseTimeUSinMinutes[month] && currentTimeInMinutes < sunSetTimeUSinMinutes[month]);
    }
}
