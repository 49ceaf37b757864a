/*
 * Converts between counts of GPS seconds and Java epoch milliseconds, and tests whether a month
 * and time of day fall inside per-month daytime minute bounds. The three-argument
 * gpsSecondsToMillis is the base form, and the shorter overloads pass zeros. toLocalMillis
 * subtracts the zone offset at that instant including daylight saving, while toLocalGpsSeconds
 * uses only the raw offset.
 */
package evridor.sdk;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class TimeUtil
{
  public static final long GPS_EPOCH_MS = 315964800000L;
  public static final int HOUR_MS = 3600000;
  /**
   * Indexed by Calendar.MONTH, 0 to 11, in minutes of the day; for month 0 daytime lies strictly
   * between 441 (07:21) and 1041 (17:21).
   */
  public static int[] lowerMinutes = { 441, 416, 407, 397, 365, 348, 361, 388, 411, 434, 441, 438 };
  public static int[] upperMinutes = { 1041, 1064, 1126, 1183, 1214, 1234, 1230, 1202, 1152, 1112, 1053, 1018 };

  public static final long gpsSecondsToMillis(long gpsSeconds)
  {
    return gpsSecondsToMillis(gpsSeconds, 0);
  }

  public static final long gpsSecondsToMillis(long gpsSeconds, int extraSeconds)
  {
    return gpsSecondsToMillis(gpsSeconds, extraSeconds, 0L);
  }

  public static final long gpsSecondsToMillis(long gpsSeconds, int extraSeconds, long offsetMillis)
  {
    // Example: gpsSeconds 10 and extraSeconds 2 with no offset give 12000 + GPS_EPOCH_MS.
    return 1000L * (gpsSeconds + extraSeconds) + GPS_EPOCH_MS - offsetMillis;
  }

  public static boolean isDaytime()
  {
    Calendar localCalendar = Calendar.getInstance();
    return isDaytime(localCalendar.get(Calendar.MONTH), localCalendar.get(Calendar.HOUR_OF_DAY), localCalendar.get(Calendar.MINUTE));
  }

  public static boolean isDaytime(int month, int hour, int minute)
  {
    int minuteOfDay = hour * 60 + minute;
    // Both bounds are exclusive: in month 0, 07:21 gives 441 and is not daytime, while 07:22 is.
    return (minuteOfDay > lowerMinutes[month]) && (minuteOfDay < upperMinutes[month]);
  }

  public static final int millisToGpsSeconds(long paramLong, int paramInt)
  {
    // The int offset is added before the epoch is subtracted. Division truncates toward zero, and
    // results beyond the int range wrap in the cast.
    return (int)((paramLong + paramInt - GPS_EPOCH_MS) / 1000L);
  }

  public static final long toLocalMillis(long gpsSeconds)
  {
    // 1 serves both as the era argument to getOffset and as the Calendar.YEAR field index in
    // get(j).
    int j = 1;
    Calendar localCalendar = Calendar.getInstance();
    TimeZone localTimeZone = localCalendar.getTimeZone();
    long millis = gpsSecondsToMillis(gpsSeconds);
    localCalendar.setTime(new Date(millis));
    // Milliseconds since local midnight, as getOffset expects for its last argument.
    int millisOfDay = ((localCalendar.get(Calendar.HOUR_OF_DAY) * 60 + localCalendar.get(Calendar.MINUTE)) * 60 + localCalendar.get(Calendar.SECOND)) * 1000 + localCalendar.get(Calendar.MILLISECOND);
    int offset = localTimeZone.getOffset(j, localCalendar.get(j), localCalendar.get(Calendar.MONTH), localCalendar.get(Calendar.DAY_OF_MONTH), localCalendar.get(Calendar.DAY_OF_WEEK), millisOfDay);
    return millis - offset;
  }

  public static final int toGpsSeconds(long paramLong)
  {
    return millisToGpsSeconds(paramLong, 0);
  }

  public static final int toLocalGpsSeconds(long paramLong)
  {
    // Raw offset ignores daylight saving, unlike toLocalMillis.
    return millisToGpsSeconds(paramLong, Calendar.getInstance().getTimeZone().getRawOffset());
  }
}
