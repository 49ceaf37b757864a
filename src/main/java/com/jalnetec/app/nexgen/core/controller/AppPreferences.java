/*
 * Keeps the app's settings in a Preferences2 store, with typed getters and setters under fixed
 * string keys and a default on each read. setStore must be called before any other method, because
 * every method dereferences the store field. The last location is saved as one "time,lat,lon"
 * string and parsed back into a Location. A registration ID is saved together with the current app
 * version code, so it is returned only while that version is unchanged. Two private helpers
 * convert main-panel states to keys and back, and both fall back to the middle state.
 */
package com.jalnetec.app.nexgen.core.controller;

import com.evridor.location.Location;
import com.evridor.search.ui.widget.mainpanel.MainPanelView;
import com.jalnetec.app.nexgen.resources.AppContext;
import com.jalnetec.app.nexgen.config.Config2;
import com.jalnetec.app.nexgen.support.Logger;
import com.jalnetec.app.nexgen.support.Preferences2;

public class AppPreferences {
    private static final String WORLD_MAP_KEY = "need_show_world_map";

    private static final String LAST_LOCATION_KEY = "user_last_location";

    private static final String SERVER_TOKEN_KEY = "server_token";
    private static final String REGISTRATION_ID_KEY = "registration_id";
    private static final String REGISTERED_APP_VERSION_KEY = "registered_app_version";
    private static final String GPS_FILE_NAME_KEY = "gps_file_name";
    
    private static final String TRAFFIC_KEY = "is_show_trffic";
    private static final String DOPPLER_KEY = "is_show_doppler";
    private static final String FAV_LAYER_KEY = "is_show_favlayer";
    private static final String SATELLITE_KEY = "is_show_statellite";
    private static final String WEATHER_KEY = "is_show_weather";
    private static final String DEBUG_INFO_KEY = "is_show_debug_info";
    private static final String CARRIER_KEY = "carrier";
    private static final String THUMB_ENABLED_KEY = "thumb_enabled";

    /**
     * Default GPS file name when none is saved; it is the same text LocationEngine sets as the
     * location file name for a real provider.
     */
    private static final String REAL_GPS_VALUE = "Real GPS";
    private static final String EULA_VERSION_KEY = "preference_eula_version";
    private static final String EULA_MESSAGE_KEY = "preference_eula_message";
    private static final String PRIVACY_POLICY_URL_KEY = "pref_privacy_policy_url";
    private static final String TOKEN_INDEX_KEY = "pref_token_index";

    /**
     * These three keys exist only as values for panelStateToKey and keyToPanelState.
     */
    private static final String PANEL_FULL_KEY = "panel_state_full";
    private static final String PANEL_MIDDLE_KEY = "panel_state_middle";
    private static final String PANEL_COLLAPSE_KEY = "panel_state_collapse";

    private static final String UNCAUGHT_EXCEPTION_KEY = "uncaught_exception";

    /**
     * Stays null until setStore runs; every accessor below calls through it.
     */
    private Preferences2 store;

    /**
     * Maps FullScreen, Middle and Collapse to their keys, and any other state to the middle key; a
     * null state throws NullPointerException because equals is called on it.
     */
    private String panelStateToKey(MainPanelView.PanelState panelState) {
		String key;
		if (panelState.equals(MainPanelView.PanelState.FullScreen)) {
				key = PANEL_FULL_KEY;
		} else if (panelState.equals(MainPanelView.PanelState.Middle)) {
				key = PANEL_MIDDLE_KEY;
		} else if (panelState.equals(MainPanelView.PanelState.Collapse)){
				key = PANEL_COLLAPSE_KEY;
		} else {
				key = PANEL_MIDDLE_KEY;
		}
		return key;
	}
    /**
     * Inverse of panelStateToKey: an unknown key yields Middle, and a null key throws
     * NullPointerException.
     */
    private MainPanelView.PanelState keyToPanelState(String key){
    	  MainPanelView.PanelState panelState;
	    	if(key.equals(PANEL_FULL_KEY)){
	    	       panelState = MainPanelView.PanelState.FullScreen;
		    } else if(key.equals(PANEL_MIDDLE_KEY)){
		    	   panelState = MainPanelView.PanelState.Middle;
		    } else if(key.equals(PANEL_COLLAPSE_KEY)){
		    	   panelState = MainPanelView.PanelState.Collapse;
		    } else {
		    	   panelState = MainPanelView.PanelState.Middle;
		    }
		    return panelState;
	}
    int getIntPref(String key, int defaultValue) {
        return store.getInt2(key, defaultValue);
    }

