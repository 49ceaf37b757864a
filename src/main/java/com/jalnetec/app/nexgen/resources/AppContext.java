/*
 * Declares the application-wide service object that screens reach through getInstance. Its methods
 * cover settings flags, locale and language, location and geocoding, search, storage figures,
 * notifications and tooltips, lifecycle control, and setters through which hosts, views and
 * listeners register. getInstance lazily creates the single instance as an AppControllerImpl on
 * the first call and returns that same object afterwards; no setter for it is declared, so every
 * caller shares it. initialize takes the delegate, log handler, preferences, location data source
 * and configuration together. Many methods share name and signature with AppContextDelegate, the
 * interface handed to initialize.
 */
package com.jalnetec.app.nexgen.resources;

import com.evridor.common.LTKContext;
import com.evridor.common.data.FavoritePlace;
import com.evridor.common.data.MapLocation;
import com.evridor.common.data.Place;
import com.evridor.common.geocode.ReverseGeocodeListener;
import com.evridor.common.plugin.LTKConfig;
import com.evridor.location.Location;
import com.evridor.map3d.model.CameraParameters;
import com.evridor.messagekit.MessageListener;
import com.evridor.messagekit.ServerMessageController;
import com.evridor.messagekit.upgrade.UpgradeController;
import com.evridor.messagekit.upgrade.UpgradeListener;
import com.evridor.search.singlesearch.SingleSearchListener;
import com.evridor.search.ui.common.LocationProvider;
import com.jalnetec.app.nexgen.config.ConfigSource;
import com.jalnetec.app.nexgen.map.control.ControllerHost;
import com.jalnetec.app.nexgen.core.controller.AppControllerImpl;
import com.jalnetec.app.nexgen.core.controller.AppPreferences;
import com.jalnetec.app.nexgen.core.controller.TaskRunner;
import com.jalnetec.app.nexgen.core.placecard.PlaceCardHost;
import com.jalnetec.app.nexgen.core.route.RouteHost;
import com.jalnetec.app.nexgen.ui.dialog.DialogHolder;
import com.jalnetec.app.nexgen.mvp.View2;
import com.jalnetec.app.nexgen.resources.navigation.NavigationScreenListener;
import com.jalnetec.app.nexgen.resources.rating.RateTracker;
import com.jalnetec.app.nexgen.resources.route.RouteSettingsView;
import com.jalnetec.app.nexgen.core.search.SearchHost;
import com.jalnetec.app.nexgen.core.settings.PreferenceController2;
import com.jalnetec.app.nexgen.support.LogHandler;
import com.jalnetec.app.nexgen.support.Preferences2;

import java.io.IOException;
import java.io.InputStream;

public abstract class AppContext {

    /**
     * Tooltip kinds queried and set through isTooltipShown and setTooltipShown;
     * ALL_SCREEN_TOOLTIPS sits beside the three per-screen values.
     */
    public enum TooltipType {
        ALL_SCREEN_TOOLTIPS, EXPLORE_SCREEN_TOOLTIP, FAVORITE_SCREEN_TOOLTIP, MAIN_SCREEN_TOOLTIP
    }

    /**
     * Passed to showBackgroundNotification; the delegate's method of the same name takes this type
     * too.
     */
    public enum BackgroundMode {
        APP_BACKGROUND, // app in background
        APP_BACKGROUND_WITH_NAV; // app in background and navigation started
    }

    /**
     * Names the screen whose back press is offered to handleBackPress, which reports a boolean
     * result.
     */
    public enum ScreenType {
        STARTUP_SCREEN, MAIN_SCREEN, PREFERENCE_SCREEN, ROUTE_OPTIONS_SCREEN, PLACE_SELECTOR_SCREEN, FEED_BACK_SCREEN;
    }

    /**
     * Only getInstance assigns this; once set it lasts as long as the class stays loaded.
     */
    private static AppContext instance;

    /**
     * Synchronized on the class, so two threads making the first call at once still get one
     * instance; every later call also takes the lock.
     */
    public static final synchronized AppContext getInstance() {
        if (instance == null) {
            instance = new AppControllerImpl();
        }
        return instance;
    }

    public abstract String getUserAgent();

    public abstract String getLanguage();

    public abstract String getLocaleCountry();

    public abstract boolean isWorldMapNeeded();

    public abstract boolean isDebugEnabled();

    public abstract boolean isShareWifiEnabled();

    public abstract boolean isShareTrafficEnabled();

    public abstract boolean isNavTooltipsEnabled();

    public abstract String getServerUrl();

    public abstract void save();

    public abstract void cancelNotification();

    public abstract String getDistanceUnit();

    public abstract void clearCache();

    public abstract void clearPlaceLists();

    public abstract void stopService();

    public abstract void stopCompass();

    public abstract boolean isTutorialActive();

    /**
     * Return message and upgrade controllers bound to the given listener; AppContextDelegate
     * declares the same two methods.
     */
    public abstract ServerMessageController createMessageController(MessageListener listener);

    public abstract UpgradeController createUpgradeController(UpgradeListener listener);

    public abstract LTKContext getContext();

    public abstract String getStringResource(int resId);

    /**
     * Coordinates are plain doubles with latitude first; reverseGeocode uses the same order and
     * reports through its listener instead of returning a value.
     */
    public abstract void setLocation(double latitude, double longitude);

    public abstract void reverseGeocode(double latitude, double longitude, ReverseGeocodeListener listener);

    public abstract void setContext(LTKContext context);

