/*
 * Declares the contract of the main map screen presenter. It covers setters that inject the panels
 * and views it drives, life-cycle and menu hooks, and map, camera and layer toggles. It also
 * covers the search flow from query through result lists to card details, favourites and recents,
 * route planning and navigation, and handlers for results of requests that come from other apps.
 * bindController pairs the screen with a MapScreenController and a NavigationScreenListener, while
 * NavigationScreenListener.setCallbacks takes a NavigationScreen, so the two interfaces refer to
 * each other. Integer constants name states, views, request codes, icons, limits, timeouts and
 * event codes.
 */
package com.jalnetec.app.nexgen.resources.navigation;

import com.evridor.common.LTKContext;
import com.evridor.common.LTKRequest;
import com.evridor.common.data.Category;
import com.evridor.common.data.Coordinates;
import com.evridor.common.data.EventContent;
import com.evridor.common.data.EventSummary;
import com.evridor.common.data.FavoritePlace;
import com.evridor.common.data.Location;
import com.evridor.common.data.MapLocation;
import com.evridor.common.data.Place;
import com.evridor.common.data.ProxMatchContent;
import com.evridor.common.data.RouteOptions;
import com.evridor.common.route.RouteInformation;
import com.evridor.map3d.MapController;
import com.evridor.map3d.MapOptions;
import com.evridor.map3d.model.AnimationParameters;
import com.evridor.map3d.model.Avatar;
import com.evridor.map3d.model.CameraParameters;
import com.evridor.map3d.model.Pin;
import com.evridor.map3d.model.PinParameters;
import com.evridor.map3d.model.TrafficIncident;
import com.evridor.navigation.widget.ShareInformation;
import com.evridor.navigation.Preferences;
import com.evridor.notification.ui.NotificationController;
import com.evridor.search.singlesearch.SingleSearchInformation;
import com.evridor.search.ui.common.LocationProvider;
import com.evridor.search.ui.common.SearchException;
import com.evridor.search.ui.model.Card;
import com.evridor.search.ui.model.QuickSearch;
import com.evridor.search.ui.model.ResultDescription;
import com.evridor.search.ui.model.RouteInfo;
import com.evridor.search.ui.widget.searchlist2.SearchListControl;
import com.jalnetec.app.nexgen.map.provider.StatusListener;
import com.jalnetec.app.nexgen.favorites.route.BaseState;
import com.jalnetec.app.nexgen.favorites.route.MapScreenController;
import com.jalnetec.app.nexgen.nav.NavigationMapImpl;
import com.jalnetec.app.nexgen.resources.route.RouteSettingsPresenter;
import com.jalnetec.app.nexgen.ui.AlertDialogs;
import com.jalnetec.app.nexgen.ui.CardActions;
import com.jalnetec.app.nexgen.ui.CardListView;
import com.jalnetec.app.nexgen.ui.CardView;
import com.jalnetec.app.nexgen.ui.CameraController;
import com.jalnetec.app.nexgen.ui.Counter;
import com.jalnetec.app.nexgen.ui.ErrorPanel;
import com.jalnetec.app.nexgen.ui.MainPanelCallback;
import com.jalnetec.app.nexgen.ui.MapLayer2;
import com.jalnetec.app.nexgen.ui.MapLayer3;
import com.jalnetec.app.nexgen.ui.NavigationPanel;
import com.jalnetec.app.nexgen.ui.ProgressMessages;
import com.jalnetec.app.nexgen.ui.ProgressPanel;
import com.jalnetec.app.nexgen.ui.SearchActions;
import com.jalnetec.app.nexgen.ui.ShareListener;
import com.jalnetec.app.nexgen.ui.TrafficPanel;

import java.util.Date;

public interface NavigationScreen {

	/**
	 * The three STATE_ values use 0 to 2, the same numbers as the first three VIEW_ values, so an
	 * int alone does not say which set it belongs to and callers must know the context.
	 */
	public static final int STATE_IDLE = 0;

	public static final int STATE_ACTIVE = 1;

	public static final int STATE_PAUSED = 2;

