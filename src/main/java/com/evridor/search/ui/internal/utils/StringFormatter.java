package com.evridor.search.ui.internal.utils;

import android.content.Context;

import com.evridor.common.data.EventContent;
import com.evridor.search.ui.R;

/**
 * This class contains method that used to format String of optional items on
 * the place details view.
 */
public class StringFormatter {

    private StringFormatter() {
    }

    /**
     * Formats the display of the EventCard place details: field of MPAA rating
     * and Duration associated with the EventContent. Concatenates to display:
     * "MPAA rating", "hrs", "min".
     *
     * @param content EventContent
     * @param context the android context for the application
     * @return String representing formatted MPAA Rating and Duration
     * information
     */
    public static String formatMPAARatingAndDuration(final EventContent content, final Context context) {
        String durationString = content
                .getPairValue(EventContent.EVENT_CONTENT_PAIR_KEY_DURATION);
        String rating = content.getMPAARating();

        String durationHrs = context.getString(R.string.ltk_suk_hr);
        String durationMins = context.getString(R.string.ltk_suk_min);

        // we need to extract out the duration values from the duration string
        int duration = -1;

        try {
            // "125 min" gives 125. A null or non-numeric duration leaves -1 and keeps the original
            // string.
            duration = Integer.valueOf(durationString.replace("min", "").trim());
        } catch (Exception e) {
        }

        if (duration > 0) {

            // 125 gives 2 hours and 5 minutes. A zero part is left out, so 120 shows only the hour
            // part.
            int durationInHrs = duration / 60;
            int durationInMins = duration % 60;

            // format our duration string
            durationString = "" + ((durationInHrs > 0) ? durationInHrs + durationHrs : "")
                    + ((durationInMins > 0) ? durationInMins + durationMins : "");
        }

        String mpaaRatingAndDurationText = "";
        if (!StringUtils.isEmpty(rating)) {
            mpaaRatingAndDurationText += rating + ", ";
        }

        if (!StringUtils.isEmpty(durationString)) {
            mpaaRatingAndDurationText += durationString;
        } else {
            // Drops the trailing ", " after the rating when there is no duration.
            mpaaRatingAndDurationText = mpaaRatingAndDurationText.replace(", ", "");
        }

        return mpaaRatingAndDurationText;
    }

    /**
     * Format OperatingHour to attach highlight text color If Open -> Green If
     * Closed -> Gray
     *
     * @param operatingHour 09:00 am - 09:00 pm
     * @return formatted operatingHour
     */
    public static String formatTodayOperatingHours(final String operatingHour, final Context context) {
        // A null input gives an empty string.
        if (operatingHour == null) {
            return "";
        }

        String formattedOperatingHours = operatingHour;
        // getColor returns ARGB. substring(2) drops the alpha byte to give RRGGBB, which holds
        // only when the hex string has all 8 digits.
        String openColor = Integer.toHexString(context.getResources().getColor(R.color.ltk_suk_light_green))
                .substring(2);
        String closeColor = Integer.toHexString(context.getResources().getColor(R.color.ltk_suk_divider_gray))
                .substring(2);

        // The matches are case-sensitive regex replacements, so "OPEN" does not touch "Open 24
        // hours". A '$' or '\' in a resource string is read as a replacement token.
        formattedOperatingHours = formattedOperatingHours.replaceAll("Midnight", context.getString(R.string.ltk_suk_midnight));
        formattedOperatingHours = formattedOperatingHours.replaceAll("OPEN", "<font color=\"#"
                + openColor + "\">"
                + context.getString(R.string.ltk_suk_open) + "</font>");
        formattedOperatingHours = formattedOperatingHours.replaceAll("CLOSED", "<font color=\"#"
                + closeColor + "\">"
                + context.getString(R.string.ltk_suk_closed) + "</font>");
        formattedOperatingHours = formattedOperatingHours.replaceAll("Open 24 hours", context.getString(R.string.ltk_suk_open_24_hours));
        return formattedOperatingHours;
    }
}
