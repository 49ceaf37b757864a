/*
 * Checks the arguments of the single-search request constructors and throws
 * IllegalArgumentException at the first check that fails, so the order of checks decides which
 * message a caller sees. Most entry points go through validateSearchArguments, which runs
 * validateRegionsAndListener and then validateConfiguration. The POI, place, weather and location
 * checks add their own null checks for nested getters. The class holds no state, and every member
 * is static.
 */
package com.evridor.search.singlesearch;

import com.evridor.common.LTKContext;
import com.evridor.common.data.Coordinates;
import com.evridor.common.data.MapLocation;
import com.evridor.common.data.Place;
import com.evridor.common.data.RelatedSearch;
import com.evridor.common.data.SearchRegion;
import com.evridor.map3d.model.StaticPOI;
import com.evridor.common.data.WeatherPOI;
import evridor.sdk.StringUtil2;
import com.jalnetec.nb.data.Location2;

import evridor.sdk.SearchUtils;

/**
 * This class contains methods for validating the inputs to the search request constructors.
 */
class SingleSearchValidator
{

    private SingleSearchValidator()
    {
        // prevent construction
    }

    /**
     * Checks run in this order: listener, context, location, its internal object, configuration,
     * then the internal object's type. The search regions are passed in but not inspected here.
     */
    static void validateLocationSearch(LTKContext context, MapLocation mapLocation,
                                       SearchRegion[] searchRegions, SingleSearchListener listener,
                                       SingleSearchConfiguration configuration)
    {
        requireNonNull("Listener", listener);
        requireNonNull(LTKContext.class.getSimpleName(), context);
        requireNonNull("MapLocation", mapLocation);
        requireNonNull("location", mapLocation.getInternalObject());
        validateConfiguration(configuration);
        // Because the internal object was already null-checked, a null object gets the "must not
        // be null" message rather than this type message, since instanceof on null is false.
        if (!(mapLocation.getInternalObject() instanceof Location2)) {
            throw new IllegalArgumentException(
                    "mapLocation.getInternalObject() must " + " be com.jalnetec.nb.data.Location.");
        }
    }

    /**
     * The shared region, listener and configuration checks run before the place checks, so input
     * that fails both reports the shared failure.
     */
    static void validatePlaceSearch(LTKContext context, Place place,
                                    SearchRegion[] searchRegions, SingleSearchListener listener,
                                    SingleSearchConfiguration configuration)
    {
        validateSearchArguments(context, searchRegions, listener, configuration);
        validatePlace(place);
    }

    /**
     * No region array is taken here; the POI's own search region and the caller's coordinates are
     * checked instead.
     */
    public static void validateStaticPoiSearch(LTKContext context, StaticPOI staticPOI,
                                               Coordinates myloc,
                                               SingleSearchListener listener,
                                               SingleSearchConfiguration configuration)
    {
        requireNonNull(LTKContext.class.getSimpleName(), context);
        requireNonNull("SingleSearchListener", listener);
        validateStaticPoi(staticPOI);
        validateCoordinates(myloc);
        validateConfiguration(configuration);
    }

    /**
     * Takes no listener or regions, so callers must check their listener separately.
     */
    static void validateWeatherPoiSearch(LTKContext context, WeatherPOI weatherPOI,
                                         SingleSearchConfiguration configuration)
    {
        requireNonNull(LTKContext.class.getSimpleName(), context);
        validateWeatherPoi(weatherPOI);
        validateConfiguration(configuration);
    }

    /**
     * Null checks only; nothing inside the request or information is inspected.
     */
    public static void validateRequestInformation(LTKContext context, SingleSearchRequest request, SingleSearchInformation information, SingleSearchListener listener)
    {
        requireNonNull(LTKContext.class.getSimpleName(), context);
        requireNonNull(SingleSearchRequest.class.getSimpleName(), request);
        requireNonNull(SingleSearchInformation.class.getSimpleName(), information);
        requireNonNull("Listener", listener);
    }

    static void validateSuggestionSearch(LTKContext context,
                                         SuggestionSearchInformation information,
                                         SearchRegion[] regions, SingleSearchListener listener,
                                         SingleSearchConfiguration configuration)
    {
        validateSearchArguments(context, regions, listener, configuration);
        requireNonNull(SuggestionSearchInformation.class.getSimpleName(), information);
    }

    public static void validateRelatedSearch(LTKContext context, SearchRegion[] regions,
                                             MovieSingleSearchListener listener,
                                             RelatedSearch relatedSearch,
                                             SingleSearchConfiguration configuration)
    {
        validateSearchArguments(context, regions, listener, configuration);
        requireNonNull(RelatedSearch.class.getSimpleName(), relatedSearch);
    }

    /**
     * The listener is typed as Object so that any listener interface fits. A null listener always
     * reports the MovieSingleSearchListener name, because that check runs before the "Listener"
     * one.
     */
    static void validateRegionsAndListener(LTKContext context, SearchRegion[] searchRegions,
                                           Object listener)
    {
        requireNonNull(LTKContext.class.getSimpleName(), context);
        requireNonNull(MovieSingleSearchListener.class.getSimpleName(), listener);
        requireNonNull("Listener", listener);
        validateRegions(searchRegions);
    }

