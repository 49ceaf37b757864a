package com.evridor.common;

import com.evridor.common.data.Coordinates;

/**
 * The InvocationContext class wraps data regarding context surrounding
 * the invocation of a component from within an app.
 * i.e. the source component, screen or activity where, where it came from,
 * how it was selected by the user.
 *
 */
public class InvocationContext {
   
    /**
     * Default for all four string fields, so a field never set reports this value rather than
     * null. It is distinct from INPUT_SOURCE_NONE, which a caller must set explicitly.
     */
    public static final String UNKNOWN = "";
    
    //source modules:
    public static final String MODULE_MAP = "maps";
    /**
     * Values for sourceModule. All constants here are compile-time constants that callers inline
     * when compiled. A changed value reaches other code only after that code is recompiled.
     */
    public static final String MODULE_SEARCH = "search";
    public static final String MODULE_NAVIGATION = "navigation";
    public static final String MODULE_GEOCODE = "geocode";
    public static final String MODULE_REVERSE_GEOCODE = "reverse-geocode";
   
    // screen ids:
    public static final String SCREEN_ID_ADDRESS_SCREEN = "address-screen";
    /**
     * Values for screenId. Some values repeat across groups, e.g. "map-bubble" also in
     * INVOCATEION_METHOD_MAP_BUBBLE and "explore" also in INPUT_SOURCE_EXPLORE. A value's meaning
     * comes from the field holding it, not from its text.
     */
    public static final String SCREEN_ID_EXTERNAL = "external";
    public static final String SCREEN_ID_MAP_SCREEN = "map";
    public static final String SCREEN_ID_MAP_BUBBLE = "map-bubble";
    public static final String SCREEN_ID_MAIN_SCREEN = "main-screen";
    public static final String SCREEN_ID_NAVIGATION_SCREEN = "nav-screen";
    public static final String SCREEN_ID_EXPLORE_SCREEN = "explore";
    public static final String SCREEN_ID_ADD_EXPLORE = "add-explore";
    public static final String SCREEN_ID_RESULT_LIST_SCREEN = "poi-list";
    public static final String SCREEN_ID_CONTACTS_LIST_SCREEN = "contacts-list";
    public static final String SCREEN_ID_RECENTS_LIST_SCREEN = "recents-list";
    public static final String SCREEN_ID_FAVORITE_SCREEN = "favorites-list";
    public static final String SCREEN_ID_DETAILS_CARD_SCREEN = "details-card";
    public static final String SCREEN_ID_NOTIFICATION = "notification-detail-card";
   
    /**
     * Finer screenId values for navigation views, alongside SCREEN_ID_NAVIGATION_SCREEN.
     */
    public static final String SCREEN_ID_NAV_LIST = "nav-list";
    public static final String SCREEN_ID_NAV_MAP_UNLOCKED = "nav-map-unlocked";
    public static final String SCREEN_ID_NAV_MAP_LOCKED = "nav-map-locked";
    public static final String SCREEN_ID_NAV_MAP_OVERVIEW = "nav-map-overview";
    public static final String SCREEN_ID_NAV_MAP_TURN = "nav-map-turn";
    public static final String SCREEN_ID_NAV_MAP_ARRIVAL = "nav-map-arrival";
   
    public static final String SCREEN_ID_MOVIE_SCREEN = "movies-list";
    public static final String SCREEN_ID_THEATERS_LIST = "theaters-list";
    public static final String SCREEN_ID_MOVIE_DETAIL = "movie-details";
 
    public static final String SCREEN_ID_DEAL_DETAIL = "deal-detail";
   
    public static final String SCREEN_ID_DETOUR_LIST = "detour-list";
    public static final String SCREEN_ID_DETOUR_MAP_OVERVIEW ="detour-map-overview";
    public static final String SCREEN_ID_DETOUR_MAP_UNLOCKED = "detour-map-unlocked";
    
    public static final String SCREEN_ID_TRAFFIC_MAP_SCREEN = "traffic-map-screen";
    public static final String SCREEN_ID_WEATHER_MAP_SCREEN = "weather-map-screen";
    
    // input (data) sources:
    public static final String INPUT_SOURCE_NONE = "n/a";
    /**
     * Values for inputSource. INPUT_SOURCE_NONE is a value a caller sets. UNKNOWN means the field
     * was never set.
     */
    public static final String INPUT_SOURCE_TEXT = "text";
    public static final String INPUT_SOURCE_PLACE = "place";
    public static final String INPUT_SOURCE_SERVER = "server";
    public static final String INPUT_SOURCE_SERVER_SUGGESTIONS = "server-suggestions";
    public static final String INPUT_SOURCE_SERVER_ADDRESS = "server-address";
    public static final String INPUT_SOURCE_SERVER_POI = "server-poi";
    public static final String INPUT_SOURCE_SERVER_STATIC_POI = "server-static-poi";
    public static final String INPUT_SOURCE_SERVER_DID_YOU_MEAN = "server-did-you-mean";
    public static final String INPUT_SOURCE_SERVER_MOVIES = "server-movies";
    public static final String INPUT_SOURCE_SERVER_THEATERS = "server-theaters";
    public static final String INPUT_SOURCE_STATIC_POI = "static-poi";
    public static final String INPUT_SOURCE_EXPLORE = "explore";
    public static final String INPUT_SOURCE_EXPLORE_SHORTCUT = "explore-shortcut";
    
