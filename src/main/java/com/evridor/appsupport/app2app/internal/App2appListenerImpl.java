/*
 * Adapts the SDK's SearchResultListener callbacks to the public App2appListener, so app2app
 * results reach the caller in public types. Each callback logs an entry trace (byte 2) when
 * TRACE_ENABLED is set, forwards to the wrapped listener, then logs an exit trace (byte 3). This
 * mirrors the 0/1 pair that App2appRequest.startRequest logs around its own call. Callbacks that
 * carry SDK data turn each Place2 into a Place and each Category2 into a Category before
 * forwarding, and pass other arguments through unchanged. onException also reports the failure to
 * analytics before it forwards.
 */
package com.evridor.appsupport.app2app.internal;

import static com.evridor.common.internal.LtkConstants.TRACE_ENABLED;

import com.evridor.appsupport.analytics.AnalyticsRequest;
import com.evridor.appsupport.app2app.App2appListener;
import com.evridor.common.data.Category;
import com.evridor.common.data.Place;
import tellanex.SegmentLogger;
import com.jalnetec.nb.data.Category2;
import com.jalnetec.nb.data.Place2;
import evridor.sdk.SearchResultListener;

/**
 * NBHandlerFactory creates instances and hands each one to TextRequest.create as the result
 * receiver for an app2app handler.
 */
public class App2appListenerImpl implements SearchResultListener {
    /**
     * The single destination of every forwarded callback. It is set once in the constructor and
     * never replaced.
     */
    private App2appListener listener;

    /**
     * There is no null check here. App2appRequest rejects a null listener before it calls
     * NBHandlerFactory, so callers that go through it always supply one.
     */
    public App2appListenerImpl(App2appListener listener) {
        super();
        this.listener = listener;
    }

    @Override
    public void onAnnouncementResult(int announcementID) {
        // The trace pair brackets the delegation, so the exit entry (byte 3) is written only if
        // the listener returns normally. An exception from the listener skips it.
        if (TRACE_ENABLED) {
            SegmentLogger.logNbiApiCall((byte) 2,
                    "App2appListenerImpl.onAnnouncementResult()", "");
        }
        listener.onAnnouncementResult(announcementID);
        if (TRACE_ENABLED) {
            SegmentLogger.logNbiApiCall((byte) 3,
                    "App2appListenerImpl.onAnnouncementResult()", "");
        }
    }

    @Override
    public void onDestinationTurnMapResult() {
        if (TRACE_ENABLED) {
            SegmentLogger.logNbiApiCall((byte) 2,
                    "App2appListenerImpl.onDestinationTurnMapResult()", "");
        }
        listener.onDestinationTurnMapResult();
        if (TRACE_ENABLED) {
            SegmentLogger.logNbiApiCall((byte) 3,
                    "App2appListenerImpl.onDestinationTurnMapResult()", "");
        }
    }

    @Override
    public void onDetourResult() {
        if (TRACE_ENABLED) {
            SegmentLogger.logNbiApiCall((byte) 2,
                    "App2appListenerImpl.onDetourResult()", "");
        }
        listener.onDetourResult();
        if (TRACE_ENABLED) {
            SegmentLogger.logNbiApiCall((byte) 3,
                    "App2appListenerImpl.onDetourResult()", "");
        }
    }

    /**
     * The exception's message is read before delegation, so ltke must not be null here.
     */
    @Override
    public void onException(Exception ltke) {
        if (TRACE_ENABLED) {
            SegmentLogger.logNbiApiCall((byte) 2,
                    "App2appListenerImpl.onException()", "");
        }
        // Analytics is logged before the listener runs, so the error is recorded even if the
        // listener itself throws. Error code 9000 is passed as given.
        AnalyticsRequest.logAppError(9000,
                "app2app request error, error message:" + ltke.getMessage());
        listener.onException(ltke);
        if (TRACE_ENABLED) {
            SegmentLogger.logNbiApiCall((byte) 3,
                    "App2appListenerImpl.onException()", "");
        }
    }

    @Override
    public void onFacebookResult(boolean isSuccess, Place2 place, String message) {
        if (TRACE_ENABLED) {
            SegmentLogger.logNbiApiCall((byte) 2,
                    "App2appListenerImpl.onFacebookResult()", "");
        }
        // The SDK's Place2 value is converted to a public Place through the Place constructor, so
        // App2appListener never sees SDK data types. Every place-bearing callback uses the same
        // conversion.
        listener.onFacebookResult(isSuccess, new Place(place), message);
        if (TRACE_ENABLED) {
            SegmentLogger.logNbiApiCall((byte) 3,
                    "App2appListenerImpl.onFacebookResult()", "");
        }
    }

    @Override
    public void onFavoriteResult(boolean isSuccess, Place2 place, Category2 category) {
        if (TRACE_ENABLED) {
            SegmentLogger.logNbiApiCall((byte) 2,
                    "App2appListenerImpl.onFavoriteResult()", "");
        }
        // Both the place and the category are converted. Category2 becomes a public Category the
        // same way Place2 becomes a Place.
        listener.onFavoriteResult(isSuccess, new Place(place), new Category(category));
        if (TRACE_ENABLED) {
            SegmentLogger.logNbiApiCall((byte) 3,
                    "App2appListenerImpl.onFavoriteResult()", "");
        }
    }

