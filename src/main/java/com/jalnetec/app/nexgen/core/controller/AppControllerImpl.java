/*
 * Acts as the application's central context: it keeps the stored preferences, the LTK services,
 * the place lists and the screen presenters, and it answers the interface calls made by the UI and
 * the platform layer. The constructor creates the preference store and the presenters. initialize
 * then supplies the platform delegate, storage, logging and compass. setContext supplies the LTK
 * context that the geocoders, the location engine and the lazily created favorite and recent lists
 * depend on. Most getters and setters pass straight through to configuration,
 * preferenceController, platform or googleMapSearcher. Thread posting works only after
 * setStateListener and setWorkHandler have registered their handlers, and rating events need
 * setRateTracker first.
 */
package com.jalnetec.app.nexgen.core.controller;

import com.evridor.analytics.AnalyticsService;
import com.evridor.app2app.App2AppController;
import com.evridor.app2app.App2AppListener;
import com.evridor.appsupport.analytics.AnalyticsUserSettingEvent;
import com.evridor.billing.FeatureListManager;
import com.evridor.common.LTKContext;
import com.evridor.common.data.Category;
import com.evridor.common.data.FavoritePlace;
import com.evridor.common.data.Location;
import com.evridor.common.data.MapLocation;
import com.evridor.common.data.Place;
import com.evridor.common.data.RouteOptions;
import com.evridor.common.geocode.ReverseGeocodeListener;
import com.evridor.common.plugin.LTKConfig;
import com.evridor.common.plugin.PluginConfig;
import com.evridor.map3d.model.CameraParameters;
import com.evridor.messagekit.MessageListener;
import com.evridor.messagekit.ServerMessageController;
import com.evridor.messagekit.upgrade.UpgradeController;
import com.evridor.messagekit.upgrade.UpgradeListener;
import com.evridor.navigation.Preferences;
import com.evridor.search.place.DataFactory;
import com.evridor.search.place.DataSetObserver;
import com.evridor.search.place.FavoriteList;
import com.evridor.search.place.PlaceList;
import com.evridor.search.singlesearch.SingleSearchListener;
import com.evridor.search.ui.common.LocationProvider;
import com.evridor.search.ui.model.Card;
import com.evridor.search.ui.model.DataSourceManager;
import com.evridor.search.ui.model.QuickSearch;
import com.jalnetec.app.nexgen.resources.AppContext;
import com.jalnetec.app.nexgen.resources.AppContextDelegate;
import com.jalnetec.app.nexgen.resources.LocationDataSource;
import com.jalnetec.app.nexgen.config.Config2;
import com.jalnetec.app.nexgen.config.ConfigSource;
import com.jalnetec.app.nexgen.map.control.Controller;
import com.jalnetec.app.nexgen.map.control.ControllerHost;
import com.jalnetec.app.nexgen.map.control.impl.ControllerImpl;
import com.jalnetec.app.nexgen.services.geocode.CardListener;
import com.jalnetec.app.nexgen.mvp.Presenter2;
import com.jalnetec.app.nexgen.mvp.View2;
import com.jalnetec.app.nexgen.mvp.impl.PresenterImpl;
import com.jalnetec.app.nexgen.mvp.impl.ViewContext;
import com.jalnetec.app.nexgen.resources.navigation.NavigationScreen;
import com.jalnetec.app.nexgen.resources.navigation.NavigationScreenListener;
import com.jalnetec.app.nexgen.favorites.route.MapScreenController;
import com.jalnetec.app.nexgen.favorites.route.SearchControllerImpl;
import com.jalnetec.app.nexgen.core.placecard.PlaceCardHost;
import com.jalnetec.app.nexgen.core.placecard.PlaceCardPresenter;
import com.jalnetec.app.nexgen.core.placecard.impl.PlaceCardActions;
import com.jalnetec.app.nexgen.core.placecard.impl.PlaceCardPresenterImpl;
import com.jalnetec.app.nexgen.core.route.RouteHost;
import com.jalnetec.app.nexgen.core.route.RouteSession;
import com.jalnetec.app.nexgen.core.route.impl.RouteEventSink;
import com.jalnetec.app.nexgen.core.route.impl.RouteSessionImpl;
import com.jalnetec.app.nexgen.resources.rating.RateTracker;
import com.jalnetec.app.nexgen.resources.route.RouteSettingsPresenter;
import com.jalnetec.app.nexgen.resources.route.RouteSettingsView;
import com.jalnetec.app.nexgen.resources.route.impl.RouteSettingsModel;
import com.jalnetec.app.nexgen.resources.route.impl.RouteSettingsPresenterImpl;
import com.jalnetec.app.nexgen.core.search.SearchHost;
import com.jalnetec.app.nexgen.core.search.SearchSession;
import com.jalnetec.app.nexgen.core.search.impl.PlaceSource;
import com.jalnetec.app.nexgen.core.search.impl.SearchSessionImpl;
import com.jalnetec.app.nexgen.core.settings.PreferenceController2;
import com.jalnetec.app.nexgen.core.settings.SettingsStore;
import com.jalnetec.app.nexgen.core.settings.impl.SettingsStoreImpl;
import com.jalnetec.app.nexgen.core.settings.impl.SettingsUiListener;
import com.jalnetec.app.nexgen.ui.dialog.AppUiController;
import com.jalnetec.app.nexgen.ui.dialog.DialogHolder;
import com.jalnetec.app.nexgen.startup.StartupControllerImpl;
import com.jalnetec.app.nexgen.startup.StartupSession;
import com.jalnetec.app.nexgen.support.LogHandler;
import com.jalnetec.app.nexgen.support.Logger;
import com.jalnetec.app.nexgen.support.Preferences2;
import com.jalnetec.app.nexgen.support.QuickSearchBuilder;
import com.jalnetec.app.nexgen.ui.ErrorPanel;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Application controller. Wires the LTK services, the stored settings and the
 * screen presenters together and exposes them to the UI.
 */
