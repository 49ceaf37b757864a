/*
 * Venue search with a TheaterSearchFilter. The one-argument form stores scheme "movie-theater";
 * otherwise it stores the given variant.
 */
package evridor.sdk;

import com.jalnetec.nb.search.event.internal.TheaterSearchFilter;

public class MovieTheaterSearch extends AbstractVenueSearch
{
   public MovieTheaterSearch(GeoPosition gp)
   {
      this(gp, "movie-theater");
   }
   
   public MovieTheaterSearch(GeoPosition gp, String localeVariant)
   {
      super(gp, new TheaterSearchFilter());
      scheme = localeVariant;
   }
}
