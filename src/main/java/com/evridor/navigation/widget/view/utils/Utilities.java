/*
 * Turns raw values into display text for navigation widgets: distances in meters become km/m or
 * mi/ft/yd strings, instants become localized date and time strings, and second counts become hour
 * and minute intervals. Weekday and month names come from string resources. They are cached in
 * static arrays tied to the default locale, loaded on the first formatDate call and again whenever
 * that locale changes. The public methods take a Context because unit and name text are resource
 * strings. DATE_FORMAT holds the integer ids formatDate switches on, and the ValueWithUnit holders
 * let formatDistance also return the number and the unit separately.
 */
package com.evridor.navigation.widget.view.utils;

import android.content.Context;
import android.text.format.DateFormat;

import com.evridor.common.LTKContext;
import com.evridor.navigation.Preferences;
import com.evridor.navigation.ui.R;

import java.text.DateFormatSymbols;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * All members are static, so the name caches below are shared by every caller.
 */
public class Utilities
{
    /**
     * Meters per international mile; formatDistance divides by it to turn meters into miles.
     */
    public static final float MILE2METER = 1609.344f;
    private static String SLASH = "/";
    private static String commaSeparator = ", ";
    private static String dashSeparator = " - ";
    /**
     * Filled lazily by loadLocalizedNames in formatDate, and filled again when the default
     * locale changes.
     */
    private static String[] weekdayNames;
    /**
     * Default locale that the cached name arrays were loaded for; formatDate reloads all five
     * arrays when Locale.getDefault() no longer equals it.
     */
    private static Locale namesLocale;
    private static String[] weekdayShortNames;
    private static String[] weekdayTinyNames;
    private static String[] monthShortNames;
    private static String[] monthNames;
    /**
     * Fills index 0 of the weekday arrays so that Calendar.DAY_OF_WEEK values 1 to 7 index them
     * directly.
     */
    private static String emptyString = "";

    /**
     * Uses a DecimalFormat for the default locale, so the decimal and grouping separators follow
     * that locale and rounding is DecimalFormat's default half-even; for example 12.345 with 1
     * place gives 12.3, and 3 with 1 place gives 3.0.
     */
    private static String formatFixed(double number, int places)
    {
        DecimalFormat decimalFormat = new DecimalFormat();
        decimalFormat.setMaximumFractionDigits(places);
        decimalFormat.setMinimumFractionDigits(places);

        return decimalFormat.format(number);
    }

