package com.jalnetec.nb.search.event.internal;

/**
 * Filter of the event venue search; it adds nothing to VenueSearchFilter.
 */
public class EventVenueSearchFilter extends VenueSearchFilter {
}
