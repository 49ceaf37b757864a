package evridor.sdk;

import com.jalnetec.nb.search.event.internal.EventVenueSearchFilter;

/**
 * scheme is set after the super constructor runs, so it replaces any value set there.
 */
public class EventVenueSearch extends AbstractVenueSearch
{
  public EventVenueSearch(GeoPosition position)
  {
    super(position, new EventVenueSearchFilter());
    scheme = "event-venue";
  }
}