    /**
     * Takes a distance in meters and picks one of three forms: whole small units (meters, feet or
     * yards) for short distances when a unit is wanted, one decimal place in km or miles below
     * switchToFloat, or else whole km or miles. The number alone is returned when includeUnit is
     * false; otherwise a space and the unit resource string follow it. When returnObj is given,
     * its distance holder receives the number and the unit text separately.
     */
    private static String formatDistance(Context context, double distance, boolean includeUnit,
            double switchToFloat, boolean roundToSmall, boolean isKm, boolean isYd,
            boolean isSmallUnits, ValueWithUnit.Distance returnObj)
    {
        StringBuffer buff = new StringBuffer();
        String returnDistance;

        // distance in km or miles; the meters value is kept for small units
        double convertedDistance = distance / (isKm ? 1000 : MILE2METER);

        // round small distances to nearest 50ft and show as whole numbers
        // (or 10m if KM was declared)
        boolean useSmallUnits = false;
        double epsilon = (isKm ? 0.18 : 0.17992);
        // Because && binds tighter than ||, this reads as (miles and below epsilon) or (km and
        // below 0.995), each only when includeUnit is set; for example 250 m is 0.155 mi, below
        // 0.17992, so it is shown in feet or yards.
        if (convertedDistance < epsilon && includeUnit && !isKm || convertedDistance < 0.995 && includeUnit && isKm)
        {
            if (isKm)
            {
                if (roundToSmall)
                {
                    // Rounds meters to the nearest 10 by adding 5 before truncating: 994 m gives
                    // 99.9, truncated to 99, so 990.
                    distance = 10 * ((int) ((distance + 5) / 10));
                }
            }
            else
            {
                // Converts meters to yards or feet before rounding, so 100 m becomes about 328 ft.
                distance = distance * (isYd ? 1.0936 : 3.2808);
                if (roundToSmall)
                {
                    // Rounds to the nearest 50 with the same add-half-then-truncate step: 328.08
                    // ft plus 25 is 353.08, divided by 50 and truncated gives 7, so 350 ft.
                    distance = 50 * ((int) ((distance + 25) / 50));
                }
            }
            // Truncates to a whole number, so without roundToSmall a value such as 328.08 ft shows
            // as 328.
            returnDistance = String.valueOf((int) distance);
            useSmallUnits = true;
        }
        else if (convertedDistance < switchToFloat)
        {
            // For example 12345 m in km is 12.345, shown as 12.3.
            returnDistance = formatFixed(convertedDistance, 1);
        }
        else
        {
            // Truncates rather than rounds, so 85.9 shows as 85.
            returnDistance = String.valueOf((int) convertedDistance);
        }

        if (returnObj != null)
        {
            returnObj.distance.value = returnDistance;
        }
        buff.append(returnDistance);

        // The unit text starts with a space so it can follow the number directly, and the same
        // spaced text is what returnObj receives.
        StringBuffer preBuf = new StringBuffer(" ");
        if (includeUnit)
        {
            int id;

            if (isKm)
            {
                if (useSmallUnits)
                {
                    id = R.string.com_evridor_navui_meter_small;
                }
                else
                {
                    id = R.string.com_evridor_navui_km;
                }
            }
            else
            {
                if (useSmallUnits)
                {
                    id = (isYd ? R.string.com_evridor_navui_yd : R.string.com_evridor_navui_ft);
                }
                else
                {
                    id = R.string.com_evridor_navui_mi;
                }
            }
            String units = preBuf.append(context.getString(id)).toString();
            if (returnObj != null)
            {
                returnObj.distance.unit = units;
            }
            buff.append(units);

            return buff.toString();
        }
        else
        {
            return buff.toString();
        }
    }

    /**
     * Reads every weekday and month name from string resources in one pass. Weekday arrays keep an
     * empty entry at index 0 because Calendar.DAY_OF_WEEK runs from 1 for Sunday to 7 for
     * Saturday. Month arrays start at index 0 to match Calendar.MONTH, which runs from 0 to 11.
     */
    private static final void loadLocalizedNames(Context context)
    {
        weekdayNames = new String[] {
            emptyString,
            context.getString(R.string.com_evridor_navui_SUNDAY),
            context.getString(R.string.com_evridor_navui_MONDAY),
            context.getString(R.string.com_evridor_navui_TUESDAY),
            context.getString(R.string.com_evridor_navui_WEDNESDAY),
            context.getString(R.string.com_evridor_navui_THURSDAY),
            context.getString(R.string.com_evridor_navui_FRIDAY),
            context.getString(R.string.com_evridor_navui_SATURDAY) };
        weekdayShortNames = new String[] {
            emptyString,
            context.getString(R.string.com_evridor_navui_SUN),
            context.getString(R.string.com_evridor_navui_MON),
            context.getString(R.string.com_evridor_navui_TUE),
            context.getString(R.string.com_evridor_navui_WED),
            context.getString(R.string.com_evridor_navui_THUR),
            context.getString(R.string.com_evridor_navui_FRI),
            context.getString(R.string.com_evridor_navui_SAT) };
        weekdayTinyNames = new String[] {
            emptyString,
            context.getString(R.string.com_evridor_navui_SU),
            context.getString(R.string.com_evridor_navui_M),
            context.getString(R.string.com_evridor_navui_TU),
            context.getString(R.string.com_evridor_navui_WED_SMALL),
            context.getString(R.string.com_evridor_navui_TH),
            context.getString(R.string.com_evridor_navui_F),
            context.getString(R.string.com_evridor_navui_SA) };
        monthShortNames = new String[] {
                context.getString(R.string.com_evridor_navui_JAN),
                context.getString(R.string.com_evridor_navui_FEB),
                context.getString(R.string.com_evridor_navui_MAR),
                context.getString(R.string.com_evridor_navui_APR),
                context.getString(R.string.com_evridor_navui_MAY),
                context.getString(R.string.com_evridor_navui_JUN),
                context.getString(R.string.com_evridor_navui_JUL),
                context.getString(R.string.com_evridor_navui_AUG),
                context.getString(R.string.com_evridor_navui_SEPT),
                context.getString(R.string.com_evridor_navui_OCT),
                context.getString(R.string.com_evridor_navui_NOV),
                context.getString(R.string.com_evridor_navui_DEC) };
        monthNames = new String[] {
                context.getString(R.string.com_evridor_navui_JANUARY),
                context.getString(R.string.com_evridor_navui_FEBRUARY),
                context.getString(R.string.com_evridor_navui_MARCH),
                context.getString(R.string.com_evridor_navui_APRIL),
                context.getString(R.string.com_evridor_navui_MAY),
                context.getString(R.string.com_evridor_navui_JUNE),
                context.getString(R.string.com_evridor_navui_JULY),
                context.getString(R.string.com_evridor_navui_AUGUST),
                context.getString(R.string.com_evridor_navui_SEPTEMBER),
                context.getString(R.string.com_evridor_navui_OCTOBER),
                context.getString(R.string.com_evridor_navui_NOVEMBER),
                context.getString(R.string.com_evridor_navui_DECEMBER) };
    }

