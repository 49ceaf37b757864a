/*
 * Starts searches for places, keywords, suggestions, interests, movies and theaters through the
 * single-search request classes, and reports their outcome to the SearchCallback carried in the
 * params. Most public methods first signal a start to the callback. They then either run at once
 * against the region stored in the params, or ask the LocationProvider for a one-shot location,
 * which CenteredLocationListener turns into a pair of search center and current location. The run
 * methods convert those locations into SearchRegion entries, stamp the first one onto the
 * invocation context, configure the request, hand it to the callback and start it. Nested adapters
 * translate request-listener events into callback calls.
 */
package com.evridor.search.ui.internal.search;

import com.evridor.common.InvocationContext;
import com.evridor.common.LTKContext;
import com.evridor.common.LTKException;
import com.evridor.common.LTKRequest;
import com.evridor.common.data.Coordinates;
import com.evridor.common.data.Location;
import com.evridor.common.data.SearchRegion;
import com.evridor.common.data.SuggestMatch;
import com.evridor.search.singlesearch.MovieSingleSearchListener;
import com.evridor.search.singlesearch.MovieSingleSearchRequest;
import com.evridor.search.singlesearch.SingleSearchConfiguration;
import com.evridor.search.singlesearch.SingleSearchInformation;
import com.evridor.search.singlesearch.SingleSearchRequest;
import com.evridor.search.singlesearch.SuggestionListInformation;
import com.evridor.search.singlesearch.SuggestionListRequest;
import com.evridor.search.singlesearch.SuggestionSearchInformation;
import com.evridor.search.singlesearch.SuggestionSearchRequest;
import com.evridor.search.singlesearch.TheaterSingleSearchListener;
import com.evridor.search.singlesearch.TheaterSingleSearchRequest;
import com.evridor.search.ui.common.LocationProvider;
import com.evridor.search.ui.common.SearchException;
import com.evridor.search.ui.internal.search.params.InterestSearchParams;
import com.evridor.search.ui.internal.search.params.KeywordSearchParams;
import com.evridor.search.ui.internal.search.params.MovieTheaterSearchParams;
import com.evridor.search.ui.internal.search.params.QuickSearchParams;
import com.evridor.search.ui.internal.search.params.SearchParams;
import com.evridor.search.ui.internal.search.params.SingleSearchParams;
import com.evridor.search.ui.internal.search.params.StaticPOISearchParams;
import com.evridor.search.ui.internal.search.params.SuggestionListParams;
import com.evridor.search.ui.model.Interest;
import com.evridor.search.ui.model.QuickSearch;
import com.evridor.search.ui.model.Suggestion;

public class SearchHelper {
    /**
     * Only static members are used, so the private constructor keeps the class from being
     * instantiated.
     */
    private SearchHelper() {
    }

    private static String TAG = "SearchHelper";

    /**
     * Without a location, as when the params carry a region, the region's center is searched
     * around. The search uses one coordinate, not a region list.
     */
    private static void startStaticPoiSearch(LTKContext context, Location location, StaticPOISearchParams params) {
        // A non-null location has its latitude and longitude copied into a new Coordinates.
        // Otherwise params.getRegion() must be non-null, because its center is read without a
        // check; searchByStaticPOI passes a null location only when the region is set.
        Coordinates coordinates = location == null ? params.getRegion().getCenter() : new Coordinates(location.getLatitude(), location.getLongitude());
        // The invocation context is built here from fixed values rather than taken from the
        // params, so the caller's context plays no part in static POI searches.
        InvocationContext invokeContext = new InvocationContext("search", "map", "static-poi", "map-pin");
        SingleSearchConfiguration configuration = new SingleSearchConfiguration();
        configuration.setWantSearchResultId(true);
        configuration.setInvocationContext(invokeContext);
        // Unlike the run methods, this request is started without being passed to
        // onSearchRequestCreated, so the callback never receives a handle to it.
        new SingleSearchRequest(context, params.getStaticPOI(), coordinates, new SingleSearchCallbackAdapter(params.getSearchCallback()), configuration).startRequest();
    }

    /**
     * Shared path for searchSuggestions (type 1) and searchInterestSuggestions (type 2); the type
     * reaches SuggestionSearchRequest unchanged. It signals onSuggestionSearchStart instead of
     * onSearchStart, which pairs with the suggestion-specific error call in
     * SuggestionSearchCallbackAdapter.
     */
    private static void dispatchKeywordSearch(final LTKContext context, LocationProvider locationProvider, final KeywordSearchParams params, int searchType) {
        final int searchType2 = searchType;
        params.getSearchCallback().onSuggestionSearchStart(null);
        // A region in the params skips the location lookup entirely: runSuggestionSearch then gets
        // null locations, and toSearchRegions falls back to that single region.
        if (params.getRegion() != null) {
            runSuggestionSearch(context, (Location[]) null, params, searchType2);
        } else {
            // Otherwise the search waits for the asynchronous location. If no location resolves,
            // handleLocation never calls back, so no suggestion search is started and the callback
            // hears nothing after the start signal.
            requestLocation(locationProvider, params, new CenteredLocationListener(locationProvider) {
                @Override
                public void onLocationsResolved(Location[] locations) {
                    SearchHelper.runSuggestionSearch(context, locations, params, searchType2);
                }
            });
        }
    }

