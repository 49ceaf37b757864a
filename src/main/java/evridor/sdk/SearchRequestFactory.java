/*
 * Static factories that take a caller's listener, wrap it in a new adapter object specific to that
 * listener type, and pass the adapter with the NavEngine to the create method of the matching
 * request or query type, returning what that method builds. Nothing is stored between calls. A few
 * factories pass extra arguments through: a NativeBridge, a ConnectionFactory, or a routing config
 * with KML files. createDataServiceBundle also hands back the forwarder it created, packaged with
 * the DataService.
 */
package evridor.sdk;

import com.jalnetec.nb.NavEngine;
import com.jalnetec.nb.data.DataFile;
import com.jalnetec.nb.search.singlesearch.SingleSearch;
import com.jalnetec.pal.connection.ConnectionFactory;

public class SearchRequestFactory {
    /**
     * The four SingleSearch factories below build the same request type. They differ only in the
     * adapter class that wraps the listener and the engine factory that takes it.
     */
    public static com.jalnetec.nb.search.singlesearch.SingleSearch createSingleSearch(final SingleSearchListener2 request, NavEngine engine) {
        // The listener's static type picks the overload at compile time; a SingleSearchListener2
        // reaches SingleSearch.createSingleSearch through an NbRequestSender.
        return com.jalnetec.nb.search.singlesearch.SingleSearch
                .createSingleSearch(new NbRequestSender(request), engine);
    }

    public static com.jalnetec.nb.search.singlesearch.SingleSearch createSingleSearch(final SingleSearchListener3 request, NavEngine engine) {
        // A SingleSearchListener3 argument lands here instead, and its SingleSearch comes from
        // createWeatherSearch rather than createSingleSearch.
        return com.jalnetec.nb.search.singlesearch.SingleSearch
                .createWeatherSearch(new SingleSearchDispatcher(request), engine);
    }

    public static com.jalnetec.nb.search.singlesearch.SingleSearch createSuggestionListSearch(final SuggestionListRequest2 request, NavEngine engine) {
        // A SuggestionListRequest2 is served by SingleSearch.createSuggestSearch, while the
        // SuggestionSearchHandler2 factory below is served by createSuggestionListSearch, so the
        // listener type a caller passes decides which engine factory runs.
        return com.jalnetec.nb.search.singlesearch.SingleSearch
                .createSuggestSearch(new SuggestDispatchListener(request), engine);
    }

    public static com.jalnetec.nb.search.singlesearch.SingleSearch createSuggestSearch(final SuggestionSearchHandler2 request, NavEngine engine) {
        return com.jalnetec.nb.search.singlesearch.SingleSearch
                .createSuggestionListSearch(new SingleSearchRequestListener(request), engine);
    }

    public static RequestHandler createTransactionManager(final TransactionResponseListener request, NavEngine engine) {
        return RequestHandler
                .create(new DispatchingRequestListener(request), engine);
    }

    /**
     * Several query types are built through ServiceFactory3.create. The adapter class passed in is the
     * only thing that differs between them.
     */
    public static ResponseListener3 createLoyaltyProgramQuery(final LoyaltyProgramRequest2 request, NavEngine engine) {
        // Each ServiceFactory3 caller in this class gives a different adapter class and expects a
        // different declared result, such as ResponseListener3 here and ResponseListener4,
        // ProgressListener2 or StatusListener below.
        return ServiceFactory3
                .create(new DispatchingRequestListener2(request), engine);
    }

    public static SearchProvider createSearchManager(final UploadStatusListener request, NavEngine engine, NativeBridge nativeBridge) {
        // The NativeBridge goes first, ahead of the adapter and engine, in this factory only.
        return SearchProvider
                .create(nativeBridge, new UploadRequest(request), engine);
    }
    

    public static TrafficSearchRequest createTrafficSearchManager(final RequestStatusForwarder request, NavEngine engine) {
        return TrafficSearchRequest
                .create(new ListenerRequestDispatcher(request), engine);
    }

    public static ResponseListener4 createStatusRelayQuery(final StatusRelay request, NavEngine engine) {
        // Also reaches ServiceFactory3.create, with the StatusRelay wrapped in a
        // DispatchingRequest2.
        return ServiceFactory3
                .create(new DispatchingRequest2(request), engine);
    }