    /**
     * Builds a SimpleDateFormat for pat whose am/pm markers are the default locale's symbols
     * lower-cased with default-locale rules, so the a field prints lower-case markers.
     */
    private static SimpleDateFormat createLowerAmPmDateFormat(String pat)
    {
        DateFormatSymbols sym = new DateFormatSymbols();
        String[] ampm = sym.getAmPmStrings();
        for (int i = 0; i < ampm.length; i++)
        {
            ampm[i] = ampm[i].toLowerCase();
        }
        sym.setAmPmStrings(ampm);
        return new SimpleDateFormat(pat, sym);
    }

    /**
     * Wraps epoch milliseconds in a Date and defers to the Date overload.
     */
    public static final String formatDate(Context context, long time, int formatId)
    {
        return formatDate(context, new Date(time), formatId);
    }

    /**
     * Builds the text for formatId from a Calendar in the default time zone. Name-based formats
     * index the cached arrays with DAY_OF_WEEK or MONTH, and time formats go through
     * SimpleDateFormat. Composite formats call this method again for their time part. An id with
     * no matching case falls back to Date.toString().
     */
    public static final String formatDate(Context context, Date time, int formatId)
    {
        // check if we have loaded names for the current locale
        if (weekdayNames == null || !Locale.getDefault().equals(namesLocale))
        {
            namesLocale = Locale.getDefault();
            loadLocalizedNames(context);
        }

        // Calendar.getInstance uses the default time zone and locale, and each SimpleDateFormat
        // below is given this calendar so its output agrees with the fields read here.
        Calendar cal = Calendar.getInstance();
        cal.setTime(time);
        StringBuffer buff = new StringBuffer();

        switch (formatId)
        {
        case DATE_FORMAT.FORMAT_1:
            // Calendar months are 0-based, so 1 is added; no field is zero-padded, giving full
            // weekday, a space, then M/d/yyyy.
            return buff.append(weekdayNames[cal.get(Calendar.DAY_OF_WEEK)]).append(" ")
                    .append(cal.get(Calendar.MONTH) + 1).append(SLASH).append(cal.get(Calendar.DATE))
                    .append(SLASH).append(cal.get(Calendar.YEAR)).toString();
        case DATE_FORMAT.FORMAT_2:
            String year = String.valueOf(cal.get(Calendar.YEAR));
            // Keeps only the last two characters of the year, so a four-digit year ending in 07
            // yields 07.
            if (year.length() > 2)
            {
                year = year.substring(year.length() - 2);
            }
            return buff.append(weekdayNames[cal.get(Calendar.DAY_OF_WEEK)]).append(dashSeparator)
                    .append(cal.get(Calendar.MONTH) + 1).append(SLASH).append(cal.get(Calendar.DATE))
                    .append(SLASH).append(year).toString();
        case DATE_FORMAT.FORMAT_MONTH_DAY:
            // Short month name, a space, then the unpadded day of month.
            return buff.append(monthShortNames[cal.get(Calendar.MONTH)]).append(" ")
                    .append(cal.get(Calendar.DATE)).toString();
        case DATE_FORMAT.FORMAT_EEE_MMM_D_YYYY:
            return buff.append(weekdayShortNames[cal.get(Calendar.DAY_OF_WEEK)])
                    .append(commaSeparator)
                    .append(monthShortNames[cal.get(Calendar.MONTH)]).append(" ")
                    .append(cal.get(Calendar.DATE)).append(commaSeparator)
                    .append(cal.get(Calendar.YEAR)).toString();
        case DATE_FORMAT.FORMAT_EEE:
            return weekdayShortNames[cal.get(Calendar.DAY_OF_WEEK)];
        case DATE_FORMAT.FORMAT_EE:
            return weekdayTinyNames[cal.get(Calendar.DAY_OF_WEEK)];
        case DATE_FORMAT.FORMAT_H_MM_A:
        {
            // Follows the device's 12/24-hour setting, and the hour is unpadded in both forms.
            String format = (DateFormat.is24HourFormat(context) ? "H:mm" : "h:mm a");
            SimpleDateFormat sdf = createLowerAmPmDateFormat(format);
            sdf.setCalendar(cal);
            return sdf.format(time);
        }

        case DATE_FORMAT.FORMAT_E_MMM_DD_HH_MM_A:
            return buff.append(weekdayTinyNames[cal.get(Calendar.DAY_OF_WEEK)])
                    .append(commaSeparator)
                    .append(monthShortNames[cal.get(Calendar.MONTH)]).append(" ")
                    .append(cal.get(Calendar.DATE)).append(commaSeparator)
                    .append(formatDate(context, time, DATE_FORMAT.FORMAT_H_MM_A)).toString();
        case DATE_FORMAT.FORMAT_HH_24_HOUR:
            // Hour of day 0 to 23 with no padding.
            return "" + cal.get(Calendar.HOUR_OF_DAY);
        case DATE_FORMAT.FORMAT_MM_DD_YY_HH_MM_A:
            // The two-digit year comes from year % 100 with a leading zero added below 10: a year
            // ending in 07 gives 7, padded to 07. The time part uses FORMAT_HH_MM_A, so its hour
            // is zero-padded.
            return buff.append(cal.get(Calendar.MONTH) + 1).append(SLASH)
                    .append(cal.get(Calendar.DATE)).append(SLASH)
                    .append(((cal.get(Calendar.YEAR) % 100) < 10 ? "0" : ""))
                    .append((cal.get(Calendar.YEAR) % 100)).append(" ")
                    .append(formatDate(context, time, DATE_FORMAT.FORMAT_HH_MM_A))
                    .toString();

        case DATE_FORMAT.FORMAT_EEE_MM_DD_YY_HH_MM_A:
            return buff.append(weekdayShortNames[cal.get(Calendar.DAY_OF_WEEK)])
                    .append(commaSeparator).append(cal.get(Calendar.MONTH) + 1).append(SLASH)
                    .append(cal.get(Calendar.DATE)).append(SLASH)
                    .append(((cal.get(Calendar.YEAR) % 100) < 10 ? "0" : ""))
                    .append((cal.get(Calendar.YEAR) % 100)).append(" ")
                    .append(formatDate(context, time, DATE_FORMAT.FORMAT_HH_MM_A))
                    .toString();
        case DATE_FORMAT.FORMAT_HH_MM_A:
        {
            // Same as FORMAT_H_MM_A but with a zero-padded hour, such as 09:05 in 24-hour form.
            String format = (DateFormat.is24HourFormat(context) ? "HH:mm" : "hh:mm a");
            SimpleDateFormat sdf = createLowerAmPmDateFormat(format);
            sdf.setCalendar(cal);
            return sdf.format(time);
        }

        case DATE_FORMAT.FORMAT_EEE_MM_DD_YY_H_MM_A:
            // Unlike the two similar forms above, a comma separator follows the year and the time
            // uses the unpadded FORMAT_H_MM_A.
            return buff.append(weekdayShortNames[cal.get(Calendar.DAY_OF_WEEK)])
                    .append(commaSeparator).append(cal.get(Calendar.MONTH) + 1).append(SLASH)
                    .append(cal.get(Calendar.DATE)).append(SLASH)
                    .append(((cal.get(Calendar.YEAR) % 100) < 10 ? "0" : ""))
                    .append((cal.get(Calendar.YEAR) % 100)).append(commaSeparator)
                    .append(formatDate(context, time, DATE_FORMAT.FORMAT_H_MM_A))
                    .toString();
        case DATE_FORMAT.FORMAT_HH_MM_SS_A:
        {
            // In 12-hour form no space separates the seconds from the am/pm marker.
            String format = (DateFormat.is24HourFormat(context) ? "H:mm:ss" : "h:mm:ssa");
            SimpleDateFormat sdf = createLowerAmPmDateFormat(format);
            sdf.setCalendar(cal);
            return sdf.format(time);
        }

        case DATE_FORMAT.FORMAT_HH_MM_A_12:
        {
            // Always 12-hour with a padded hour, whatever the device setting.
            String format = "hh:mm a";
            SimpleDateFormat sdf = createLowerAmPmDateFormat(format);
            sdf.setCalendar(cal);
            return sdf.format(time);
        }

        case DATE_FORMAT.FORMAT_MMM_DD_HH_MM_A:
            // Uses the full month name, whereas FORMAT_MONTH_DAY uses the short one.
            return buff.append(monthNames[cal.get(Calendar.MONTH)]).append(" ")
                    .append(cal.get(Calendar.DATE)).append(commaSeparator)
                    .append(formatDate(context, time, DATE_FORMAT.FORMAT_H_MM_A)).toString();

        default:
            return time.toString();
        }
    }