	/**
	 * VIEW_ values run from 0 to 5 with no gaps, one per screen mode from map to traffic.
	 */
	public static final int VIEW_MAP = 0;

	public static final int VIEW_LIST = 1;

	public static final int VIEW_DETAIL = 2;

	public static final int VIEW_NAVIGATION = 3;

    public static final int VIEW_ROUTE = 4;

    public static final int VIEW_TRAFFIC = 5;

    /**
     * Request codes 114 to 116 start just after EVENT_DISMISS at 113, so request codes and event
     * codes never share a value.
     */
    public static final int REQUEST_ROUTE = 114;

    public static final int REQUEST_SEARCH = 115;

    public static final int REQUEST_PLACE = 116;

    /**
     * Icon ids take 12 to 14, clear of every other constant range declared in this interface.
     */
    public static final int ICON_START = 12;
    public static final int ICON_END = 13;
    public static final int ICON_FAVORITE = 14;

    /**
     * As a compile-time constant, 20 is copied into each class that reads it, so a change takes
     * effect only once those classes are rebuilt.
     */
    public static final int PANEL_MAX_CARDS = 20;

    /**
     * TIMEOUT_MS is 100000 ms, that is 100 seconds; TIMEOUT_LONG_MS is exactly one millisecond
     * more, 100001.
     */
    public static final int TIMEOUT_MS = 100000;
    public static final int TIMEOUT_LONG_MS = 100001;

    /**
     * Event codes cover 100 to 113 with no gaps and no repeats, though they are not declared in
     * numeric order.
     */
    public static final int EVENT_MAP_CLICK = 100;
    public static final int EVENT_MAP_LONG_CLICK = 101;
    public static final int EVENT_AVATAR_CLICK = 102;
    public static final int EVENT_POI_CLICK = 103;
    public static final int EVENT_TRAFFIC_CLICK = 104;
    public static final int EVENT_ROUTE_CHANGE = 105;
    public static final int EVENT_SEARCH_DONE = 106;
    public static final int EVENT_SHARE = 108;
    public static final int EVENT_CANCEL = 109;
    public static final int EVENT_RETRY = 110;
    public static final int EVENT_ERROR = 111;
    /**
     * 107 falls numerically between EVENT_SEARCH_DONE at 106 and EVENT_SHARE at 108, even though
     * it is declared after EVENT_ERROR.
     */
    public static final int EVENT_CARD_SELECT = 107;
    public static final int EVENT_NOTICE = 112;
    public static final int EVENT_DISMISS = 113;

    // Panels, one setter per panel type. registerSubPanel takes the second detail view.

    void setCounter(Counter counter);

    void setMainPanelCallback(MainPanelCallback callback);

    void setProgressPanel(ProgressPanel progressPanel);

    void setCardView(CardView cardView);

    void setCardListView(CardListView cardListView);

    void setSearchActions(SearchActions searchActions);

    void registerSubPanel(SearchActions subDetail);

    void setCameraController(CameraController cameraController);

    void setNavigationPanel(NavigationPanel navigationPanel);

    void setTrafficPanel(TrafficPanel trafficPanel);

    void setProgressMessages(ProgressMessages progressMessages);

    void setErrorPanel(ErrorPanel errorPanel);

    void setShareListener(ShareListener shareListener);

    /**
     * MapLayer2 and MapLayer3 are distinct types with separate setters, so an implementation can
     * be given both.
     */
    void setMapLayer(MapLayer2 mapLayer);

    void setMapLayer3(MapLayer3 mapLayer);

    void setCardActions(CardActions cardActions);

    void setAlertDialogs(AlertDialogs alertDialogs);

    void setNavigationMap(NavigationMapImpl navigationMap);

    void setActiveListControl(SearchListControl listControl);

    /**
     * Pairs the screen with its map controller and its Android-side listener in one call;
     * NavigationScreenListener.setCallbacks makes the reverse link by handing the listener a
     * NavigationScreen.
     */
    void bindController(MapScreenController controller, NavigationScreenListener listener);