    /**
     * Runs a category and brand search with an empty keyword. With locations from
     * CenteredLocationListener, the regions hold two entries, the search center first and the
     * current location second, and the center becomes the invocation context's point.
     */
    private static void runInterestSearch(LTKContext context, Location[] locations, InterestSearchParams params) {
        SearchRegion[] regions = toSearchRegions(locations, params);
        // The point is set only when a first location exists and the params carry an invocation
        // context; region-only searches leave the context's point as it was.
        if (locations != null && locations[0] != null && params.getInvocationContext() != null) {
            params.getInvocationContext().setPoint(new Coordinates(locations[0].getLatitude(), locations[0].getLongitude()));
        }
        SingleSearchConfiguration configuration = new SingleSearchConfiguration();
        configuration.setSliceSize(params.getResultCount());
        configuration.setExtendedConfiguration(2);
        configuration.setWantSearchResultId(true);
        configuration.setWantStructuredHoursOfOperation(true);
        configuration.setWantPremium(params.isWantAdvertisement());
        configuration.setInvocationContext(params.getInvocationContext());
        SingleSearchRequest request = new SingleSearchRequest(context, "", regions, params.getCategoryCodes(), params.getCategories(), params.getBrands(), params.getBrands(), new SingleSearchCallbackAdapter(params.getSearchCallback()), configuration);
        // The callback is handed the request before startRequest is called, so it already holds
        // the request when listener events begin.
        params.getSearchCallback().onSearchRequestCreated(request);
        request.startRequest();
    }

    /**
     * Builds a keyword request without a SingleSearchConfiguration, so none of the slice size,
     * invocation context or other options used by the other run methods are passed. Results go
     * through KeywordSearchCallbackAdapter.
     */
    private static void runKeywordSearch(LTKContext context, Location[] locations, KeywordSearchParams params) {
        SearchRegion[] regions = toSearchRegions(locations, params);
        if (locations != null && locations[0] != null && params.getInvocationContext() != null) {
            params.getInvocationContext().setPoint(new Coordinates(locations[0].getLatitude(), locations[0].getLongitude()));
        }
        SingleSearchRequest request = new SingleSearchRequest(context, params.getKeyword(), regions, new KeywordSearchCallbackAdapter(params.getSearchCallback()));
        params.getSearchCallback().onSearchRequestCreated(request);
        request.startRequest();
    }

    /**
     * Unlike the result searches, this asks for suggestion distance and icon ids but not result
     * ids, and it passes searchType through to SuggestionSearchRequest. Errors surface through
     * onSuggestionSearchError rather than onSearchError.
     */
    private static void runSuggestionSearch(LTKContext context, Location[] locations, KeywordSearchParams params, int searchType) {
        SearchRegion[] regions = toSearchRegions(locations, params);
        if (locations != null && locations[0] != null && params.getInvocationContext() != null) {
            params.getInvocationContext().setPoint(new Coordinates(locations[0].getLatitude(), locations[0].getLongitude()));
        }
        SearchCallback callback = params.getSearchCallback();
        SingleSearchConfiguration configuration = new SingleSearchConfiguration();
        configuration.setSliceSize(params.getResultCount());
        configuration.setExtendedConfiguration(2);
        configuration.setWantSuggestDistance(true);
        configuration.setWantStructuredHoursOfOperation(true);
        configuration.setWantIconId(true);
        configuration.setWantPremium(params.isWantAdvertisement());
        configuration.setInvocationContext(params.getInvocationContext());
        SuggestionSearchRequest request = new SuggestionSearchRequest(context, searchType, params.getKeyword(), regions, new SuggestionSearchCallbackAdapter(callback), configuration);
        params.getSearchCallback().onSearchRequestCreated(request);
        request.startRequest();
    }

    /**
     * Builds a MovieSingleSearchRequest keyed by the params' movie/theater id and start time, with
     * an empty string as the last argument. It is reached from searchTheatersByDate.
     */
    private static void runMovieSearch(LTKContext context, Location[] locations, MovieTheaterSearchParams params) {
        SearchRegion[] regions = toSearchRegions(locations, params);
        // The invocation context is read here without a null check, so the params must carry one
        // whenever locations are given. The region-only path passes null locations and skips this
        // block.
        if (locations != null && locations[0] != null) {
            params.getInvocationContext().setPoint(new Coordinates(locations[0].getLatitude(), locations[0].getLongitude()));
        }
        SingleSearchConfiguration configuration = new SingleSearchConfiguration();
        configuration.setSliceSize(params.getResultCount());
        configuration.setExtendedConfiguration(2);
        configuration.setWantSearchResultId(true);
        configuration.setWantStructuredHoursOfOperation(true);
        configuration.setWantResultDescription(true);
        configuration.setInvocationContext(params.getInvocationContext());
        MovieSingleSearchRequest request = new MovieSingleSearchRequest(context, regions, new MovieSearchCallbackAdapter(params.getSearchCallback()), configuration, params.getMovieTheaterID(), params.getStartTime(), "");
        params.getSearchCallback().onSearchRequestCreated(request);
        request.startRequest();
    }

    /**
     * Follows up an earlier result: the related search from the params drives the
     * MovieSingleSearchRequest, while the regions and the context point come from the resolved
     * locations.
     */
    private static void runMovieDetailSearch(LTKContext context, Location[] locations, SingleSearchParams params) {
        SearchRegion[] regions = toSearchRegions(locations, params);
        applyLocation(params, locations);
        SingleSearchConfiguration configuration = new SingleSearchConfiguration();
        configuration.setSliceSize(params.getResultCount());
        configuration.setExtendedConfiguration(2);
        configuration.setWantSearchResultId(true);
        configuration.setWantStructuredHoursOfOperation(true);
        configuration.setWantResultDescription(true);
        configuration.setInvocationContext(params.getInvocationContext());
        MovieSingleSearchRequest request = new MovieSingleSearchRequest(context, params.getRelatedSearch(), regions, new MovieSearchCallbackAdapter(params.getSearchCallback()), configuration);
        params.getSearchCallback().onSearchRequestCreated(request);
        request.startRequest();
    }