    String getGpsFileName(){
        // With nothing saved this returns REAL_GPS_VALUE.
        String gpsFileName = store.getString2(GPS_FILE_NAME_KEY, REAL_GPS_VALUE);
        Logger.debug("", "[PreferenceEngine][getGpsFileName]gps file: " + gpsFileName);
        return gpsFileName;
    }
    void saveLastLocation( double lat, double lon) {
	    // Saves one comma-joined string, for example time 1000, lat 12.5 and lon 77.6 become
	    // "1000,12.5,77.6", which getLastLocation splits again.
	    store.putString(LAST_LOCATION_KEY, 
	            System.currentTimeMillis() + "," + lat + "," + lon);
	}

    public void saveTokenIndex(int tokenIndex) {
        store.putInt(TOKEN_INDEX_KEY, tokenIndex);
    }

    void setStore(final Preferences2 store) {
        this.store = store;
    }

    void saveGpsFileName(String fileName) {
        store.putString(GPS_FILE_NAME_KEY, fileName);
    }

    void putString(String key, String value) {
        store.putString(key, value);
    }

    void setFlag(boolean flag) {
        // Passes the flag to store.setEnabled; isStoredFlagSet reads it back through
        // store.isEnabled.
        store.setEnabled(flag);
    }

    void saveBytes(byte[] bytes) {
        store.putBytes(bytes);
    }

    boolean getBoolPref(String key, boolean defaultValue) {
        return store.getBoolean2(key, defaultValue);
    }

    Location getLastLocation() {
        // The default is built from the current time plus AppContext's default location, so it
        // parses only when that location text supplies two more comma-separated numbers.
        String lastLocStr = store.getString2(LAST_LOCATION_KEY, System.currentTimeMillis() + "," + AppContext.getInstance().getDefaultLocation());
        // Part 0 is read as the long GPS time, part 1 as latitude and part 2 as longitude; fewer
        // than three parts throws ArrayIndexOutOfBoundsException, and non-numeric text throws
        // NumberFormatException.
        String[] vals = lastLocStr.split(",");
        Location lastLocation = new Location();
        lastLocation.setGpsTime(Long.valueOf(vals[0]));
        lastLocation.setLatitude(Double.valueOf(vals[1]));
        lastLocation.setLongitude(Double.valueOf(vals[2]));
        return lastLocation;
    }

    String getStringPref(String key, String defaultValue) {
        return store.getString2(key, defaultValue);
    }

    void saveServerToken(String serverToken) {
        store.putString(SERVER_TOKEN_KEY, serverToken);
    }

    void putInt(String key, int v) {
        store.putInt(key, v);
    }

    void putBoolean(String key, boolean value) {
        store.putBoolean2(key, value);
    }

    void setStoredFlag(boolean flag) {
        // Passes the flag to store.setDebug, not to setEnabled as setFlag does.
        store.setDebug(flag);
    }

    int getIntValue(String key, int defaultValue) {
        // Uses store.getIntOrDefault, whereas getIntPref uses getInt2 and getIntOrDefault below
        // uses getCachedInt.
        return store.getIntOrDefault(key, defaultValue);
    }

    /**
     * Starts from Config2.getVersion(); in secure mode a saved server token replaces it, and the
     * version remains when no token is saved. The log shows only whether the result is null.
     */
    String getToken() {
        String baseToken = Config2.getVersion();

        // In secure mode a saved server token takes precedence
        if (Config2.isSecure()) {
            baseToken = store.getString2(SERVER_TOKEN_KEY, baseToken);
        }

        Logger.debug("", "[PreferenceEngine][getToken]: " + (baseToken == null ? "null" : "<redacted>"));
        return baseToken;
    }

    void saveRegistrationId(String registrationId) {
        store.putString(REGISTRATION_ID_KEY, registrationId);
        // The version code saved here is what getPushMessageGuid compares against, so the ID is
        // dropped once the app version changes.
        store.putInt(REGISTERED_APP_VERSION_KEY, AppContext.getInstance().getVersionCode());
    }

    void setShowWorldMap(boolean isShow) {
        store.putBoolean2(WORLD_MAP_KEY, isShow);
    }

    void removeInt(String key, int value) {
        // Delegates to store.setIntIfAbsent and removes nothing.
        store.setIntIfAbsent(key, value);
    }

    void setTrafficVisible(boolean visible) {
        store.putBoolean2(TRAFFIC_KEY, visible);
    }

    boolean isStoredFlagSet() {
        return store.isEnabled();
    }

    boolean hasKey(String key) {
        return store.contains2(key);
    }

    int getIntOrDefault(String key, int defaultValue) {
        return store.getCachedInt(key, defaultValue);
    }

    public void saveCarrier(String carrier) {
        store.putString(CARRIER_KEY, carrier);
    }

    void setDopplerVisible(boolean visible) {
        store.putBoolean2(DOPPLER_KEY, visible);
    }