    // Life cycle of the main screen.

    void init();

    void initState();

    void onViewsInitialized();

    void pause();

    void resume();

    void refreshUi();

    void onScreenOn();

    void setOffline(boolean offline);

    void setDayMode(boolean dayMode);

    void setAutoDim(boolean autoDim);

    boolean onBackPressed();

    boolean onFeedbackBackPressed();

    boolean handleVolumeKey();

    void openMenu();

    void onMenuOpened();

    void onMenuClosed();

    void onLeftMenuItemSelected(int id);

    void performMenuAction(int action);

    boolean isNavigating();

    /**
     * isRerouting is declared with the same boolean signature on NavigationScreenListener as well.
     */
    boolean isRerouting();

    /**
     * Returns a boolean here, while NavigationScreenListener.getRouteState returns an int, so the
     * two are different methods despite sharing a name.
     */
    boolean getRouteState();

    /**
     * showSpeakerDialog and refreshMap return boolean here, but the methods of the same names on
     * NavigationScreenListener return void.
     */
    boolean showSpeakerDialog();

    boolean refreshMap();

    // Context, location and settings shared with the panels.

    LTKContext getContext();

    /**
     * getContext, getLtkContext, getSearchContext, getMapLocation and getRequestContext all return
     * LTKContext; getMapLocation returns a context, not a MapLocation.
     */
    LTKContext getLtkContext();

    LTKContext getSearchContext();

    LTKContext getMapLocation();

    LTKContext getRequestContext();

    /**
     * getLocationProvider, getSearchConfig, getSearchProvider and getLocationSource each return a
     * LocationProvider.
     */
    LocationProvider getLocationProvider();

    LocationProvider getSearchConfig();

    LocationProvider getSearchProvider();

    LocationProvider getLocationSource();

    MapOptions createMapOptions(String controllerName);

    /**
     * Takes the MapController together with an avatar scale as a float; createMapOptions, just
     * above, works from a controller name given as a String.
     */
    void setupMap(MapController controller, float avatarScale);

    void resetController();

    void applyPreferences(Preferences preferences);

    String getPronunciationStyle();

    String getSearchQuery();

    void onPageClosed();

    void trackRateAppAction(String action);

    void showFeedback();

    /**
     * The screen id is a short, the same type that NavigationScreenListener.openFeedback takes.
     */
    void sendFeedback(short screenId, String issueType, String message);

    void showUnsyncedMessages(NotificationController.MessageType messageType);

    void setDebugInfoVisible(boolean visible);

    // Map, camera and layers.

    MapController.GPSMode getGpsMode();

    void setGpsMode(MapController.GPSMode mode);

    /**
     * toggleGpsMode takes no argument, so the next MapController.GPSMode is chosen inside the
     * implementation, not by the caller.
     */
    void toggleGpsMode();

    void refreshFooter();

    CameraParameters getCameraParameters();

    void setCameraParameters(CameraParameters cameraParameters);

    void setAvatarMode(Avatar.AvatarMode mode);

    /**
     * One call both switches the viewport on or off and gives its width and height as ints.
     */
    void setMapViewport(boolean enabled, int width, int height);

    void centerMapAt(int x, int y);

    void setMapVisible(boolean visible);

    void setMapControlsVisible(boolean visible);

    void setSearchControlsVisible(boolean visible);

    void setToolbarVisible(boolean visible);

    void setSearchVisible(boolean visible);

    void setNavigationVisible(boolean visible);

    void setLayerEnabled(boolean enabled);

    boolean shouldInterceptMove();

    boolean isOverlayVisible();

    void disableOverlay();

    void clearOverlays();

    void refreshOverlays();

    /**
     * A Pin is obtained in three ways: from raw PinParameters here, or from a Card through
     * createPinForCard or getPinForCard.
     */
    Pin addPin(PinParameters params);

    Pin createPinForCard(Card card);

    Pin getPinForCard(Card card);

    void updateCard(Card card);

    void removeCard(Card card);

    /**
     * Incidents are added and removed one TrafficIncident at a time.
     */
    void addIncident(TrafficIncident incident);