    /**
     * Wraps the caller's listener so that a failed one-shot location is first replaced by the
     * search center. With CenteredLocationListener as the wrapped listener, its onLocationError
     * and its last-known-location fallback run only when both the one-shot location and the search
     * center are unavailable.
     */
    private static void requestLocation(final LocationProvider locationProvider, SearchParams params, final LocationProvider.LocationListener locationListener) {
        locationProvider.requestOneShotLocation(new LocationProvider.LocationListener() {
            @Override
            public void onLocationUpdated(Location location) {
                locationListener.onLocationUpdated(location);
            }

            @Override
            public void onLocationError(int errorCode) {
                // When the one-shot fix fails, the search center stands in for it and is passed on
                // as an ordinary update, so the wrapped listener sees onLocationUpdated in both
                // cases. If the search center is also null, the error is passed on to the wrapped
                // listener.
                Location location = locationProvider.requestSearchCenter();
                if (location != null) {
                    locationListener.onLocationUpdated(location);
                } else {
                    locationListener.onLocationError(errorCode);
                }
            }
        }, 0, Boolean.valueOf(true));
    }

    /**
     * Stamps the first location, which CenteredLocationListener fills with the search center, onto
     * the invocation context. When locations is non-null it must have at least one element,
     * because index 0 is read before the null check on that element.
     */
    private static void applyLocation(SingleSearchParams params, Location[] locations) {
        if (locations != null && locations[0] != null && params.getInvocationContext() != null) {
            params.getInvocationContext().setPoint(new Coordinates(locations[0].getLatitude(), locations[0].getLongitude()));
        }
    }

    /**
     * Converts the locations one-to-one into SearchRegion entries in the same order. For example,
     * a center at (40.0, -74.0) and a current location at (40.1, -74.2) give two regions in that
     * order. With null or empty locations, the params' region is returned as a one-element array,
     * or null if there is none.
     */
    private static SearchRegion[] toSearchRegions(Location[] locations, SearchParams params) {
        if (locations == null || locations.length == 0) {
            if (params.getRegion() != null) {
                return new SearchRegion[]{params.getRegion()};
            }
            return null;
        }
        SearchRegion[] regions = new SearchRegion[locations.length];
        for (int i = 0; i < regions.length; i++) {
            // Each element must be non-null; CenteredLocationListener only builds arrays whose two
            // entries are both non-null.
            regions[i] = new SearchRegion(locations[i].getLatitude(), locations[i].getLongitude());
        }
        return regions;
    }

    /**
     * Same shape as runMovieSearch but builds a TheaterSingleSearchRequest, and it is reached from
     * searchMoviesByDate. Here too the invocation context must be non-null whenever locations are
     * given.
     */
    private static void runTheaterSearch(LTKContext context, Location[] locations, MovieTheaterSearchParams params) {
        SearchRegion[] region = toSearchRegions(locations, params);
        if (locations != null && locations[0] != null) {
            params.getInvocationContext().setPoint(new Coordinates(locations[0].getLatitude(), locations[0].getLongitude()));
        }
        SingleSearchConfiguration configuration = new SingleSearchConfiguration();
        configuration.setSliceSize(params.getResultCount());
        configuration.setExtendedConfiguration(2);
        configuration.setWantSearchResultId(true);
        configuration.setWantStructuredHoursOfOperation(true);
        configuration.setWantResultDescription(true);
        configuration.setInvocationContext(params.getInvocationContext());
        TheaterSingleSearchRequest request = new TheaterSingleSearchRequest(context, region, new TheaterSearchCallbackAdapter(params.getSearchCallback()), configuration, params.getMovieTheaterID(), params.getStartTime(), "");
        params.getSearchCallback().onSearchRequestCreated(request);
        request.startRequest();
    }

    /**
     * Theater counterpart of runMovieDetailSearch: the related search from the params drives a
     * TheaterSingleSearchRequest over the resolved regions.
     */
    private static void runTheaterDetailSearch(LTKContext context, Location[] locations, SingleSearchParams params) {
        SearchRegion[] regions = toSearchRegions(locations, params);
        applyLocation(params, locations);
        SingleSearchConfiguration configuration = new SingleSearchConfiguration();
        configuration.setSliceSize(params.getResultCount());
        configuration.setExtendedConfiguration(2);
        configuration.setWantSearchResultId(true);
        configuration.setWantStructuredHoursOfOperation(true);
        configuration.setWantResultDescription(true);
        configuration.setInvocationContext(params.getInvocationContext());
        TheaterSingleSearchRequest request = new TheaterSingleSearchRequest(context, params.getRelatedSearch(), regions, new TheaterSearchCallbackAdapter(params.getSearchCallback()), configuration);
        params.getSearchCallback().onSearchRequestCreated(request);
        request.startRequest();
    }

    /**
     * Lists movies of the params' movie type. Unlike the by-date and detail movie searches, it
     * also asks for related searches in the results.
     */
    private static void runMovieListSearch(LTKContext context, Location[] locations, MovieTheaterSearchParams params) {
        SearchRegion[] regions = toSearchRegions(locations, params);
        applyLocation(params, locations);
        SingleSearchConfiguration configuration = new SingleSearchConfiguration();
        configuration.setSliceSize(params.getResultCount());
        configuration.setExtendedConfiguration(2);
        configuration.setWantSearchResultId(true);
        configuration.setWantStructuredHoursOfOperation(true);
        configuration.setWantResultDescription(true);
        configuration.setWantRelatedSearch(true);
        configuration.setInvocationContext(params.getInvocationContext());
        MovieSingleSearchRequest request = new MovieSingleSearchRequest(context, regions, new MovieSearchCallbackAdapter(params.getSearchCallback()), configuration, params.getMovieType());
        params.getSearchCallback().onSearchRequestCreated(request);
        request.startRequest();
    }

