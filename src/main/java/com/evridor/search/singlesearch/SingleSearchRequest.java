package com.evridor.search.singlesearch;

import com.evridor.common.InvocationContext;
import com.evridor.common.LTKContext;
import com.evridor.common.LTKObject;
import com.evridor.common.LTKRequest;
import com.evridor.common.data.Coordinates;
import com.evridor.common.data.MapLocation;
import com.evridor.common.data.Place;
import com.evridor.common.data.SearchRegion;
import com.evridor.map3d.model.StaticPOI;
import com.evridor.common.internal.LtkConstants;
import com.evridor.common.internal.NBIContextImpl;
import tellanex.SegmentLogger;
import com.jalnetec.nb.data.GpsPoint;
import com.jalnetec.nb.data.LocationFix;
import com.jalnetec.nb.data.Location2;
import com.jalnetec.nb.data.Pair;
import com.jalnetec.nb.search.SearchFilter;
import com.jalnetec.nb.search.singlesearch.SingleSearch;
import com.jalnetec.nb.search.singlesearch.SingleSearchFilter;
import com.jalnetec.nb.search.singlesearch.SingleSearchRequest2;
import com.jalnetec.nb.search.singlesearch.SuggestMatch;

import evridor.sdk.ItemList5;
import evridor.sdk.RequestHandle;
import evridor.sdk.SearchRequestFactory;
import evridor.sdk.SearchUtils;
import evridor.sdk.SingleSearchListener2;
import evridor.sdk.SingleSearchListenerAdapter;

/**
 * The SingleSearchRequest class represents requests that map to the Single Search module. A Single Search request
 * gets a list of POIs and/or addresses matching the search criteria.
 */
public class SingleSearchRequest implements LTKObject, LTKRequest {

    /**
     * Pairs the search object with its parameters. It is set by every constructor and used by all
     * request methods.
     */
    private RequestHandle searchRequest;

    /**
     * Instantiates a new SingleSearch request to search a POI represented by the MapLocation data.
     * 
     * @param context the active <a href="LTKContext.html">LTKManager</a> object.
     * @param mapLocation the location data as from a prior search
     * @param searchRegion the search region
     * @param listener the listener the results are returned to
     * @param config the configuration
     */
    public SingleSearchRequest(LTKContext context,
            MapLocation mapLocation,
            SearchRegion[] searchRegion,
            SingleSearchListener listener,
            SingleSearchConfiguration config) {

        // Validation runs before any parameter is touched, so invalid input throws before anything
        // is created.
        SingleSearchValidator.validateLocationSearch(context, mapLocation, searchRegion, listener, config);
        // Search type 3 with no keyword or filter. The map location set next identifies the
        // target.
        SingleSearchRequest2 parms = SingleSearchParameterFactory.createSingleSearchParameters(context, null,
                searchRegion, 3, null, config);
        parms.setLocation((Location2) mapLocation.getInternalObject());
        SingleSearchListenerAdapter listenerAdapter = new SingleSearchListenerAdapter(this, listener);
        SingleSearch search = SearchRequestFactory
                .createSingleSearch(new SingleSearchListener2(listenerAdapter),
                        ((NBIContextImpl) context.getInternalObject()).getNavBuilderContext());
        searchRequest = new RequestHandle(search, parms);

    }

    /**
     * Instantiates a new single search request.
     * 
     * @param context the context
     * @param place the place
     * @param searchRegion the search region
     * @param listener the listener
     * @param config the config
     */
    public SingleSearchRequest(LTKContext context,
            Place place,
            SearchRegion[] searchRegion,
            SingleSearchListener listener,
            SingleSearchConfiguration config) {

        SingleSearchValidator.validatePlaceSearch(context, place, searchRegion, listener, config);
        // The place's search filter takes precedence, so the search type passed as 0 is not used.
        SingleSearchRequest2 parms = SingleSearchParameterFactory.createSingleSearchParameters(context, null,
                searchRegion, 0, (SearchFilter) place.getSearchFilter().getInternalObject(), config);
        SingleSearchListenerAdapter listenerAdapter = new SingleSearchListenerAdapter(this, listener);
        SingleSearch search = SearchRequestFactory
                .createSingleSearch(new SingleSearchListener2(listenerAdapter),
                        ((NBIContextImpl) context.getInternalObject()).getNavBuilderContext());
        searchRequest = new RequestHandle(search, parms);
    }