    void removeIncident(TrafficIncident trafficIncident);

    /**
     * Separate from setTrafficEnabled below; traffic, satellite, Doppler and favourites each get
     * an is/set Enabled pair, followed by isXVisible queries.
     */
    void setTrafficLayerVisible(boolean visible);

    boolean isTrafficEnabled();

    void setTrafficEnabled(boolean enabled);

    boolean isSatelliteEnabled();

    void setSatelliteEnabled(boolean enabled);

    boolean isDopplerEnabled();

    void setDopplerEnabled(boolean enabled);

    boolean isFavoritesEnabled();

    void setFavoritesEnabled(boolean enabled);

    /**
     * The Visible queries have no setters in this interface; isDopplerAvailable is the only
     * availability query, and isAudioVisible has no Enabled pair.
     */
    boolean isTrafficVisible();

    boolean isSatelliteVisible();

    boolean isDopplerVisible();

    boolean isDopplerAvailable();

    boolean isFavoritesVisible();

    boolean isAudioVisible();

    // Search box and suggestions.

    void prepareSearch();

    void pauseSearch();

    void resumeSearch();

    void restartSearch();

    void resetSearch();

    void closeSearch();

    void expandSearch();

    void collapseSearch();

    boolean isSearchActive();

    /**
     * handleText receives raw text, while addRecentSearch takes a query string to store.
     */
    void handleText(String text);

    void addRecentSearch(String query);

    void onQuerySubmitted();

    void onSuggestionBoxActivated();

    void onSuggestionBoxDeactivated();

    /**
     * Returns a boolean, unlike the void suggestion-box callbacks above.
     */
    boolean onSearchBoxClosed();

    boolean shouldDeferSuggestions();

    boolean isMovieTipBlocked();

    void onMovieTipShown();

    /**
     * Takes the same request, search info, events and proximity matches as showMovies, with no
     * card array.
     */
    void onMovieTipClicked(LTKRequest request, SingleSearchInformation searchInfo, EventSummary[] events, ProxMatchContent[] proxMatches);

    void showGotoInput();

    void showMainPanel();

    void hideMainPanel();

    // Search results.

    void onSearchResult(LTKRequest request, SingleSearchInformation searchInfo, Card[] cards);

    /**
     * The widest result callback: a ResultDescription plus events, proximity items and cards.
     */
    void onMoviesResult(LTKRequest request, SingleSearchInformation searchInfo, ResultDescription description, EventSummary[] events, ProxMatchContent[] proximityItems, Card[] cards);

    void onTheatersResult(LTKRequest request, SingleSearchInformation searchInfo, EventSummary[] events, Card[] cards);

    /**
     * Unlike the other result callbacks, it carries no LTKRequest or SingleSearchInformation.
     */
    void onMovieDetailResult(ProxMatchContent[] proxMatches, Card[] cards);

    /**
     * The show methods add a String text after the result data; showMovieResults and
     * showTheaterResults also take an expand flag.
     */
    void showSearchResults(LTKRequest request, SingleSearchInformation searchInfo, Card[] cards, String text);

    void showMovies(LTKRequest request, SingleSearchInformation searchInfo, EventSummary[] events, ProxMatchContent[] proximityItems);

    void showMovieResults(LTKRequest request, SingleSearchInformation searchInfo, EventSummary[] events, ProxMatchContent[] proximityItems, boolean expand, String text);

    void showTheaters(LTKRequest request, SingleSearchInformation searchInfo, EventSummary[] events, Card[] cards);

    void showTheaterResults(LTKRequest request, SingleSearchInformation searchInfo, EventSummary[] events, Card[] cards, boolean expand, String text);

    void onTheatersUpdated(Card[] cards);

    /**
     * onSearchError and showSearchError take the same SearchException type that
     * NavigationScreenListener.showSearchError takes.
     */
    void onSearchError(SearchException e);

    void showSearchError(SearchException e);

    void onCategorySelected();

    void onCategorySearchRequested();