    /**
     * Lists theaters around the regions, using only the result count and invocation context from
     * the params, and asks for related searches.
     */
    private static void runTheaterListSearch(LTKContext context, Location[] locations, SingleSearchParams params) {
        SearchRegion[] regions = toSearchRegions(locations, params);
        applyLocation(params, locations);
        SingleSearchConfiguration configuration = new SingleSearchConfiguration();
        configuration.setSliceSize(params.getResultCount());
        configuration.setExtendedConfiguration(2);
        configuration.setWantSearchResultId(true);
        configuration.setWantStructuredHoursOfOperation(true);
        configuration.setWantResultDescription(true);
        configuration.setWantRelatedSearch(true);
        configuration.setInvocationContext(params.getInvocationContext());
        TheaterSingleSearchRequest request = new TheaterSingleSearchRequest(context, regions, new TheaterSearchCallbackAdapter(params.getSearchCallback()), configuration);
        params.getSearchCallback().onSearchRequestCreated(request);
        request.startRequest();
    }

    /**
     * Searches for the params' place around the regions. It asks for related searches, and for
     * advertising as the params say, but not for result descriptions.
     */
    private static void runDetailSearch(LTKContext context, Location[] locations, SingleSearchParams params) {
        SearchRegion[] regions = toSearchRegions(locations, params);
        applyLocation(params, locations);
        SingleSearchConfiguration configuration = new SingleSearchConfiguration();
        configuration.setSliceSize(params.getResultCount());
        configuration.setExtendedConfiguration(2);
        configuration.setWantSearchResultId(true);
        configuration.setWantStructuredHoursOfOperation(true);
        configuration.setWantRelatedSearch(true);
        configuration.setWantPremium(params.isWantAdvertisement());
        configuration.setInvocationContext(params.getInvocationContext());
        SingleSearchRequest request = new SingleSearchRequest(context, params.getPlace(), regions, new SingleSearchCallbackAdapter(params.getSearchCallback()), configuration);
        params.getSearchCallback().onSearchRequestCreated(request);
        request.startRequest();
    }

    /**
     * Chooses between two request forms. Without a suggestion it is a keyword search that asks for
     * related searches. With a suggestion it uses the suggestion search information and index,
     * which searchCards fills in from the suggestion when absent.
     */
    private static void runCardSearch(LTKContext context, Location[] locations, SingleSearchParams params) {
        SearchRegion[] regions = toSearchRegions(locations, params);
        applyLocation(params, locations);
        Suggestion suggestion = params.getSuggestion();
        SingleSearchConfiguration configuration = new SingleSearchConfiguration();
        configuration.setSliceSize(params.getResultCount());
        configuration.setExtendedConfiguration(2);
        configuration.setWantSearchResultId(true);
        configuration.setWantStructuredHoursOfOperation(true);
        configuration.setWantResultDescription(true);
        configuration.setSearchAddressOnly(params.isSearchAddressOnly());
        configuration.setWantPremium(params.isWantAdvertisement());
        configuration.setInvocationContext(params.getInvocationContext());
        SingleSearchRequest request;
        if (suggestion == null) {
            configuration.setWantRelatedSearch(true);
            // The four nulls sit in the same argument positions that carry category codes,
            // categories and brands in runInterestSearch.
            request = new SingleSearchRequest(context, params.getKeyword(), regions, null, null, null, null, new SingleSearchCallbackAdapter(params.getSearchCallback()), configuration);
        } else {
            // Related searches are requested only for match types 5, 9 and 10. For other types, or
            // for a suggestion without a match, the flag is not set here.
            if (suggestion.getSuggestMatch() != null) {
                int resultType = suggestion.getSuggestMatch().getMatchType();
                if (5 == resultType || 9 == resultType || 10 == resultType) {
                    configuration.setWantRelatedSearch(true);
                }
            }
            // When the information is the SuggestMatchInformation built in searchCards, every
            // index yields the same match, so getSuggestIndex does not change which match is
            // searched.
            request = new SingleSearchRequest(context, params.getSuggestionSearchInformation(), params.getSuggestIndex(), regions, new SingleSearchCallbackAdapter(params.getSearchCallback()), configuration);
        }
        params.getSearchCallback().onSearchRequestCreated(request);
        request.startRequest();
    }

    /**
     * Fetches the suggestion list, either for the params' region directly or for the resolved
     * center and current location. syncInterest signals the start itself, so this method adds no
     * start call.
     */
    public static void requestSyncInterest(LTKContext context, SuggestionListParams params, LocationProvider locationProvider) {
        if (params.getRegion() != null) {
            syncInterest(context, params, null);
        } else {
            requestLocation(locationProvider, params, new CenteredLocationListener(locationProvider) {
                @Override
                public void onLocationsResolved(Location[] locations) {
                    SearchHelper.syncInterest(context, params, locations);
                }
            });
        }
    }

    /**
     * Only the first resolved location, the search center, is used; the current location is
     * dropped because startStaticPoiSearch takes a single coordinate.
     */
    public static void searchByStaticPOI(final LTKContext context, LocationProvider locationProvider, final StaticPOISearchParams params) {
        params.getSearchCallback().onSearchStart(null);
        if (params.getRegion() != null) {
            startStaticPoiSearch(context, null, params);
        } else {
            requestLocation(locationProvider, params, new CenteredLocationListener(locationProvider) {
                @Override
                public void onLocationsResolved(Location[] locations) {
                    SearchHelper.startStaticPoiSearch(context, locations[0], params);
                }
            });
        }
    }