    public static final String INPUT_SOURCE_USER_SHORTCUTS = "user-shortcuts";
    public static final String INPUT_SOURCE_DEFAULT_SHORTCUTS = "default-shortcuts";
   
    public static final String INPUT_SOURCE_USER_LOCATION = "user-location";
    public static final String INPUT_SOURCE_CONTACTS = "contacts";
    public static final String INPUT_SOURCE_CONTACT_HISTORY = "contacts-history";
    public static final String INPUT_SOURCE_FAVORITE = "favorites";
    public static final String INPUT_SOURCE_FAVORITE_HISTORY = "favorites-history";
    public static final String INPUT_SOURCE_RECENT = "recents";
    public static final String INPUT_SOURCE_RECENT_HISTORY = "recents-history";
    /**
     * The value is spelled exactly as shown. Code matching on it must use the same text, so refer
     * to this constant rather than a literal.
     */
    public static final String INPUT_SOURCE_SUPER_FAVORITE = "super-favorie";
    public static final String INPUT_SOURCE_SUGGESTIONS_HISTORY = "suggestions-history";
    public static final String INPUT_SOURCE_KEYWORD_HISTORY = "keywords-history";
    public static final String INPUT_SOURCE_USER_SEARCH_INPUT = "user-search-input";
    public static final String INPUT_SOURCE_NOTIFICATION = "notification"; 
    public static final String INPUT_SOURCE_ASR = "asr";
   
    // invocation Types:
   
    public static final String INVOCATEION_METHOD_AUTOMATIC = "automatic";
    /**
     * Values for invocationMethod. "search" here equals MODULE_SEARCH, so the two are told apart
     * only by which field holds them.
     */
    public static final String INVOCATEION_METHOD_TEXT_ENTRY = "text-entry";
    public static final String INVOCATEION_METHOD_LIST_MORE = "list-more";
    public static final String INVOCATEION_METHOD_LIST_ITEM = "list-item";
    
    public static final String INVOCATEION_METHOD_TAB_CLICK = "tab-click";
    public static final String INVOCATEION_METHOD_LINK_CLICK = "link-click";
    
    public static final String INVOCATEION_METHOD_LIST_ITEM_SWIPE = "list-item-swipe";
    public static final String INVOCATEION_METHOD_MOVIE_RESULT_LIST = "movie-result-list";
    public static final String INVOCATEION_METHOD_MOVIE_RESULT_LIST_SELECT = "movie-result-list-select";
    public static final String INVOCATEION_METHOD_LIST_SELECT = "list-select";
    public static final String INVOCATEION_METHOD_BUBBLE_CLICK = "bubble-click";
    public static final String INVOCATEION_METHOD_DEAL_CLICK = "deal-click";
    public static final String INVOCATEION_METHOD_BUBBLE_GO = "bubble-go";
    public static final String INVOCATEION_METHOD_MENU_ITEM = "menu-item";
    public static final String INVOCATEION_METHOD_SEARCH = "search";
    public static final String INVOCATEION_METHOD_EDIT_TEXT_CLICK = "edit-text-click";
    public static final String INVOCATEION_METHOD_CHECKBOX = "checkbox";
    public static final String INVOCATEION_METHOD_DROPDOWN = "drop-down";
    public static final String INVOCATEION_METHOD_MAP_PIN = "map-pin";
    public static final String INVOCATEION_METHOD_MAP_BUBBLE = "map-bubble";
    public static final String INVOCATEION_METHOD_MAP_ICON = "map-icon";
    public static final String INVOCATEION_METHOD_DATE_PICKER = "date-picker";
    public static final String INVOCATEION_METHOD_SEARCH_RESULT_LIST = "search-result-list";
    public static final String INVOCATEION_METHOD_SEARCH_FILTER_SELECT = "search-filter-select";
    public static final String INVOCATEION_METHOD_FAVORITE_LIST = "favorite-list";
    public static final String INVOCATEION_METHOD_SWIPE_GO = "swipe-to-go";
    public static final String INVOCATEION_METHOD_CARD_GO = "card-go";
    public static final String INVOCATEION_METHOD_EXPLORE_SEARCH = "explore-search";
    public static final String INVOCATEION_METHOD_EXPLORE_SELECT = "explore-select";
    public static final String INVOCATEION_METHOD_DID_YOU_MEAN = "did-you-mean";
    public static final String INVOCATEION_METHOD_ASR_INPUT = "asr-input";
    public static final String INVOCATEION_METHOD_BUTTON = "button";
    public static final String INVOCATEION_METHOD_DETOUR = "detour";
    public static final String INVOCATEION_METHOD_OFF_ROUTE = "off-route";
    public static final String INVOCATEION_METHOD_BUTTON_TOGGLE = "button-toggle";
    public static final String INVOCATEION_METHOD_SUGGEST = "suggest";
    public static final String INVOCATEION_METHOD_SUGGEST_SELECT = "suggest-select";
    public static final String INVOCATEION_METHOD_TRAFFIC_DOWNLOAD = "traffic-download";
    public static final String INVOCATEION_METHOD_WEATHER_PIN = "weather-pin";
    /**
     * Unlike its neighbours this value uses underscores. Compare against the constant, not a
     * hand-written string.
     */
    public static final String INVOCATEION_METHOD_CATEGORY_DRILL_DOWN = "category_drill_down";
    public static final String INVOCATEION_METHOD_SUPER_FAVORITE_LOAD = "super-favorite-load";
    public static final String INVOCATEION_METHOD_APP2APP = "app2app";