    void onCategorySearchSelected();

    void onCategorySearchClosed();

    // Result list and detail.

    void showCards(Card[] cards, int select);

    /**
     * showCards, showCardsInMap, selectCards and showRecentCard share the parameter list Card[]
     * and int select.
     */
    void showCardsInMap(Card[] cards, int select);

    void selectCards(Card[] cards, int select);

    void showRecentCard(Card[] cards, int select);

    /**
     * showCardDetails and showMovieDetails both pair an array with an int and a Date array.
     */
    void showCardDetails(Card[] cards, int position, Date[] dates);

    void showMovieDetails(ProxMatchContent[] proxMatches, int index, Date[] dates);

    /**
     * showMovie and showTheater take a single Date, not an array.
     */
    void showMovie(EventContent event, Card[] cards, Date date);

    void showTheater(Card card, EventContent[] contents, Date date);

    void showCard(Card card);

    /**
     * Overload of showCard that also carries RouteOptions; openCard takes the same two parameters.
     */
    void showCard(Card card, RouteOptions routeOptions);

    void openCard(Card card, RouteOptions routeOptions);

    void showPlace(boolean visible, Place place);

    void onCardSelected(Card card);

    /**
     * Second overload of onCardSelected: a card array with an int index instead of a single card.
     */
    void onCardSelected(Card[] cards, int index);

    void focusOnCard(Card card);

    void setCurrentCard(Card card);

    void refreshCard(Card card);

    void refreshCardDetails(Card card);

    void resetSavedState();

    void syncDetailScroll(int offset);

    void onListScrollIdle(int firstVisibleItem, int visibleItemCount, int totalItemCount);

    void onResultListExpanded();

    void onResultListDismissed();

    void onDrawerStateChanged();

    void onMovieTabSelected();

    void onTheaterTabSelected();

    void onDetailShown();

    void onDetailHidden();

    void onDetailPaused();

    void onDetailSlideClosed();

    /**
     * Reports the page position, whether the user made the change, and whether it moved backwards.
     */
    void onDetailPageSelected(int position, boolean byUser, boolean backwards);

    void onMoviePageSelected(int position);

    void onHeaderTitleClick();

    void onEmptySpaceClick();

    void onGalleryItemClick(int position);

    void onLeftArrowClick();

    void showPhotoGallery(Card card);

    /**
     * Takes an ErrorPanel.Callback, a nested type of the ErrorPanel class used by setErrorPanel
     * and attachErrorPanel.
     */
    void showErrorDialog(String title, String message, int id, ErrorPanel.Callback callback);

    void shareCard(Card card, ShareInformation shareInformation);

    void giveFeedback(Card card);

    void onTrafficDetailClicked();

    /**
     * Passes the TrafficIncident, unlike onTrafficDetailClicked and closeTrafficDetail, which take
     * nothing.
     */
    void onTrafficDetailHidden(TrafficIncident incident);

    void closeTrafficDetail();

    // Favourites and recents.

    FavoritePlace[] getFavoritePlaces();

    /**
     * Recents use the same FavoritePlace array type as favourites.
     */
    FavoritePlace[] getRecentPlaces();

    Place getPlace();

    /**
     * getPlace returns a Place while setPlace takes a FavoritePlace, so the getter and setter
     * types differ.
     */
    void setPlace(FavoritePlace place);

    void removePlace(FavoritePlace place);

    boolean containsPlace(FavoritePlace place);

    void saveFavorite(FavoritePlace place);

    void addFavorite(Card card);

    /**
     * Second addFavorite overload: a FavoritePlace plus a requestRoute flag instead of a Card.
     */
    void addFavorite(FavoritePlace place, boolean requestRoute);

    boolean isFavoriteDuplicate(Card card);

    boolean isFavoriteAddable(Card card);

    void onFavoriteIconClick(Card card);

    void editCard(Card card);

    void editFavorite(Card card);

    /**
     * The editing, favourite and pending cards are three separate slots, each with its own getter
     * and setter.
     */
    Card getEditingCard();

    void setEditingCard(Card card);