    /**
     * Composite check used by most constructors, in this order: context, listener, regions, then
     * configuration.
     */
    static void validateSearchArguments(LTKContext context, SearchRegion[] searchRegions,
                                        Object listener, SingleSearchConfiguration configuration)
    {
        validateRegionsAndListener(context, searchRegions, listener);
        validateConfiguration(configuration);
    }

    /**
     * Checks each getter's result before calling into it, so a missing region or center fails with
     * IllegalArgumentException instead of a NullPointerException.
     */
    static void validateStaticPoi(StaticPOI staticPOI)
    {
        requireNonNull(StaticPOI.class.getSimpleName(), staticPOI);
        if (staticPOI.getSearchRegion() == null) {
            throw new IllegalArgumentException("StaticPOI.getSearchRegion() == null");
        }
        if (staticPOI.getSearchRegion().getCenter() == null) {
            throw new IllegalArgumentException("StaticPOI.getSearchRegion().getCenter() == null");
        }
    }

    static void validateWeatherPoi(WeatherPOI weatherPOI)
    {
        requireNonNull(WeatherPOI.class.getSimpleName(), weatherPOI);
        requireNonNull("weatherPOI.getSearchFilter()", weatherPOI.getSearchFilter());
        requireNonNull("weatherPOI.getSearchFilter().getInternalObject()",
                       weatherPOI.getSearchFilter().getInternalObject());
    }

    /**
     * Slice size must lie in 1..50 inclusive: 50 passes, while 51, 0 and -1 all fail. Only then is
     * the extended configuration checked by SearchUtils.isSupportedMode.
     */
    static void validateConfiguration(SingleSearchConfiguration configuration)
    {
        requireNonNull(SingleSearchConfiguration.class.getSimpleName(), configuration);
        if (configuration.getSliceSize() <= 0) {
            throw new IllegalArgumentException(
                    "SingleSearchConfiguration.getSliceSize() must larger than 0");
        }
        if (configuration.getSliceSize() > 50) {
            throw new IllegalArgumentException(
                    "SingleSearchConfiguration.getSliceSize() must less than 50");
        }
        if (!SearchUtils.isSupportedMode(configuration.getExtendedConfiguration())) {
            throw new IllegalArgumentException(
                    "extendedConfiguration is incorrect(SingleSearchConfiguration.getExtendedConfiguration()).");
        }
    }

    /**
     * Throws IllegalArgumentException rather than NullPointerException, with the message built as
     * name plus " must not be null.", for example "Listener must not be null."
     */
    static void requireNonNull(String parameterName, Object parameter)
    {
        if (parameter == null) {
            throw new IllegalArgumentException(parameterName + " must not be null.");
        }
    }

    /**
     * A null array gets the null message and a zero-length array gets the empty message; the
     * contents of the elements are not checked.
     */
    static void requireNonEmptyArray(String parameterName, String[] parameter)
    {
        requireNonNull(parameterName, parameter);
        if (parameter.length <= 0) {
            throw new IllegalArgumentException(parameterName + " must not be empty(length == 0)");
        }
    }

    /**
     * Only element 0 is inspected, and other elements may be null or have no center. A null first
     * element makes getCenter() throw a NullPointerException instead of this method's
     * IllegalArgumentException.
     */
    static void validateRegions(SearchRegion[] regions)
    {
        requireNonNull(SearchRegion.class.getSimpleName(), regions);
        if (regions.length <= 0) {
            throw new IllegalArgumentException("SearchRegion[] must not be empty.");
        }

        // Check SearchRegion[0]
        SearchRegion region = regions[0];
        if (region.getCenter() == null) {
            throw new IllegalArgumentException("SearchRegion[0].getCenter() must not be null.");
        }
    }

    static void validateCoordinates(Coordinates coords)
    {
        requireNonNull(Coordinates.class.getSimpleName(), coords);
        if (!coords.isValid()) {
            throw new IllegalArgumentException(
                    "Coordinates is not valid(Coordinates.isValid() == false)");
        }
    }

    /**
     * Zero passes and only negative values throw, for example -1.
     */
    static void requireNonNegative(String parameterName, int parameter)
    {
        if (parameter < 0) {
            throw new IllegalArgumentException(parameterName + " must >= 0");
        }
    }

    /**
     * Rejects whatever StringUtil2.isEmpty reports as empty; the message names both the null and
     * the empty case.
     */
    static void requireNonEmptyString(String parameterName, String parameter)
    {
        if (StringUtil2.isEmpty(parameter)) {
            throw new IllegalArgumentException(parameterName + " must not be null or empty.");
        }
    }

    /**
     * Each getter is called only after its receiver was found non-null: place, then its search
     * filter, then the filter's internal object.
     */
    static void validatePlace(Place place)
    {
        requireNonNull(Place.class.getSimpleName(), place);
        requireNonNull("place.getSearchFilter()", place.getSearchFilter());
        requireNonNull("place.getSearchFilter().getInternalObject()",
                       place.getSearchFilter().getInternalObject());
    }
}
