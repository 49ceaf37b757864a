/*
 * Holds the keys, a threshold of 10, a minimum of 2 and a -1 no-value marker for counting
 * navigation starts and arrivals, with reset and recordEvent.
 */
package com.jalnetec.app.nexgen.resources.rating;

public interface RateTracker {
	String START_NAV_COUNT_KEY = "AppRateStartNavCountv10";
    String ARRIVAL_COUNT_KEY = "AppRateArrivalCountv10";

    int RATE_THRESHOLD = 10;
    int RATE_MIN_PROMPTS = 2;
	int NO_VALUE = -1;

    void reset();

    void recordEvent(String event);
}