    /**
     * A single interest that carries a suggestion is rerouted to the suggestion-based card search,
     * and any other set of interests runs an interest search. The params' interest array must be
     * non-null because its length is read first.
     */
    public static void searchCards(final LTKContext context, LocationProvider locationProvider, final InterestSearchParams params) {
        params.getSearchCallback().onSearchStart(null);
        Interest[] interests = params.getInterests();
        if (interests.length == 1 && interests[0] != null && interests[0].getSuggestion() != null) {
            // Only the callback, region and suggestion are set on the new params, so other
            // settings of the interest params do not carry over. The callback gets onSearchStart a
            // second time from the overload.
            SingleSearchParams quickSearchParams = new SingleSearchParams(params.getSearchCallback(), params.getRegion());
            quickSearchParams.setSuggestion(interests[0].getSuggestion());
            searchCards(context, locationProvider, quickSearchParams);
        } else if (params.getRegion() != null) {
            runInterestSearch(context, null, params);
        } else {
            requestLocation(locationProvider, params, new CenteredLocationListener(locationProvider) {
                @Override
                public void onLocationsResolved(Location[] locations) {
                    SearchHelper.runInterestSearch(context, locations, params);
                }
            });
        }
    }

    public static void searchCards(final LTKContext context, LocationProvider locationProvider, final SingleSearchParams params) {
        params.getSearchCallback().onSearchStart(null);
        Suggestion suggestion = params.getSuggestion();
        // A suggestion without search information is wrapped in SuggestMatchInformation, a
        // one-result view of its match, so runCardSearch can take its suggestion branch.
        // Information that is already present is kept.
        if (suggestion != null && params.getSuggestionSearchInformation() == null) {
            params.setSuggestionSearchInformation(new SuggestMatchInformation(suggestion.getSuggestMatch()));
        }
        if (params.getRegion() != null) {
            runCardSearch(context, null, params);
        } else {
            requestLocation(locationProvider, params, new CenteredLocationListener(locationProvider) {
                @Override
                public void onLocationsResolved(Location[] locations) {
                    SearchHelper.runCardSearch(context, locations, params);
                }
            });
        }
    }

    /**
     * Acts only when exactly one quick search with a suggestion is given. With zero, several, or
     * one without a suggestion, the callback has received onSearchStart but no search follows. On
     * the active path, searchCards signals onSearchStart again.
     */
    public static void searchCardsByQuickSearch(LTKContext context, LocationProvider locationProvider, QuickSearchParams params) {
        params.getSearchCallback().onSearchStart(null);
        QuickSearch[] quickSearch = params.getQuickSearchs();
        if (quickSearch.length == 1 && quickSearch[0] != null && quickSearch[0].getSuggestion() != null) {
            params.setSuggestion(quickSearch[0].getSuggestion());
            searchCards(context, locationProvider, params);
        }
    }

    public static void searchDetails(LTKContext context, LocationProvider locationProvider, SingleSearchParams params) {
        params.getSearchCallback().onSearchStart(null);
        // Most public entry points share this split: a region means null locations and a
        // one-region search; otherwise the request waits for CenteredLocationListener.
        if (params.getRegion() != null) {
            runDetailSearch(context, null, params);
        } else {
            requestLocation(locationProvider, params, new CenteredLocationListener(locationProvider) {
                @Override
                public void onLocationsResolved(Location[] locations) {
                    SearchHelper.runDetailSearch(context, locations, params);
                }
            });
        }
    }

    /**
     * Suggestion search with type 2, reported through onSuggestionSearchStart by
     * dispatchKeywordSearch.
     */
    public static void searchInterestSuggestions(LTKContext context, LocationProvider locationProvider, KeywordSearchParams params) {
        dispatchKeywordSearch(context, locationProvider, params, 2);
    }

    /**
     * Keyword search over the regions, reported through onSearchStart and
     * KeywordSearchCallbackAdapter rather than through the suggestion callbacks.
     */
    public static void searchLocation(LTKContext context, LocationProvider locationProvider, KeywordSearchParams params) {
        final LTKContext lTKContext = context;
        final KeywordSearchParams keywordSearchParams = params;
        params.getSearchCallback().onSearchStart(null);
        if (params.getRegion() != null) {
            runKeywordSearch(lTKContext, null, keywordSearchParams);
        } else {
            requestLocation(locationProvider, params, new CenteredLocationListener(locationProvider) {
                @Override
                public void onLocationsResolved(Location[] locations) {
                    SearchHelper.runKeywordSearch(lTKContext, locations, keywordSearchParams);
                }
            });
        }
    }

    /**
     * Reads the related search from the params, which runMovieDetailSearch passes to the request.
     */
    public static void searchMovieDetail(final LTKContext context, LocationProvider locationProvider, final SingleSearchParams params) {
        params.getSearchCallback().onSearchStart(null);
        if (params.getRegion() != null) {
            runMovieDetailSearch(context, null, params);
        } else {
            requestLocation(locationProvider, params, new CenteredLocationListener(locationProvider) {
                @Override
                public void onLocationsResolved(Location[] locations) {
                    SearchHelper.runMovieDetailSearch(context, locations, params);
                }
            });
        }
    }

    /**
     * Dispatches to runMovieListSearch, so the params' movie type selects what is listed.
     */
    public static void searchMovies(final LTKContext context, LocationProvider locationProvider, final MovieTheaterSearchParams params) {
        params.getSearchCallback().onSearchStart(null);
        if (params.getRegion() != null) {
            runMovieListSearch(context, null, params);
        } else {
            requestLocation(locationProvider, params, new CenteredLocationListener(locationProvider) {
                @Override
                public void onLocationsResolved(Location[] locations) {
                    SearchHelper.runMovieListSearch(context, locations, params);
                }
            });
        }
    }

