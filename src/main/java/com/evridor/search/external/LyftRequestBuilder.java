/*
 * Turns coordinates into request URLs for the ride service's cost, eta and ridetypes endpoints and
 * wraps each URL in a LyftRequest with the caller's listener. The base URL is read again on every
 * build, so a changed system property applies to the next request.
 */
package com.evridor.search.external;

import java.util.Locale;

/**
 * Builds the cost, ETA and ride type requests. The service address is the system property
 * {@value #URL_PROPERTY}, by default a server on this machine.
 */
public class LyftRequestBuilder {

    public static final String URL_PROPERTY = "evridor.lyft.url";
    private static final String DEFAULT_URL = "http://localhost:8097/v1";

    private static String baseUrl() {
        return System.getProperty(URL_PROPERTY, DEFAULT_URL);
    }

    public static LyftRequest buildCostRequest(double startLat, double startLng, double endLat, double endLng,
            LyftRequest.LyftRequestListener listener) {
        // Locale.US keeps the decimal point a dot whatever the device locale, and %f prints six
        // decimals, e.g. 37.7749 becomes 37.774900.
        return new LyftRequest(String.format(Locale.US, "%s/cost?start_lat=%f&start_lng=%f&end_lat=%f&end_lng=%f",
                baseUrl(), startLat, startLng, endLat, endLng), listener);
    }

    public static LyftRequest buildETARequest(double lat, double lng, LyftRequest.LyftRequestListener listener) {
        return new LyftRequest(String.format(Locale.US, "%s/eta?lat=%f&lng=%f", baseUrl(), lat, lng), listener);
    }

    public static LyftRequest buildRideTypesRequest(double lat, double lng, LyftRequest.LyftRequestListener listener) {
        return new LyftRequest(String.format(Locale.US, "%s/ridetypes?lat=%f&lng=%f", baseUrl(), lat, lng), listener);
    }
}