    /**
     * Returns void, so search results reach the caller only through the SingleSearchListener;
     * searchByName uses the same listener type.
     */
    public abstract void searchNear(MapLocation location, SingleSearchListener listener);

    public abstract void setPlace(Place place);

    public abstract void bindView(View2 view);

    /**
     * Listeners are LocationDataSource.ValueListener objects, whose onValueChanged receives a
     * float and whose UNSET_VALUE is -999.
     */
    public abstract void addValueListener(LocationDataSource.ValueListener listener);

    public abstract void removeValueListener(LocationDataSource.ValueListener listener);

    /**
     * setStateListener and setWorkHandler both take a TaskRunner.
     */
    public abstract void setStateListener(TaskRunner listener);

    public abstract void setShareTrafficEnabled(boolean enabled);

    public abstract long getLastFixTime();

    public abstract void markUserActivity();

    public abstract void setWorkHandler(TaskRunner handler);

    public abstract boolean handleBackPress(ScreenType screen);

    public abstract void showBackgroundNotification(BackgroundMode backgroundMode);

    public abstract boolean isTooltipShown(TooltipType type);

    public abstract void setControllerHost(ControllerHost host);

    /**
     * Takes the delegate, log handler, preferences, location data source, config source and
     * LTKConfig in one call.
     */
    public abstract void initialize(AppContextDelegate delegate, LogHandler logHandler,
                                    Preferences2 preferences2, LocationDataSource dataSource,
                                    ConfigSource configSource, LTKConfig config);

    public abstract String getLocalizedName(int resId);

    public abstract String getDefaultLocation();

    public abstract void pauseAndResume();

    public abstract int getVersionCode();

    public abstract String getGpsFileName();

    public abstract void checkMainThread();

    public abstract void resetAppRate();

    public abstract void clearAllData();

    public abstract void showLocaleChangedDialog();

    public abstract void reset();

    /**
     * Declares IOException, so every caller must handle an asset that cannot be opened.
     */
    public abstract InputStream openAsset(String fileName) throws IOException;

    public abstract void setMode(int mode);

    public abstract void setRegion(String region);

    public abstract boolean returnToMainPanel();

    public abstract boolean isGpsEnabled();

    public abstract boolean isBackgroundDataAllowed();

    public abstract String getLocaleLanguage();

    public abstract int getRouteType();

    public abstract void setGpsFileName(String fileName);

    public abstract void setNightModeEnabled(boolean enabled);

    public abstract void setShowWorldMap(boolean show);

    public abstract void setTooltipShown(TooltipType type, boolean shown);

    public abstract void setTutorialActive(boolean tutorialActive);

    public abstract void setServerKey(String key);

    public abstract CameraParameters getCameraParameters();

    /**
     * Storage sizes are byte counts held in longs, so values beyond Integer.MAX_VALUE fit.
     */
    public abstract long getTotalStorageBytes();

    public abstract long getAvailableStorageBytes();

    public abstract Location getCurrentLocation();

    public abstract Location getLastLocation();

    /**
     * Two different LocationProvider types are exposed. This one is the search UI type imported
     * above; the navigation widget one below is written fully qualified because the simple names
     * clash.
     */
    public abstract LocationProvider getLocationProvider();

    public abstract com.evridor.navigation.widget.LocationProvider getNavigationLocationProvider();

    public abstract void setCrashReport(String crashReport);

    /**
     * Units come as an LTKContext.Measurement, while getDistanceUnit returns a String.
     */
    public abstract LTKContext.Measurement getMeasurementUnit();

    public abstract boolean isReady();

    public abstract FavoritePlace[] getFavoritePlaces();

    public abstract boolean hasRequiredPermissions();

    public abstract void setLanguage(String language);

    public abstract void handleText(String text);

    /**
     * Unlike the other setters, this one returns a boolean.
     */
    public abstract boolean setAutoRotate(boolean value);

    public abstract void handleApp2AppCommands();

    public abstract void setDebugInfoVisible(boolean visible);

    public abstract void setNavTooltipsEnabled(boolean enabled);

    public abstract void setShareWifiEnabled(boolean enabled);

    public abstract int getMapZoom();

    public abstract String getStoredLocale();

    public abstract void setUserName(String userName);

    public abstract String getDeviceId();

    public abstract int getDisplayMode();

    public abstract String getPreference(String key);

    public abstract AppPreferences getPreferences();

    public abstract long getStartNanos();

    public abstract boolean isUpdateAvailable();

    /**
     * Registration setters, each taking one collaborator: place card, route, search, preference
     * controller, rating, route settings, navigation screen and dialog holder.
     */
    public abstract void setPlaceCardHost(PlaceCardHost placeCardHost);

    public abstract void setRouteHost(RouteHost routeHost);

    public abstract void setSearchHost(SearchHost searchHost);

    public abstract void setPreferenceController(PreferenceController2 preferenceController2);

    public abstract void setRateTracker(RateTracker rateTracker);

    public abstract void setRouteSettingsView(RouteSettingsView routeSettingsView);

    public abstract void setNavigationScreenListener(NavigationScreenListener navigationScreenListener);

    public abstract void setDialogHolder(DialogHolder dialogHolder);

    public abstract void setUserToken(String userToken);

    /**
     * searchType is a free-form String rather than an enum.
     */
    public abstract void searchByName(String searchText, String searchType,
                                      SingleSearchListener listener);

    /**
     * Same signature as AppContextDelegate.requestExit.
     */
    public abstract void requestExit(boolean confirmFirst);

    /**
     * Returns a String, the same type setCrashReport takes.
     */
    public abstract String getCrashReport();
}
