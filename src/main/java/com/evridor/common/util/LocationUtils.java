package com.evridor.common.util;

import java.util.Locale;

import com.evridor.common.data.MapLocation;

/**
 * Formats locations and prices for display.
 */
public class LocationUtils {

    /**
     * The server's compact address lines, one per line; empty when the location has none.
     */
    public static String formatLocation(MapLocation location) {
        StringBuilder sb = new StringBuilder();
        int count = location.getCompactAddressCount();
        for (int i = 0; i < count; i++) {
            String line = location.getCompactAddress(i);
            if (line == null || line.length() == 0) {
                continue;
            }
            if (sb.length() > 0) {
                sb.append('\n');
            }
            sb.append(line);
        }
        return sb.toString();
    }

    /**
     * The address built from its fields: the street line, then city, state and postal code, on
     * one line separated by ", " when singleLine is set, else on two lines.
     */
    public static String formatLocation(MapLocation location, boolean singleLine) {
        String street = formatLocationStreetInfo(location);
        StringBuilder area = new StringBuilder();
        append(area, location.getCity(), ", ");
        append(area, location.getState(), ", ");
        append(area, location.getPostalCode(), " ");
        if (street.length() == 0 || area.length() == 0) {
            return street + area;
        }
        return street + (singleLine ? ", " : "\n") + area;
    }

    /**
     * The street line: number and street, the two streets of an intersection, the airport or the
     * free-form text.
     */
    public static String formatLocationStreetInfo(MapLocation location) {
        StringBuilder sb = new StringBuilder();
        switch (location.getType()) {
        case MapLocation.INTERSECTION:
            append(sb, location.getStreet(), "");
            append(sb, location.getCrossStreet(), " & ");
            break;
        case MapLocation.AIRPORT:
            append(sb, location.getAirport(), "");
            break;
        case MapLocation.FREE_FORM:
            append(sb, location.getFreeform(), "");
            break;
        default:
            append(sb, location.getAddress(), "");
            append(sb, location.getStreet(), " ");
        }
        return sb.toString();
    }

    /**
     * Two decimals; empty for no price.
     */
    public static String formatPrice(double price) {
        return price > 0 ? String.format(Locale.US, "%.2f", price) : "";
    }

    private static void append(StringBuilder sb, String part, String separator) {
        if (part == null || part.length() == 0) {
            return;
        }
        if (sb.length() > 0) {
            sb.append(separator);
        }
        sb.append(part);
    }
}