    @Override
    public void onLocalSearchResult(boolean isSuccess, Place2 place, String listTitle, String searchCriteria) {
        if (TRACE_ENABLED) {
            SegmentLogger.logNbiApiCall((byte) 2,
                    "App2appListenerImpl.onLocalSearchResult()", "");
        }
        listener.onLocalSearchResult(isSuccess, new Place(place), listTitle, searchCriteria);
        if (TRACE_ENABLED) {
            SegmentLogger.logNbiApiCall((byte) 3,
                    "App2appListenerImpl.onLocalSearchResult()", "");
        }
    }

    @Override
    public void onMapResult(boolean isSuccess, Place2 place) {
        if (TRACE_ENABLED) {
            SegmentLogger.logNbiApiCall((byte) 2,
                    "App2appListenerImpl.onMapResult()", "");
        }
        listener.onMapResult(isSuccess, new Place(place));
        if (TRACE_ENABLED) {
            SegmentLogger.logNbiApiCall((byte) 3,
                    "App2appListenerImpl.onMapResult()", "");
        }
    }

    @Override
    public void onNavigationResult(boolean isSuccess, Place2 origin, Place2 destination,
                                   int distance, int time, int routeOptions, int avoid, short mode) {
        if (TRACE_ENABLED) {
            SegmentLogger.logNbiApiCall((byte) 2,
                    "App2appListenerImpl.onNavigationResult()", "");
        }
        // Only origin and destination are converted. Distance, time, routeOptions, avoid and mode
        // are forwarded unchanged, so their units and encodings are whatever the SDK supplies.
        listener.onNavigationResult(isSuccess, new Place(origin), new Place(destination),
                distance, time, routeOptions, avoid, mode);
        if (TRACE_ENABLED) {
            SegmentLogger.logNbiApiCall((byte) 3,
                    "App2appListenerImpl.onNavigationResult()", "");
        }
    }

    @Override
    public void onNextTurnMapResult() {
        if (TRACE_ENABLED) {
            SegmentLogger.logNbiApiCall((byte) 2,
                    "App2appListenerImpl.onNextTurnMapResult()", "");
        }
        listener.onNextTurnMapResult();
        if (TRACE_ENABLED) {
            SegmentLogger.logNbiApiCall((byte) 3,
                    "App2appListenerImpl.onNextTurnMapResult()", "");
        }
    }

    @Override
    public void onPlaceMessageResult(boolean isSuccess, Place2 place, String message) {
        if (TRACE_ENABLED) {
            SegmentLogger.logNbiApiCall((byte) 2,
                    "App2appListenerImpl.onPlaceMessageResult()", "");
        }
        listener.onPlaceMessageResult(isSuccess, new Place(place), message);
        if (TRACE_ENABLED) {
            SegmentLogger.logNbiApiCall((byte) 3,
                    "App2appListenerImpl.onPlaceMessageResult()", "");
        }
    }

    @Override
    public void onRecentResult(boolean isSuccess, Place2 place, Category2 category) {
        if (TRACE_ENABLED) {
            SegmentLogger.logNbiApiCall((byte) 2,
                    "App2appListenerImpl.onRecentResult()", "");
        }
        listener.onRecentResult(isSuccess, new Place(place), new Category(category));
        if (TRACE_ENABLED) {
            SegmentLogger.logNbiApiCall((byte) 3,
                    "App2appListenerImpl.onRecentResult()", "");
        }
    }

    @Override
    public void onSingleSearchPOIInNav(String poiName) {
        if (TRACE_ENABLED) {
            SegmentLogger.logNbiApiCall((byte) 2,
                    "App2appListenerImpl.onSingleSearchPOIInNav()", "");
        }
        // poiName is already a plain String, so it is forwarded as received with no conversion.
        listener.onSingleSearchPOIInNav(poiName);
        if (TRACE_ENABLED) {
            SegmentLogger.logNbiApiCall((byte) 3,
                    "App2appListenerImpl.onSingleSearchPOIInNav()", "");
        }
    }

    @Override
    public void onTrafficListResult() {
        if (TRACE_ENABLED) {
            SegmentLogger.logNbiApiCall((byte) 2,
                    "App2appListenerImpl.onTrafficListResult()", "");
        }
        // Callbacks without arguments carry no result data and only signal the event to the
        // listener.
        listener.onTrafficListResult();
        if (TRACE_ENABLED) {
            SegmentLogger.logNbiApiCall((byte) 3,
                    "App2appListenerImpl.onTrafficListResult()", "");
        }
    }

    @Override
    public void onTripMapResult() {
        if (TRACE_ENABLED) {
            SegmentLogger.logNbiApiCall((byte) 2,
                    "App2appListenerImpl.onTripMapResult()", "");
        }
        listener.onTripMapResult();
        if (TRACE_ENABLED) {
            SegmentLogger.logNbiApiCall((byte) 3,
                    "App2appListenerImpl.onTripMapResult()", "");
        }
    }

    @Override
    public void onTripSummaryResult() {
        if (TRACE_ENABLED) {
            SegmentLogger.logNbiApiCall((byte) 2,
                    "App2appListenerImpl.onTripSummaryResult()", "");
        }
        listener.onTripSummaryResult();
        if (TRACE_ENABLED) {
            SegmentLogger.logNbiApiCall((byte) 3,
                    "App2appListenerImpl.onTripSummaryResult()", "");
        }
    }

}