    /**
     * Maps the measurement preference to formatDistance flags. METRIC gives km/m and switches to
     * whole numbers at 80 km; NON_METRIC_YARDS gives miles/yards and any other value gives
     * miles/feet, both switching at 100 miles. Short distances are rounded to 10 m or 50 ft/yd and
     * the unit is always appended; for example, metric 1500 m gives 1.5 followed by the km string.
     */
    public static String getDistanceByPreference(Context context, Preferences prefs, double distance)
    {
        boolean isMetric = (prefs.getMeasurement() == LTKContext.Measurement.METRIC);
        boolean isYards = (prefs.getMeasurement() == LTKContext.Measurement.NON_METRIC_YARDS);
        return formatDistance(context, distance, true, isMetric ? 80 : 100, true, isMetric, isYards,
                true, null);

    }

    /**
     * Time of day in the device's 12/24-hour form with an unpadded hour.
     */
    public static String getTimeByMillis(Context context, long time)
    {
        return formatDate(context, time, DATE_FORMAT.FORMAT_H_MM_A);
    }

    /**
     * Formats a duration given in seconds as hours and/or minutes, rounding up to whole minutes.
     */
    public static String getTimeIntervalFromSecond(Context context, long seconds)
    {
        // Any leftover second adds a full minute before integer division, so 61 s becomes 121 and
        // then 2 minutes, while exactly 60 s stays 1 minute.
        if ((seconds % 60) != 0)
        {
            seconds += 60;
        }

        seconds = seconds / 60;

        long hours = seconds / 60;
        long minutes = seconds % 60;

        StringBuffer sb = new StringBuffer();
        int resid;
        // From 10 hours up only hours are shown, rounded up when more than 15 minutes remain: 10 h
        // 16 min gives 11, and 10 h 15 min gives 10.
        if (hours >= 10)
        {
            // minutes formatting rule >15 -> +1hour
            if (minutes > 15)
            {
                sb.append(hours + 1);
            }
            else
            {
                sb.append(hours);
            }
            sb.append(" ");
            resid = R.string.com_evridor_navui_hrs;
        }
        else if (hours > 0 && hours < 10)
        {
            // Below 10 hours the minutes follow the h string when non-zero, as in 2 h 5 with the
            // small minute unit; whole hours use the hours unit alone.
            sb.append(hours).append(" ");
            if (minutes > 0)
            {
                sb.append(context.getString(R.string.com_evridor_navui_h)).append(" ")
                        .append(minutes).append(" ");
                resid = R.string.com_evridor_navui_min_small;
            }
            else
            {
                resid = R.string.com_evridor_navui_hrs;
            }
        }
        else
        {
            // Under an hour, 0 or 1 minute both show as <1, so 60 s shows <1 while 61 s, rounded
            // to 2 minutes, shows 2.
            if (minutes > 1)
            {
                sb.append(minutes);
            }
            else
            {
                sb.append("<1");
            }
            sb.append(" ");
            resid = R.string.com_evridor_navui_min;
        }

        // Each branch leaves resid set to the trailing unit, which is appended once here.
        sb.append(context.getString(resid));
        return sb.toString();
    }

