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

/**
 * Interface fields are implicitly public static final, so every implementation and caller shares
 * these values. They are plain ints rather than enums, so nothing stops a caller passing an
 * undefined value.
 */
public interface NavigationScreen {

	/**
	 * Screen states 0 to 2; keep them distinct, because states are compared by value.
	 */
	public static final int STATE_IDLE = 0;

	public static final int STATE_ACTIVE = 1;

	public static final int STATE_PAUSED = 2;

	/**
	 * View ids run consecutively from 0 to 5; a new view should take 6.
	 */
	public static final int VIEW_MAP = 0;

	public static final int VIEW_LIST = 1;

	public static final int VIEW_DETAIL = 2;

	public static final int VIEW_NAVIGATION = 3;

    public static final int VIEW_ROUTE = 4;

    public static final int VIEW_TRAFFIC = 5;

    /**
     * Request codes 114 to 116 follow the event codes, which end at 113, so the two sets do not
     * overlap.
     */
    public static final int REQUEST_ROUTE = 114;

    public static final int REQUEST_SEARCH = 115;

    public static final int REQUEST_PLACE = 116;

    /**
     * Icon ids 12 to 14; keep them distinct from each other.
     */
    public static final int ICON_START = 12;
    public static final int ICON_END = 13;
    public static final int ICON_FAVORITE = 14;

    /**
     * Upper bound of 20 cards for the panel.
     */
    public static final int PANEL_MAX_CARDS = 20;

    /**
     * 100000 ms is 100 seconds. TIMEOUT_LONG_MS is only one millisecond longer, at 100001 ms.
     */
    public static final int TIMEOUT_MS = 100000;
    public static final int TIMEOUT_LONG_MS = 100001;

    /**
     * Event codes cover 100 to 113 with no gaps. EVENT_CARD_SELECT is 107 even though it is listed
     * after 111; a new event code should start at 117, past the request codes.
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
    public static final int EVENT_CARD_SELECT = 107;
    public static final int EVENT_NOTICE = 112;
    public static final int EVENT_DISMISS = 113;

    void initialize();

    void pauseScreen();

    void stopScreen();

    void resumeScreen();

    void setCenter(double latitude, double longitude);

    void setTilt(float tilt);

    void setMode(int mode);

    int getMode();

    void setSize(int width, int height);

    void setOption(int method, boolean enable);

    void setOptions(int method, boolean enable, boolean primary);

    void setRange(int min, int max, int steps);

    void setTitle(String text);

    void setDescription(String text);

    void resetCard(Card card);

    void setScrollable(boolean enable);

    void setSelectable(boolean enable);

    void showListCard(Card card);

    void setListVisible(boolean visible);

    void showList();

    void hideList();

    void showTrafficLayer();

    void hideTrafficLayer();

    void enableFollow();

    void disableFollow();

    boolean isTrafficShown();

    boolean isFollowing();

    boolean isMapVisible();

    boolean isListVisible();

    void resetCards();

    MapOptions createMapOptions(String controllerName);

    void setHighlighted(boolean enable);

    void setExpanded(boolean enable);

    void setCollapsed(boolean enable);

    void highlightCard(Card card);

    void selectCard(Card card);

    void unselectCard(Card card);

    void clearSelectedCard(Card card);

    void clearSelection();

    void setLocked(boolean enable);

    boolean isLocked();

    void setDimmed(boolean enable);

    void collapseCard(Card card);

    void expandCard(Card card);

    void showCurrentCard(Card card);

    BaseState getState();

    /**
     * Takes the card array together with an index into it; selectCardAt has the same shape.
     */
    void highlightCardAt(Card[] cards, int position);

    void selectCardAt(Card[] cards, int position);

    void startAnimation();

    void stopAnimation();

    void startTracking();

    void setAnimated(boolean enable);

    void stopTracking();

    boolean isTracking();

    void setFollowMode(boolean enable);

    void selectCardRoute(Card card, RouteOptions options);

    void recenter();

    String getTitle();

    void setAvatarMode(Avatar.AvatarMode mode);

    void setInteractive(boolean enable);

    boolean isInteractive();

    void setGpsMode(MapController.GPSMode mode);

    MapController.GPSMode getGpsMode();

    void setCard(Card card);

    void setEnabled(boolean enable);

    void setCamera(CameraParameters params);

    CameraParameters getCameraParameters();

    void animateCamera(CameraParameters params, AnimationParameters options);

    void setTouchable(boolean enable);