    /**
     * Instantiates a new SingleSearch request for a static POI identified by supplied name and poiId, near the provided
     * location.
     * 
     * @param context the active <a href="LTKContext.html">LTKManager</a> object.
     * @param staticPOI the static poi
     * @param coordinates the coordinates
     * @param listener the listener the results are returned to
     * @param config the configuration to use for this request.
     */
    public SingleSearchRequest(LTKContext context,
            StaticPOI staticPOI,
            Coordinates coordinates,
            SingleSearchListener listener,
            SingleSearchConfiguration config) {

        SingleSearchValidator.validateStaticPoiSearch(context, staticPOI, coordinates, listener, config);
        NBIContextImpl nbiContext = (NBIContextImpl) context.getInternalObject();
        // The coordinates become a single-region array. So there is no second location fix and no
        // bounding box.
        SingleSearchRequest2 parms = SingleSearchParameterFactory.createSingleSearchParameters(context, null,
                new SearchRegion[] { new SearchRegion(coordinates.getLatitude(), coordinates.getLongitude()) },
                1, null, config);

        // Name and POI id filters are added to the filter created for search type 1.
        parms.getSearchFilter().addFilter(new Pair("name", staticPOI.getName()));
        parms.getSearchFilter().addFilter(new Pair("poi-id", staticPOI.getId()));
        ((SingleSearchFilter) parms.getSearchFilter()).setSource((byte) 31);

        SingleSearchListenerAdapter listenerAdapter = new SingleSearchListenerAdapter(this, listener);
        SingleSearch search = SearchRequestFactory.createSingleSearch(new SingleSearchListener2(listenerAdapter),
                nbiContext.getNavBuilderContext());
        searchRequest = new RequestHandle(search, parms);
    }

    /**
     * Instantiates a new SingleSearch request to provide the iterator control for single search.
     * <p>
     * This request reuses the parameters of the given request and moves through its results.
     * 
     * @param context the active <a href="LTKContext.html">LTKManager</a> object.
     * @param searchRequest the search request
     * @param information the information
     * @param iteratorCommand the iterator command: must be 2 or 3; 2 requires that more results are available.
     * @param listener the listener the results are returned to
     */
    public SingleSearchRequest(LTKContext context,
            SingleSearchRequest searchRequest,
            SingleSearchInformation information,
            byte iteratorCommand,
            SingleSearchListener listener) {

        // Unlike the other constructors, this one takes no configuration. All options come from
        // the earlier request's parameters.
        SingleSearchValidator.validateRequestInformation(context, searchRequest, information, listener);
        // Only the commands 2 and 3 are accepted. Any other value throws before any state changes.
        if (iteratorCommand != 2
                && iteratorCommand != 3) {
            throw new IllegalArgumentException("invalid iteratorCommand");
        }
        else {
            // Command 2 is refused once the previous result set reports no more results.
            if (iteratorCommand == 2
                    && !information.hasMoreResults()) {
                throw new IllegalStateException("There are no more results for this request");
            }
            // The parameters are taken from the earlier request's handle. They receive the
            // iterator position held by the given information.
            SingleSearchRequest2 parms = (SingleSearchRequest2) ((RequestHandle) searchRequest
                    .getInternalObject()).getOperation();
            parms.setSearchStyle(iteratorCommand, (ItemList5) information.getInternalObject());
            SingleSearchListenerAdapter listenerAdapter = new SingleSearchListenerAdapter(this, listener);
            SingleSearch search = SearchRequestFactory.createSingleSearch(new SingleSearchListener2(
                    listenerAdapter),
                    ((NBIContextImpl) context.getInternalObject()).getNavBuilderContext());
            this.searchRequest = new RequestHandle(search, parms);
        }
    }

    /**
     * Instantiates a new SingleSearch request to do a search triggered by a suggestion.
     * 
     * @param context the active <a href="LTKContext.html">LTKManager</a> object.
     * @param suggestionSearchInformation the Information of a previous suggested search
     * @param index index of an item in the suggestMatchList
     * @param searchRegion the search region
     * @param listener the SingleSearchListener to notify.
     * @param config the configuration to use for this request
     */
    public SingleSearchRequest(LTKContext context,
            SuggestionSearchInformation suggestionSearchInformation,
            int index,
            SearchRegion[] searchRegion,
            SingleSearchListener listener,
            SingleSearchConfiguration config) {

        SingleSearchValidator.validateSuggestionSearch(context, suggestionSearchInformation, searchRegion,
                listener, config);
        // Only the lower bound is checked here. An index past the end of the suggest list fails in
        // getSuggestMatch.
        SingleSearchValidator.requireNonNegative("suggestionIndex", index);
        // Replaces -1 with 10 inside the caller's configuration object. The change stays visible
        // after this call.
        if (config.getSliceSize() == -1) {
            config.setSliceSize(10);
        }
        SingleSearchRequest2 parms = SingleSearchParameterFactory.createSingleSearchParameters(context, null,
                searchRegion, 0,
                ((SuggestMatch) suggestionSearchInformation.getSuggestMatch(index).getInternalObject())
                        .getSearchFilter(), config);
        SingleSearchListenerAdapter listenerAdapter = new SingleSearchListenerAdapter(this, listener);
        SingleSearch search = SearchRequestFactory
                .createSingleSearch(new SingleSearchListener2(listenerAdapter),
                        ((NBIContextImpl) context.getInternalObject()).getNavBuilderContext());
        this.searchRequest = new RequestHandle(search, parms);
    }