    /**
     * Pairs a number's text with its unit text; the nested holders group one or two such pairs for
     * time, distance and speed.
     */
    public static class ValueWithUnit
    {

        public String value;

        public String unit;

        public ValueWithUnit()
        {
        }

        public ValueWithUnit(String value, String unit)
        {
            this.value = value;
            this.unit = unit;
        }

        public static class Time
        {

            public ValueWithUnit hour = new ValueWithUnit();

            public ValueWithUnit minute = new ValueWithUnit();
        }

        public static class Distance
        {

            /**
             * Created eagerly so callers can assign value and unit without null checks;
             * formatDistance writes into distance.value directly and depends on this.
             */
            public ValueWithUnit distance = new ValueWithUnit();
        }

        public static class Speed
        {

            public ValueWithUnit speed = new ValueWithUnit();
        }
    }

    /**
     * Defined constants to format date time value.
     */
    public static final class DATE_FORMAT
    {
        /**
         * Full weekday name, a space, then M/d/yyyy without zero padding.
         */
        public static final int FORMAT_1 = 0;

        /**
         * Full weekday name, the " - " separator, then M/d/yy using the last two digits of the
         * year.
         */
        public static final int FORMAT_2 = 1;

        /**
         * format is MMM d
         * @example {@code Jan 1}
         */
        public static final int FORMAT_MONTH_DAY = 2;

