/*
 * Declares the data side RouteSettingsPresenterImpl relies on. It provides place search that
 * reports a Card, reverse geocoding, a location provider and the current location, int settings
 * read and written by name, and saving of avoid features and transportation mode.
 */
package com.jalnetec.app.nexgen.resources.route.impl;

import com.evridor.common.data.Location;
import com.evridor.common.geocode.ReverseGeocodeListener;
import com.evridor.search.ui.common.LocationProvider;
import com.evridor.search.ui.model.Card;
import com.jalnetec.app.nexgen.services.geocode.CardListener;
import com.jalnetec.app.nexgen.resources.route.RouteSettingsPresenter;

public interface RouteSettingsModel {
    public LocationProvider getLocationProvider();

    /**
     * Reports the found card through cardListener; the presenter forwards it to the view as a
     * start or end card.
     */
    public void startSearch(final String placeText, final String cardType, final CardListener cardListener);

    public void reverseGeocode(final double latitude, final double longitude, final ReverseGeocodeListener reverseGeocodeListener);

    public int getDisplayMode();

    public int readInt(final String name, final int defaultValue);

    public void writeInt(final String name, final int value);

    public Location getCurrentLocation();

    public void saveAvoidFeatures(int avoidFeatures);

    public void saveTransportationMode(int transportationMode);

    public int getMapZoom();

    public void applyRouteSettings(final RouteSettingsPresenter.RouteSettingsMode mode, final Card startPlaceCard, final Card endPlaceCard, final boolean getTexts, final boolean setTexts);
}
