/*
 * Declares the presenter side of route settings. attachView joins it to a RouteSettingsModel and a
 * RouteSettingsView, and the presenter reads and writes RouteOptions, fills start and alternate
 * cards from text, and applies a mode with start and end cards.
 */
package com.jalnetec.app.nexgen.resources.route;

import com.evridor.common.data.RouteOptions;
import com.evridor.search.ui.model.Card;
import com.jalnetec.app.nexgen.resources.route.impl.RouteSettingsModel;

public interface RouteSettingsPresenter {
    public RouteOptions getRouteOptions();

    public void setRouteOptions(RouteOptions routeOptions);

    public void attachView(final RouteSettingsModel routeSettingsModel, final RouteSettingsView routeSettingsView);

    public void loadRouteCard(String startText, String startType);

    public void loadAlternateCard(String startText, String startType);

    public void showMode(final RouteSettingsMode mode, final Card startPlaceCard, final Card endPlaceCard);

    public void applyRouteSettings(final RouteSettingsMode mode, final Card startPlaceCard, final Card endPlaceCard, final boolean getTexts, final boolean setTexts);

    /**
     * In RouteSettingsPresenterImpl, MODE_PREFERENCE makes applyRouteSettings only show
     * preferences, while the other two modes go on to check and apply the places.
     */
    public enum RouteSettingsMode {
        MODE_PREFERENCE, MODE_PLAN_ROUTE, MODE_ROUTE_OPTIONS
    }

    /**
     * Errors the view can show: an invalid place, a failed location request, and a reverse-geocode
     * timeout, error or cancellation.
     */
    public enum RouteMessage {
        MESSAGE_PLACE_INVALID,
        MESSAGE_REQUEST_GPS_FAILED,
        MESSAGE_REVGEO_TIMEOUT,
        MESSAGE_REVGEO_ERROR,
        MESSAGE_REVGEO_CANCELLED
    }
}