    void setPoiClickListener(MapController.OnStaticPOIClickListener listener);

    void setPoiBubbleResolver(MapController.StaticPOIBubbleResolver resolver);

    void setMapLongClickListener(MapController.OnMapLongClickListener listener);

    void setSwipeable(boolean enable);

    void setVerbose(boolean enable);

    void attachMap(MapController controller, float zoom);

    Pin createPinFor(Card card);

    Pin addPin(PinParameters params);

    void setAvatarClickListener(MapController.OnAvatarClickedListener listener);

    void setPlaceVisible(boolean visible, Place place);

    void setPlaceCategory(boolean visible, Place place, Category category);

    void showCurrent();

    void updateZoom(boolean visible, int zoom, int mode);

    void setHeading(int heading);

    void updatePlace(boolean visible, Place place);

    void updatePlaceText(boolean visible, Place place, String address, String description);

    void updateCardsAt(Card[] cards, int position);

    void setIndex(int index);

    void updatePlaceCategory(boolean visible, Place place, Category category);

    void updateRoute(boolean visible, Place place, Place markers, int index, int count, int width, int height, short flags);

    void setVisible(boolean visible);

    void updateLocations(boolean visible, MapLocation[] locations);

    void markFavorite(FavoritePlace favorite);

    void unmarkFavorite(FavoritePlace favorite);

    void show();

    void hide();

    void setHint(String text);

    void reset();

    void showOverlay();

    void hideOverlay();

    boolean isOverlayShown();

    void applyPreferences(Preferences preferences);

    Preferences getPreferences();

    void setZoomLevel(int level);

    void setColor(int r, int g, int b);

    boolean isReady();

    void saveState();

    void restoreState();

    void showMessage(NotificationController.MessageType messageId);

    void setSubtitle(String text);

    void clearSearch();

    void cancelSearch();

    boolean isSearchActive();

    void clearOverlay();

    void setLoading(boolean enable);

    boolean isLoading();

    void showLoading();

    void hideLoading();

    void setProxMatchCards(ProxMatchContent[] proxMatches, Card[] cards);

    void setProxMatches(ProxMatchContent[] proxMatches);

    void setCards(Card[] cards);

    void setCardsAt(Card[] cards, int select);

    void setCardLists(Card[] cardList1, Card[] cardList2);

    void clearMarkers();

    LTKContext getContext();

    RouteInformation getRouteInformationFor(Place place);

    RouteInfo getRouteInfoFor(Place place);

    FavoritePlace[] getFavorites();

    void setDelay(int level);

    void setSearchList(SearchListControl searchList);

    void setProxMatchesWithDates(ProxMatchContent[] proxMatches, int index, Date[] dates);

    void setCardsWithDates(Card[] cards, int position, Date[] dates);

    void loadFavorites();

    void saveFavorites();

    boolean isFavoritesEmpty();

    void reloadRoute();

    void clearFavorites();

    String getSearchText();

    boolean hasDestination();

    boolean hasSearchText();

    void setUILabels(QuickSearch[] uiLabels);

    boolean isCardVisible(Card card);

    void showCompass();

    void hideCompass();

    boolean isCompassShown();

    void showScaleBar();

    void hideScaleBar();

    boolean isScaleBarShown();

    void zoomToRoute();

    LocationProvider getLocationProvider();

    void centerOnUser();

    void showRouteInfo();

    void hideRouteInfo();

    boolean isRouteInfoShown();

    void onResult(Object data, int index, int status, boolean complete);

    void lockMap();

    void unlockMap();

    void finish();

    void refreshLayers();

    void refreshCards();

    void clearRoutes();

    void clearAll();

    void showTitle();

    void hideTitle();

    boolean isTitleShown();

    void pauseUpdates();

    void resumeUpdates();

    void setFavoriteFlag(FavoritePlace place, boolean start);

    Card getStartCard();

    Card getEndCard();

    void clearCards();

    boolean isRouteLoaded();

    Place getSelectedPlace();

    boolean hasRoute();

    void showPanel();

    void hidePanel();

    boolean isPanelShown();

    void setCounter(Counter counter);

    void setMainPanelCallback(MainPanelCallback callback);

    void setStatusListener(StatusListener listener);

    void setProgressPanel(ProgressPanel progressPanel);

    void setCardView(CardView cardView);

    void setCardListView(CardListView cardListView);

    void setSearchActions(SearchActions searchActions);

