package evridor.sdk;

import com.jalnetec.nb.NavEngine;
import com.jalnetec.nb.data.DataFile;
import com.jalnetec.nb.search.singlesearch.SingleSearch;
import com.jalnetec.pal.connection.ConnectionFactory;

/**
 * Each method wraps the caller's listener in a new adapter and hands it to the engine's factory,
 * so no adapter is shared between requests.
 */
public class SearchRequestFactory {
    /**
     * The four SingleSearch factories below build the same request type. They differ only in the
     * adapter class that wraps the listener.
     */
    public static com.jalnetec.nb.search.singlesearch.SingleSearch createSingleSearch(final SingleSearchListener2 request, NavEngine engine) {
        return com.jalnetec.nb.search.singlesearch.SingleSearch
                .createSingleSearch(new NbRequestSender(request), engine);
    }

    public static com.jalnetec.nb.search.singlesearch.SingleSearch createSingleSearch(final SingleSearchListener3 request, NavEngine engine) {
        return com.jalnetec.nb.search.singlesearch.SingleSearch
                .createSingleSearch(new SingleSearchDispatcher(request), engine);
    }

    public static com.jalnetec.nb.search.singlesearch.SingleSearch createSuggestionListSearch(final SuggestionListRequest2 request, NavEngine engine) {
        return com.jalnetec.nb.search.singlesearch.SingleSearch
                .createSingleSearch(new SuggestionListAdapter(request), engine);
    }

    public static com.jalnetec.nb.search.singlesearch.SingleSearch createSuggestSearch(final SuggestionSearchHandler2 request, NavEngine engine) {
        return com.jalnetec.nb.search.singlesearch.SingleSearch
                .createSingleSearch(new SingleSearchRequestListener(request), engine);
    }

    public static TransactionManager createTransactionManager(final TransactionResponseListener request, NavEngine engine) {
        return TransactionManager
                .create(new DispatchingRequestListener(request), engine);
    }

    /**
     * Several query types are built through XmlAnywhere.create. The adapter class passed in is the
     * only thing that differs between them.
     */
    public static LoyaltyProgramQuery createLoyaltyProgramQuery(final LoyaltyProgramRequest2 request, NavEngine engine) {
        return XmlAnywhere
                .create(new DispatchingRequestListener2(request), engine);
    }

    /**
     * Unlike the others, this one takes the native bridge and passes it first, ahead of the
     * listener adapter.
     */
    public static SearchManager createSearchManager(final UploadStatusListener request, NavEngine engine, NativeBridge nativeBridge) {
        return SearchManager
                .create(nativeBridge, new UploadRequest(request), engine);
    }
    

    public static TrafficSearchManager createTrafficSearchManager(final RequestStatusForwarder request, NavEngine engine) {
        return TrafficSearchManager
                .create(new ListenerRequestDispatcher(request), engine);
    }

    public static StatusRelayQuery createStatusRelayQuery(final StatusRelay request, NavEngine engine) {
        return XmlAnywhere
                .create(new DispatchingRequest2(request), engine);
    }

    public static WeatherSearch createWeatherSearch(final WeatherSearchCallback request, NavEngine engine) {
        return WeatherSearch
                .create(new DispatchingRequest(request), engine);
    }
    
    public static GeocodeManager createGeocodeManager(final GeocodeHandler request, NavEngine engine) {
        return GeocodeManager
                .create(new ResultDispatcher(request), engine);
    }

    public static FuelSearch createFuelSearch(final FuelSearchRequest2 request, NavEngine engine) {
        return FuelSearch
                .create(new DispatchingListener(request), engine);
    }

    public static TranslationManager createTranslationManager(final ExistingClippingRequest request, NavEngine engine) {
        return XmlAnywhere
                .create(new AppRequestDispatcher3(request), engine);
    }

    public static UploadManager createUploadManager(final ClipCouponRequest2 request, NavEngine engine) {
        return XmlAnywhere
                .create(new AppRequest(request), engine);
    }
    
    /**
     * The forwarder is created here and not returned. Use createDataServiceBundle when the caller
     * needs that forwarder.
     */
    public static DataService createDataService(final StatusUpdateListener request, ConnectionFactory connectionFactory, NavEngine engine) {
        return DataService
                .create(new RequestEventForwarder(request), connectionFactory, engine);
    }

    public static StoreQuery createStoreQuery(final StoreResponseListener request, NavEngine engine) {
        return XmlAnywhere
                .create(new NavRequestDispatcher(request), engine);
    }
    
    public static MoveClippingQuery createMoveClippingQuery(final MoveClippingRequest request, NavEngine engine) {
        return XmlAnywhere
                .create(new NBRequestSender(request), engine);
    }

    public static UnenrollLoyaltyProgramQuery createUnenrollLoyaltyProgramQuery(final UnenrollLoyaltyProgramRequest request, NavEngine engine) {
        return XmlAnywhere
                .create(new RequestEventSender(request), engine);
    }

    public static LoyaltyEnrollQuery createLoyaltyEnrollQuery(final LoyaltyEnrollCallback request, NavEngine engine) {
        return XmlAnywhere
                .create(new BlockRouteRequestListener(request), engine);
    }
    
    /**
     * The routing config and the KML files are passed to RoutingManager.create unchanged.
     */
    public static RoutingManager createRoutingManager(final RequestStatusListener request, NavEngine engine, RoutingConfig config, DataFile[] kmls) {
        return RoutingManager
                .create(new RequestSender(request), engine, config, kmls);
    }

    public static CouponSearchQuery createCouponSearchQuery(final CouponSearchHandler request, NavEngine engine) {
        return XmlAnywhere
                .create(new RequestDispatcher89(request), engine);
    }

    public static ReverseGeocodeManager createReverseGeocodeManager(final ReverseGeocodeListener2 request, NavEngine engine) {
        return ReverseGeocodeManager
                .create(new RequestDispatcher15(request), engine);
    }

    public static CouponImageQuery createCouponImageQuery(final CouponImageListener request, NavEngine engine) {
        return XmlAnywhere
                .create(new AppRequestDispatcher2(request), engine);
    }
    
    public static PoiSearch createPoiSearch(final LocalSearchHandler request, NavEngine engine) {
        return PoiSearch
                .create(new DispatchedRequest(request), engine);
    }

    public static EventSearch createEventSearch(final EventSearchRequest request, NavEngine engine) {
        return EventSearch
                .create(new AppRequest2(request), engine);
    }

    /**
     * Returns the service together with the exact forwarder it was built with, so the caller holds
     * the same instance the service reports through.
     */
    public static DataServiceBundle createDataServiceBundle(final StatusUpdateListener request, ConnectionFactory connectionFactory, NavEngine engine) {
        final RequestEventForwarder forwarder = new RequestEventForwarder(request);
        final DataService dataService = DataService
                .create(forwarder, connectionFactory, engine);
        return new DataServiceBundle(dataService, forwarder);
    }
}
