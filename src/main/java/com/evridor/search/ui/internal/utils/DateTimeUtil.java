/*
 * Turns epoch milliseconds or a Calendar into display strings, converts between Java milliseconds
 * and whole GPS-style seconds with a fixed offset, and compares calendars by calendar day. isToday
 * relies on isInRangeOf4Am, which calls truncateToDate, so its day window runs from 4 AM to 4 AM
 * the next day rather than midnight to midnight.
 */
package com.evridor.search.ui.internal.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateTimeUtil {

    /**
     * Milliseconds added when turning GPS seconds into Java time, and subtracted in the reverse
     * direction.
     */
    public static final long EPOCH_OFFSET = 315964800000L;

    public static final int MILLISECONDS_IN_HOUR = 3600000;

    /**
     * Mutates the given calendar in place, keeping only year, month and day, so its time becomes
     * the midnight that starts that day.
     */
    private static void truncateToDate(Calendar c) {
        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH);
        int day = c.get(Calendar.DATE);
        c.clear();
        c.set(Calendar.YEAR, year);
        c.set(Calendar.MONTH, month);
        c.set(Calendar.DATE, day);
    }

    public static String getFormattedDate(long l) {
        SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy, h:mm ");
        Date dt = new Date(l);
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(l);
        // The AM/PM marker comes from the calendar in the default locale and is uppercased after
        // the pattern's trailing space.
        return sdf.format(dt)
                + calendar.getDisplayName(Calendar.AM_PM, Calendar.LONG, Locale.getDefault()).toUpperCase();
    }

    public static String getFormattedTime(Calendar c) {
        // HOUR runs 0 to 11, so noon and midnight read 0 and are shown as 12 below: 0:05 in the
        // afternoon gives "12:05pm".
        String hour = String.valueOf(c.get(Calendar.HOUR));
        String minute = String.valueOf(c.get(Calendar.MINUTE));
        minute = minute.length() == 1 ? ("0" + minute) : minute;
        String ampm = c.getDisplayName(Calendar.AM_PM, Calendar.LONG, Locale.getDefault()).toLowerCase();

        hour = hour.equals("0") ? "12" : hour;

        return hour + ":" + minute + ampm;
    }

    public static final int getGpsServerTimeFromJavaTime(long serverTime) {
        // Integer division drops the sub-second remainder: the offset plus 5999 ms yields 5.
        return (int) ((serverTime - EPOCH_OFFSET) / 1000);
    }

    public static final long getJavaTimeFromGPSTime(long gpsTime) {
        return (gpsTime * 1000) + EPOCH_OFFSET;
    }

    /**
     * Year, then month, then day decide the result, so any time on the current day returns false.
     */
    public static boolean isAfterToday(Calendar time) {
        Calendar now = Calendar.getInstance();
        if (time.get(Calendar.YEAR) != now.get(Calendar.YEAR)) {
            return time.get(Calendar.YEAR) > now.get(Calendar.YEAR);
        } else if (time.get(Calendar.MONTH) != now.get(Calendar.MONTH)) {
            return time.get(Calendar.MONTH) > now.get(Calendar.MONTH);
        } else {
            return time.get(Calendar.DAY_OF_MONTH) > now.get(Calendar.DAY_OF_MONTH);
        }
    }

    /**
     * Mutates date to midnight, then accepts times from 4 AM that day through 4 AM the next day,
     * both ends inclusive.
     */
    public static boolean isInRangeOf4Am(Calendar time, Calendar date) {
        truncateToDate(date);
        long startTime = date.getTimeInMillis() + (MILLISECONDS_IN_HOUR * 4);
        long endTime = date.getTimeInMillis() + (MILLISECONDS_IN_HOUR * 28);

        return time.getTimeInMillis() >= startTime && time.getTimeInMillis() <= endTime;
    }

    public static boolean isSameDate(Calendar c1, Calendar c2) {
        return c1.get(Calendar.YEAR) == c2.get(Calendar.YEAR)
                && c1.get(Calendar.MONTH) == c2.get(Calendar.MONTH)
                && c1.get(Calendar.DAY_OF_MONTH) == c2.get(Calendar.DAY_OF_MONTH);
    }

    /**
     * A time at 2 AM today returns false, while 1 AM tomorrow returns true.
     */
    public static boolean isToday(Calendar c) {
        Calendar now = Calendar.getInstance();

        return isInRangeOf4Am(c, now);
    }

}