    /**
     * Dispatches to runTheaterSearch, so a TheaterSingleSearchRequest with the movie/theater id
     * and start time is sent, and results come through TheaterSearchCallbackAdapter.
     */
    public static void searchMoviesByDate(final LTKContext context, LocationProvider locationProvider, final MovieTheaterSearchParams params) {
        params.getSearchCallback().onSearchStart(null);
        if (params.getRegion() != null) {
            runTheaterSearch(context, null, params);
        } else {
            requestLocation(locationProvider, params, new CenteredLocationListener(locationProvider) {
                @Override
                public void onLocationsResolved(Location[] locations) {
                    SearchHelper.runTheaterSearch(context, locations, params);
                }
            });
        }
    }

    /**
     * Continues an earlier search: the earlier request and its search information from the params
     * seed a new request built with byte value 2. No onSearchStart is signaled on this path.
     */
    public static void searchNext(LTKContext context, LocationProvider locationProvider, SingleSearchParams params) {
        SearchCallback searchCallback = params.getSearchCallback();
        SingleSearchRequest request2 = new SingleSearchRequest(context, params.getSearchRequest(), params.getSearchInfo(), (byte) 2, new SingleSearchCallbackAdapter(searchCallback));
        params.getSearchCallback().onSearchRequestCreated(request2);
        // The params' invocation context is applied after the callback receives the request but
        // before it starts; searchPrev and the movie and theater variants do not apply one.
        request2.updateInvocationContext(params.getInvocationContext());
        request2.startRequest();
    }

    /**
     * Movie counterpart of searchNext, seeded from the params' earlier movie request and using the
     * same byte value 2.
     */
    public static void searchNextMovies(LTKContext context, LocationProvider locationProvider, SingleSearchParams params) {
        SearchCallback searchCallback = params.getSearchCallback();
        MovieSingleSearchRequest request2 = new MovieSingleSearchRequest(context, params.getMovieSingleSearchRequest(), params.getSearchInfo(), (byte) 2, new MovieSearchCallbackAdapter(searchCallback));
        params.getSearchCallback().onSearchRequestCreated(request2);
        request2.startRequest();
    }

    /**
     * Theater counterpart of searchNext, seeded from the params' earlier theater request.
     */
    public static void searchNextTheaters(LTKContext context, LocationProvider locationProvider, SingleSearchParams params) {
        SearchCallback searchCallback = params.getSearchCallback();
        TheaterSingleSearchRequest request2 = new TheaterSingleSearchRequest(context, params.getTheaterSingleSearchRequest(), params.getSearchInfo(), (byte) 2, new TheaterSearchCallbackAdapter(searchCallback));
        params.getSearchCallback().onSearchRequestCreated(request2);
        request2.startRequest();
    }

    /**
     * Same as searchNext but with byte value 3; it also returns the started request to the caller.
     */
    public static SingleSearchRequest searchPrev(LTKContext context, LocationProvider locationProvider, SingleSearchParams params) {
        SearchCallback searchCallback = params.getSearchCallback();
        SingleSearchRequest request2 = new SingleSearchRequest(context, params.getSearchRequest(), params.getSearchInfo(), (byte) 3, new SingleSearchCallbackAdapter(searchCallback));
        params.getSearchCallback().onSearchRequestCreated(request2);
        request2.startRequest();
        return request2;
    }

    /**
     * Suggestion search with type 1; see dispatchKeywordSearch for the start signal and the
     * region-or-location split.
     */
    public static void searchSuggestions(LTKContext context, LocationProvider locationProvider, KeywordSearchParams params) {
        dispatchKeywordSearch(context, locationProvider, params, 1);
    }

    /**
     * Uses the related search from the params through runTheaterDetailSearch.
     */
    public static void searchTheaterDetail(final LTKContext context, LocationProvider locationProvider, final SingleSearchParams params) {
        params.getSearchCallback().onSearchStart(null);
        if (params.getRegion() != null) {
            runTheaterDetailSearch(context, null, params);
        } else {
            requestLocation(locationProvider, params, new CenteredLocationListener(locationProvider) {
                @Override
                public void onLocationsResolved(Location[] locations) {
                    SearchHelper.runTheaterDetailSearch(context, locations, params);
                }
            });
        }
    }

    /**
     * Dispatches to runTheaterListSearch, which lists theaters without a movie or date filter.
     */
    public static void searchTheaters(final LTKContext context, LocationProvider locationProvider, final SingleSearchParams params) {
        params.getSearchCallback().onSearchStart(null);
        if (params.getRegion() != null) {
            runTheaterListSearch(context, null, params);
        } else {
            requestLocation(locationProvider, params, new CenteredLocationListener(locationProvider) {
                @Override
                public void onLocationsResolved(Location[] locations) {
                    SearchHelper.runTheaterListSearch(context, locations, params);
                }
            });
        }
    }

    /**
     * Dispatches to runMovieSearch, so the request sent is a MovieSingleSearchRequest, and results
     * come through MovieSearchCallbackAdapter.
     */
    public static void searchTheatersByDate(final LTKContext context, LocationProvider locationProvider, final MovieTheaterSearchParams params) {
        params.getSearchCallback().onSearchStart(null);
        if (params.getRegion() != null) {
            runMovieSearch(context, null, params);
        } else {
            requestLocation(locationProvider, params, new CenteredLocationListener(locationProvider) {
                @Override
                public void onLocationsResolved(Location[] locations) {
                    SearchHelper.runMovieSearch(context, locations, params);
                }
            });
        }
    }

