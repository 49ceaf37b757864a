/*
 * Declares what a map screen offers on top of the task scheduling it inherits from TaskScheduler.
 * Callers can read and edit favorites and recents, and get the current location and route options.
 * They can also toggle map layers and route-avoidance settings, start searches whose results come
 * back through a listener, and record the start and end of navigation. Value listeners are added
 * and removed through a matching pair of methods.
 */
package com.jalnetec.app.nexgen.favorites.route;

import com.evridor.common.data.FavoritePlace;
import com.evridor.common.data.Location;
import com.evridor.common.data.Place;
import com.evridor.common.data.RouteOptions;
import com.evridor.navigation.Preferences;
import com.evridor.search.ui.model.Card;
import com.jalnetec.app.nexgen.resources.LocationDataSource;
import com.jalnetec.app.nexgen.resources.TaskScheduler;
import com.jalnetec.app.nexgen.services.geocode.CardListener;
import com.jalnetec.app.nexgen.resources.route.RouteSettingsPresenter;

public interface MapScreenController extends TaskScheduler {
    FavoritePlace[] getFavoritePlaces();

    void onRouteChanged(long value);

    void setPlace(Place place);

    void applyPreferences(Preferences preferences);

    void addValueListener(LocationDataSource.ValueListener valueListener);

    void onModeChanged(RouteSettingsPresenter.RouteSettingsMode routeSettingsMode, Card card, Card otherCard);

    /**
     * The query and filter go in as plain strings, and results are reported to the given listener
     * rather than returned.
     */
    void startSearch(String query, String filter, CardListener listener);

    void showNotificationList();

    Location getCurrentLocation();

    void clearFavorites();

    void clearRecents();

    boolean canNavigate();

    boolean isTrafficVisible();

    boolean isDopplerVisible();

    boolean isFavLayerVisible();

    boolean isSatelliteVisible();

    boolean isWeatherVisible();

    RouteOptions getRouteOptions();

    boolean isAvoidTolls();

    boolean isAvoidHighways();

    void refreshMap();

    String getVoiceStyleKey();

    boolean isSaved();

    void recordNavigationStart();

    void recordArrival();

    void removePlace(Place place);

    void removeValueListener(LocationDataSource.ValueListener valueListener);

    boolean containsPlace(Place place);

    void saveFavorite(Place place);

    boolean isFavorite(Place place);

    void setTrafficVisible(boolean enabled);

    void setDopplerVisible(boolean enabled);

    void setFavLayerVisible(boolean enabled);

    void setDebugInfoVisible(boolean visible);

    void setSatelliteVisible(boolean enabled);

    void setHighwaysAvoided(boolean enabled);

    void setFullScreen(boolean enabled);
}
