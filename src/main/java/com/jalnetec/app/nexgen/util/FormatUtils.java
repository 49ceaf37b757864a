/*
 * Static helpers that turn raw numbers and dates into display strings. Storage sizes come from
 * StatFs on the data directory. Distances are shown in feet or miles, or meters or kilometers,
 * chosen by the app's distance unit setting. Durations split into hours, minutes and seconds under
 * a bitmask, and dates take one of the FormatMode layouts. formatDate fills five shared static
 * name tables from string resources on its first call, and its combined modes call formatDate
 * again for their time part. formatDistanceParts runs the same distance logic as formatDistance
 * but returns the number and unit separately in a DistanceHolder.
 */
package com.jalnetec.app.nexgen.util;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;
import android.text.format.DateFormat;

import com.jalnetec.app.nexgen.NexgenApplication;
import com.jalnetec.app.nexgen.resources.AppContext;
import com.alvedor.Generic.R;

import java.io.File;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class FormatUtils{
    
    /**
     * Divisor that converts meters to statute miles in formatDistanceWithUnit.
     */
    public static final float METERS_PER_MILE = 1609.344f;
    /**
     * Bit flags that callers OR together into the mask for formatDuration; a part is shown only
     * when its bit is set and its value is nonzero.
     */
    public static final int SHOW_HOURS = 1;
    public static final int SHOW_MINUTES = 1 << 1;
    public static final int SHOW_SECONDS = 1 << 2;

    /**
     * Free bytes on the data partition: available blocks times block size. Both are stored in long
     * variables first, so the product is computed in 64 bits and cannot overflow int on large
     * partitions.
     */
    public static long getAvailableStorageBytes(){
        File path = Environment.getDataDirectory();
        StatFs stat = new StatFs(path.getPath());
        long blockSize = stat.getBlockSize();
        long availableBlocks = stat.getAvailableBlocks();
        return availableBlocks * blockSize;
    }
    
    /**
     * Total size of the data partition, computed like getAvailableStorageBytes but with the full
     * block count instead of the free one.
     */
    public static long getTotalStorageBytes(){
        File path = Environment.getDataDirectory();
        StatFs stat = new StatFs(path.getPath());
        long blockSize = stat.getBlockSize();
        long totalBlocks = stat.getBlockCount();
        return totalBlocks * blockSize;        
    }

    /**
     * Setting the minimum and maximum fraction digits to the same value forces exactly
     * decimalPlaces digits, so 2 with one place gives "2.0". DecimalFormat uses the default
     * locale's separators and grouping, so 1234.5 comes out as "1,234.5" in a US locale.
     */
    private static String formatDecimal(double f, int decimalPlaces){
        DecimalFormat dformat = new DecimalFormat();
        dformat.setMaximumFractionDigits(decimalPlaces);
        dformat.setMinimumFractionDigits(decimalPlaces);
        return dformat.format(f);
    }

    /**
     * Reads the unit setting, where "1" means metric, and passes a threshold of 80 (metric) or 100
     * (imperial) as userLoc: large-unit values below it get one decimal. Example, metric with 1500
     * m: 1.5 km is not below 0.995 but is below 80, so the result is "1.5", a space and the
     * kilometer string.
     */
    public static String formatDistance(Context context, double meters) {
        // "1" selects metric units
        boolean isMetric = AppContext.getInstance().getDistanceUnit().equals("1");
        return formatDistanceWithUnit(context, meters, true, isMetric ? 80d : 100d, true, isMetric, true, null);
    }
    /**
     * Always uses the small unit, meters or feet, and never switches to kilometers or miles. With
     * roundUp, meters snap to a multiple of 10 and feet to a multiple of 50. Example, imperial
     * with 30 m: 98.424 ft, plus 25 gives 123.424, divided by 50 and truncated gives 2, so 100 ft;
     * 100 is not below 100, so the text is "100".
     */
    private static String formatDistanceValue(Context context, double meters, boolean useNumberOfDecimalPlaces, double userLoc,
            boolean roundUp, boolean isMetric, DistanceText.DistanceHolder parts) {
        StringBuffer strBuf = new StringBuffer();
        if (isMetric){
            // Adding half the step and truncating with the int cast rounds to the nearest
            // multiple: 44 m gives 49/10 = 4, so 40; 45 m gives 50/10 = 5, so 50. The cast
            // truncates toward zero, so negative inputs do not round symmetrically.
            if (roundUp)
                meters = 10 * (int) ((meters+5)/10);
        }else{
            // meters to feet
            meters *= 3.2808;
            if (roundUp)
                meters = 50 * (int) ((meters+25)/50);
        }
        // Values under userLoc keep one decimal; the rest are truncated to a whole number, not
        // rounded.
        String s = meters < userLoc ? formatDecimal(meters, 1) : String.valueOf((int) meters);
        // parts is optional. When it is given, the number and the unit are also stored apart, so a
        // caller can lay them out separately from the joined string.
        if (parts != null) {
            parts.text.value = s;
        }
        strBuf.append(s);
        // The unit suffix, with a leading space, is appended only when this flag is true.
        if (useNumberOfDecimalPlaces) {
            s = " " + context.getString(isMetric ? R.string.IDS_METER_SMALL : R.string.IDS_FT);
            if (parts != null) {
                parts.text.unit = s;
            }
            strBuf.append(s);
        }
        return strBuf.toString();
    }
    /**
     * Chooses between the small unit (meters or feet) and the large unit (kilometers or miles),
     * rounds, and optionally appends the unit. The spaceBetween parameter is not read in the body.
     */
    private static String formatDistanceWithUnit(Context context, double meters, boolean useNumberOfDecimalPlaces,
            double userLoc, boolean roundUp, boolean isMetric, boolean spaceBetween, DistanceText.DistanceHolder parts) {
        StringBuffer strBuf = new StringBuffer();
        // distance in miles, or in kilometers when metric
        double miles = (meters/(isMetric ? 1000 : METERS_PER_MILE));
        // true when the small unit (feet or meters) is used
        boolean flag = false;
        String s;
        // The small unit is used only when a unit suffix is requested. Imperial switches below
        // 0.17992 mi, which is about 950 ft; metric switches below 0.995 km. Example: 994 m gives
        // (994+5)/10 = 99, so "990" meters, while 995 m goes to the km branch and formatDecimal
        // gives "1.0".
        if ((miles < .17992D && useNumberOfDecimalPlaces && !isMetric) || (miles < 0.995 && useNumberOfDecimalPlaces && isMetric)){
            if (isMetric){
                if (roundUp)
                    meters = 10 * (int) ((meters+5)/10);
            }else{
                // Same rounding as formatDistanceValue. Imperial 200 m is 0.124 mi, so it becomes
                // 656.16 ft, plus 25 gives 681.16, divided by 50 and truncated gives 13, so 650
                // ft.
                meters *= 3.2808;
                if (roundUp)
                    meters = 50 * (int) ((meters+25)/50);
            }
            // After roundUp the value is already a whole multiple, so the cast only drops the
            // fraction.
            s = String.valueOf((int) meters);
            flag = true;
        }else if (miles < userLoc){
            s = formatDecimal(miles, 1);
        }else{
            s = String.valueOf((int) miles);
        }
        if (parts != null) {
            parts.text.value = s;
        }
        strBuf.append(s);
        StringBuffer unitBuf = new StringBuffer(" ");
        if (useNumberOfDecimalPlaces){
            // flag picks the meter or foot string. Otherwise the kilometer or mile string is used.
            String unit = unitBuf.append(context.getString(isMetric
                    ? (flag ? R.string.IDS_METER_SMALL : R.string.IDS_KM)
                    : (flag ? R.string.IDS_FT : R.string.IDS_MI))).toString();
            if (parts != null) {
                parts.text.unit = unit;
            }
            strBuf.append(unit);
        }
        return strBuf.toString();
    }
    
    /**
     * Shows hours, minutes and seconds with short labels and no space between number and label.
     */
    public static String formatDuration(Context context, long totalSeconds){
        return formatDuration(context, totalSeconds, SHOW_HOURS | SHOW_MINUTES | SHOW_SECONDS, false, false);
    }
    public static String formatDuration(Context context, long totalSeconds, int mask, boolean useFullNames){
        return formatDuration(context, totalSeconds, mask, useFullNames, false);
    }
    /**
     * Splits totalSeconds into whole hours (not wrapped into days), minutes within the hour and
     * seconds within the minute. Every shown part is followed by a space, so nonempty results end
     * with one. If every part is zero and the first branch is not taken (for example 0 seconds
     * with SHOW_SECONDS set), the result is the empty string. Example: 3725 s is 1 h, 2 min, 5 s.
     */
    public static String formatDuration(Context context, long totalSeconds, int mask, boolean useFullNames, boolean spaceBetween){
        StringBuffer strBuf = new StringBuffer();
        long hours = totalSeconds/3600;
        boolean showHours = hours > 0 && (mask & SHOW_HOURS) > 0;
        long minutes = (totalSeconds/60)%60;
        boolean showMinutes = minutes > 0 && (mask & SHOW_MINUTES) > 0;
        long seconds = totalSeconds%60;
        boolean showSeconds = seconds > 0 && (mask & SHOW_SECONDS) > 0;

        // Seconds, minimum value
        if (totalSeconds < 60  && (mask & SHOW_SECONDS) <= 0) {
            strBuf.append("< 1");
            if (spaceBetween) {
                strBuf.append(" ");
            }
            strBuf.append(useFullNames ?
                    context.getString(R.string.IDS_MIN_FULL) :
                    context.getString(R.string.IDS_MIN)
                );
            strBuf.append(" ");
            return strBuf.toString();
        } else {
            // Hours
            if (showHours) {
                strBuf.append(hours);
                if (spaceBetween) {
                    strBuf.append(" ");
                }
                // With short names, the hour label depends on whether minutes follow: IDS_HOUR
                // when they do, IDS_HOUR_SHORT when hours stand alone. Example: 3725 s with
                // SHOW_HOURS | SHOW_MINUTES gives "1" plus IDS_HOUR, then "2" plus IDS_MIN.
                strBuf.append(context.getString(
                        useFullNames ? 
                            R.string.IDS_HOUR_FULL :
                            (showMinutes ? 
                                R.string.IDS_HOUR :
                                R.string.IDS_HOUR_SHORT
                            )
                    ));
                strBuf.append(" ");
            }

            // Minutes
            if (showMinutes) {
                strBuf.append(minutes);
                if (spaceBetween) {
                    strBuf.append(" ");
                }
                // This mirrors the hour rule: IDS_MIN follows an hour part, IDS_MIN_SHORT is used
                // when minutes stand alone, and full names ignore both.
                strBuf.append(useFullNames ? 
                        context.getString(R.string.IDS_MIN_FULL) :
                        context.getString(showHours ?
                                R.string.IDS_MIN :
                                R.string.IDS_MIN_SHORT
                            )
                );
                strBuf.append(" ");
            }

            // Seconds
            if (seconds > 0 && (showSeconds)) {
                strBuf.append(seconds);
                if (spaceBetween) {
                    strBuf.append(" ");
                }
                strBuf.append(context.getString(useFullNames ? 
                        R.string.IDS_SEC_FULL :
                        R.string.IDS_SEC
                    ));
                strBuf.append(" ");
            }
        }
        return strBuf.toString();
    }

    /**
     * Separators shared by the formatDate layouts.
     */
    private static String SLASH_SEPARATOR = "/";
    private static String COMMA_SEPARATOR = ", ";
    private static String DASH_SEPARATOR = " - ";
    private static String EMPTY_STRING = "";
    private static String SPACE_SEPARATOR = " ";

    /**
     * Name tables filled by initNameTables. The weekday tables are indexed by Calendar.DAY_OF_WEEK
     * (1 to 7, so slot 0 is padding). The month tables are indexed by Calendar.MONTH (0 to 11).
     */
    private static String[] WEEKDAY_FULL_NAMES;
    private static String[] WEEKDAY_SHORT_NAMES;
    private static String[] WEEKDAY_TINY_NAMES;
    private static String[] MONTH_SHORT_NAMES;
    private static String[] MONTH_FULL_NAMES;

    /**
     * Formats the given date in one of the FormatMode forms.
     */
    public static final String formatDate(Context ctx, Date date, int mode){
        // A null check on one table stands for all five, because initNameTables assigns them
        // together. The tables keep the strings read through the first context, and nothing in
        // this class refills them.
        if (WEEKDAY_FULL_NAMES == null) {
            initNameTables(ctx);
        }
        String str;
        // Locale.US fixes the SimpleDateFormat output, so the AM/PM marker is the English one
        // whatever the device locale is.
        Locale locale = Locale.US;
        // The calendar uses the default time zone, so every field below is local time.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        StringBuffer strBuf = new StringBuffer();
        switch(mode){
        // Full weekday, a space, then unpadded month/day/year. Calendar.MONTH is zero-based, hence
        // the +1: May 15, 2005 gives the weekday followed by " 5/15/2005".
        case FormatMode.DATE_WEEKDAY_NUMERIC:
            str = strBuf.append(WEEKDAY_FULL_NAMES[calendar.get(Calendar.DAY_OF_WEEK)]).
                append(SPACE_SEPARATOR).
                append(calendar.get(Calendar.MONTH)+1).
                append(SLASH_SEPARATOR).
                append(calendar.get(Calendar.DATE)).
                append(SLASH_SEPARATOR).
                append(calendar.get(Calendar.YEAR)).
                toString(); 
            break;
        case FormatMode.DATE_WEEKDAY_MONTH_DAY_YEAR:
            str = strBuf.append(WEEKDAY_SHORT_NAMES[calendar.get(Calendar.DAY_OF_WEEK)]).
            append(COMMA_SEPARATOR).
            append(MONTH_SHORT_NAMES[calendar.get(Calendar.MONTH)]).
            append(SPACE_SEPARATOR).
            append(calendar.get(Calendar.DATE)).
            append(COMMA_SEPARATOR).
            append(calendar.get(Calendar.YEAR)).
            toString();
            break;
        case FormatMode.DATE_WEEKDAY_SHORT_YEAR:
            // Keeps the last two characters of the year: "2005" becomes "05".
            String year = String.valueOf(calendar.get(Calendar.YEAR));
            if (year.length() > 2) { year = year.substring(year.length() - 2);}
            str = strBuf.append(WEEKDAY_FULL_NAMES[calendar.get(Calendar.DAY_OF_WEEK)]).
                append(DASH_SEPARATOR).
                append(calendar.get(Calendar.MONTH)+1).
                append(SLASH_SEPARATOR).
                append(calendar.get(Calendar.DATE)).
                append(SLASH_SEPARATOR).
                append(year).
                toString(); 
            break;
        case FormatMode.DATE_MONTH_DAY:
            str = strBuf.append(MONTH_SHORT_NAMES[calendar.get(Calendar.MONTH)]).
                append(SPACE_SEPARATOR).
                append(calendar.get(Calendar.DATE)).
                toString(); 
            break; 
        case FormatMode.WEEKDAY_TINY:
            str = WEEKDAY_TINY_NAMES[calendar.get(Calendar.DAY_OF_WEEK)];
            break;          
        case FormatMode.WEEKDAY_SHORT:
            str = WEEKDAY_SHORT_NAMES[calendar.get(Calendar.DAY_OF_WEEK)];
            break;          
        // Follows the device 24-hour setting with an unpadded hour: 9:05 or 9:05AM.
        case FormatMode.TIME_24_OR_12:
            SimpleDateFormat fmt = new SimpleDateFormat(
                    DateFormat.is24HourFormat(ctx)
                    ? "H:mm"   // time in 24h format
                    : "h:mma",         // time in AM/PM format
                    locale
            );
            fmt.setCalendar(calendar);
            str = fmt.format(date);
            break;
        // A combined mode builds its time part by calling formatDate again with a time-only mode.
        // That mode does not recurse further, so the nesting is one level deep.
        case FormatMode.WEEKDAY_MONTH_DAY_TIME:
            str = strBuf.append(WEEKDAY_TINY_NAMES[calendar.get(Calendar.DAY_OF_WEEK)]).
                append(COMMA_SEPARATOR).
                append(MONTH_SHORT_NAMES[calendar.get(Calendar.MONTH)]).
                append(SPACE_SEPARATOR).
                append(calendar.get(Calendar.DATE)).
                append(COMMA_SEPARATOR).
                append(formatDate(ctx, date, FormatMode.TIME_24_OR_12)).
                toString(); 
            break; 
        case FormatMode.HOUR_OF_DAY:
            // The hour of day from 0 to 23, without zero padding.
            str = EMPTY_STRING + calendar.get(Calendar.HOUR_OF_DAY);
            break; 
        case FormatMode.MONTH_DAY_TIME_FULL:
            str = strBuf.append(MONTH_FULL_NAMES[calendar.get(Calendar.MONTH)]).
                append(SPACE_SEPARATOR).
                append(calendar.get(Calendar.DAY_OF_MONTH)).
                append(COMMA_SEPARATOR).
                append(formatDate(ctx, date, FormatMode.TIME_24_OR_12)).
                toString(); 
            break;              
        case FormatMode.TIME_WITH_SECONDS:
            SimpleDateFormat fmt2 = 
                new SimpleDateFormat(
                    DateFormat.is24HourFormat(ctx)
                            ? "H:mm:ss"   // time in 24h format
                            : "h:mm:ssa",         // time in AM/PM format                                
                    locale);
            fmt2.setCalendar(calendar);
            str = fmt2.format(date);
            break;   
        case FormatMode.WEEKDAY_DATE_TIME_SHORT:
            // The year is reduced to two digits and padded: 2005 % 100 = 5, which becomes "05";
            // 2010 becomes "10". Each part is joined with commas, as in the
            // WEEKDAY_DATE_TIME_SHORT example.
            str = strBuf.append(WEEKDAY_SHORT_NAMES[calendar.get(Calendar.DAY_OF_WEEK)]).
                append(COMMA_SEPARATOR).                    
                append(calendar.get(Calendar.MONTH)+1).
                append(SLASH_SEPARATOR).
                append(calendar.get(Calendar.DATE)).
                append(SLASH_SEPARATOR).
                append(calendar.get(Calendar.YEAR)%100 < 10 ? "0" : EMPTY_STRING).
                append(calendar.get(Calendar.YEAR)%100).
                append(COMMA_SEPARATOR).
                append(formatDate(ctx, date, FormatMode.TIME_24_OR_12)).
                toString(); 
            break;
        // Uses TIME_SHORT, whose hour is zero-padded, so 9:05 in the morning appears as "09:05AM"
        // on 12-hour devices.
        case FormatMode.DATE_TIME_NUMERIC:
            str = strBuf.append(calendar.get(Calendar.MONTH)+1).
                append(SLASH_SEPARATOR).
                append(calendar.get(Calendar.DATE)).
                append(SLASH_SEPARATOR).
                append(calendar.get(Calendar.YEAR)%100 < 10 ? "0" : EMPTY_STRING).
                append(calendar.get(Calendar.YEAR)%100).
                append(SPACE_SEPARATOR).
                append(formatDate(ctx, date, FormatMode.TIME_SHORT)).
                toString(); 
            break;
        case FormatMode.WEEKDAY_DATE_TIME_NUMERIC:
            str = strBuf.append(WEEKDAY_SHORT_NAMES[calendar.get(Calendar.DAY_OF_WEEK)]).
                append(COMMA_SEPARATOR).                    
                append(calendar.get(Calendar.MONTH)+1).
                append(SLASH_SEPARATOR).
                append(calendar.get(Calendar.DATE)).
                append(SLASH_SEPARATOR).
                append(calendar.get(Calendar.YEAR)%100 < 10 ? "0" : EMPTY_STRING).
                append(calendar.get(Calendar.YEAR)%100).
                append(SPACE_SEPARATOR).
                append(formatDate(ctx, date, FormatMode.TIME_SHORT)).
                toString(); 
            break;
        // Two-digit hour in both forms, "HH:mm" or "hh:mma", chosen by the device 24-hour setting.
        case FormatMode.TIME_SHORT:
            SimpleDateFormat fmt3 = 
                new SimpleDateFormat(
                    DateFormat.is24HourFormat(ctx)
                            ? "HH:mm"   // time in 24h format
                            : "hh:mma",         // time in AM/PM format                                
                    locale);
            fmt3.setCalendar(calendar);
            str = fmt3.format(date);
            break;
        // The time part uses TIME_12_HOUR, so this mode always shows AM/PM, even on devices set to
        // 24-hour time.
        case FormatMode.MONTH_DAY_TIME_SHORT:
            str = strBuf.append(MONTH_SHORT_NAMES[calendar.get(Calendar.MONTH)]).
                append(SPACE_SEPARATOR).
                append(calendar.get(Calendar.DATE)).
                append(COMMA_SEPARATOR).
                append(formatDate(ctx, date, FormatMode.TIME_12_HOUR)).
                toString(); 
            break;
        // Ignores the device 24-hour setting and always uses a zero-padded 12-hour clock.
        case FormatMode.TIME_12_HOUR:
            SimpleDateFormat fmt5 = 
                new SimpleDateFormat(
                        "hh:mma",         // time in AM/PM format                                
                    locale);
            fmt5.setCalendar(calendar);
            str = fmt5.format(date);
            break;                        
        // The time part comes from TIME_SHORT, so it follows the device 24-hour setting.
        case FormatMode.MONTH_DAY_TIME_AMPM:
            str = strBuf.append(MONTH_SHORT_NAMES[calendar.get(Calendar.MONTH)]).
                append(SPACE_SEPARATOR).
                append(calendar.get(Calendar.DATE)).
                append(COMMA_SEPARATOR).
                append(formatDate(ctx, date, FormatMode.TIME_SHORT)).
                toString(); 
            break;
        // An unknown mode falls back to Date.toString.
        default:
            str = date.toString();
        }
        return str;
    }

    /**
     * Integer selectors for the switch in formatDate. Each value must stay distinct, because
     * switch case labels cannot repeat.
     */
    public static final class FormatMode {
        public static final int DATE_WEEKDAY_NUMERIC = 0;
        public static final int DATE_WEEKDAY_SHORT_YEAR = 1;

        public static final int DATE_MONTH_DAY = 2;
        public static final int DATE_WEEKDAY_MONTH_DAY_YEAR = 3;

        public static final int WEEKDAY_SHORT = 4;
        public static final int WEEKDAY_TINY = 5;

        public static final int TIME_24_OR_12 = 6;
        public static final int WEEKDAY_MONTH_DAY_TIME = 7;
        public static final int HOUR_OF_DAY = 8;

        /**
         * Short numeric form.
         * Example: 5/15/05 10:20AM
         */
        public static final int DATE_TIME_NUMERIC = 9;

        /**
         * Example: T, 5/15/05 10:20AM
         */
        public static final int WEEKDAY_DATE_TIME_NUMERIC = 10;

        /**
         * Example: 09:05AM on 12-hour devices, 09:05 on 24-hour devices.
         */
        public static final int TIME_SHORT = 11;

        /**
         * The long format of WEEKDAY_DATE_TIME_NUMERIC. This format has commas
         * like normal sentences instead of spaces.
         * Example: T, 5/15/05, 10:20AM
         */
        public static final int WEEKDAY_DATE_TIME_SHORT = 12;

        /**
         * Example: 10:20:59AM
         */
        public static final int TIME_WITH_SECONDS = 13;
        /**
         * Example: 10:20AM
         */
        public static final int TIME_12_HOUR = 14;
        /**
         * Full month, day, and time
         * Example: May 10, 10:20AM
         */
        public static final int MONTH_DAY_TIME_FULL = 15;
        /**
         * Short Month, day, and time
         * Example: May 10, 10:20AM
         */
        public static final int MONTH_DAY_TIME_SHORT = 16;
        /**
         * Short month, day, and zero-padded time
         * Example: May 10, 10:20AM
         */
        public static final int MONTH_DAY_TIME_AMPM = 17;
    }

    /**
     * The result comes only from the application's lifecycle state: true when isLifecycleActive
     * returns false. The ctx argument is not read.
     */
    public static boolean isOffline(Context ctx) {
        return !NexgenApplication.getInstance().isLifecycleActive();
    }

    /**
     * A value and unit pair for a formatted distance. Each nested holder creates its DistanceText
     * objects when it is built, so their fields are never null and callers can write into them
     * directly.
     */
    public static class DistanceText {
        public String value;
        public String unit;

        public DistanceText() {
        }

        public DistanceText(String v, String u) {
            value = v;
            unit = u;
        }

        public static class DistanceBox {
            public DistanceText text = new DistanceText();
        }

        public static class DistancePair {
            public DistanceText primary = new DistanceText();
            public DistanceText secondary = new DistanceText();
        }

        public static class DistanceHolder {
            public DistanceText text = new DistanceText();
        }
    }

    /**
     * Uses the same unit setting and thresholds as formatDistance. The joined string from
     * formatDistanceWithUnit is discarded, and only the split value and unit in the holder are
     * returned. Example, imperial with 200 m: the value is "650" and the unit is a space followed
     * by the foot string.
     */
    public static DistanceText.DistanceHolder formatDistanceParts(Context context,
            double meters) {
        DistanceText.DistanceHolder part = new DistanceText.DistanceHolder();

        // "1" selects metric units
        boolean isMetric = AppContext.getInstance().getDistanceUnit().equals("1");
        
        formatDistanceWithUnit(context, meters, true, isMetric ? 80d : 100d,
                true, isMetric, true, part);
        return part;
    }    

    /**
     * Loads every weekday and month name from string resources through ctx. Each weekday table
     * starts with an empty slot so that DAY_OF_WEEK 1 (Sunday) indexes directly; the month tables
     * start at January as index 0.
     */
    private static final void initNameTables(Context ctx) {
        WEEKDAY_FULL_NAMES = new String[] {
                EMPTY_STRING, // 0, padding
                ctx.getString(R.string.IDS_DATE_SUNDAY),
                ctx.getString(R.string.IDS_DATE_MONDAY),
                ctx.getString(R.string.IDS_DATE_TUESDAY),
                ctx.getString(R.string.IDS_DATE_WEDNESDAY),
                ctx.getString(R.string.IDS_DATE_THURSDAY),
                ctx.getString(R.string.IDS_DATE_FRIDAY),
                ctx.getString(R.string.IDS_DATE_SATURDAY),
        };
        WEEKDAY_SHORT_NAMES = new String[] {
                EMPTY_STRING, // 0, padding
                ctx.getString(R.string.IDS_DATE_SUN),
                ctx.getString(R.string.IDS_DATE_MON),
                ctx.getString(R.string.IDS_DATE_TUE),
                ctx.getString(R.string.IDS_DATE_WED),
                ctx.getString(R.string.IDS_DATE_THUR),
                ctx.getString(R.string.IDS_DATE_FRI),
                ctx.getString(R.string.IDS_DATE_SAT),
        };
        WEEKDAY_TINY_NAMES = new String[] {
                EMPTY_STRING, // 0, padding
                ctx.getString(R.string.IDS_DATE_SU),
                ctx.getString(R.string.IDS_DATE_M),
                ctx.getString(R.string.IDS_DATE_TU),
                ctx.getString(R.string.IDS_DATE_WED_SMALL),
                ctx.getString(R.string.IDS_DATE_TH),
                ctx.getString(R.string.IDS_DATE_F),
                ctx.getString(R.string.IDS_DATE_SA),
        };
        MONTH_SHORT_NAMES = new String[] {
                ctx.getString(R.string.IDS_DATE_JAN),
                ctx.getString(R.string.IDS_DATE_FEB),
                ctx.getString(R.string.IDS_DATE_MAR),
                ctx.getString(R.string.IDS_DATE_APR),
                ctx.getString(R.string.IDS_DATE_MAY),
                ctx.getString(R.string.IDS_DATE_JUN),
                ctx.getString(R.string.IDS_DATE_JUL),
                ctx.getString(R.string.IDS_DATE_AUG),
                ctx.getString(R.string.IDS_DATE_SEPT),
                ctx.getString(R.string.IDS_DATE_OCT),
                ctx.getString(R.string.IDS_DATE_NOV),
                ctx.getString(R.string.IDS_DATE_DEC),
        };
        MONTH_FULL_NAMES = new String[] {
                ctx.getString(R.string.IDS_DATE_JANUARY),
                ctx.getString(R.string.IDS_DATE_FEBRUARY),
                ctx.getString(R.string.IDS_DATE_MARCH),
                ctx.getString(R.string.IDS_DATE_APRIL),
                ctx.getString(R.string.IDS_DATE_MAY),
                ctx.getString(R.string.IDS_DATE_JUNE),
                ctx.getString(R.string.IDS_DATE_JULY),
                ctx.getString(R.string.IDS_DATE_AUGUST),
                ctx.getString(R.string.IDS_DATE_SEPTEMBER),
                ctx.getString(R.string.IDS_DATE_OCTOBER),
                ctx.getString(R.string.IDS_DATE_NOVEMBER),
                ctx.getString(R.string.IDS_DATE_DECEMBER),
        };
    }    
}