    /**
     * Signals the start, then requests the suggestion list with only the slice size and icon-id
     * options set. With null locations, the params' region, if any, is the one search region.
     * Results and failures reach the callback through SuggestionListCallbackAdapter.
     */
    public static void syncInterest(final LTKContext context, final SuggestionListParams params, Location[] locations) {
        params.getSearchCallback().onSearchStart(null);
        SingleSearchConfiguration configuration = new SingleSearchConfiguration();
        SearchRegion[] region = toSearchRegions(locations, params);
        configuration.setSliceSize(params.getResultCount());
        configuration.setWantIconId(params.isWantIconId());
        new SuggestionListRequest(context, region, new SuggestionListCallbackAdapter(params.getSearchCallback()), configuration).startRequest();
    }

    /**
     * Forwards cancellation, errors, timeouts and the suggestion list to the callback; start,
     * progress and completion reach only the superclass.
     */
    private static class SuggestionListCallbackAdapter extends SuggestionListListenerImpl {
        private SearchCallback searchCallback;

        public SuggestionListCallbackAdapter(SearchCallback searchCallback) {
            this.searchCallback = searchCallback;
        }

        @Override
        public void onRequestCancelled(LTKRequest request) {
            super.onRequestCancelled(request);
            this.searchCallback.onSearchCanceled();
        }

        @Override
        public void onRequestComplete(LTKRequest request) {
            super.onRequestComplete(request);
        }

        @Override
        public void onRequestError(LTKException exception, LTKRequest request) {
            super.onRequestError(exception, request);
            // The LTKException is wrapped in SearchException, so the callback receives the same
            // error type from every adapter.
            this.searchCallback.onSearchError(new SearchException(exception), request);
        }

        @Override
        public void onRequestProgress(int progress, LTKRequest request) {
            super.onRequestProgress(progress, request);
        }

        @Override
        public void onRequestStart(LTKRequest request) {
            super.onRequestStart(request);
        }

        @Override
        public void onRequestTimeOut(LTKRequest request) {
            super.onRequestTimeOut(request);
            this.searchCallback.onRequestTimeOut(request);
        }

        @Override
        public void onSuggestionList(SuggestionListInformation information, SuggestionListRequest request) {
            super.onSuggestionList(information, request);
            // The information and the request that produced it are packed together into one
            // SearchResult.
            this.searchCallback.onSearchResult(new SearchResult(information, request));
        }
    }

    /**
     * Presents a single SuggestMatch as search information with one result and no further pages.
     */
    private static class SuggestMatchInformation implements SuggestionSearchInformation {
        private SuggestMatch suggestMatch;

        SuggestMatchInformation(SuggestMatch suggestMatch) {
            this.suggestMatch = suggestMatch;
        }

        @Override
        public Object getInternalObject() {
            // No underlying object backs this wrapper, so null is returned.
            return null;
        }

        @Override
        public int getResultCount() {
            return 1;
        }

        @Override
        public SuggestMatch getSuggestMatch(int index) {
            // The index is ignored: every index returns the one wrapped match, which may itself be
            // null.
            return this.suggestMatch;
        }

        @Override
        public boolean hasMoreResults() {
            return false;
        }
    }

    /**
     * Resolves the search center and the current location, falling back to the
     * last known location when the location request fails.
     */
    private static abstract class CenteredLocationListener implements LocationProvider.LocationListener {
        /**
         * Queried on each resolution for the search center and, after an error, for the last known
         * location.
         */
        private LocationProvider locationProvider;

        /**
         * Receives exactly two entries, search center first and current location second, both
         * non-null.
         */
        public abstract void onLocationsResolved(Location[] locations);

        CenteredLocationListener(LocationProvider locationProvider) {
            this.locationProvider = locationProvider;
        }

        @Override
        public void onLocationUpdated(Location location) {
            handleLocation(location);
        }

        @Override
        public void onLocationError(int errorCode) {
            // Under requestLocation this runs only when no search center was available either. A
            // null last location then ends the search without any callback.
            handleLocation(this.locationProvider.requestLastLocation());
        }

        /**
         * For example, a search center A and a location B give {A, B}. With no search center the
         * array is {B, B}, which toSearchRegions turns into two identical regions. A null location
         * produces no call at all.
         */
        private void handleLocation(Location currentLocation) {
            if (currentLocation != null) {
                Location searchCenter = this.locationProvider.requestSearchCenter();
                if (searchCenter == null) {
                    searchCenter = currentLocation;
                }
                onLocationsResolved(new Location[]{searchCenter, currentLocation});
            }
        }
    }

    /**
     * Same forwarding as the list adapter, except that errors go to onSuggestionSearchError,
     * pairing with the onSuggestionSearchStart signal in dispatchKeywordSearch.
     */
    private static class SuggestionSearchCallbackAdapter extends SuggestionSearchListenerImpl {
        private SearchCallback searchCallback;

        SuggestionSearchCallbackAdapter(SearchCallback searchCallback) {
            this.searchCallback = searchCallback;
        }

        @Override
        public void onRequestCancelled(LTKRequest request) {
            super.onRequestCancelled(request);
            this.searchCallback.onSearchCanceled();
        }

        @Override
        public void onRequestComplete(LTKRequest request) {
            super.onRequestComplete(request);
        }

        @Override
        public void onRequestError(LTKException exception, LTKRequest request) {
            super.onRequestError(exception, request);
            this.searchCallback.onSuggestionSearchError(new SearchException(exception), request);
        }

        @Override
        public void onRequestProgress(int progress, LTKRequest request) {
            super.onRequestProgress(progress, request);
        }

        @Override
        public void onRequestStart(LTKRequest request) {
            super.onRequestStart(request);
        }

        @Override
        public void onRequestTimeOut(LTKRequest request) {
            super.onRequestTimeOut(request);
            this.searchCallback.onRequestTimeOut(request);
        }