public class AppControllerImpl extends AppContext implements ViewContext,
        PlaceCardActions, RouteEventSink, PlaceSource, SettingsUiListener,
        RouteSettingsModel, MapScreenController, StartupSession {
    /**
     * The control presenter.
     */
    private Controller placeStore;

    /**
     * The ltk search manager.
     */
    private GeocodeSearcher searchService;

    /**
     * The ltk location provider.
     */
    private LocationProvider locationProvider;

    /**
     * Recently selected places.
     */
    private PlaceList<Place> recents;

    /**
     * My places.
     */
    private FavoriteList<FavoritePlace> favorites;

    /**
     * Application platform. Platform specific calls are delegated here.
     */
    private AppContextDelegate platform;

    /**
     * Flag set through setTutorialActive and read through isTutorialActive.
     */
    private boolean tutorialActive = false;

    /**
     * The LTK context.
     */
    private LTKContext ltkContext;

    /**
     * Main thread handler.
     */
    private TaskRunner mainHandler;

    /**
     * Worker thread handler.
     */
    private TaskRunner workHandler;

    /**
     * Reverse geocoding helper.
     */
    private ReverseGeocodeHelper reverseGeocoder;

    /**
     * The app rating tracker.
     */
    private RateTracker appRateTracker;

    /**
     * LTK location engine, provides access to device location.
     */
    private LocationEngine navigator;

    /**
     * Compass data source.
     */
    private LocationDataSource compass;

    /**
     * Tag used for logging.
     */
    private final String logTag = "NexgenAppControllerImpl";

    /**
     * Default constructor.
     */
    public AppControllerImpl() {
        // Only the objects are created here; none of the presenters has a host or view yet. Each
        // presenter is attached to this controller later by the matching set*Host, set*View or
        // set*Controller method, and configuration has no backing store until initialize calls
        // setStore.
        configuration = new AppPreferences();
        placeStore = new ControllerImpl();
        googleMapSearcher = new SearchControllerImpl();
        routeController = new RouteSettingsPresenterImpl();
        pluginManager = new PresenterImpl();
        reportServer = new StartupControllerImpl();
        preferenceController = new SettingsStoreImpl();
        placeSelector = new SearchSessionImpl();
        sensorHelper = new RouteSessionImpl();
        mapHelper = new PlaceCardPresenterImpl();
    }

    /**
     * Records the positions of user quick searches that match built-in ones.
     */
    private void findQuickSearchIndices(List<Integer> userIndices,
            List<Integer> builtinIndices) {

        // The user list is read through the LTK context held by the AppContext singleton. The
        // built-in list is rebuilt from the Config2 lookup table, so Config2.setSource in
        // initialize must have run first.
        List<QuickSearch> userQuickSearchs = DataSourceManager.Interests
                .getUserQuickSearchs(AppContext.getInstance().getContext());

        List<QuickSearch> builtinQuickSearches = QuickSearchBuilder
                .buildQuickSearches(Config2.getLookupTable());

        // An empty built-in list returns with both output lists still empty, and
        // restoreQuickSearchOrder then returns at once.
        if (builtinQuickSearches.size() <= 0)
            return;

        // The inner loop stops at the first equal built-in entry, so each user position is
        // recorded at most once, and the two lists grow in step so that entry k of each forms one
        // pair. For example, user [A, B, C] and built-in [C, A] give userIndices [0, 2] and
        // builtinIndices [1, 0]; B has no match and is skipped.
        for (int i = 0; i < userQuickSearchs.size(); i++) {
            for (int j = 0; j < builtinQuickSearches.size(); j++) {
                if (userQuickSearchs.get(i).equals(builtinQuickSearches.get(j))) {
                    userIndices.add(Integer.valueOf(i));
                    builtinIndices.add(Integer.valueOf(j));
                    break;
                }

            }

        }

    }

    /**
     * platform must already be assigned, which is why initialize stores applicationPlatform before
     * calling this method.
     */
    private void loadPlatform() {
        platform.attachPresenters();
    }

    /**
     * Returns the cached list once it exists; the factory is initialised only on the first call.
     */
    private PlaceList<Place> getRecents() {
        if (recents != null) {
            return recents;
        }
        // Same rule as favorites: ltkContext must be set before the first call, which can also
        // come from the favorites ADDED callback, clearRecents or containsPlace.
        DataFactory.instance().init(ltkContext);
        recents = DataFactory.instance().createRecentListProxy();
        recents.setDataSetObserver(new DataSetObserver() {
            public void onPlaceChanged(Place place, State state) {

                switch (state) {
                case ADDED:
                    break;
                case REMOVED:
                    break;
                default:
                    break;
                }
                // The observer changes no data. It logs the new state and, only when both the
                // place and its location are present, the location text.
                Logger.info(logTag, "state : " + state);
                if (place != null && place.getLocation() != null) {
                    Logger.info(logTag,
                            "Place : " + place.getLocation().toString());
                }
            }

            @Override
            public void onNotify(Object data, State state) {
                // The payload is cast to Place, so a notification that carries any other type
                // throws ClassCastException here.
                Place place = (Place) data;
                onPlaceChanged(place, state);

            }
        });
        return recents;
    }

    private FavoriteList<FavoritePlace> getFavorites() {
        if (favorites != null) {
            return favorites;
        }
        // Created lazily, and the factory is initialised with ltkContext on first use. setContext
        // must therefore run before anything reaches this list, including clearFavorites, isFavorite and
        // setPlace.
        DataFactory.instance().init(ltkContext);
        favorites = DataFactory.instance().createFavoriteListProxy();
        favorites.setDataSetObserver(new DataSetObserver() {
            // Runs for every favorites list change. ADDED also adds the place to recents, creating
            // that list if needed, and hands it to googleMapSearcher. REMOVED and DATABASE_SYNCED
            // only update googleMapSearcher. The block after the switch decides which state
            // reaches platform.showFavoriteToast.
            public void onFavoriteChanged(final FavoritePlace place, State state) {
                switch (state) {
                case ADDED:
                    getRecents().add(place);
                    googleMapSearcher.setPlace(place);

                    break;
                case REMOVED:

                    googleMapSearcher.removePlace(place);
                    googleMapSearcher.containsPlace(place);
                    googleMapSearcher.saveFavorite(place);

                    break;
                case DATABASE_SYNCED:

                    // The local array shadows the favorites field, so the field has to be reached
                    // through AppControllerImpl.this. The cast expects the proxy's toArray to
                    // return a FavoritePlace array. After a database sync, every stored favorite
                    // is passed to googleMapSearcher.setPlace again.
                    FavoritePlace[] favorites = (FavoritePlace[]) AppControllerImpl.this.favorites
                            .toArray();

                    for (FavoritePlace favorite : favorites) {
                        googleMapSearcher.setPlace(favorite);
                    }
                    break;

                default:
                    break;
                }
                // Only pending adds and updates are reported while the screen waits for them.
                if ((googleMapSearcher.isPendingAdd() || googleMapSearcher
                        .isPendingUpdate())
                        && (state == State.REMOVED || state == State.ADDED || state == State.UPDATED)) {

                    // Traced cases: with a pending update and state UPDATED, the update toast is
                    // shown, the pending flag is cleared and the method returns. With a pending
                    // add and state ADDED, the add toast is shown and the pending-add flag stays
                    // set. With either flag set and state REMOVED, or with only a pending add and
                    // state UPDATED, no toast is shown.
                    if (googleMapSearcher.isPendingUpdate()
                            && state == State.UPDATED) {

                        platform.showFavoriteToast(State.UPDATED);
                        googleMapSearcher.setPendingUpdate(false);
                        return;
                    }
                    if (googleMapSearcher.isPendingAdd()
                            && state == State.ADDED) {
                        platform.showFavoriteToast(state);
                    }

                } else if (state != State.UPDATED) {
                    // Reached when neither flag is pending, or when the state is not ADDED,
                    // REMOVED or UPDATED. For example, DATABASE_SYNCED is shown as a toast even
                    // while an add is pending, while an UPDATED state with nothing pending shows
                    // nothing.
                    platform.showFavoriteToast(state);
                }

            }

            @Override
            public void onNotify(Object data, State state) {
                // The same cast rule applies as for recents: a payload that is not a FavoritePlace
                // throws ClassCastException.
                onFavoriteChanged((FavoritePlace) data, state);
            }
        });
        return favorites;
    }

    /**
     * Helper that creates only one object, shared by all parties.
     * 
     *@param context
     *            The ltk context.
     *@return The navigator, LTK location engine.
     */
    private LocationEngine getNavigator(LTKContext context) {
        // A null context leaves navigator as it is, possibly null. getLastLocation,
        // getLastFixTime, getNavigationLocationProvider and setUserToken use it directly, so they
        // expect setContext to have run. The GPS file name is read only once, when the engine is
        // created.
        if (navigator == null && context != null) {
            navigator = new LocationEngine(context, getGpsFileName(), this);
        }
        return navigator;
    }

    /**
     * Puts the built-in quick searches back at the recorded user positions.
     */
    private void restoreQuickSearchOrder(List<Integer> userIndices,
            List<Integer> builtinIndices) {
        // An empty userIndices means that findQuickSearchIndices found no pairs, so nothing is
        // re-read or written back.
        if (userIndices.size() <= 0)
            return;

        List<QuickSearch> userQuickSearches = DataSourceManager.Interests
                .getUserQuickSearchs(AppContext.getInstance().getContext());

        List<QuickSearch> builtinQuickSearches = QuickSearchBuilder
                .buildQuickSearches(Config2.getLookupTable());

        // For each recorded pair, the entry at the user position is removed and the freshly built
        // built-in entry is inserted at the same index, so the list length does not change. For
        // example, pairs (0,1) and (2,0) applied to user [X, Y, Z] with built-in [P, Q] give [Q,
        // Y, P]. userPosition is an int, so remove(int) removes by index and not by value. Each
        // recorded position must still be a valid index in the re-read list, or
        // IndexOutOfBoundsException is thrown.
        for (int i = 0; i < userIndices.size(); i++) {
            int userPosition = userIndices.get(i);
            int builtinPosition = builtinIndices.get(i);

            userQuickSearches.remove(userPosition);
            userQuickSearches.add(userIndices.get(i),
                    builtinQuickSearches.get(builtinPosition));
        }

        // The list is written back only when it is not empty.
        if (userQuickSearches.size() > 0) {
            DataSourceManager.Interests.updateUserQuickSearchs(AppContext.getInstance()
                    .getContext(), userQuickSearches);
        }

    }

    /**
     * A null place gives null. When a stored favorite equals the argument, the argument is wrapped
     * in a new FavoritePlace and copy(favorite) pulls the stored favorite's data into it, and the
     * scan stops at that first match. With no match, an argument that is already a FavoritePlace
     * is returned as is, and any other Place is wrapped. Calling this method creates the favorites
     * list if it does not exist yet.
     */
    private FavoritePlace toFavorite(Place place) {
        if (place == null)
            return null;
        if (getFavorites() != null) {
            for (FavoritePlace favorite : (FavoritePlace[]) getFavorites()
                    .toArray()) {
                if (favorite.equals(place)) {
                    if (place instanceof Place) {
                        place = new FavoritePlace(place);
                    }
                    place.copy(favorite);
                    break;
                }
            }
        }

        if (place instanceof FavoritePlace) {
            return (FavoritePlace) place;
        }

        return new FavoritePlace(place);

    }

    @Override
    public String getUserAgent() {
        // Returns the carrier string that setRegion saves through saveCarrier.
        return configuration.getCarrier();
    }

    @Override
    public String getDeviceId() {
        return configuration.getToken();
    }

    @Override
    public String getLanguage() {
        // Fixed value; it does not consult the language stored in preferenceController, which
        // getStoredLocale, getLocaleLanguage and getLocaleCountry read.
        return "en-US";
    }

    @Override
    public boolean isWorldMapNeeded() {
        return configuration.isWorldMapNeeded();
    }

    @Override
    public boolean isDebugEnabled() {
        return true;
    }

    @Override
    public boolean isShareWifiEnabled() {
        return configuration.isStoreEmpty();
    }

    @Override
    public boolean isShareTrafficEnabled() {
        // The default is "0", so with nothing stored this returns true. setShareTrafficEnabled
        // writes the same key.
        return "0".equalsIgnoreCase(preferenceController.getString(
                "share_traffic", "0"));
    }

    @Override
    public boolean isNavTooltipsEnabled() {
        // Defaults to true when nothing is stored; setNavTooltipsEnabled writes this key.
        return preferenceController.getBoolean("navtooltips", true);
    }

    @Override
    public String getServerUrl() {
        // Reads the "privacy_policy" string, defaulting to "0"; setValue writes the same key.
        return preferenceController.getString("privacy_policy", "0");
    }

    @Override
    public void save() {
        // The platform's onResume runs before the voice styles are reloaded.
        platform.onResume();
        preferenceController.loadVoiceStyles();
    }

    @Override
    public void cancelNotification() {

        platform.cancelNotification();
    }

    @Override
    public long getTotalStorageBytes() {
        return platform.getTotalStorageBytes();
    }

    @Override
    public long getAvailableStorageBytes() {
        return platform.getAvailableStorageBytes();
    }

    @Override
    public LTKContext.Measurement getMeasurementUnit() {
        return preferenceController.getMeasurement();
    }

    @Override
    public String getDistanceUnit() {
        // Defaults to "0". stopService reports "0" as feet and any other value as metres, and also
        // uses it to choose between the mph and kph warning levels.
        return preferenceController.getString("general_distance", "0");
    }

    @Override
    public FavoritePlace[] getFavoritePlaces() {
        // Creates the favorites list on first use, so ltkContext must already be set. The cast
        // expects toArray to return a FavoritePlace array.
        return (FavoritePlace[]) getFavorites().toArray();
    }

    @Override
    public void clearCache() {

    }

    @Override
    public void markUserActivity() {
    }

    @Override
    public void clearPlaceLists() {
        // clearFavorites clears favorites and clearRecents clears recents, each creating its list first if
        // needed, so ltkContext must already be set.
        clearFavorites();
        clearRecents();
    }

    /**
     * Logs the current user settings to the analytics service.
     */
    @Override
    public void stopService() {
        // A single event is filled from the current settings and handed to the analytics service
        // at the end. Fields whose stored value matches none of the listed cases are left unset.
        AnalyticsUserSettingEvent analyticsUserSetting = new AnalyticsUserSettingEvent();
        String distanceDisplay = preferenceController.getString(
                "general_distance", "0");
        // Only the exact string "0" counts as feet; any other stored value, including an unknown
        // one, is reported as metres.
        if (distanceDisplay.equals("0")) {
            analyticsUserSetting
                    .setDistance(AnalyticsUserSettingEvent.GEN_SETTING_DISTANCE_DISPLAY_FT);

        } else {
            analyticsUserSetting
                    .setDistance(AnalyticsUserSettingEvent.GEN_SETTING_DISTANCE_DISPLAY_M);

        }
        String zoomType = preferenceController.getString(
                "autodim_settings", "0");
        // "0" (also the default) maps to automatic night mode, "2" to on and "1" to off. Any other
        // string leaves night mode unset.
        if (zoomType.equals("0")) {

            analyticsUserSetting
                    .setNightMode(AnalyticsUserSettingEvent.GEN_SETTING_NIGHT_MODE_AUTO);
        } else {
            if (zoomType.equals("2")) {

                analyticsUserSetting
                        .setNightMode(AnalyticsUserSettingEvent.GEN_SETTING_NIGHT_MODE_ON);
            }
            if (zoomType.equals("1")) {

                analyticsUserSetting
                        .setNightMode(AnalyticsUserSettingEvent.GEN_SETTING_NIGHT_MODE_OFF);
            }
        }
        // Highway sign, speed limit sign and speed alert are reported as on without reading any
        // setting.
        analyticsUserSetting
                .setHighWaySign(AnalyticsUserSettingEvent.NAV_SETTING_HIGHWAY_SIGN_ON);

        analyticsUserSetting
                .setSpeedLimitSign(AnalyticsUserSettingEvent.NAV_SETTING_SPEED_LIMIT_SIGN_ON);
        analyticsUserSetting
                .setSpeedAlert(AnalyticsUserSettingEvent.NAV_SETTING_SPEED_ALERT_SIGN_ON);
        // The warning tone follows the "speed_alert" boolean, which defaults to true.
        analyticsUserSetting
                .setWarningTone(preferenceController
                        .getBoolean("speed_alert", true) ? AnalyticsUserSettingEvent.NAV_SETTING_SPEED_ALERT_WARN_TONE_SIGN_ON
                        : AnalyticsUserSettingEvent.NAV_SETTING_SPEED_ALERT_WARN_TONE_SIGN_OFF);
        // The same distance setting chooses the key. The mph level defaults to "10" and the kph
        // level to "15", and only "1", "5", "10" and "15" are mapped. For example, metric display
        // with no kph level stored reports 15 KPH, while a stored "20" leaves the warning speed
        // unset.
        if (distanceDisplay.equals("0")) {

            String speedRange = preferenceController.getString(
                    "warning_level_mph", "10");
            if (speedRange.equals("1")) {

                analyticsUserSetting
                        .setWarningSpeed(AnalyticsUserSettingEvent.NAV_SETTING_WARNING_SPEED_1_MPH);
            } else if (speedRange.equals("5")) {

                analyticsUserSetting
                        .setWarningSpeed(AnalyticsUserSettingEvent.NAV_SETTING_WARNING_SPEED_5_MPH);
            } else if (speedRange.equals("10")) {

                analyticsUserSetting
                        .setWarningSpeed(AnalyticsUserSettingEvent.NAV_SETTING_WARNING_SPEED_10_MPH);
            } else if (speedRange.equals("15")) {

                analyticsUserSetting
                        .setWarningSpeed(AnalyticsUserSettingEvent.NAV_SETTING_WARNING_SPEED_15_MPH);
            }
        } else {
            String speedRange = preferenceController.getString(
                    "warning_level_kph", "15");
            if (speedRange.equals("1")) {

                analyticsUserSetting
                        .setWarningSpeed(AnalyticsUserSettingEvent.NAV_SETTING_WARNING_SPEED_1_KPH);
            } else if (speedRange.equals("5")) {

                analyticsUserSetting
                        .setWarningSpeed(AnalyticsUserSettingEvent.NAV_SETTING_WARNING_SPEED_5_KPH);
            } else if (speedRange.equals("10")) {

                analyticsUserSetting
                        .setWarningSpeed(AnalyticsUserSettingEvent.NAV_SETTING_WARNING_SPEED_10_KPH);
            } else if (speedRange.equals("15")) {

                analyticsUserSetting
                        .setWarningSpeed(AnalyticsUserSettingEvent.NAV_SETTING_WARNING_SPEED_15_KPH);
            }
        }
        // The three layer flags come from isTrafficVisible, isDopplerVisible and isSatelliteVisible, which read the
        // traffic, doppler and satellite visibility settings.
        analyticsUserSetting
                .setTrafficLayer(isTrafficVisible() ? AnalyticsUserSettingEvent.MAP_SETTING_TRAFFIC_LAYER_ON
                        : AnalyticsUserSettingEvent.MAP_SETTING_TRAFFIC_LAYER_OFF);

        analyticsUserSetting
                .setDopplerLayer(isDopplerVisible() ? AnalyticsUserSettingEvent.MAP_SETTING_DOPPLER_LAYER_ON
                        : AnalyticsUserSettingEvent.MAP_SETTING_DOPPLER_LAYER_OFF);

        analyticsUserSetting
                .setSatelliteLayer(isSatelliteVisible() ? AnalyticsUserSettingEvent.MAP_SETTING_SATELLITE_LAYER_ON
                        : AnalyticsUserSettingEvent.MAP_SETTING_SATELLITE_LAYER_OFF);

        // getDisplayMode reads "nav_type" with default 0, so an unset value reports car. The
        // values 3, 0, 2 and 1 map to pedestrian, car, bicycle and truck, and any other value
        // leaves the vehicle mode unset.
        int transportMode = getDisplayMode();
        if (transportMode == 3) {

            analyticsUserSetting
                    .setVehicleMode(AnalyticsUserSettingEvent.ROUTE_SETTING_VEHICLE_MODE_PEDESTRIAN);
        } else if (transportMode == 0) {

            analyticsUserSetting
                    .setVehicleMode(AnalyticsUserSettingEvent.ROUTE_SETTING_VEHICLE_MODE_CAR);
        } else if (transportMode == 2) {

            analyticsUserSetting
                    .setVehicleMode(AnalyticsUserSettingEvent.ROUTE_SETTING_VEHICLE_MODE_BICYCLE);
        } else if (transportMode == 1) {

            analyticsUserSetting
                    .setVehicleMode(AnalyticsUserSettingEvent.ROUTE_SETTING_VEHICLE_MODE_TRUCK);
        }
        // getMapZoom returns the "nav_avoid" bit mask, which saveAvoidFeatures writes and which
        // defaults to 1. Bit 2 means tolls, 1 car pool, 0x10 ferries and 4 highways. For example,
        // the default 1 reports only car pool avoided, while 0x16 reports tolls, highways and
        // ferries avoided and car pool not avoided.
        int avoidFlags = getMapZoom();

        analyticsUserSetting
                .setAvoidTolls((avoidFlags & 2) != 0 ? AnalyticsUserSettingEvent.ROUTE_SETTING_AVOID_TOLLS_ON
                        : AnalyticsUserSettingEvent.ROUTE_SETTING_AVOID_TOLLS_OFF);

        analyticsUserSetting
                .setAvoidCardPools((avoidFlags & 1) != 0 ? AnalyticsUserSettingEvent.ROUTE_SETTING_AVOID_CAR_POOL_ON
                        : AnalyticsUserSettingEvent.ROUTE_SETTING_AVOID_CAR_POOL_OFF);
        analyticsUserSetting
                .setAvoidFerries((avoidFlags & 0x10) != 0 ? AnalyticsUserSettingEvent.ROUTE_SETTING_AVOID_FERRIES_ON
                        : AnalyticsUserSettingEvent.ROUTE_SETTING_AVOID_FERRIES_OFF);
        analyticsUserSetting
                .setAvoidHighway((avoidFlags & 4) != 0 ? AnalyticsUserSettingEvent.ROUTE_SETTING_AVOID_HIGHWAYS_ON
                        : AnalyticsUserSettingEvent.ROUTE_SETTING_AVOID_HIGHWAYS_OFF);
        AnalyticsService.getInstance().handleLogUserSettingEvent(
                analyticsUserSetting);
    }

    @Override
    public int getMapZoom() {
        // Uses the "nav_avoid" key with default 1, the same key that saveAvoidFeatures writes and
        // that stopService decodes bit by bit.
        return configuration.getIntOrDefault("nav_avoid", 1);
    }

    @Override
    public int getDisplayMode() {
        // Returns the stored "nav_type" value, 0 when nothing is stored.
        return configuration.getIntValue("nav_type", 0);
    }

    @Override
    public AppPreferences getPreferences() {
        return configuration;
    }

    @Override
    public int getRouteType() {
        // Returns the value that setMode saves through saveTokenIndex.
        return configuration.getTokenIndex();
    }

    @Override
    public void stopCompass() {
        // Stops the compass only when initialize supplied one.
        if (compass != null) {
            compass.stop();
        }
    }

    @Override
    public boolean isTutorialActive() {
        return tutorialActive;
    }

    @Override
    public int readInt(String key, int defValue) {
        return configuration.getIntPref(key, defValue);
    }

    @Override
    public ServerMessageController createMessageController(MessageListener l) {
        return platform.createMessageController(l);
    }

    @Override
    public UpgradeController createUpgradeController(UpgradeListener l) {
        return platform.createUpgradeController(l);
    }

    @Override
    public String getStringResource(int id) {
        return platform.getStringResource(id);
    }

    @Override
    public void setLocation(double latitude, double longitude) {
        // Saved to configuration; getCurrentLocation reads it back. This differs from
        // getLastLocation, which asks the location engine.
        configuration.saveLastLocation(latitude, longitude);
    }

    @Override
    public void reverseGeocode(double latitude, double longitude,
            ReverseGeocodeListener listener) {

        // reverseGeocoder is created in setContext, so calling this earlier throws
        // NullPointerException.
        reverseGeocoder.requestReverseGeocode(latitude, longitude, listener);
    }

    @Override
	public void onRouteChanged(long routeId) {
        mapHelper.selectRoute(routeId);
    }

    @Override
    public void setContext(LTKContext context) {
        // The field is stored first because getNavigator, getFavorites and getRecents read
        // ltkContext and not the argument. The search and reverse geocode helpers are rebuilt on
        // every call. navigator is kept once it exists, because getNavigator creates an engine
        // only when none is present. A location provider already built by getLocationProvider
        // keeps the engine it was given.
        ltkContext = context;
        // set Context for FeatureListManager
        FeatureListManager.getInstance().initLTKContext(ltkContext);
        searchService = new GeocodeSearcher(context);
        reverseGeocoder = new ReverseGeocodeHelper(context);
        navigator = getNavigator(context);
        SearchLocationProvider.setLocationEngine(navigator);
        initUiController();

    }

    @Override
    public void searchNear(MapLocation location, SingleSearchListener listener) {

        // searchService is created in setContext, and this call needs it.
        searchService.geocodeLocation(location, listener);
    }

    @Override
    public void setPlace(Place place) {
        // The argument and its location are copied into a new Place before conversion, so place
        // and place.getLocation() must both be non-null. toFavorite then merges the data of any
        // equal stored favorite, and the favorites list is created here if needed.
        Place search = new Place();
        search.copy(place);
        search.setLocation(place.getLocation().copy());
        getFavorites().add(toFavorite(search));
    }

    @Override
    public void applyPreferences(Preferences preferences) {
        preferenceController.applyPreferences(preferences);
    }

    @Override
    public void addLocationListener(LocationProvider.LocationListener locationListener, int id) {
        // Each call requests a single location fix for the listener and id. The provider is built
        // on first use from the current navigator.
        getLocationProvider().requestOneShotLocation(locationListener, id);
    }

    @Override
    public void bindView(View2 view) {
        // The presenter receives this controller as its context along with the view.
        pluginManager.attach(this, view);
    }

    /**
     * Switches platform background mode.
     * 
     *@param modeType
     *            The new mode for the platform.
     */
    @Override
    public void showBackgroundNotification(AppContext.BackgroundMode modeType) {
        platform.showBackgroundNotification(modeType);
    }

    /**
     * Adds a compass listener.
     * 
     *@param listener
     *            The listener to add.
     *@exception IllegalStateException
     *                Compass provider is not initialized yet.
     */
    @Override
    public void addValueListener(LocationDataSource.ValueListener listener) {
        // compass is the data source given to initialize, so it stays null until initialize runs,
        // and also afterwards if a null source was passed.
        if (compass == null) {
            throw new IllegalStateException(
                    "Compass provider is not initialized yet!");
        }
        compass.addListener(listener);
    }

    /**
     * Sets the main thread handler.
     * 
     *@param handler
     *            The new main thread handler.
     */
    @Override
    public void setStateListener(TaskRunner handler) {
        // The handler stored here is the one used by post, postDelayed and cancel.
        mainHandler = handler;
    }

    @Override
    public void setTooltipShown(AppContext.TooltipType screen, boolean whether) {

        // ALL_SCREEN_TOOLTIPS writes the same value to all three keys; other tooltip types write
        // nothing.
        switch (screen) {

        case MAIN_SCREEN_TOOLTIP:

            preferenceController.setBoolean("main_tooltips", whether);

            break;
        case EXPLORE_SCREEN_TOOLTIP:

            preferenceController.setBoolean("explore_tooltips", whether);

            break;
        case FAVORITE_SCREEN_TOOLTIP:
            preferenceController.setBoolean("favorite_tooltips", whether);

            break;
        case ALL_SCREEN_TOOLTIPS:
            preferenceController.setBoolean("explore_tooltips", whether);
            preferenceController.setBoolean("favorite_tooltips", whether);
            preferenceController.setBoolean("main_tooltips", whether);
            break;
        default:
            break;
        }

    }

    @Override
    public boolean isTooltipShown(AppContext.TooltipType screen) {
        // Each key defaults to true. ALL_SCREEN_TOOLTIPS and any other type fall to the default
        // and return true without reading a stored value.
        switch (screen) {
        case EXPLORE_SCREEN_TOOLTIP:
            return preferenceController.getBoolean("explore_tooltips", true);
        case FAVORITE_SCREEN_TOOLTIP:
            return preferenceController.getBoolean("favorite_tooltips", true);
        case MAIN_SCREEN_TOOLTIP:
            return preferenceController.getBoolean("main_tooltips", true);
        default:
            return true;
        }
    }

    /**
     * Handles the back key for the given screen.
     * 
     *@param screen
     *            The screen that received the back key.
     *@return True if the back key was handled.
     */
    @Override
    public boolean handleBackPress(AppContext.ScreenType screen) {
        // A null screen and any screen type not listed here return false, leaving the back key to
        // the caller.
        if (screen == null) {
            return false;
        }
        switch (screen) {
        case STARTUP_SCREEN:
            // The startup screen always consumes back. When reportServer does not handle it,
            // requestExit(false) makes the platform exit at once.
            if (!reportServer.popFragment()) {
                requestExit(false);
            }
            return true;
        case MAIN_SCREEN:
            // The same applies on the main screen, but only when googleMapSearcher did not handle
            // back and the platform did not return to the main panel.
            if (!googleMapSearcher.onBackPressed() && !returnToMainPanel()) {
                requestExit(false);
            }
            return true;
        // The feedback and place selector screens return whatever their handler reports, so false
        // lets the platform handle back itself.
        case FEED_BACK_SCREEN:
            return googleMapSearcher.onFeedbackBackPressed();
        case PLACE_SELECTOR_SCREEN:
            return placeSelector.dismiss();
        default:
            return false;
        }
    }

    @Override
    public void setControllerHost(ControllerHost controllerHost) {
        // Only the host is handed over; placeStore keeps no reference to this controller here.
        placeStore.setHost(controllerHost);
    }

    @Override
    public void initialize(AppContextDelegate applicationPlatform,
            LogHandler logHandler, Preferences2 storage,
            LocationDataSource dataSource, ConfigSource configSource,
            LTKConfig LTkConfig) {

        // Recorded first so that getStartNanos measures from the start of initialisation. The
        // value is only meaningful when compared with another System.nanoTime reading.
        this.startNanos = System.nanoTime();

        // Config, logging and plugin configuration are set up before any other step, so the
        // Logger.info call at the end, and any later Config2 reads, already use the supplied
        // sources.
        Config2.setSource(configSource);
        Logger.setDelegate(logHandler);
        PluginConfig.init(LTkConfig);

        // platform must be assigned before loadPlatform, which calls platform.attachPresenters, and before
        // the stored-flag check below.
        this.platform = applicationPlatform;

        // The store must be attached before isStoredFlagSet is read a few steps later. The compass
        // may be null, and addValueListener then throws.
        configuration.setStore(storage);
        compass = dataSource;
        loadPlatform();

        // The locale is synced only when the stored flag is set. pauseSession clears that flag,
        // and isReady reports it.
        if (configuration.isStoredFlagSet()) {
            platform.syncLocale();
        }
        Logger.info(logTag, "[launchAppCommon]");
    }

    @Override
    public void setPlaceCardHost(PlaceCardHost host) {
        // Each presenter is attached with this controller and its host, so calls routed to it
        // before its host is set reach a presenter that has no host.
        mapHelper.attach(this, host);
    }

    @Override
    public void setRouteHost(RouteHost host) {
        sensorHelper.attach(this, host);
    }

    @Override
    public void setSearchHost(SearchHost host) {
        placeSelector.attach(this, host);
    }

    @Override
    public void setPreferenceController(PreferenceController2 controller) {
        preferenceController.attach(this, controller);
    }

    @Override
    public void setRateTracker(RateTracker appRateTracker) {
        // Needed before resetAppRate, recordNavigationStart or recordArrival, which call the
        // tracker directly.
        this.appRateTracker = appRateTracker;
    }

    @Override
    public void onModeChanged(RouteSettingsPresenter.RouteSettingsMode mode, Card from, Card to) {
        routeController.showMode(mode, from, to);
    }

    @Override
    public void applyRouteSettings(RouteSettingsPresenter.RouteSettingsMode mode, Card from, Card to,
            boolean showFindButton, boolean showNavButton) {
        // The same mode and cards that onModeChanged passes to the route settings presenter are
        // applied to the navigation screen here.
        googleMapSearcher.applyRouteMode(mode, from, to, showFindButton,
                showNavButton);
    }

    @Override
    public void setRouteSettingsView(RouteSettingsView view) {
        routeController.attachView(this, view);
    }

    @Override
    public void setNavigationScreenListener(NavigationScreenListener screen) {
        // googleMapSearcher receives this controller and the screen listener. Many later calls,
        // such as the App2App results, favorite updates and back presses, are forwarded to it.
        googleMapSearcher.bindController(this, screen);
    }

    @Override
    public void setDialogHolder(DialogHolder dialog) {
        reportServer.showDialog(this, dialog);
    }

    @Override
    public void submitRequest(ErrorPanel panel) {
        googleMapSearcher.attachErrorPanel(panel);
    }

    /**
     * Runs a command on the main thread.
     * 
     *@param r
     *            The runnable, that shall be executed.
     *@exception NullPointerException
     *                The main handler is not registered yet.
     */
    @Override
    public void post(Runnable r) {
        // mainHandler is the handler registered through setStateListener.
        if (mainHandler == null) {
            throw new NullPointerException(
                    "Main Handler is not initiallize or register yet!");
        }
        mainHandler.post(r);
    }

    /**
     * Schedules a task on the main thread.
     * 
     *@param r
     *            The runnable, that shall be executed.
     *@param delay
     *            The delay, in millis to execute.
     *@exception NullPointerException
     *                The main handler is not registered yet.
     */
    @Override
    public void postDelayed(Runnable r, long delay) {
        if (mainHandler == null) {
            throw new NullPointerException(
                    "Main Handler is not initiallize or register yet!");
        }
        mainHandler.postDelayed(r, delay);
    }

    /**
     * Passes the user token to the location engine.
     * 
     *@param token
     *            The user token.
     */
    @Override
    public void setUserToken(String token) {
        navigator.updateProvider(token);
    }

    @Override
    public void writeString(String key, String value) {
        configuration.putString(key, value);
    }

    @Override
    public void searchByName(String name, String location,
            SingleSearchListener listener) {
        // Uses the searchService created in setContext.
        searchService.geocodeFreeform(name, location, listener);

    }

    @Override
    public void startSearch(String query, String type, CardListener listener) {

        placeSelector.search(query, type, listener);
    }

    @Override
    public void requestExit(boolean confirmFirst) {
        platform.requestExit(confirmFirst);
    }

    @Override
    public void storeBytes(byte[] value) {
        configuration.saveBytes(value);
    }

    @Override
    public boolean readBoolean(String key, boolean defValue) {
        return configuration.getBoolPref(key, defValue);
    }

    @Override
    public void resetAppRate() {
        // appRateTracker must be set through setRateTracker first; recordNavigationStart and recordArrival
        // rely on it as well.
        appRateTracker.reset();
    }

    @Override
    public void showNotificationList() {
        sensorHelper.stop();
    }

    public Location getUserLocation() {
        // Gives the location engine's last fix, so setContext must have created the engine first.
        return getLastLocation();
    }

    public void initUiController() {
        // Called from setContext after the LTK services exist. A separate call runs
        // googleMapSearcher.init again.
        googleMapSearcher.init();
    }

    public void onReady() {

    }

    @Override
    public void clearFavorites() {
        // Creates the list if needed before clearing it, so ltkContext must already be set.
        getFavorites().masterClear();
    }

    @Override
    public void clearRecents() {
        getRecents().masterClear();
    }

    @Override
    public void resumeSession() {
        // Clears the plain flag only. The stored flag that isReady and initialize read is left
        // unchanged.
        configuration.setFlag(false);
    }

    @Override
    public void pauseSession() {
        // Clears the stored flag, so isReady returns false and the next initialize skips
        // syncLocale.
        configuration.setStoredFlag(false);
    }

    @Override
    public String getStringSetting() {
        return configuration.getPushMessageGuid();
    }

    @Override
    public byte[] getBytesSetting() {
        return configuration.getStoredBytes();
    }

    @Override
    public boolean canNavigate() {
        return configuration.isDebugInfoVisible();
    }

    @Override
    public boolean isTrafficVisible() {
        return configuration.isTrafficVisible();
    }

    @Override
    public boolean isDopplerVisible() {
        return configuration.isDopplerVisible();
    }

    @Override
    public boolean isFavLayerVisible() {
        return configuration.isFavLayerVisible();
    }

    @Override
    public boolean isSatelliteVisible() {
        return configuration.isSatelliteVisible();
    }

    @Override
    public boolean isWeatherVisible() {
        return configuration.isWeatherVisible();
    }

    @Override
    public void refreshUi() {
        googleMapSearcher.refreshUi();

    }

    @Override
    public RouteOptions getRouteOptions() {

        return routeController.getRouteOptions();
    }

    @Override
    public boolean isAvoidTolls() {
        return preferenceController.isAutoDimNightMode();
    }

    @Override
    public boolean isAvoidHighways() {
        return preferenceController.isAutoDimDisabled();
    }

    @Override
    public Place getPlace() {
        return googleMapSearcher.getPlace();
    }

    @Override
    public void refreshMap() {
        preferenceController.reloadSettings();
    }

    @Override
    public String getVoiceStyleKey() {
        return preferenceController.getVoiceStyleKey();
    }

    @Override
    public long getStartNanos() {

        // Zero until initialize has recorded System.nanoTime.
        return startNanos;
    }

    @Override
    public boolean isSaved() {
        return configuration.isThumbEnabled();
    }

    @Override
    public void recordNavigationStart() {
        // The event names passed here and in recordArrival are the keys the tracker counts.
        appRateTracker.recordEvent("AppRateStartNavCountv10");

    }

    @Override
    public void recordArrival() {
        appRateTracker.recordEvent("AppRateArrivalCountv10");

    }

    @Override
    public String getLocalizedName(int id) {
        return platform.getLocalizedName(id);
    }

    @Override
    public String readString(String key, String defValue) {

        return configuration.getStringPref(key, defValue);
    }

    /**
     * Registers the App2App listener and sets the protocol header.
     */
    @Override
    public void reset() {

        // Every callback forwards its arguments unchanged to googleMapSearcher, except startupApp,
        // which asks the platform to start through the APP2APP channel.
        App2AppController.getInstance().setListener(new App2AppListener() {

            @Override
            public void onAddressResult(boolean isRequestSuccessful,
                    final MapLocation[] addresses) {
                googleMapSearcher.handleAddressResult(isRequestSuccessful,
                        addresses);

            }

            @Override
            public void onFavoriteResult(boolean b, Place place,
                    Category category) {
                googleMapSearcher.handleFavoriteResult(b, place, category);

            }

            @Override
            public void onGoogleMapResult(boolean isSuccess, Place place) {
                googleMapSearcher.handleGoogleMapResult(isSuccess, place);

            }

            @Override
            public void onLocalSearchResult(boolean isSuccess,
                    final Place place, String category, String location) {
                googleMapSearcher.handleLocalSearchResult(isSuccess, place, category,
                        location);

            }

            @Override
            public void onMapResult(boolean isSuccess, Place place) {
                googleMapSearcher.handleMapResult(isSuccess, place);

            }

            @Override
            public void onNavigationResult(boolean isNavigation,
                    final Place startPoint, final Place destPoint, int t, int r,
                    int navType, int avoid, short roadCondition) {
                googleMapSearcher.handleNavigationResult(isNavigation, startPoint,
                        destPoint, t, r, navType, avoid, roadCondition);

            }

            @Override
            public void onParserError(Exception e) {
                googleMapSearcher.handleParserError(e);

            }

            @Override
            public void onRecentResult(boolean isSuccess, Place place,
                    Category category) {
                googleMapSearcher.handleRecentResult(isSuccess, place, category);

            }

            @Override
            public void startupApp() {
                platform.startupApp(AppContextDelegate.ChannelType.APP2APP);
            }
        });
        // The header comes from Config2, so the config source set in initialize must be in place
        // before this runs.
        App2AppController.getInstance().setProtocolHeader(Config2.getDeviceId());
    }

    /**
     * Adds a copy of the place to the recents, or updates it if already there.
     */
    @Override
    public void removePlace(Place place) {
        // A new Place built from the argument and its location is used, so place and its location
        // must be non-null. When recents already contains an equal place, saveFavorite updates
        // that entry; otherwise the copy is added. Both paths create the recents list on demand.
        Place toRemove = new Place();
        toRemove.copy(place);
        toRemove.setLocation(place.getLocation().copy());

        if (containsPlace(toRemove)) {

            saveFavorite(toRemove);
        } else {
            getRecents().add(toRemove);
        }

    }

    /**
     * Removes a compass listener, if the compass is available.
     * 
     *@param observer
     *            The listener to remove.
     */
    @Override
    public void removeValueListener(LocationDataSource.ValueListener observer) {
        if (compass != null) {
            compass.removeListener(observer);
        }
    }

    /**
     * Sets the work handler.
     * 
     *@param handler
     *            The new handler for the worker thread.
     */
    @Override
    public void setWorkHandler(TaskRunner handler) {
        // The handler stored here is used by postToMain, postToMainDelayed and remove.
        workHandler = handler;
    }

    /**
     * Runs a command on the worker thread.
     * 
     *@param worker
     *            The runnable, that shall be executed.
     *@exception NullPointerException
     *                The work handler is not registered yet.
     */
    @Override
    public void postToMain(Runnable worker) {

        // Posts to workHandler, the handler from setWorkHandler, and not to mainHandler.
        if (workHandler == null) {
            throw new NullPointerException(
                    "Work Handler is not initiallize or register yet!");
        }
        workHandler.post(worker);
    }

    /**
     * Schedules a task on the worker thread.
     * 
     *@param worker
     *            The runnable, that shall be executed.
     *@param delay
     *            The delay, in millis.
     *@exception NullPointerException
     *                The work handler is not registered yet.
     */
    @Override
    public void postToMainDelayed(Runnable worker, long delay) {

        if (workHandler == null) {
            throw new NullPointerException(
                    "Work Handler is not initiallize or register yet!");
        }
        workHandler.postDelayed(worker, delay);

    }

    @Override
    public void setGpsFileName(String value) {
        // getGpsFileName reads this value back. The location engine takes the name only when it is
        // created, so a change after setContext reaches isGpsEnabled but not the existing engine.
        configuration.saveGpsFileName(value);
    }

    @Override
    public void writeBoolean(String key, boolean value) {
        configuration.putBoolean(key, value);
    }

    @Override
    public void writeInt(String key, int value) {
        configuration.putInt(key, value);
    }

    @Override
    public void setNightModeEnabled(boolean value) {
        // Writes the "ssl_enable" boolean, which setAutoRotate reads back.
        configuration.putBoolean("ssl_enable", value);
    }

    @Override
    public InputStream openAsset(String assetName) throws IOException {
        return platform.openAsset(assetName);

    }

    @Override
    public void setMode(int type) {
        // Nothing is saved or sent to the platform when the type matches the stored index, so
        // repeated calls with the same value make no platform call.
        int oldRouteType = configuration.getTokenIndex();
        if (oldRouteType != type) {
            configuration.saveTokenIndex(type);
            platform.setMode(type);
        }
    }

    /**
     * Removes a runnable from the main thread queue.
     * 
     *@param r
     *            The runnable to remove.
     *@exception NullPointerException
     *                The main handler is not registered yet.
     */
    @Override
    public void cancel(Runnable r) {
        if (mainHandler == null) {
            throw new NullPointerException(
                    "Main Handler is not initiallize or register yet!");
        }
        // mainHandler is the handler registered through setStateListener.
        mainHandler.cancel(r);
    }

    @Override
    public boolean returnToMainPanel() {
        // handleBackPress uses the result on the main screen to decide whether to ask for exit.
        return platform.returnToMainPanel();
    }

    /**
     * Checks whether the place is in the recent list.
     * 
     *@param place
     *            The place to look for.
     *@return True if place is in recent list.
     */
    @Override
    public boolean containsPlace(Place place) {
        // Creates the recents list on first use, so ltkContext must be set.
        return getRecents().contains(place);
    }

    @Override
    public boolean setAutoRotate(boolean value) {
        // Reads the "ssl_enable" boolean, with value as the default, and stores nothing.
        return configuration.getBoolPref("ssl_enable", value);
    }

    /**
     * Returns the stored debug MDN.
     * 
     *@param key
     *            The value returned if nothing is stored.
     *@return The stored value, or the given default.
     */
    @Override
    public String getPreference(String key) {
        // The argument is used only as the default. The stored value is the one written by
        // setUserName.
        return configuration.getStringPref("debug_mdn", key);
    }

    /**
     * Saves features to avoid while creating route.
     * 
     *@param value
     *            The bitmap of route features to avoid.
     */
    @Override
    public void saveAvoidFeatures(int value) {
        // The mask is read back by getMapZoom and decoded bit by bit in stopService.
        configuration.putIntValue("nav_avoid", value);
    }

    /**
     * Updates the place in the recent list.
     * 
     *@param place
     *            The place to update.
     */
    @Override
    public void saveFavorite(Place place) {
        // Creates the recents list if needed before updating it.
        getRecents().update(place);
    }

    /**
     * Removes a runnable from the worker queue.
     * 
     *@param r
     *            The runnable to be removed from the queue.
     *@exception NullPointerException
     *                The work handler is not registered yet.
     */
    @Override
    public void remove(Runnable r) {
        if (workHandler == null) {
            throw new NullPointerException(
                    "Work Handler is not initiallize or register yet!");
        }
        // Cancels on workHandler, the handler registered through setWorkHandler.
        workHandler.cancel(r);

    }

    @Override
    public void setShareWifiEnabled(boolean value) {
        // getContext returns the context from setContext, so calling this earlier throws
        // NullPointerException. The same holds for setShareTrafficEnabled.
        getContext().setWifiProbes(value);
        configuration.setWorldMapNeeded(value);
    }

    @Override
    public boolean isGpsEnabled() {
        // A GPS file name ending in ".gps" counts as GPS enabled without asking the platform.
        // getGpsFileName reads the value saved through setGpsFileName.
        if (getGpsFileName().endsWith(".gps")) {
            return true;
        }
        return platform.isGpsEnabled();
    }

    @Override
    public void saveTransportationMode(int value) {
        configuration.removeInt("nav_type", value);

    }

    @Override
    public void setUserName(String username) {
        configuration.putString("debug_mdn", username);
    }

    @Override
    public void setShareTrafficEnabled(boolean value) {
        getContext().setTrafficProbes(value);
        // The encoding is inverted: true is stored as "0" and false as "1", which isShareTrafficEnabled
        // reads back as true and false.
        preferenceController.setString("share_traffic", value ? "0" : "1");

    }

    @Override
    public boolean isBackgroundDataAllowed() {
        return platform.isBackgroundDataAllowed();
    }

    @Override
    public boolean isFavorite(Place place) {
        // The place is converted first, so the lookup uses a FavoritePlace carrying any stored
        // favorite's data. A null place passes null to contains.
        return getFavorites().contains(toFavorite(place));
    }

    /**
     * Returns true if the location and phone permissions are granted, false
     * otherwise.
     * 
     *@return True if the location and phone permissions are granted.
     */
    @Override
    public boolean hasRequiredPermissions() {
        return platform.hasRequiredPermissions();
    }

    @Override
    public void setNavTooltipsEnabled(boolean value) {
        preferenceController.setBoolean("navtooltips", value);

    }

    @Override
    public void startRoute(Place place) {
        // The place is sent as the start point, with an empty Place as the destination and -1
        // filling every numeric and road condition argument.
        googleMapSearcher.handleNavigationResult(true, place, new Place(), -1, -1, -1, -1,
                (short) -1);

    }

    @Override
    public void startCall(Place place) {
        // The place is wrapped in a new Card, which the navigation screen then shows.
        Card card = new Card(place);
        googleMapSearcher.showCard(card);
    }

    @Override
    public void setRegion(String value) {
        // Saved as the carrier, the same value getUserAgent returns.
        configuration.saveCarrier(value);
    }

    @Override
    public void setShowWorldMap(boolean value) {
        configuration.setShowWorldMap(value);
    }

    @Override
    public com.evridor.location.Location getLastLocation() {
        return getNavigator(ltkContext).getLastFix();
    }

    @Override
    public void setServerKey(String value) {
        configuration.saveServerToken(value);

    }

    @Override
    public void setTutorialActive(boolean value) {
        tutorialActive = value;

    }

    @Override
    public String getCrashReport() {
        // Returns the text saved by setCrashReport.
        return configuration.getUncaughtException();
    }

    @Override
    public long getLastFixTime() {
        return getNavigator(ltkContext).getLastFixTime();
    }

    @Override
    public void setLanguage(String value) {
        preferenceController.setLanguage(value);
    }

    @Override
    public void setTrafficVisible(boolean value) {
        configuration.setTrafficVisible(value);

    }

    @Override
    public com.evridor.location.Location getCurrentLocation() {
        // Returns the coordinates saved by setLocation, not a fix from the location engine.
        return configuration.getLastLocation();
    }

    @Override
    public boolean isReady() {
        // Reports the stored flag that pauseSession clears and initialize checks before syncing
        // the locale.
        return configuration.isStoredFlagSet();
    }

    @Override
    public void setCrashReport(String value) {
        configuration.saveUncaughtException(value);

    }

    @Override
    public void setDopplerVisible(boolean value) {
        configuration.setDopplerVisible(value);
    }

    @Override
    public boolean isUpdateAvailable() {
        return configuration.isFavLayerVisible();
    }

    @Override
    public void setName(String value) {
        configuration.saveRegistrationId(value);

    }

    @Override
    public void setFavLayerVisible(boolean value) {
        configuration.setFavLayerVisible(value);

    }

    @Override
    public LocationProvider getLocationProvider() {
        if (locationProvider == null) {
            // Created once from the navigator at the time of the first call. Calling this before
            // setContext builds the provider with a null engine, and it keeps that engine
            // afterwards.
            locationProvider = new SearchLocationProvider(navigator);
        }
        return locationProvider;
    }

    @Override
    public boolean hasKey(String key) {
        return configuration.hasKey(key);
    }

    @Override
    public void setDebugInfoVisible(boolean value) {
        configuration.setDebugInfoVisible(value);

    }

    @Override
    public com.evridor.navigation.widget.LocationProvider getNavigationLocationProvider() {
        // Each call returns a new wrapper around the current engine, so setContext must have run
        // first.
        return new NavLocationProvider(getNavigator(ltkContext));
    }

    @Override
    public void handleText(String text) {
        googleMapSearcher.handleText(text);
    }

    @Override
    public void setValue(String value) {
        // Writes "privacy_policy", the key that getServerUrl reads.
        preferenceController.setString("privacy_policy", value);

    }

    @Override
    public void setSatelliteVisible(boolean value) {
        configuration.setSatelliteVisible(value);

    }

    @Override
    public LTKContext getContext() {
        return ltkContext;
    }

    @Override
    public void setHighwaysAvoided(boolean value) {

        configuration.setWeatherVisible(value);

    }

    @Override
    public int getVersionCode() {
        return platform.getVersionCode();
    }

    @Override
    public void setAutoDim(boolean autoDim) {
        googleMapSearcher.setAutoDim(autoDim);

    }

    @Override
    public String getGpsFileName() {
        // Returns the name saved by setGpsFileName. getNavigator and isGpsEnabled both read it.
        return configuration.getGpsFileName();
    }

    @Override
    public void setFullScreen(boolean value) {
        configuration.setThumbEnabled(value);

    }

    @Override
    public void pauseAndResume() {
        // Pause runs before resume, so the screen goes through a full pause and resume cycle.
        googleMapSearcher.pause();
        googleMapSearcher.resume();
    }

    /**
     * Passes the App2App commands to the LTK controller.
     */
    @Override
    public void handleApp2AppCommands() {
        // The context is handed over before the commands are handled, so they use the context from
        // setContext. Their results arrive through the listener that reset registers.
        App2AppController.getInstance().setLTKContext(ltkContext);
        App2AppController.getInstance().handleCommands();
    }

    @Override
    public String getDefaultLocation() {
        return platform.getDefaultLocation();
    }

    @Override
    public CameraParameters getCameraParameters() {
        // Returns null when there is no navigation screen controller.
        if (googleMapSearcher != null) {
            return googleMapSearcher.getCameraParameters();
        }
        return null;
    }

    @Override
    public void checkMainThread() {
        platform.checkMainThread();
    }

    /**
     * Clears the stored configuration and both place lists.
     */
    @Override
    public void clearAllData() {
        // The stored configuration is cleared first, then both lists are cleared, and either list
        // is created first if needed, so ltkContext must already be set.
        configuration.clearStore();
        clearFavorites();
        clearRecents();

    }

    /**
     * Lets the platform show its locale-changed dialog while keeping the built-in quick
     * searches at their user positions.
     */
    @Override
    public void showLocaleChangedDialog() {

        // Positions are recorded before platform.showLocaleChangedDialog and applied after it. Both helpers
        // read the quick search lists afresh, so moving the restore ahead of that call
        // would apply the positions to the list as it was before that call.
        List<Integer> userIndices = new ArrayList<Integer>();
        List<Integer> builtinIndices = new ArrayList<Integer>();
        findQuickSearchIndices(userIndices, builtinIndices);
        platform.showLocaleChangedDialog();
        restoreQuickSearchOrder(userIndices, builtinIndices);

    }

    @Override
    public String getStoredLocale() {

        // Returns the raw language tag that getLocaleLanguage and getLocaleCountry split.
        return preferenceController.getLanguage();
    }

    @Override
    public String getLocaleLanguage() {
        // The tag is split on hyphens and the first part is returned. For example, "en-US" gives
        // "en" and "fr" gives "fr". A null or empty tag gives null, and so does a tag made only of
        // hyphens, which splits to an empty array.
        String localeTag = preferenceController.getLanguage();
        if (localeTag != null && !localeTag.equals("")) {
            String[] tokens = localeTag.split("-");
            if (tokens != null && tokens.length > 0) {
                return tokens[0];

            }
        }
        return null;
    }

    @Override
    public String getLocaleCountry() {
        // The second part of the hyphen-split tag is returned. For example, "en-US" gives "US",
        // while "fr" has one part and gives null. A null or empty tag also gives null.
        String localeTag = preferenceController.getLanguage();
        if (localeTag != null && !localeTag.equals("")) {
            String[] tokens = localeTag.split("-");
            if (tokens != null && tokens.length > 1) {
                return tokens[1];

            }
        }
        return null;
    }

    /**
     * Created in the constructor and backed by storage only after initialize; most preference
     * getters and setters above go through it.
     */
    private AppPreferences configuration;
    private long startNanos;
    private Presenter2 pluginManager;
    private RouteSettingsPresenter routeController;
    /**
     * The navigation screen controller. It is initialised by setContext, bound by
     * setNavigationScreenListener, and receives App2App results, favorite list updates and back
     * key handling.
     */
    private NavigationScreen googleMapSearcher;
    private AppUiController reportServer;
    private SettingsStore preferenceController;
    private SearchSession placeSelector;
    private RouteSession sensorHelper;
    private PlaceCardPresenter mapHelper;

}
