package com.jalnetec.nb.search.event.internal;

/**
 * Filter of the movie theater search; it adds nothing to VenueSearchFilter.
 */
public class TheaterSearchFilter extends VenueSearchFilter {
}
