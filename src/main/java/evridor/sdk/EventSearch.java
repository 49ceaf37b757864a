/*
 * Sets up a venue search for events: the base search gets a new EventSearchFilter and the scheme
 * is set to "event". Source type, categories and keywords are passed into that filter, which
 * resetFilter empties.
 */
package evridor.sdk;

import com.jalnetec.nb.search.event.internal.EventSearchFilter;

public class EventSearch extends AbstractVenueSearch {
  
  public static final String ALL = "All";
  public static final String ALL_EVENTS = "All";
  public static final String KID_FRIENDLY = "KidFriendly";
  
  public EventSearch(GeoPosition position) {
    super(position, new EventSearchFilter());
    scheme = "event";
  }
  
  @Override
  public void setSourceType(byte type2) {
    // Passes the type to the base class first, then to the event filter as its source.
    super.setSourceType(type2);
    searchFilter.setSource(type2);
  }
  
  public void resetFilter() {
    getEventFilter().clear();
  }
  
  public void addCategory2(String category) {
    getEventFilter().addCategory(category);
  }
  
  protected EventSearchFilter getEventFilter() {
    return (EventSearchFilter) super.getSearchFilter();
  }
  
  public void addKeyword(String keyword) {
    getEventFilter().addKeyword(keyword);
  }
}