    /**
     * Instantiates a SingleSearch request to search locations around the center of the search region matching the given
     * keyword.
     * 
     * @param context the active <a href="LTKContext.html">LTKManager</a> object.
     * @param keyword the search keyword
     * @param searchRegion the search region
     * @param listener the listener the results are returned to
     * 
     */
    public SingleSearchRequest(LTKContext context,
            String keyword,
            SearchRegion[] searchRegion,
            SingleSearchListener listener) {

        // The search region must be non-empty, because region 0 is read unconditionally below.
        SingleSearchValidator.validateRegionsAndListener(context, searchRegion, listener);
        SingleSearchValidator.requireNonEmptyString("keyword", keyword);
        // Builds the parameters directly instead of through the factory, since this constructor
        // has no configuration. All its flags are fixed below.
        SingleSearchRequest2 parms = new SingleSearchRequest2(new GpsPoint(searchRegion[0].getCenter()
                .getLatitude(), searchRegion[0].getCenter().getLongitude()), "@SEARCH_SCHEME_LOCATION_SEARCH@",
                8);
        ((SingleSearchFilter) parms.getSearchFilter()).setSource((byte) 27);
        if (searchRegion.length > 1) {
            parms.setGeoPosition(new LocationFix(searchRegion[1].getCenter().getLatitude(), searchRegion[1].getCenter()
                    .getLongitude(), 0, 0));
            parms.setUseLocationFix(true);
        }
        // Always true after requireNonEmptyString, so the keyword is always added.
        if (keyword.length() > 0) {
            parms.addKeyword(keyword);
        }
        parms.setLanguage(((NBIContextImpl) context.getInternalObject()).getLocale());
        parms.setWantRelatedSearch(true);
        if (searchRegion[0].getBoundingBox() != null
                && searchRegion[0].getBoundingBox().getPoint1() != null
                && searchRegion[0].getBoundingBox().getPoint2() != null) {
            parms.setPoints(new GpsPoint(searchRegion[0].getBoundingBox().getPoint1().getLatitude(),
                    searchRegion[0].getBoundingBox().getPoint1().getLongitude()), new GpsPoint(searchRegion[0]
                    .getBoundingBox().getPoint2().getLatitude(), searchRegion[0].getBoundingBox().getPoint2()
                    .getLongitude()));
        }
        parms.setWantSearchResultId(true);
        parms.setWantExtendedAddress(true);
        parms.setWantCompactAddress(true);
        SingleSearchListenerAdapter listenerAdapter = new SingleSearchListenerAdapter(this, listener);
        SingleSearch search = SearchRequestFactory
                .createSingleSearch(new SingleSearchListener2(listenerAdapter),
                        ((NBIContextImpl) context.getInternalObject()).getNavBuilderContext());
        this.searchRequest = new RequestHandle(search, parms);
    }

    /**
     * Instantiates a SingleSearch request to search locations around the center of the search region matching the
     * supplied category names.
     * 
     * @param context the active <a href="LTKContext.html">LTKManager</a> object.
     * @param poiPhoneNumber points of interest telephone number
     * @param searchRegion regions to search in
     * @param categories search categories
     * @param categoryTypes search category types
     * @param names search names
     * @param ids search ids
     * @param listener the search listener
     * @param config the single search configuration parameters
     */
    public SingleSearchRequest(LTKContext context,
            String poiPhoneNumber,
            SearchRegion[] searchRegion,
            String[] categories,
            String[] categoryTypes,
            String[] names,
            String[] ids,
            SingleSearchListener listener,
            SingleSearchConfiguration config) {

        // Any phone number, category, name and id arrays may be null. Each is handled only when
        // present.
        SingleSearchValidator.validateSearchArguments(context, searchRegion, listener, config);
        // Replaces -1 with 10 in the caller's configuration object.
        if (config.getSliceSize() == -1) {
            config.setSliceSize(10);
        }
        // The phone number is passed as the keyword, so it is added only when non-empty.
        SingleSearchRequest2 parms = SingleSearchParameterFactory.createSingleSearchParameters(context,
                poiPhoneNumber, searchRegion, resolveSearchType(poiPhoneNumber, categories, names), null,
                config);
        ((SingleSearchFilter) parms.getSearchFilter()).setSource((byte) 21);
        if (categories != null) {
            for (int i = 0; i < categories.length; i++) {
                // "AIRPORTS" in any letter case is sent as a keyword. Every other entry is sent as
                // a category.
                if (categories[i] != null && categories[i].equalsIgnoreCase("AIRPORTS")) {
                    parms.addKeyword(categories[i]);
                }
                else {
                    parms.addCategory(categories[i]);
                }
            }
        }

        // Names are joined into one keyword with commas, e.g. {"pizza", "cafe"} becomes
        // "pizza,cafe". No trailing comma is added.
        if (names != null && names.length > 0) {
            StringBuffer strName = new StringBuffer();
            for (int i = 0; i < names.length; i++) {
                strName.append(names[i]);
                if (i != (names.length - 1)) {
                    strName.append(",");
                }
            }
            parms.addKeyword(strName.toString());
        }

        SingleSearchListenerAdapter listenerAdapter = new SingleSearchListenerAdapter(this, listener);
        SingleSearch search = SearchRequestFactory
                .createSingleSearch(new SingleSearchListener2(listenerAdapter),
                        ((NBIContextImpl) context.getInternalObject()).getNavBuilderContext());
        // Address-only restricts the result style on the filter. It must be set before
        // startRequest sends the parameters.
        if (config.isSearchAddressOnly()) {
            parms.getSearchFilter().setResultStyle("address-only");
        }
        this.searchRequest = new RequestHandle(search, parms);
    }