    void setCameraController(CameraController cameraController);

    void setNavigationPanel(NavigationPanel navigationPanel);

    void setTrafficPanel(TrafficPanel trafficPanel);

    void setProgressMessages(ProgressMessages progressMessages);

    void setErrorPanel(ErrorPanel errorPanel);

    void setShareListener(ShareListener shareListener);

    void setMapLayer(MapLayer2 mapLayer);

    void setMapLayer3(MapLayer3 mapLayer);

    void setCardActions(CardActions cardActions);

    void setAlertDialogs(AlertDialogs alertDialogs);

    void onException(Exception exception);

    void post(Runnable action);

    void postDelayed(Runnable action, long delay);

    void showNotice(short flags, String title, String message);

    void showErrorDialog(String title, String message, int id, ErrorPanel.Callback callback);

    /**
     * The listener side has its own bindScreen taking this type.
     */
    void bindController(MapScreenController controller, NavigationScreenListener listener);

    void onStatus(String status, boolean enable);

    void resetView();

    void clearRouteOptions();

    void setRouteOptions(RouteOptions routeOptions);

    void showCard(Card card);

    void showEvent(EventContent event, Card[] cards, Date date);

    void showFavorite(FavoritePlace place);

    void showCardsList(Card[] cards);

    /**
     * Card cards[] is the C-style array declaration and means the same as Card[].
     */
    void showCardsAt(Card cards[], int select);

    void showLocation(Location location);

    void showPlace(Place place);

    void showCoordinates(Coordinates coordinates);

    void showFavoriteRoute(FavoritePlace favorite, Location location, RouteInformation route);

    void showFavoriteRouteInfo(FavoritePlace favorite, RouteInfo route);

    void showFavoriteRoutes(FavoritePlace favorite, RouteInformation[] routes);

    void removeIncident(TrafficIncident trafficIncident);

    void removeCard(Card card);

    void removeFavorite(FavoritePlace place);

    void removeStatusListener(StatusListener listener);

    void removeCardRoute(Card card, RouteOptions routeOptions);

    void removeCardsFromList(SearchActions actions);

    void showIncident(TrafficIncident incident);

    void showRoute(Card start, Card end, RouteOptions options);

    void showCardEvents(Card card, EventContent[] contents, Date date);

    void showCardRoute(Card contain, RouteOptions routeOptions);

    /**
     * autoReroute is a boxed Boolean and may be null; planRoute has the same parameters.
     */
    void replaceRoute(Card start, Card end, RouteOptions routeOption, Boolean autoReroute, boolean shouldReroute, boolean returnSettings);

    void planRoute(Card start, Card end, RouteOptions routeOption, Boolean autoReroute, boolean shouldReroute, boolean returnSettings);

    void showSearchError(SearchException e);

    void onSearchCards(LTKRequest request, SingleSearchInformation searchInfo, Card[] cards);

    void onSearchCardsWithText(LTKRequest request, SingleSearchInformation searchInfo, Card[] cards, String text);

    void onSearchEventCards(LTKRequest request, SingleSearchInformation searchInfo, EventSummary[] events, Card[] cards);

    void onSearchEventCardsWithText(LTKRequest request, SingleSearchInformation searchInfo, EventSummary[] events, Card[] cards, boolean expand, String text);

    void onSearchEvents(LTKRequest request, SingleSearchInformation searchInfo, EventSummary[] events, ProxMatchContent[] proximityItems);

    void onSearchEventsWithText(LTKRequest request, SingleSearchInformation searchInfo, EventSummary[] events, ProxMatchContent[] proximityItems, boolean expand, String text);

    void onSearchResults(LTKRequest request, SingleSearchInformation searchInfo, ResultDescription description, EventSummary[] events, ProxMatchContent[] proximityItems, Card[] cards);

    void onSearchCardsResult(LTKRequest request, SingleSearchInformation information, Card[] cards);

    /**
     * Same parameters as RouteSettingsPresenter.applyRouteSettings, including the getTexts and
     * setTexts flags.
     */
    void applyRouteMode(RouteSettingsPresenter.RouteSettingsMode mode, Card startCard, Card endCard, boolean getTexts, boolean setTexts);

    /**
     * Three separate route option sources: current, default and saved.
     */
    RouteOptions getRouteOptions();

    RouteOptions getDefaultRouteOptions();

    RouteOptions getSavedRouteOptions();

    void startGuidance();

    void stopGuidance();

    boolean isGuidanceActive();
}
