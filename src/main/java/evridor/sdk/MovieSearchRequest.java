/*
 * Configures a venue search for movies. The parent is given a MovieSearchFilter, the scheme is
 * fixed to "movie", and location, theater, date and source settings are passed through to that
 * filter.
 */
package evridor.sdk;

import com.jalnetec.nb.search.event.internal.MovieSearchFilter;

public class MovieSearchRequest extends AbstractVenueSearch
{
    public static final String FILTER_ALL = "All";
    public static final String FILTER_GAA = "GAA";
    public static final String FILTER_GCO = "GCO";
    public static final String FILTER_GDR = "GDR";
    public static final String FILTER_GFA = "GFA";
    public static final String FILTER_GHS = "GHS";
    public static final String FILTER_GFD = "GFD";
    public static final String FILTER_NOW_IN_THEATER = "NowInTheater";
    public static final String FILTER_TOP_BOX_OFFICE = "TopBoxOffice";
    public static final String FILTER_OPENING_THIS_WEEK = "OpeningThisWeek";
    public static final String FILTER_COMING_SOON = "ComingSoon";
    public static final String FILTER_MOST_POPULAR = "MostPopular";
    public static final String FILTER_MOST_RECENT = "MostRecent";
    public static final String FILTER_ALPHABETICAL = "Alphabetical";

    /**
     * The scheme is assigned after the parent constructor has run, so it replaces whatever value
     * the parent set.
     */
    public MovieSearchRequest(GeoPosition location)
    {
        super(location, new MovieSearchFilter());
        this.scheme = "movie";
    }

    @Override
    public void setSourceType(byte source)
    {
        // The source is stored in both the parent and the filter, so the two stay in agreement.
        super.setSourceType(source);
        this.searchFilter.setSource(source);
    }

    public void clearFilter()
    {
        getSearchFilter3().clearFilter();
    }

    public void setLocation(String location)
    {
        getSearchFilter3().setLocation(location);
    }

    /**
     * The cast holds because the constructor gives the parent a MovieSearchFilter. Each filter
     * setter in this class goes through this method.
     */
    protected MovieSearchFilter getSearchFilter3()
    {
        return (MovieSearchFilter)super.getSearchFilter();
    }

    public void setTheaterFilter(String theater)
    {
        getSearchFilter3().setTheaterFilter(theater);
    }

    public void setDateFilter(String date)
    {
        getSearchFilter3().setDateFilter(date);
    }
}