    /**
     * Only a non-blank phone number selects type 1. Categories, names or nothing at all give 6. A
     * whitespace-only number counts as absent here but is still added as a keyword by the factory.
     */
    private int resolveSearchType(String poiPhoneNumber, String[] categories, String[] names) {

        if (poiPhoneNumber != null && poiPhoneNumber.trim().length() > 0) {
            return 1;
        }
        if (categories != null) {
            for (int i = 0; i < categories.length; i++) {
                if (categories[i] != null && categories[i].trim().length() > 0) {
                    return 6;
                }
            }
        }
        if (names != null) {
            for (int i = 0; i < names.length; i++) {
                if (names[i] != null && names[i].trim().length() > 0) {
                    return 6;
                }
            }
        }
        return 6;
    }

    /**
     * Cancels the pending SingleSearchRequest instance.
     */
    @Override
    public void cancelRequest() {

        // Begin (0) and end (1) markers bracket the call. If cancel throws, the end marker is
        // never logged.
        if (LtkConstants.LOGGING_ENABLED) {
            SegmentLogger.logNbiApiCall((byte) 0, "SingleSearchRequest.cancelRequest()", "");
        }
        this.searchRequest.cancel();
        if (LtkConstants.LOGGING_ENABLED) {
            SegmentLogger.logNbiApiCall((byte) 1, "SingleSearchRequest.cancelRequest()", "");
        }
    }

    @Override
    public Object getInternalObject() {

        return this.searchRequest;
    }

    /**
     * Indicates whether this <code>SingleSearchRequest</code> instance is in progress.
     * 
     * @return true, if this <code>SingleSearchRequest</code> instance is in progress.
     */
    @Override
    public boolean isRequestInProgress() {

        boolean inProgress = false;
        if (LtkConstants.LOGGING_ENABLED) {
            SegmentLogger
                    .logNbiApiCall((byte) 0, "SingleSearchRequest.isRequestInProgress()", "");
        }
        // The end log entry records the returned state.
        inProgress = this.searchRequest.isInProgress();
        if (LtkConstants.LOGGING_ENABLED) {
            SegmentLogger.logNbiApiCall((byte) 1, "SingleSearchRequest.isRequestInProgress()",
                    "" + inProgress);
        }
        return inProgress;
    }

    /**
     * Starts this <code>SingleSearchRequest</code> instance.
     */
    @Override
    public void startRequest() {

        // Each start sends the stored parameters as they are. Changes made to those parameters
        // before this call are included.
        if (LtkConstants.LOGGING_ENABLED) {
            SegmentLogger.logNbiApiCall((byte) 0, "SingleSearchRequest.startRequest()", "");
        }
        ((SingleSearch) this.searchRequest.getRequest()).execute((SingleSearchRequest2) this.searchRequest
                .getOperation());
        if (LtkConstants.LOGGING_ENABLED) {
            SegmentLogger.logNbiApiCall((byte) 1, "SingleSearchRequest.startRequest()", "");
        }
    }

    /**
     * Updates the invocation context attached to this request.
     * 
     * @param invocationContext the invocation context
     */
    public void updateInvocationContext(InvocationContext invocationContext) {

        // Acts on the existing handle. It is meant to take effect on a request that has not yet
        // been started.
        SearchUtils.populateSearchEvent(invocationContext, this.searchRequest);
    }
}