        @Override
        public void onSuggestionSearch(SuggestionSearchInformation information, SuggestionSearchRequest request) {
            super.onSuggestionSearch(information, request);
            this.searchCallback.onSearchResult(new SearchResult(information, request));
        }
    }

    /**
     * Used by the static POI, interest, detail, card and paging searches to forward single-search
     * events to the callback.
     */
    private static class SingleSearchCallbackAdapter extends SingleSearchListenerImpl {
        private SearchCallback searchCallback;

        SingleSearchCallbackAdapter(SearchCallback searchCallback) {
            this.searchCallback = searchCallback;
        }

        @Override
        public void onRequestCancelled(LTKRequest request) {
            super.onRequestCancelled(request);
            this.searchCallback.onSearchCanceled();
        }

        @Override
        public void onRequestComplete(LTKRequest request) {
            super.onRequestComplete(request);
        }

        @Override
        public void onRequestError(LTKException exception, LTKRequest request) {
            // Only the callback is told of the error; the superclass handler is not invoked here.
            this.searchCallback.onSearchError(new SearchException(exception), request);
        }

        @Override
        public void onRequestProgress(int progress, LTKRequest request) {
            super.onRequestProgress(progress, request);
        }

        @Override
        public void onRequestStart(LTKRequest request) {
            super.onRequestStart(request);
        }

        @Override
        public void onRequestTimeOut(LTKRequest request) {
            super.onRequestTimeOut(request);
            this.searchCallback.onRequestTimeOut(request);
        }

        @Override
        public void onSingleSearch(SingleSearchInformation information, SingleSearchRequest request) {
            super.onSingleSearch(information, request);
            this.searchCallback.onSearchResult(new SearchResult(information, request));
        }
    }

    /**
     * Behaves like SingleSearchCallbackAdapter, including leaving out the superclass on errors;
     * only runKeywordSearch uses it.
     */
    private static class KeywordSearchCallbackAdapter extends SingleSearchListenerImpl {
        private SearchCallback searchCallback;

        KeywordSearchCallbackAdapter(SearchCallback searchCallback) {
            this.searchCallback = searchCallback;
        }

        @Override
        public void onRequestCancelled(LTKRequest request) {
            super.onRequestCancelled(request);
            this.searchCallback.onSearchCanceled();
        }

        @Override
        public void onRequestComplete(LTKRequest request) {
            super.onRequestComplete(request);
        }

        @Override
        public void onRequestError(LTKException exception, LTKRequest request) {
            this.searchCallback.onSearchError(new SearchException(exception), request);
        }

        @Override
        public void onRequestProgress(int progress, LTKRequest request) {
            super.onRequestProgress(progress, request);
        }

        @Override
        public void onRequestStart(LTKRequest request) {
            super.onRequestStart(request);
        }

        @Override
        public void onRequestTimeOut(LTKRequest request) {
            super.onRequestTimeOut(request);
            this.searchCallback.onRequestTimeOut(request);
        }

        @Override
        public void onSingleSearch(SingleSearchInformation information, SingleSearchRequest request) {
            super.onSingleSearch(information, request);
            this.searchCallback.onSearchResult(new SearchResult(information, request));
        }
    }

    /**
     * Implements the listener directly, so start, progress and completion are ignored.
     * Cancellation, errors, timeouts and results go to the callback as in the other adapters.
     */
    private static class MovieSearchCallbackAdapter implements MovieSingleSearchListener {
        SearchCallback searchCallback;

        MovieSearchCallbackAdapter(SearchCallback searchCallback) {
            this.searchCallback = searchCallback;
        }

        @Override
        public void onRequestStart(LTKRequest request) {
        }

        @Override
        public void onRequestProgress(int percentageComplete, LTKRequest request) {
        }

        @Override
        public void onRequestComplete(LTKRequest request) {
        }

        @Override
        public void onRequestCancelled(LTKRequest request) {
            this.searchCallback.onSearchCanceled();
        }

        @Override
        public void onRequestError(LTKException exception, LTKRequest request) {
            this.searchCallback.onSearchError(new SearchException(exception), request);
        }

        @Override
        public void onRequestTimeOut(LTKRequest request) {
            this.searchCallback.onRequestTimeOut(request);
        }

        @Override
        public void onSingleSearch(SingleSearchInformation information, MovieSingleSearchRequest request) {
            // The movie request is packed into the SearchResult together with the information.
            this.searchCallback.onSearchResult(new SearchResult(information, request));
        }
    }

    /**
     * Theater counterpart of MovieSearchCallbackAdapter, with the same empty start, progress and
     * completion handlers.
     */
    private static class TheaterSearchCallbackAdapter implements TheaterSingleSearchListener {
        SearchCallback searchCallback;

        TheaterSearchCallbackAdapter(SearchCallback searchCallback) {
            this.searchCallback = searchCallback;
        }

        @Override
        public void onRequestStart(LTKRequest request) {
        }

        @Override
        public void onRequestProgress(int percentageComplete, LTKRequest request) {
        }

        @Override
        public void onRequestComplete(LTKRequest request) {
        }

        @Override
        public void onRequestCancelled(LTKRequest request) {
            this.searchCallback.onSearchCanceled();
        }

        @Override
        public void onRequestError(LTKException exception, LTKRequest request) {
            this.searchCallback.onSearchError(new SearchException(exception), request);
        }

        @Override
        public void onRequestTimeOut(LTKRequest request) {
            this.searchCallback.onRequestTimeOut(request);
        }

        @Override
        public void onSingleSearch(SingleSearchInformation information, TheaterSingleSearchRequest request) {
            // The theater request is packed into the SearchResult together with the information.
            this.searchCallback.onSearchResult(new SearchResult(information, request));
        }
    }
}