    Card getFavoriteCard();

    void setFavoriteCard(Card card);

    void setFavoriteEdited(boolean edited);

    Card getPendingCard();

    void setPendingCard(Card card);

    boolean isEditMode();

    void setEditMode(boolean editMode);

    /**
     * isPendingAdd has no setter here, unlike isPendingUpdate, which pairs with setPendingUpdate.
     */
    boolean isPendingAdd();

    boolean isPendingUpdate();

    void setPendingUpdate(boolean pending);

    /**
     * Route data comes in two types: RouteInformation from the route library, looked up by Place,
     * and RouteInfo from the search UI model, cached by FavoritePlace.
     */
    RouteInformation getRouteInformation(Place place);

    RouteInfo getCachedRouteInfo(FavoritePlace place);

    void requestRouteInfo(FavoritePlace place, boolean useCache);

    /**
     * Stores the place, a Location and its RouteInformation together in one call.
     */
    void saveRouteInformation(FavoritePlace place, Location location, RouteInformation routeInformation);

    void showRouteInfo(FavoritePlace place, RouteInfo routeInfo);

    void showRoutes(FavoritePlace place, RouteInformation[] routes);

    /**
     * Takes the work as a Runnable; the signature does not say which thread runs it.
     */
    void runRequest(Runnable request);

    /**
     * The map the favourite routes are shown on.
     */
    MapController getPinCardMap();

    /**
     * Named as a getter but returns a boolean flag.
     */
    boolean getNeedShowWorldMap();

    // Routes and navigation.

    /**
     * Three separate route option sources: current, pending and the one the navigator set.
     */
    RouteOptions getRouteOptions();

    RouteOptions getPendingRouteOptions();

    void setRouteOptions(RouteOptions routeOptions);

    /**
     * Same parameter list as RouteSettingsPresenter.applyRouteSettings: mode, start card, end
     * card, and the getTexts and setTexts flags.
     */
    void applyRouteMode(RouteSettingsPresenter.RouteSettingsMode mode, Card startCard, Card endCard, boolean getTexts, boolean setTexts);

    void onRouteOptionsClosed();

    /**
     * planRoute and navigateToCard both take a Card together with RouteOptions.
     */
    void planRoute(Card card, RouteOptions routeOptions);

    void navigateToCard(Card card, RouteOptions routeOptions);

    /**
     * autoReroute is a boxed Boolean and may be null.
     */
    void startRouteFromCard(Card start, Card end, RouteOptions routeOption, Boolean autoReroute, boolean shouldReroute, boolean returnSettings);

    /**
     * Starts the route once the navigation feature has been checked; same parameters as
     * startRouteFromCard.
     */
    void startRoute(Card start, Card end, RouteOptions routeOption, Boolean autoReroute, boolean overviewMap, boolean annotation);

    void startNavigation();

    void stopNavigation();

    void onNavigationCancelled();

    void notifyNavigationEnd(boolean arrived);

    void clearRoute();

    void onTrackingStarted();

    void onTrackingCleared();

    // App-to-app requests.

    void attachErrorPanel(ErrorPanel panel);

    /**
     * Each handle...Result method starts with a success flag, except handleNavigationResult, which
     * starts with isNavigation; handleParserError takes only the Exception.
     */
    void handleAddressResult(boolean success, MapLocation[] addresses);

    void handleFavoriteResult(boolean success, Place place, Category category);

    void handleGoogleMapResult(boolean success, Place place);

    /**
     * Category and location arrive as Strings here, while handleFavoriteResult and
     * handleRecentResult take a Category object.
     */
    void handleLocalSearchResult(boolean success, Place place, String category, String location);

    void handleMapResult(boolean success, Place place);

    /**
     * Carries start and destination Places, the ints t, r, navType and avoid, and a short
     * roadCondition.
     */
    void handleNavigationResult(boolean isNavigation, Place start, Place destination, int t, int r, int navType, int avoid, short roadCondition);

    void handleParserError(Exception e);

    void handleRecentResult(boolean success, Place place, Category category);
}