        /**
         * format is EEE, MMM d, yyyy
         */
        public static final int FORMAT_EEE_MMM_D_YYYY = 3;

        /**
         * format is EEE
         * @example Mon, Tue, Wed, etc
         */
        public static final int FORMAT_EEE = 4;

        /**
         * format is EE
         * @example Mo, Tu, We, ... depending on locale
         */
        public static final int FORMAT_EE = 5;

        /**
         * format is h:m a
         * @example 1:00 pm
         */
        public static final int FORMAT_H_MM_A = 6;

        /**
         * format is E, MMM dd, h:m a
         * @example Mo, May 21, 1:00 pm
         */
        public static final int FORMAT_E_MMM_DD_HH_MM_A = 7;

        /**
         * format is hour of day (0-23)
         */
        public static final int FORMAT_HH_24_HOUR = 8;

        /**
         * format is M/d/yy hh:mm a
         */
        public static final int FORMAT_MM_DD_YY_HH_MM_A = 9;

        /**
         * format is EEE, M/d/yy hh:mm a
         */
        public static final int FORMAT_EEE_MM_DD_YY_HH_MM_A = 10;

        /**
         * format is hh:mm a
         * @example 21:00
         */
        public static final int FORMAT_HH_MM_A = 11;

        /**
         * format is EEE, M/d/yy, h:m a
         */
        public static final int FORMAT_EEE_MM_DD_YY_H_MM_A = 12;

        /**
         * format is H:mm:ss or h:mm:ssa depending on 12/24 hour setting
         */
        public static final int FORMAT_HH_MM_SS_A = 13;

        /**
         * format is hh:mm a, always 12-hour
         * @example 01:00 pm
         */
        public static final int FORMAT_HH_MM_A_12 = 14;

        /**
         * format is MMMM d, h:mm a
         * @example May 21, 1:00 pm
         */
        public static final int FORMAT_MMM_DD_HH_MM_A = 15;
    }
}