    public static WeatherSearch createWeatherSearch(final WeatherSearchCallback request, NavEngine engine) {
        // WeatherSearch.create builds its own type here, separate from the SingleSearch that
        // createWeatherSearch builds above.
        return WeatherSearch
                .create(new DispatchingRequest(request), engine);
    }
    
    public static ServiceRequest2 createGeocodeRequest(final GeocodeHandler request, NavEngine engine) {
        return ServiceRequest2
                .create(new ResultDispatcher(request), engine);
    }

    public static SearchRequest3 createFuelSearch(final FuelSearchRequest2 request, NavEngine engine) {
        return SearchRequest3
                .create(new DispatchingListener(request), engine);
    }

    public static ProgressListener2 createTranslationManager(final ExistingClippingRequest request, NavEngine engine) {
        return ServiceFactory3
                .create(new AppRequestDispatcher3(request), engine);
    }

    public static StatusListener createUploadManager(final ClipCouponRequest2 request, NavEngine engine) {
        return ServiceFactory3
                .create(new AppRequest(request), engine);
    }
    
    public static DataService createDataService(final StatusUpdateListener request, ConnectionFactory connectionFactory, NavEngine engine) {
        // The ConnectionFactory sits between the adapter and the engine; the RequestEventForwarder
        // made here is not returned, unlike in createDataServiceBundle.
        return DataService
                .create(new RequestEventForwarder(request), connectionFactory, engine);
    }

    public static PlaceMessageListener createStoreQuery(final StoreResponseListener request, NavEngine engine) {
        return ServiceFactory3
                .create(new NavRequestDispatcher(request), engine);
    }
    
    public static TileCallback createMoveClippingQuery(final MoveClippingRequest request, NavEngine engine) {
        return ServiceFactory3
                .create(new NBRequestSender(request), engine);
    }

    public static ResultListener5 createUnenrollLoyaltyProgramQuery(final UnenrollLoyaltyProgramRequest request, NavEngine engine) {
        return ServiceFactory3
                .create(new RequestEventSender(request), engine);
    }

    public static RouteCallback createLoyaltyEnrollQuery(final LoyaltyEnrollCallback request, NavEngine engine) {
        return ServiceFactory3
                .create(new BlockRouteRequestListener(request), engine);
    }
    
    /**
     * The routing config and the KML files are passed to NavigationTask2.create unchanged.
     */
    public static NavigationTask2 createRoutingManager(final RequestStatusListener request, NavEngine engine, RoutingConfig config, DataFile[] kmls) {
        // No null or length check is made on config or kmls here.
        return NavigationTask2
                .create(new SearchResultDispatcher(request), engine, config, kmls);
    }

    public static PlaceResponseListener createCouponSearchQuery(final CouponSearchHandler request, NavEngine engine) {
        return ServiceFactory3
                .create(new RequestDispatcher89(request), engine);
    }

    public static ServiceRequest3 createReverseGeocodeManager(final ReverseGeocodeListener2 request, NavEngine engine) {
        return ServiceRequest3
                .create(new RequestDispatcher15(request), engine);
    }

    public static ResultListener8 createCouponImageQuery(final CouponImageListener request, NavEngine engine) {
        return ServiceFactory3
                .create(new AppRequestDispatcher2(request), engine);
    }
    
    public static PoiSearch2 createPoiSearch(final LocalSearchHandler request, NavEngine engine) {
        return PoiSearch2
                .create(new DispatchedRequest(request), engine);
    }

    public static AbstractSearchListener createEventSearch(final EventSearchRequest request, NavEngine engine) {
        return AbstractSearchListener
                .create(new AppRequest2(request), engine);
    }

    public static DataServiceBundle createDataServiceBundle(final StatusUpdateListener request, ConnectionFactory connectionFactory, NavEngine engine) {
        // Kept in a local so the same forwarder instance goes both to DataService.create and into
        // the bundle.
        final RequestEventForwarder forwarder = new RequestEventForwarder(request);
        final DataService dataService = DataService
                .create(forwarder, connectionFactory, engine);
        // The bundle lets the caller reach the forwarder that DataService.create received, which
        // createDataService does not expose.
        return new DataServiceBundle(dataService, forwarder);
    }
}