    /**
     * These defaults make a no-argument instance report UNKNOWN for every string field.
     */
    private String inputSource = UNKNOWN;
    private String invocationMethod = UNKNOWN;
    private String screenId = UNKNOWN;
    private String sourceModule = UNKNOWN;
    /**
     * No default. It stays null until setPoint is called, because neither constructor sets it.
     */
    private Coordinates point;
    
    /**
     * Leaves every string field at UNKNOWN and point null. Fill in values with the setters.
     */
    public InvocationContext() {
    }
    
    /**
     * Constructor
     * @param sourceModule LTK module that is calling a component (e.g. MODULE_SEARCH).
     * @param screenId Identifier for a particular screen, view, or 'feature'.
     * @param inputSource Driving data source used to invoke the component (e.g. INPUT_SOURCE_TEXT).
     * @param invocationMethod The specific event, gesture, or action leading to this invocation (e.g. INVOCATEION_METHOD_MENU_ITEM).
     */
    public InvocationContext(String sourceModule,
                             String screenId, 
                             String inputSource,
                             String invocationMethod) {
        // Arguments are stored as given, with no check against the constants above. A null
        // argument replaces the UNKNOWN default with null, and point stays null.
        this.sourceModule = sourceModule;
        this.screenId = screenId;
        this.inputSource = inputSource;
        this.invocationMethod = invocationMethod;
    }
    
    /**
     * @return Input source used to invoke this component
     */
    public String getInputSource() {
        return inputSource;
    }
    
    /**
     * @return invocation method used to invoke this component
     */
    public String getInvocationMethod() {
        return invocationMethod;
    }
    
    /**
     * @return Map Coordinates Point associated with this invocation
     */
    public Coordinates getPoint() {
        return point;
    }
    
    /**
     * @return The screen, activity, or view that initiated this invocation
     */
    public String getScreenId() {
        return screenId;
    }
    
    /**
     * @return Module that initiated this invocation
     */
    public String getSourceModule() {
        return sourceModule;
    }
    
    /**
     * Set the input (data) source used to start this invocation.
     * Example: InvocationContext.INPUT_SOURCE_TEXT
     * @param inputSource The input source used to begin the invocation
     */
    public void setInputSource(String inputSource) {
        // Accepts any string, including null. The constants above are the expected values but are
        // not enforced. The same holds for the other string setters.
        this.inputSource = inputSource;
    }
    
    /**
     * Set the invocation method.
     * Example: InvocationContext.INVOCATEION_METHOD_MENU_ITEM
     * @param invocationMethod The method used to invoke this component
     */
    public void setInvocationMethod(String invocationMethod) {
        this.invocationMethod = invocationMethod;
    }
    
    /**
     * Set the map Coordinates Point associated with this invocation.
     * @param point The map point related to this invocation
     */
    public void setPoint(Coordinates point) {
        // Stores the reference, not a copy. Later changes to the caller's Coordinates object are
        // visible through getPoint.
        this.point = point;
    }
    
    /**
     * Set the screen id that started this invocation.
     * Example: InvocationContext.SCREEN_ID_MAIN_SCREEN
     * @param screenId The screen that initiated this invocation
     */
    public void setScreenId(String screenId) {
        this.screenId = screenId;
    }
    
    /**
     * Set the source module initiating this invocation.
     * Example: InvocationContext.MODULE_NAVIGATION
     * @param sourceModule The source module initiating this invocation
     */
    public void setSourceModule(String sourceModule) {
        this.sourceModule = sourceModule;
    }
}