    boolean isDefaultStore() {
        // Returns store.isReady().
        return store.isReady();
    }

    void putIntValue(String id, int value) {
        // Writes through store.setInt, a different store call from the one putInt uses.
        store.setInt(id, value);
    }

    void setFavLayerVisible(boolean visible) {
        store.putBoolean2(FAV_LAYER_KEY, visible);
    }

    boolean isWorldMapNeeded() {
        return store.getBoolean2(WORLD_MAP_KEY, true);
    }

    /**
     * Both sides are trimmed before comparing; for example, "2 " matches a saved "2", and
     * saveEulaVersion also trims on save. A null version throws NullPointerException.
     */
    public boolean isEulaAccepted(String version) {
        final String eulaVersion = store.getString2(EULA_VERSION_KEY, "");
        if (version.trim().equals(eulaVersion.trim())) {
            return true;
        }
        return false;
    }

    /**
     * Returns "" when no ID is saved or when the saved version code differs from the current one;
     * for example, an ID saved under version 5 reads as "" under version 6.
     */
    String getPushMessageGuid(){
        String registrationID = store.getString2(REGISTRATION_ID_KEY, "");
        if (registrationID.isEmpty()) {
            Logger.debug("", "[getPushMessageGUID] PushMessageGUID not found in Preference.");
            return "";
        }

        int appVersion = store.getInt2(REGISTERED_APP_VERSION_KEY, -1);
        if (appVersion != AppContext.getInstance().getVersionCode()) {
            Logger.debug("", "[getPushMessageGUID] App version changed.");
            return "";
        }
        Logger.debug("",
                "[getSavedRegistrationID] Registration ID=<redacted>");
        return registrationID;
    }

    public void saveEulaVersion(String version) {
        store.putString(EULA_VERSION_KEY, version.trim());
    }

    void setSatelliteVisible(boolean visible) {
        store.putBoolean2(SATELLITE_KEY, visible);
    }

    public void saveEulaMessage(String message) {
        store.putString(EULA_MESSAGE_KEY, message);
    }

    void setWeatherVisible(boolean visible) {
        store.putBoolean2(WEATHER_KEY, visible);
    }

    byte[] getStoredBytes() {
        return store.getBytes();
    }

    public void savePrivacyPolicyUrl(String url) {
        store.putString(PRIVACY_POLICY_URL_KEY, url);
    }

    void setDebugInfoVisible(boolean visible) {
        store.putBoolean2(DEBUG_INFO_KEY, visible);
    }

    boolean isTrafficVisible() {
        return store.getBoolean2(TRAFFIC_KEY, false);
    }

    void saveUncaughtException(String message) {
        store.putString(UNCAUGHT_EXCEPTION_KEY, message);
    }

    public void setThumbEnabled(boolean isEnabled) {
        store.putBoolean2(THUMB_ENABLED_KEY, isEnabled);
    }

    boolean isDopplerVisible() {
        return store.getBoolean2(DOPPLER_KEY, false);
    }

    public void setWorldMapNeeded(boolean isNeeded)
    {
        // Passes the flag to store.setVerbose and does not touch WORLD_MAP_KEY, which
        // setShowWorldMap and isWorldMapNeeded use.
        store.setVerbose(isNeeded);
    }

    boolean isFavLayerVisible() {
        return store.getBoolean2(FAV_LAYER_KEY, false);
    }

    boolean isSatelliteVisible() {
        return store.getBoolean2(SATELLITE_KEY, false);
    }

    boolean isWeatherVisible() {
        return store.getBoolean2(WEATHER_KEY, false);
    }

    boolean isDebugInfoVisible() {
        return store.getBoolean2(DEBUG_INFO_KEY, false);
    }

    void clearStore() {
        store.clear2();
    }

    public String getCarrier() {
        // With no saved carrier this falls back to Config2.getUserAgent().
        return store.getString2(CARRIER_KEY, Config2.getUserAgent());
    }

    public boolean isThumbEnabled() {
        return store.getBoolean2(THUMB_ENABLED_KEY, false);
    }

    public String getEulaMessage() {
        return store.getString2(EULA_MESSAGE_KEY, "");
    }

    public String getPrivacyPolicyUrl() {
        // The default is null, so callers get null until a URL has been saved.
        return store.getString2(PRIVACY_POLICY_URL_KEY, null);
    }

    public int getTokenIndex() {
        // Returns -1 when no token index has been saved.
        return store.getInt2(TOKEN_INDEX_KEY, -1);
    }

    public boolean isStoreEmpty() {
        // Returns store.isLoaded().
        return store.isLoaded();
    }

    String getUncaughtException() {
        return store.getString2(UNCAUGHT_EXCEPTION_KEY, "");
    }
}
