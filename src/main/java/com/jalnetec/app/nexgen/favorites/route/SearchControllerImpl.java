package com.jalnetec.app.nexgen.favorites.route;

import com.evridor.analytics.AnalyticsService;
import com.evridor.appsupport.feedback.FeedBackReport;
import com.evridor.common.LTKContext;
import com.evridor.common.LTKRequest;
import com.evridor.common.data.BoundingBox;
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
import com.evridor.map3d.model.Avatar;
import com.evridor.map3d.model.Bubble;
import com.evridor.map3d.model.CameraParameters;
import com.evridor.map3d.model.Layer;
import com.evridor.map3d.model.LayerParameters;
import com.evridor.map3d.model.Pin;
import com.evridor.map3d.model.PinParameters;
import com.evridor.map3d.model.TrafficIncident;
import com.evridor.navigation.Preferences;
import com.evridor.navigation.widget.ShareInformation;
import com.evridor.notification.ui.NotificationController;
import com.evridor.search.place.DataFactory;
import com.evridor.search.singlesearch.SingleSearchInformation;
import com.evridor.search.ui.common.LocationProvider;
import com.evridor.search.ui.common.SearchException;
import com.evridor.search.ui.common.SearchListenerAdapter;
import com.evridor.search.ui.internal.search.SearchCallback;
import com.evridor.search.ui.internal.search.SearchHelper;
import com.evridor.search.ui.internal.search.params.InterestSearchParams;
import com.evridor.search.ui.internal.search.params.SingleSearchParams;
import com.evridor.search.ui.internal.utils.PlaceUtil;
import com.evridor.search.ui.model.Card;
import com.evridor.search.ui.model.Interest;
import com.evridor.search.ui.model.ResultDescription;
import com.evridor.search.ui.model.RouteInfo;
import com.evridor.search.ui.widget.searchlist2.SearchListControl;
import com.jalnetec.app.nexgen.map.provider.FavoriteTileProvider;
import com.jalnetec.app.nexgen.map.provider.MapProviderImpl;
import com.jalnetec.app.nexgen.nav.NavigationMapImpl;
import com.jalnetec.app.nexgen.resources.AppContext;
import com.jalnetec.app.nexgen.resources.navigation.NavigationScreen;
import com.jalnetec.app.nexgen.resources.navigation.NavigationScreenListener;
import com.jalnetec.app.nexgen.resources.route.RouteSettingsPresenter;
import com.jalnetec.app.nexgen.services.geocode.OnDoneListener;
import com.jalnetec.app.nexgen.support.Logger;
import com.jalnetec.app.nexgen.ui.AlertDialogs;
import com.jalnetec.app.nexgen.ui.CameraController;
import com.jalnetec.app.nexgen.ui.CardActions;
import com.jalnetec.app.nexgen.ui.CardListView;
import com.jalnetec.app.nexgen.ui.CardView;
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

import evridor.sdk.MapConstants;

import java.util.ArrayList;
import java.util.Date;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Presenter of the main screen. MainActivity hands it one panel of each kind, initState builds the
 * screen states over those panels, and every event from the panels goes to the state in force or
 * to the model (AppControllerImpl) and the Android side (SearchActionHandler). It owns what the map
 * shows for cards and traffic incidents, so the map widgets come back here for those.
 */
public class SearchControllerImpl implements NavigationScreen, ScreenHost {
    private static final String TAG = "SearchControllerImpl";
    /** The search type of a dropped pin (ResultDetailWrapper titles its detail so). */
    private static final int DROPPED_PIN = 1004;
    /** The closest that the camera comes to show the pins (the zoom of follow-me any heading). */
    private static final float PINS_MAX_ZOOM = 16;

    private MapScreenController model;
    private NavigationScreenListener listener;

    private Counter fragmentStack;
    private MainPanelCallback mainPanel;
    private ProgressPanel footer;
    private CardView gallery;
    private CardListView imageSwitcher;
    private SearchActions detail;
    private SearchActions subDetail;
    private CameraController resultList;
    private NavigationPanel searchBox;
    private TrafficPanel trafficDetail;
    private ProgressMessages progressMessages;
    private ErrorPanel webView;
    private ShareListener shareListener;
    private MapLayer2 map;
    private MapLayer3 menu;
    private CardActions navigator;
    private AlertDialogs dialogs;
    private NavigationMapImpl navigationMap;
    private SearchListControl activeListControl;

    private MapController mapController;
    private final MapProviderImpl mapProvider = new MapProviderImpl();
    private FavoriteTileProvider favoriteTiles;
    private Layer favoriteLayer;
    private LocationProvider.LocationListener positionListener;
    private final CameraCenter cameraCenter = new CameraCenter();
    private final ResultSession session = new ResultSession();
    private final Map<ScreenState, BaseState> states = new EnumMap<ScreenState, BaseState>(ScreenState.class);
    private BaseState current;

    private final Map<Card, Pin> cardPins = new LinkedHashMap<Card, Pin>();
    private final Map<TrafficIncident, Pin> incidentPins = new HashMap<TrafficIncident, Pin>();
    private final List<FavoritePlace> favorites = new ArrayList<FavoritePlace>();
    private final List<FavoritePlace> recents = new ArrayList<FavoritePlace>();
    private final Map<FavoritePlace, RouteInformation> routeInformation = new HashMap<FavoritePlace, RouteInformation>();
    private final Map<FavoritePlace, RouteInfo> routeInfo = new HashMap<FavoritePlace, RouteInfo>();
    private final SuperFavoriteControl superFavorites = new SuperFavoriteControl(this);

    private Place place;
    private Card editingCard;
    private Card favoriteCard;
    private Card pendingCard;
    /** The destination whose detail shows once the trip has ended (the arrival panel's View place). */
    private Card viewedCard;
    private boolean favoriteEdited;
    private boolean editMode;
    private boolean pendingAdd;
    private boolean pendingUpdate;
    private RouteOptions routeOptions;
    private RouteOptions pendingRouteOptions;
    private boolean offline;
    private boolean dayMode = true;
    private boolean autoDim;
    private boolean suggestionsActive;
    private boolean movieTipShown;
    private boolean overlayVisible = true;
    private boolean mapVisible = true;
    private boolean searchControlsVisible = true;
    private boolean navigating;
    private boolean tracking;
    private boolean paused;
    private int mapViewportWidth;
    private int mapViewportHeight;

    /**
     * The camera centre is locked while the map follows the user; back then recentres the result
     * list instead of closing the search.
     */
    public static class CameraCenter {
        private boolean centerLocked;

        public boolean isCenterLocked() {
            return centerLocked;
        }
    }

    public CameraCenter getCameraCenter() {
        return cameraCenter;
    }

    // ---- panels

    @Override
    public void setCounter(Counter counter) {
        fragmentStack = counter;
    }

    @Override
    public void setMainPanelCallback(MainPanelCallback callback) {
        mainPanel = callback;
        superFavorites.setRouteResultListener(callback);
    }

    @Override
    public void setProgressPanel(ProgressPanel progressPanel) {
        footer = progressPanel;
    }

    @Override
    public void setCardView(CardView cardView) {
        gallery = cardView;
    }

    @Override
    public void setCardListView(CardListView cardListView) {
        imageSwitcher = cardListView;
    }

    @Override
    public void setSearchActions(SearchActions searchActions) {
        detail = searchActions;
    }

    @Override
    public void registerSubPanel(SearchActions searchActions) {
        subDetail = searchActions;
    }

    @Override
    public void setCameraController(CameraController cameraController) {
        resultList = cameraController;
    }

    @Override
    public void setNavigationPanel(NavigationPanel navigationPanel) {
        searchBox = navigationPanel;
    }

    @Override
    public void setTrafficPanel(TrafficPanel trafficPanel) {
        trafficDetail = trafficPanel;
    }

    @Override
    public void setProgressMessages(ProgressMessages messages) {
        progressMessages = messages;
    }

    @Override
    public void setErrorPanel(ErrorPanel errorPanel) {
        webView = errorPanel;
    }

    @Override
    public void setShareListener(ShareListener listener) {
        shareListener = listener;
    }

    @Override
    public void setMapLayer(MapLayer2 mapLayer) {
        map = mapLayer;
    }

    @Override
    public void setMapLayer3(MapLayer3 mapLayer) {
        menu = mapLayer;
    }

    @Override
    public void setCardActions(CardActions cardActions) {
        navigator = cardActions;
    }

    @Override
    public void setAlertDialogs(AlertDialogs alertDialogs) {
        dialogs = alertDialogs;
    }

    @Override
    public void setNavigationMap(NavigationMapImpl navigationMap) {
        this.navigationMap = navigationMap;
    }

    @Override
    public void setActiveListControl(SearchListControl listControl) {
        activeListControl = listControl;
    }

    @Override
    public void bindController(MapScreenController controller, NavigationScreenListener screenListener) {
        model = controller;
        listener = screenListener;
        listener.setCallbacks(this);
    }

    // ---- states (ScreenHost)

    @Override
    public void initState() {
        // Built once the panels are registered; a later call (a new MainActivity) rebuilds them
        // over the new panels and starts again from the initial state.
        states.clear();
        states.put(ScreenState.InitialState, new InitialState(this));
        states.put(ScreenState.MainViewState, new MainPanelState(this, mainPanel, searchBox, map, menu, footer));
        states.put(ScreenState.ResultListState, new ResultFlowState(this, resultList, map, searchBox, mainPanel, menu,
                fragmentStack, footer));
        states.put(ScreenState.ResultDetailState, new ResultDetailState(this, detail, subDetail, resultList, map,
                gallery, imageSwitcher, mainPanel, menu, footer));
        states.put(ScreenState.NavState, new NavState(this, navigator, menu, dialogs, map, resultList, footer,
                trafficDetail));
        states.put(ScreenState.TrafficDetailState, new TrafficDetailViewState(this, menu, trafficDetail, map, footer));
        current = states.get(ScreenState.InitialState);
        current.active = true;
    }

    @Override
    public void setState(ScreenState screenState) {
        BaseState next = states.get(screenState);
        // The list is entered again for a new search's results: its deactivate and activate take
        // the list to the list and fill it from the session.
        if (next == null || next == current && screenState != ScreenState.ResultListState) {
            return;
        }
        // The new state is current before the old one is deactivated, so a panel that reports
        // back from deactivate cannot start a second switch.
        BaseState previous = current;
        ScreenState from = previous.stateType();
        Logger.debug(TAG, "[setState] " + from + " -> " + screenState);
        current = next;
        previous.deactivate(screenState);
        previous.active = false;
        next.active = true;
        next.activate(from);
    }

    private boolean isIn(ScreenState state) {
        return current != null && current.stateType() == state;
    }

    @Override
    public void setGpsMode(MapController.GPSMode gpsMode) {
        mapProvider.setGpsMode(gpsMode);
        cameraCenter.centerLocked = gpsMode != MapController.GPSMode.GPS_MODE_STAND_BY;
    }

    @Override
    public MapController.GPSMode getGpsMode() {
        return mapProvider.getGpsMode();
    }

    @Override
    public Card[] buildCards(Object[] results, int index, boolean enabled) {
        if (results == null || !(results[index] instanceof Card[])) {
            return null;
        }
        Card[] cards = (Card[]) results[index];
        return enabled ? cards : cards.clone();
    }

    @Override
    public void refreshView() {
        if (current != null) {
            current.refresh();
        }
    }

    @Override
    public boolean hasPendingAction() {
        return pendingCard != null || session.isReloadPending();
    }

    @Override
    public void clearPending() {
        pendingCard = null;
        session.setPendingText("");
    }

    @Override
    public boolean isShowingMap() {
        return mapVisible;
    }

    @Override
    public void showRoute() {
        overlayVisible = true;
        if (map != null) {
            map.setVisible(true);
        }
    }

    @Override
    public void hideRoute() {
        overlayVisible = false;
        clearOverlays();
    }

    @Override
    public boolean isLocked() {
        return cameraCenter.centerLocked;
    }

    @Override
    public boolean isDetailLoaded() {
        return session.getSelectedCard() != null;
    }

    @Override
    public ResultSession getSessionState() {
        return session;
    }

    @Override
    public int getCurrentViewMode() {
        return session.getViewMode();
    }

    @Override
    public void showCards(Card[] cards, int index) {
        if (cards == null) {
            // The detail's lookup found nothing (a point outside the map's data).
            listener.showNoResult();
            closeSearch();
            return;
        }
        if (index == DROPPED_PIN) {
            // The dropped pin's address, from the detail's lookup, which the session holds; the
            // footer's View route and Go act on it.
            session.setSelectedCard(cards[0]);
            showPins(cards, 0);
            return;
        }
        if (isIn(ScreenState.NavState)) {
            afterTrip(() -> showCards(cards, index));
            return;
        }
        session.setListCards(cards, index, null);
        // The new places' pins take the place of the earlier ones.
        clearOverlays();
        showPins(cards, index);
        if (cards.length == 1) {
            // A single card opens its detail: the footer's View route and Go act on it, and it
            // goes to the recents, as a place opened from a list does.
            session.setSelectedCard(cards[0]);
            model.removePlace(cards[0].getPlace());
        }
        if (cards.length == 1 && isIn(ScreenState.ResultDetailState)) {
            // over a detail, the new place's takes its place
            current.activate(ScreenState.ResultDetailState);
        } else {
            setState(cards.length == 1 ? ScreenState.ResultDetailState : ScreenState.ResultListState);
        }
    }

    @Override
    public void refreshAll() {
        refreshOverlays();
        refreshView();
    }

    @Override
    public void selectCardItem(Card card) {
        session.setSelectedCard(card);
        if (current != null) {
            current.selectCard(card);
        }
    }

    @Override
    public void setSearchEnabled(boolean enabled) {
        searchControlsVisible = enabled;
        if (searchBox != null) {
            searchBox.setEnabled(enabled);
        }
    }

    // ---- life cycle

    @Override
    public void init() {
        favorites.clear();
        recents.clear();
        session.reset();
    }

    @Override
    public void onViewsInitialized() {
        setState(ScreenState.MainViewState);
    }

    @Override
    public void pause() {
        if (current != null) {
            current.onPause();
        }
        if (map != null) {
            map.pause();
        }
    }

    @Override
    public void resume() {
        if (map != null) {
            map.resume();
        }
        refreshView();
    }

    @Override
    public void refreshUi() {
        if (mainPanel != null) {
            mainPanel.refreshActivity();
        }
        refreshView();
    }

    @Override
    public void onScreenOn() {
        refreshUi();
    }

    @Override
    public void setOffline(boolean offline) {
        this.offline = offline;
    }

    @Override
    public void setDayMode(boolean dayMode) {
        this.dayMode = dayMode;
        if (mapController != null) {
            mapController.setNightMode(dayMode ? MapController.NightMode.NIGHTMODE_DAY : MapController.NightMode.NIGHTMODE_NIGHT);
        }
    }

    @Override
    public void setAutoDim(boolean autoDim) {
        this.autoDim = autoDim;
        if (autoDim && mapController != null) {
            mapController.setNightMode(MapController.NightMode.NIGHTMODE_AUTO);
        } else {
            setDayMode(dayMode);
        }
    }

    @Override
    public boolean onBackPressed() {
        boolean handled = current != null && current.onBackPressed();
        // A viewer that the side menu put on the back stack (the EULA, the privacy page) closes next.
        if (!handled && fragmentStack != null && fragmentStack.getCount() > 0) {
            fragmentStack.reset();
            handled = true;
        }
        // Once the detail has closed its sub-page, photo pager and gallery, Back returns to the list;
        // a place with no list of its own (one result, a contact's or a favourite's place) closes
        // the search.
        if (!handled && isIn(ScreenState.ResultDetailState)) {
            Object[] shared = session.getSharedResults();
            if (shared != null && shared[0] instanceof Object[] && ((Object[]) shared[0]).length > 1) {
                setState(ScreenState.ResultListState);
            } else {
                // the box's keyword goes with the search, as the list's Back clears it
                searchBox.stop();
                closeSearch();
            }
            handled = true;
        }
        return handled;
    }

    @Override
    public boolean onFeedbackBackPressed() {
        // The feedback screen closes itself; the main screen keeps its state.
        return false;
    }

    @Override
    public boolean handleVolumeKey() {
        // During navigation the volume keys open the guidance volume dialog.
        if (isIn(ScreenState.NavState)) {
            listener.showSpeakerDialog();
            return true;
        }
        return false;
    }

    @Override
    public void openMenu() {
        if (current != null) {
            current.onMenuKey();
        }
    }

    @Override
    public void onMenuOpened() {
        if (searchBox != null) {
            searchBox.setMuted(true);
        }
    }

    @Override
    public void onMenuClosed() {
        if (searchBox != null) {
            searchBox.setMuted(false);
        }
    }

    /**
     * Left menu item ids: 104 notifications, 105 preferences, 106 about, 107 developer tools
     * (DrawerMenuController opens them), 108 feedback, 109 EULA, 110 privacy, 112 plan route,
     * 114 roadside assistance, 115 my account, 116 what's new.
     */
    @Override
    public void onLeftMenuItemSelected(int id) {
        switch (id) {
        case 104:
            model.showNotificationList();
            break;
        case 105:
            model.refreshMap();
            break;
        case 106:
            listener.openAbout();
            break;
        case 108:
            showFeedback();
            break;
        case 109:
            listener.showEula();
            break;
        case 110:
            listener.showPrivacyPage();
            break;
        case 112:
            model.onModeChanged(RouteSettingsPresenter.RouteSettingsMode.MODE_PLAN_ROUTE, null, null);
            break;
        case 114:
            listener.openRoadsideAssistance();
            break;
        case 115:
            listener.openMyAccount();
            break;
        case 116:
            listener.openWhatsNew();
            break;
        default:
            break;
        }
    }

    /**
     * Navigation menu actions: the layer toggles (100 traffic, 101 satellite, 103 doppler, 113
     * favourites) as the main footer's layers row, 2 route options, 12 adds the destination to the
     * favourites as the detail's star, 14 calls it, 114 and 13 as the side menu's 114 and 108; the
     * rest go to the navigation state as its pages (1 asks whether to stop, 20 ends the trip, whose
     * end then shows the destination's detail: the arrival panel's View place).
     */
    @Override
    public void performMenuAction(int action) {
        switch (action) {
        case 100:
            setTrafficEnabled(!isTrafficEnabled());
            break;
        case 101:
            setSatelliteEnabled(!isSatelliteEnabled());
            break;
        case 103:
            setDopplerEnabled(!isDopplerEnabled());
            break;
        case 113:
            setFavoritesEnabled(!isFavoritesEnabled());
            break;
        case 2:
            // The trip's start, or the device's position (type 5) when the trip starts there.
            MapLocation here = new MapLocation();
            here.setType(5);
            Place start = new Place();
            start.setLocation(here);
            model.onModeChanged(RouteSettingsPresenter.RouteSettingsMode.MODE_ROUTE_OPTIONS,
                    navigator.getSelectedCard() != null ? navigator.getSelectedCard() : new Card(start), navigator.getCard());
            break;
        case 12:
            DataFactory.instance().createFavoriteListProxy().add(PlaceUtil.getFavoritePlace(navigator.getCard().getPlace()));
            break;
        case 14:
            listener.makeCall(navigator.getCard().getPlace().getPhoneNumber(0).toString());
            break;
        case 114:
        case 13:
            onLeftMenuItemSelected(action == 13 ? 108 : action);
            break;
        case 20:
            viewedCard = navigator.getCard();
            // falls through: the trip ends as any page's
        default:
            if (current != null) {
                current.setPage(action);
            }
        }
    }

    @Override
    public boolean isNavigating() {
        return navigating;
    }

    @Override
    public boolean isRerouting() {
        return listener.isRerouting();
    }

    @Override
    public boolean getRouteState() {
        return current != null && current.isRouteShown();
    }

    @Override
    public boolean showSpeakerDialog() {
        listener.showSpeakerDialog();
        return true;
    }

    @Override
    public boolean refreshMap() {
        listener.refreshMap();
        return true;
    }

    // ---- context, location, settings

    @Override
    public LTKContext getContext() {
        return AppContext.getInstance().getContext();
    }

    @Override
    public LTKContext getLtkContext() {
        return getContext();
    }

    @Override
    public LTKContext getSearchContext() {
        return getContext();
    }

    @Override
    public LTKContext getMapLocation() {
        return getContext();
    }

    @Override
    public LTKContext getRequestContext() {
        return getContext();
    }

    @Override
    public LocationProvider getLocationProvider() {
        return AppContext.getInstance().getLocationProvider();
    }

    @Override
    public LocationProvider getSearchConfig() {
        return getLocationProvider();
    }

    @Override
    public LocationProvider getSearchProvider() {
        return getLocationProvider();
    }

    @Override
    public LocationProvider getLocationSource() {
        return getLocationProvider();
    }

    @Override
    public MapOptions createMapOptions(String cachePath) {
        MapOptions options = new MapOptions();
        options.cacheFolder = cachePath;
        Location last = model == null ? null : model.getCurrentLocation();
        if (last != null) {
            options.defaultLatitude = last.getLatitude();
            options.defaultLongitude = last.getLongitude();
        }
        options.languageCode = AppContext.getInstance().getLanguage();
        return options;
    }

    /**
     * The map arrives: the map provider wraps it, the favourites' markers go on a layer of their
     * own, and the device's position and a long press (a dropped pin) reach the screen.
     */
    @Override
    public void setupMap(MapController controller, float avatarScale) {
        mapController = controller;
        mapProvider.attach(controller);
        if (map != null) {
            map.attach(controller);
        }
        mapProvider.setAvatarScale(avatarScale);
        setTrafficLayerVisible(isTrafficEnabled());
        setSatelliteEnabled(isSatelliteEnabled());
        controller.showDoppler(isDopplerEnabled());
        favoriteTiles = new FavoriteTileProvider(controller.getTileFactory(), map, mapProvider);
        favoriteTiles.setClickListener(new FavoriteTileProvider.FavoriteClickListener() {
            @Override
            public void onFavoriteClick(FavoritePlace place) {
                showPlace(true, place);
            }
        });
        favoriteLayer = mapProvider.addLayer(new LayerParameters(favoriteTiles, FavoriteTileProvider.zoomLevel,
                FavoriteTileProvider.zoomLevel, 22, LayerParameters.LayerOrder.LAYER_ORDER_TOP, 0, isFavoritesEnabled()));
        positionListener = new LocationProvider.LocationListener() {
            @Override
            public void onLocationUpdated(Location location) {
                if (isIn(ScreenState.NavState)) {
                    // navigation puts the avatar on its route
                    return;
                }
                mapProvider.setGpsLocation(location);
                // The first fix: the map follows the device, as the main screen shows it.
                if (getGpsMode() == MapController.GPSMode.GPS_MODE_INVALID) {
                    setGpsMode(MapController.GPSMode.GPS_MODE_FOLLOW_ME_ANY_HEADING);
                }
            }

            @Override
            public void onLocationError(int errorCode) {
            }
        };
        getLocationProvider().startTracking(positionListener);
        // The locate-me icon and the camera centre's lock (which Back reads) follow each mode that
        // the map takes, also the stand-by that a search's camera move puts it in.
        mapProvider.addGpsModeListener(new MapController.OnGpsModeChangedListener() {
            @Override
            public void onGpsModeChanged(MapController.GPSMode gpsMode) {
                cameraCenter.centerLocked = gpsMode != MapController.GPSMode.GPS_MODE_STAND_BY;
                refreshFooter();
            }
        });
        mapProvider.setOnMapLongClickListener(new MapController.OnMapLongClickListener() {
            @Override
            public void onMapLongClick(Coordinates coordinates) {
                if (isIn(ScreenState.NavState)) {
                    return;
                }
                // A dropped pin: the detail looks the point's address up (the reverse geocode).
                Location at = new Location();
                at.setLatitude(coordinates.getLatitude());
                at.setLongitude(coordinates.getLongitude());
                session.setRouteData(at, 0, DROPPED_PIN, true);
                if (isIn(ScreenState.ResultDetailState)) {
                    // over a detail, the dropped pin's takes its place
                    current.activate(ScreenState.ResultDetailState);
                } else {
                    setState(ScreenState.ResultDetailState);
                }
            }
        });
        // The map asks for the bubble of the incident clicked: its detail opens instead (default bubble).
        controller.setTrafficIncidentBubbleResolver(new MapController.TrafficIncidentBubbleResolver() {
            @Override
            public Bubble getBubble(TrafficIncident incident) {
                trafficDetail.showIncident(incident, false);
                onTrafficDetailClicked();
                return null;
            }
        });
    }

    @Override
    public void resetController() {
        cardPins.clear();
        incidentPins.clear();
        if (mapController != null) {
            mapController.clear();
        }
    }

    @Override
    public void applyPreferences(Preferences preferences) {
        model.applyPreferences(preferences);
    }

    @Override
    public String getPronunciationStyle() {
        return model.getVoiceStyleKey();
    }

    @Override
    public String getSearchQuery() {
        return session.getPendingText();
    }

    @Override
    public void onPageClosed() {
        // The privacy page closed: the main screen shows again as it was.
        refreshUi();
    }

    @Override
    public void trackRateAppAction(String action) {
        AnalyticsService.getInstance().handleLogUserAction(action, null);
    }

    @Override
    public void showFeedback() {
        listener.openFeedback(FeedBackReport.SCREEN_HOME);
    }

    @Override
    public void sendFeedback(short screenId, String issueType, String message) {
        // The report names the place whose detail shows; the selected card outlives its detail.
        Card card = isIn(ScreenState.ResultDetailState) ? session.getSelectedCard() : null;
        new FeedBackReport(getContext(), issueType, screenId, message, card == null ? null : card.getPlace())
                .startRequest();
    }

    @Override
    public void showUnsyncedMessages(NotificationController.MessageType messageType) {
        // Started from a notification: the notification list opens.
        model.showNotificationList();
    }

    @Override
    public void setDebugInfoVisible(boolean visible) {
        model.setDebugInfoVisible(visible);
    }

    // ---- map, camera, layers

    @Override
    public void toggleGpsMode() {
        if (mapController != null) {
            mapProvider.switchGpsMode();
            cameraCenter.centerLocked = getGpsMode() != MapController.GPSMode.GPS_MODE_STAND_BY;
        }
    }

    /**
     * Follows toggleGpsMode on the locate-me button: the footer shows the mode that it switched to.
     */
    @Override
    public void refreshFooter() {
        if (footer != null) {
            footer.updateFooter();
        }
    }

    @Override
    public CameraParameters getCameraParameters() {
        return mapProvider.getCamera();
    }

    @Override
    public void setCameraParameters(CameraParameters cameraParameters) {
        if (cameraParameters != null) {
            mapProvider.setCamera(cameraParameters);
        }
    }

    @Override
    public void setAvatarMode(Avatar.AvatarMode mode) {
        mapProvider.setAvatarMode(mode);
    }

    @Override
    public void setMapViewport(boolean enabled, int width, int height) {
        mapViewportWidth = width;
        mapViewportHeight = height;
        if (mapController != null && enabled) {
            mapController.setCompassPosition(width, height);
        }
    }

    @Override
    public void centerMapAt(int x, int y) {
        if (mapController != null) {
            mapController.setReferenceCenter(new com.evridor.common.data.Point(x, y));
        }
    }

    @Override
    public void setMapVisible(boolean visible) {
        mapVisible = visible;
        if (visible) {
            model.clearFavorites();
        } else {
            model.clearRecents();
        }
    }

    @Override
    public void setMapControlsVisible(boolean visible) {
        // Not the result list's setCompass and setScaleBar: they open its drawer and mark it tilted,
        // which left the list open under the detail and took Back away from its pager and gallery.
    }

    @Override
    public void setSearchControlsVisible(boolean visible) {
        searchControlsVisible = visible;
        if (searchBox != null) {
            searchBox.setVisible(visible);
        }
    }

    /**
     * The detail hides the footer's default tools while it shows (clear) and brings them back when
     * it closes (reset): the footer then offers View route and Go for the selected card, as
     * updateFooter picks its row by the detail's state. The footer itself stays.
     */
    @Override
    public void setToolbarVisible(boolean visible) {
        if (footer != null) {
            footer.updateFooter();
        }
    }

    @Override
    public void setSearchVisible(boolean visible) {
        if (searchBox != null) {
            searchBox.setVisible(visible);
        }
    }

    @Override
    public void setNavigationVisible(boolean visible) {
        setSearchControlsVisible(visible);
        setMapControlsVisible(visible);
    }

    @Override
    public void setLayerEnabled(boolean enabled) {
        overlayVisible = enabled;
        for (Pin pin : cardPins.values()) {
            pin.setVisible(enabled);
        }
    }

    @Override
    public boolean shouldInterceptMove() {
        // While a route is shown from a locked camera the map does not pan.
        return cameraCenter.centerLocked && isIn(ScreenState.NavState);
    }

    @Override
    public boolean isOverlayVisible() {
        return overlayVisible && !cardPins.isEmpty();
    }

    @Override
    public void disableOverlay() {
        setLayerEnabled(false);
    }

    @Override
    public void clearOverlays() {
        for (Pin pin : cardPins.values()) {
            pin.remove();
        }
        cardPins.clear();
    }

    @Override
    public void refreshOverlays() {
        Card selected = session.getSelectedCard();
        for (Map.Entry<Card, Pin> e : cardPins.entrySet()) {
            e.getValue().setSelected(e.getKey() == selected);
        }
    }

    @Override
    public Pin addPin(PinParameters params) {
        return mapProvider.addPin(params);
    }

    @Override
    public Pin createPinForCard(Card card) {
        Pin pin = cardPins.get(card);
        if (pin == null && map != null && card != null) {
            pin = map.createCardPin(card, false);
            if (pin != null) {
                cardPins.put(card, pin);
            }
        }
        return pin;
    }

    @Override
    public Pin getPinForCard(Card card) {
        return cardPins.get(card);
    }

    @Override
    public void updateCard(Card card) {
        Pin pin = cardPins.get(card);
        if (pin != null && card.getPlace() != null && card.getPlace().getLocation() != null) {
            MapLocation loc = card.getPlace().getLocation();
            pin.setPosition(new Coordinates(loc.getLatitude(), loc.getLongitude()));
        }
    }

    @Override
    public void removeCard(Card card) {
        Pin pin = cardPins.remove(card);
        if (pin != null) {
            pin.remove();
        }
    }

    @Override
    public void addIncident(TrafficIncident incident) {
        if (incident == null || incidentPins.containsKey(incident) || map == null) {
            return;
        }
        Pin pin = map.createCoordinatePin(incident.getLocation());
        if (pin != null) {
            incidentPins.put(incident, pin);
        }
    }

    @Override
    public void removeIncident(TrafficIncident incident) {
        Pin pin = incidentPins.remove(incident);
        if (pin != null) {
            pin.remove();
        }
    }

    @Override
    public void setTrafficLayerVisible(boolean visible) {
        mapProvider.setTrafficEnabled(visible);
    }

    @Override
    public boolean isTrafficEnabled() {
        return model.isTrafficVisible();
    }

    @Override
    public void setTrafficEnabled(boolean enabled) {
        model.setTrafficVisible(enabled);
        setTrafficLayerVisible(enabled);
    }

    @Override
    public boolean isSatelliteEnabled() {
        return model.isSatelliteVisible();
    }

    @Override
    public void setSatelliteEnabled(boolean enabled) {
        model.setSatelliteVisible(enabled);
        mapProvider.setCategoryVisible(MapConstants.MAP_SATELLITE, enabled);
    }

    @Override
    public boolean isDopplerEnabled() {
        return model.isDopplerVisible();
    }

    @Override
    public void setDopplerEnabled(boolean enabled) {
        model.setDopplerVisible(enabled);
        if (mapController != null) {
            mapController.showDoppler(enabled);
        }
    }

    @Override
    public boolean isFavoritesEnabled() {
        return model.isFavLayerVisible();
    }

    @Override
    public void setFavoritesEnabled(boolean enabled) {
        model.setFavLayerVisible(enabled);
        if (favoriteLayer != null) {
            favoriteLayer.setVisible(enabled);
        }
    }

    @Override
    public boolean isTrafficVisible() {
        return isTrafficEnabled();
    }

    @Override
    public boolean isSatelliteVisible() {
        return isSatelliteEnabled();
    }

    @Override
    public boolean isDopplerVisible() {
        return isDopplerEnabled();
    }

    @Override
    public boolean isDopplerAvailable() {
        // The weather radar needs a live connection.
        return !offline;
    }

    @Override
    public boolean isFavoritesVisible() {
        return isFavoritesEnabled();
    }

    @Override
    public boolean isAudioVisible() {
        return model.isWeatherVisible();
    }

    // ---- search box

    @Override
    public void prepareSearch() {
        session.setPendingText("");
        if (searchBox != null) {
            searchBox.reset();
        }
    }

    @Override
    public void pauseSearch() {
        paused = true;
        if (searchBox != null) {
            searchBox.pause();
        }
        // The main screen tracks the device only while it shows; a trip keeps its fixes in the background.
        if (positionListener != null && !navigating) {
            getLocationProvider().cancelLocationRequest(positionListener);
        }
    }

    @Override
    public void resumeSearch() {
        paused = false;
        if (searchBox != null) {
            searchBox.resume();
        }
        if (positionListener != null && !navigating) {
            getLocationProvider().cancelLocationRequest(positionListener);
            getLocationProvider().startTracking(positionListener);
        }
    }

    @Override
    public void restartSearch() {
        // The screen comes back from being stopped (MainActivity.onRestart) with what it showed, or
        // with what a screen in front handed it (Explore's results); only the box's keyboard goes.
        if (searchBox != null) {
            searchBox.reset();
        }
    }

    @Override
    public void resetSearch() {
        session.reset();
        clearOverlays();
        if (current != null) {
            current.clearResults();
        }
    }

    @Override
    public void closeSearch() {
        resetSearch();
        setState(ScreenState.MainViewState);
    }

    @Override
    public void expandSearch() {
        if (current != null) {
            current.showSearchBox();
        }
    }

    @Override
    public void collapseSearch() {
        if (current != null) {
            current.resetPanel();
        }
    }

    @Override
    public boolean isSearchActive() {
        return session.isLoading();
    }

    @Override
    public void handleText(String text) {
        session.setPendingText(text);
        if (current != null) {
            current.setQuery(text);
        }
    }

    @Override
    public void addRecentSearch(String query) {
        session.setPendingText(query);
    }

    @Override
    public void onQuerySubmitted() {
        session.setLoading(true);
        if (current != null) {
            current.startLoading();
        }
        listener.hideKeyboard();
    }

    @Override
    public void onSuggestionBoxActivated() {
        suggestionsActive = true;
        if (current != null) {
            current.showOverlay();
        }
    }

    @Override
    public void onSuggestionBoxDeactivated() {
        suggestionsActive = false;
        if (current != null) {
            current.hideOverlay();
        }
    }

    @Override
    public boolean onSearchBoxClosed() {
        onSuggestionBoxDeactivated();
        return onBackPressed();
    }

    @Override
    public boolean shouldDeferSuggestions() {
        return isIn(ScreenState.NavState) || session.isLoading();
    }

    @Override
    public boolean isMovieTipBlocked() {
        return movieTipShown || !isIn(ScreenState.MainViewState);
    }

    @Override
    public void onMovieTipShown() {
        movieTipShown = true;
    }

    @Override
    public void onMovieTipClicked(LTKRequest request, SingleSearchInformation searchInfo, EventSummary[] events,
            ProxMatchContent[] proxMatches) {
        showMovies(request, searchInfo, events, proxMatches);
    }

    @Override
    public void showGotoInput() {
        // Go with no place on the map opens the main panel under the box, as Map closes it (the
        // main view's showSearchBox hears the panel's own opening and does nothing).
        if (isIn(ScreenState.MainViewState)) {
            current.enableMapFollow();
        } else {
            expandSearch();
        }
    }

    @Override
    public void showMainPanel() {
        if (mainPanel != null) {
            mainPanel.showMainPanel();
        }
    }

    @Override
    public void hideMainPanel() {
        if (mainPanel != null) {
            mainPanel.hideMainPanel();
        }
    }

    // ---- results

    private void showResults() {
        session.setLoading(false);
        if (current != null) {
            current.updatePanel();
        }
        if (isIn(ScreenState.NavState)) {
            afterTrip(() -> showResults());
            return;
        }
        setState(ScreenState.ResultListState);
        refreshView();
    }

    /**
     * Places that arrive during a trip (a link): the trip's state asks to start a new route, and
     * once that has ended the trip they show as they do outside one, the link's words in the box
     * (the trip's state has no box to take them).
     */
    private void afterTrip(final Runnable show) {
        final String text = session.getPendingText();
        current.handleEvent(new OnDoneListener() {
            @Override
            public void onDone() {
                handleText(text);
                show.run();
            }
        });
    }

    @Override
    public void onSearchResult(LTKRequest request, SingleSearchInformation searchInfo, Card[] cards) {
        session.setCardResults(request, searchInfo, cards);
        if (cards == null || cards.length == 0) {
            session.setLoading(false);
            listener.showNoResult();
            return;
        }
        // A single place opens its detail, as a quick search's single result does.
        if (cards.length == 1) {
            session.setLoading(false);
            showCards(cards, 0);
            return;
        }
        showResults();
    }

    @Override
    public void onMoviesResult(LTKRequest request, SingleSearchInformation searchInfo, ResultDescription description,
            EventSummary[] events, ProxMatchContent[] proximityItems, Card[] cards) {
        if (proximityItems != null) {
            session.setProxResults(request, searchInfo, proximityItems, events);
            showResults();
        } else {
            onTheatersResult(request, searchInfo, events, cards);
        }
    }

    @Override
    public void onTheatersResult(LTKRequest request, SingleSearchInformation searchInfo, EventSummary[] events,
            Card[] cards) {
        session.setCardEventResults(request, searchInfo, cards, events);
        showResults();
    }

    @Override
    public void onMovieDetailResult(ProxMatchContent[] proxMatches, Card[] cards) {
        session.setMixedData(cards, proxMatches, 0, null);
        setState(ScreenState.ResultDetailState);
    }

    @Override
    public void showSearchResults(LTKRequest request, SingleSearchInformation searchInfo, Card[] cards, String text) {
        handleText(text);
        onSearchResult(request, searchInfo, cards);
    }

    @Override
    public void showMovies(LTKRequest request, SingleSearchInformation searchInfo, EventSummary[] events,
            ProxMatchContent[] proximityItems) {
        session.setProxResults(request, searchInfo, proximityItems, events);
        showResults();
    }

    @Override
    public void showMovieResults(LTKRequest request, SingleSearchInformation searchInfo, EventSummary[] events,
            ProxMatchContent[] proximityItems, boolean expand, String text) {
        handleText(text);
        showMovies(request, searchInfo, events, proximityItems);
        if (expand && mainPanel != null) {
            mainPanel.expandPanel();
        }
    }

    @Override
    public void showTheaters(LTKRequest request, SingleSearchInformation searchInfo, EventSummary[] events,
            Card[] cards) {
        onTheatersResult(request, searchInfo, events, cards);
    }

    @Override
    public void showTheaterResults(LTKRequest request, SingleSearchInformation searchInfo, EventSummary[] events,
            Card[] cards, boolean expand, String text) {
        handleText(text);
        showTheaters(request, searchInfo, events, cards);
        if (expand && mainPanel != null) {
            mainPanel.expandPanel();
        }
    }

    @Override
    public void onTheatersUpdated(Card[] cards) {
        session.appendCards(cards);
        showPins(cards, 0);
    }

    /**
     * Called by the result list when its data changes, so the map pins follow the list.
     */
    public void onCardsUpdated(Card[] cards) {
        clearOverlays();
        showPins(cards, 0);
    }

    @Override
    public void onSearchError(SearchException e) {
        session.setLoading(false);
        showSearchError(e);
    }

    @Override
    public void showSearchError(SearchException e) {
        listener.showSearchError(e);
    }

    @Override
    public void onCategorySelected() {
        setState(ScreenState.ResultListState);
    }

    @Override
    public void onCategorySearchRequested() {
        expandSearch();
    }

    @Override
    public void onCategorySearchSelected() {
        onQuerySubmitted();
    }

    @Override
    public void onCategorySearchClosed() {
        collapseSearch();
    }

    // ---- list and detail

    /**
     * A favourite's or a recent's place from the main panel: the panel makes way for the map,
     * which shows the place alone.
     */
    @Override
    public void showCardsInMap(Card[] cards, int select) {
        if (mainPanel != null && isIn(ScreenState.MainViewState)) {
            mainPanel.setPanelVisible(true);
        }
        clearOverlays();
        showPins(cards, select);
    }

    private void showPins(Card[] cards, int select) {
        if (cards == null) {
            return;
        }
        if (mapController != null) {
            // (navigation hears the pins' taps while it runs, and then no one)
            mapController.setOnPinClickListener(cardPinListener);
        }
        double north = -90, south = 90, west = 180, east = -180;
        for (int i = 0; i < cards.length; i++) {
            Pin pin = createPinForCard(cards[i]);
            if (pin != null) {
                pin.setSelected(i == select);
                north = Math.max(north, pin.getPosition().getLatitude());
                south = Math.min(south, pin.getPosition().getLatitude());
                west = Math.min(west, pin.getPosition().getLongitude());
                east = Math.max(east, pin.getPosition().getLongitude());
            }
        }
        // The camera shows the pins, with half their spread around them for the header, the footer
        // and the pins' heads.
        double margin = (north - south) / 2, side = (east - west) / 2;
        if (north >= south && resultList != null) {
            resultList.setCamera(mapProvider.cameraForBounds(mapViewportWidth, mapViewportHeight, PINS_MAX_ZOOM,
                    new BoundingBox(new Coordinates(north + margin, west - side), new Coordinates(south - margin, east + side))));
        }
    }

    /** The renderer reports a tap on a result's pin: its place opens, as from the list. */
    private final MapController.OnPinClickListener cardPinListener = new MapController.OnPinClickListener() {
        @Override
        public void onPinClick(Pin pin) {
            Card[] cards = cardPins.keySet().toArray(new Card[cardPins.size()]);
            for (int i = 0; i < cards.length; i++) {
                if (cardPins.get(cards[i]) == pin) {
                    onCardSelected(cards, i);
                    return;
                }
            }
        }
    };

    @Override
    public void selectCards(Card[] cards, int select) {
        showCards(cards, select);
    }

    @Override
    public void showRecentCard(Card[] cards, int select) {
        showCards(cards, select);
    }

    @Override
    public void showCardDetails(Card[] cards, int position, Date[] dates) {
        // The place opened goes to the recents (the controller's removePlace adds or updates it).
        model.removePlace(cards[position].getPlace());
        session.setListCards(cards, position, dates);
        session.selectIndex(position);
        session.setSelectedCard(cards[position]);
        setState(ScreenState.ResultDetailState);
    }

    @Override
    public void showMovieDetails(ProxMatchContent[] proxMatches, int index, Date[] dates) {
        session.setMixedData(null, proxMatches, index, dates);
        setState(ScreenState.ResultDetailState);
    }

    @Override
    public void showMovie(EventContent event, Card[] cards, Date date) {
        session.setDetailCards(cards, event, date);
        setState(ScreenState.ResultDetailState);
        current.onExitState();
    }

    @Override
    public void showTheater(Card card, EventContent[] contents, Date date) {
        // The theatre opened goes to the recents, as a place opened from a list does.
        model.removePlace(card.getPlace());
        session.setDetailCard(card, contents, date);
        setState(ScreenState.ResultDetailState);
        current.onExitState();
    }

    @Override
    public void showCard(Card card) {
        showCards(new Card[] { card }, 0);
    }

    @Override
    public void showCard(Card card, RouteOptions options) {
        if (options != null) {
            pendingRouteOptions = options;
        }
        showCard(card);
    }

    @Override
    public void openCard(Card card, RouteOptions options) {
        listener.finishOtherActivities();
        showCard(card, options);
    }

    @Override
    public void showPlace(boolean visible, Place place) {
        this.place = place;
        if (visible && place != null) {
            Card card = new Card(place);
            showCard(card);
        }
    }

    @Override
    public void onCardSelected(Card card) {
        // The detail reports the card of its page (a theatre's, opened from a movie): it becomes
        // the selected card; the photo gallery opens from the detail's photos (showPhotoGallery).
        setCurrentCard(card);
    }

    @Override
    public void onCardSelected(Card[] cards, int index) {
        session.selectIndex(index);
        showCardDetails(cards, index, null);
    }

    @Override
    public void focusOnCard(Card card) {
        Pin pin = createPinForCard(card);
        if (pin != null && mapController != null) {
            CameraParameters camera = mapController.getCameraPosition();
            if (camera != null) {
                camera.setPosition(pin.getPosition());
                mapController.moveTo(camera);
            }
        }
    }

    @Override
    public void setCurrentCard(Card card) {
        session.setSelectedCard(card);
        refreshOverlays();
    }

    @Override
    public void refreshCard(Card card) {
        updateCard(card);
    }

    @Override
    public void refreshCardDetails(Card card) {
        if (current != null) {
            current.updateCards(card, card, false, true);
        }
    }

    @Override
    public void resetSavedState() {
        pendingCard = null;
        favoriteCard = null;
    }

    @Override
    public void syncDetailScroll(int offset) {
        if (current != null) {
            current.scrollTo(offset);
        }
    }

    @Override
    public void onListScrollIdle(int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        session.selectIndex(firstVisibleItem);
        refreshOverlays();
    }

    @Override
    public void onResultListExpanded() {
        if (current != null) {
            current.setDetailMode(true);
        }
    }

    @Override
    public void onResultListDismissed() {
        if (current != null) {
            current.setDetailMode(false);
        }
    }

    @Override
    public void onDrawerStateChanged() {
        refreshOverlays();
    }

    @Override
    public void onMovieTabSelected() {
        session.setIndexForMode(0, ResultSession.MODE_LIST);
    }

    @Override
    public void onTheaterTabSelected() {
        session.setIndexForMode(1, ResultSession.MODE_LIST);
    }

    @Override
    public void onDetailShown() {
        setState(ScreenState.ResultDetailState);
    }

    @Override
    public void onDetailHidden() {
        if (isIn(ScreenState.ResultDetailState)) {
            setState(ScreenState.ResultListState);
        }
    }

    @Override
    public void onDetailPaused() {
        // The detail's sub-page (a theatre opened from a movie) closes on Back: the state has
        // already turned to the detail under it, which keeps its page.
    }

    @Override
    public void onDetailSlideClosed() {
        onBackPressed();
    }

    @Override
    public void onDetailPageSelected(int position, boolean byUser, boolean backwards) {
        if (current != null) {
            current.selectIndex(position);
        }
        Object shown = session.getActiveListData()[0];
        if (shown instanceof Card[] && position < ((Card[]) shown).length) {
            session.setSelectedCard(((Card[]) shown)[position]);
        }
        refreshOverlays();
    }

    @Override
    public void onMoviePageSelected(int position) {
        session.setIndexForMode(position, ResultSession.MODE_DETAIL);
    }

    @Override
    public void onHeaderTitleClick() {
        if (current != null) {
            current.findIndex(session.getIndexForMode(ResultSession.MODE_DETAIL));
        }
    }

    @Override
    public void onEmptySpaceClick() {
        if (current != null) {
            current.clearSelection();
        }
    }

    @Override
    public void onGalleryItemClick(int position) {
        if (current != null) {
            current.findIndex(position);
        }
    }

    @Override
    public void onLeftArrowClick() {
        onBackPressed();
    }

    @Override
    public void showPhotoGallery(Card card) {
        if (current != null) {
            current.selectCard(card);
        }
    }

    @Override
    public void showErrorDialog(String url, String title, int id, ErrorPanel.Callback callback) {
        if (webView == null) {
            return;
        }
        webView.setCallback(callback);
        webView.showError(url, title, id);
    }

    @Override
    public void shareCard(Card card, ShareInformation shareInformation) {
        if (shareListener == null) {
            return;
        }
        if (shareInformation != null) {
            shareListener.onShare(shareInformation);
        } else {
            shareListener.onCardShare(card);
        }
    }

    @Override
    public void giveFeedback(Card card) {
        session.setSelectedCard(card);
        listener.openFeedback(FeedBackReport.SCREEN_HOME);
    }

    @Override
    public void onTrafficDetailClicked() {
        if (current != null) {
            current.showTrafficDetail();
        }
    }

    @Override
    public void onTrafficDetailHidden(TrafficIncident incident) {
        removeIncident(incident);
        if (isIn(ScreenState.TrafficDetailState)) {
            closeTrafficDetail();
        }
    }

    @Override
    public void closeTrafficDetail() {
        if (isIn(ScreenState.NavState)) {
            // Over navigation the detail belongs to the navigation screen, whose refresh closes it.
            current.refresh();
            return;
        }
        setState(navigating ? ScreenState.NavState : ScreenState.MainViewState);
    }

    // ---- favourites and recents

    @Override
    public FavoritePlace[] getFavoritePlaces() {
        return model.getFavoritePlaces();
    }

    @Override
    public FavoritePlace[] getRecentPlaces() {
        return recents.toArray(new FavoritePlace[recents.size()]);
    }

    @Override
    public Place getPlace() {
        return place;
    }

    @Override
    public void setPlace(FavoritePlace place) {
        // A favourite was added (or synced).
        this.place = place;
        if (!favorites.contains(place)) {
            favorites.add(place);
        }
        refreshOverlays();
        refreshFavoriteMarkers();
    }

    /** The favourites layer takes the stored favourites again. */
    private void refreshFavoriteMarkers() {
        if (favoriteTiles != null) {
            favoriteTiles.loadFavorites();
            favoriteTiles.rebuildTiles();
            favoriteLayer.invalidate();
        }
    }

    @Override
    public void removePlace(FavoritePlace place) {
        // A favourite was removed: its cached routes go with it.
        favorites.remove(place);
        routeInformation.remove(place);
        routeInfo.remove(place);
        refreshFavoriteMarkers();
    }

    @Override
    public boolean containsPlace(FavoritePlace place) {
        return favorites.contains(place);
    }

    @Override
    public void saveFavorite(FavoritePlace place) {
        // A removed favourite stays among the recent places.
        if (!recents.contains(place)) {
            recents.add(0, place);
        }
        refreshOverlays();
    }

    @Override
    public void addFavorite(Card card) {
        pendingAdd = true;
        model.setPlace(card.getPlace());
    }

    @Override
    public void addFavorite(FavoritePlace place, boolean requestRoute) {
        pendingAdd = true;
        model.setPlace(place);
        if (requestRoute) {
            requestRouteInfo(place, false);
        }
    }

    @Override
    public boolean isFavoriteDuplicate(Card card) {
        return card.getPlace() != null && model.isFavorite(card.getPlace());
    }

    @Override
    public boolean isFavoriteAddable(Card card) {
        return card != null && card.getPlace() != null && !model.isFavorite(card.getPlace());
    }

    @Override
    public void onFavoriteIconClick(Card card) {
        // The detail's star has added or removed the favourite itself; the favourites list's
        // observer brings the change here.
    }

    @Override
    public void editCard(Card card) {
        editingCard = card;
        editMode = true;
        listener.openFavoriteEditor();
    }

    @Override
    public void editFavorite(Card card) {
        favoriteCard = card;
        editCard(card);
    }

    @Override
    public Card getEditingCard() {
        return editingCard;
    }

    @Override
    public void setEditingCard(Card card) {
        editingCard = card;
    }

    @Override
    public Card getFavoriteCard() {
        return favoriteCard;
    }

    @Override
    public void setFavoriteCard(Card card) {
        favoriteCard = card;
    }

    @Override
    public void setFavoriteEdited(boolean edited) {
        favoriteEdited = edited;
        pendingUpdate = edited;
    }

    @Override
    public Card getPendingCard() {
        return pendingCard;
    }

    @Override
    public void setPendingCard(Card card) {
        // The add-favourite screen sets its card while open and clears it when done; the add
        // stays pending (for the confirmation) until then.
        pendingCard = card;
        if (card == null) {
            pendingAdd = false;
        }
    }

    @Override
    public boolean isEditMode() {
        return editMode;
    }

    @Override
    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
    }

    @Override
    public boolean isPendingAdd() {
        return pendingAdd;
    }

    @Override
    public boolean isPendingUpdate() {
        return pendingUpdate;
    }

    @Override
    public void setPendingUpdate(boolean pending) {
        pendingUpdate = pending;
    }

    @Override
    public RouteInformation getRouteInformation(Place place) {
        return routeInformation.get(place);
    }

    @Override
    public RouteInfo getCachedRouteInfo(FavoritePlace place) {
        return routeInfo.get(place);
    }

    @Override
    public void requestRouteInfo(FavoritePlace place, boolean useCache) {
        RouteInformation cached = routeInformation.get(place);
        if (useCache && cached != null && mainPanel != null) {
            mainPanel.showRouteInfo(place, cached);
        } else {
            superFavorites.requestRoute(place, useCache);
        }
    }

    @Override
    public void saveRouteInformation(FavoritePlace place, Location location, RouteInformation information) {
        routeInformation.put(place, information);
        // The places with a route found are the recent places whose routes the main panel shows.
        recents.remove(place);
        recents.add(0, place);
    }

    @Override
    public void showRouteInfo(FavoritePlace place, RouteInfo info) {
        routeInfo.put(place, info);
        if (mainPanel != null) {
            mainPanel.showLegacyRoute(place, info);
        }
    }

    @Override
    public void showRoutes(FavoritePlace place, RouteInformation[] routes) {
        if (routes != null && routes.length > 0) {
            routeInformation.put(place, routes[0]);
        }
        if (mainPanel != null) {
            mainPanel.showRoutes(place, null, routes);
        }
    }

    @Override
    public void runRequest(Runnable request) {
        model.post(request);
    }

    @Override
    public MapController getPinCardMap() {
        return mapController;
    }

    @Override
    public boolean getNeedShowWorldMap() {
        return AppContext.getInstance().isWorldMapNeeded();
    }

    // ---- routes and navigation

    @Override
    public RouteOptions getRouteOptions() {
        return routeOptions != null ? routeOptions : model.getRouteOptions();
    }

    @Override
    public RouteOptions getPendingRouteOptions() {
        return pendingRouteOptions != null ? pendingRouteOptions : getRouteOptions();
    }

    @Override
    public void setRouteOptions(RouteOptions options) {
        routeOptions = options;
    }

    @Override
    public void applyRouteMode(RouteSettingsPresenter.RouteSettingsMode mode, Card startCard, Card endCard,
            boolean getTexts, boolean setTexts) {
        if (mode == RouteSettingsPresenter.RouteSettingsMode.MODE_PREFERENCE) {
            return;
        }
        startRouteFromCard(startCard, endCard, getPendingRouteOptions(), null, getTexts, setTexts);
    }

    @Override
    public void onRouteOptionsClosed() {
        pendingRouteOptions = null;
        refreshView();
    }

    @Override
    public void planRoute(Card card, RouteOptions options) {
        model.onModeChanged(RouteSettingsPresenter.RouteSettingsMode.MODE_PLAN_ROUTE, null, card);
    }

    @Override
    public void navigateToCard(Card card, RouteOptions options) {
        startRouteFromCard(null, card, options, null, false, false);
    }

    /**
     * The route request goes through the Android side first, which checks the navigation
     * feature (and offers the purchase) before it comes back through startRoute.
     */
    @Override
    public void startRouteFromCard(Card start, Card end, RouteOptions options, Boolean autoReroute,
            boolean shouldReroute, boolean returnSettings) {
        listener.showRoute(start, end, options != null ? options : getRouteOptions(), autoReroute, shouldReroute,
                returnSettings);
    }

    @Override
    public void startRoute(Card start, Card end, RouteOptions options, Boolean autoReroute, boolean overviewMap,
            boolean annotation) {
        if (navigator == null) {
            return;
        }
        navigator.setRouteOptions(options != null ? options : getRouteOptions());
        if (isIn(ScreenState.NavState)) {
            current.updateCards(start, end, overviewMap, annotation);
        } else {
            // A route from a chosen start (Plan route) is a plan trip: only then does the
            // navigation request the route from that start instead of the device's position.
            navigator.setRouteWithMode(start, end, start != null);
            setState(ScreenState.NavState);
        }
    }

    /**
     * Go asks the selected card's route through the navigation feature's check (showRoute) just
     * before this call; asking it again here opened a second purchase screen for a locked feature.
     */
    @Override
    public void startNavigation() {
    }

    @Override
    public void stopNavigation() {
        if (navigator != null && navigator.isSharing()) {
            navigator.isAllowed(true);
        }
    }

    @Override
    public void onNavigationCancelled() {
        notifyNavigationEnd(false);
    }

    @Override
    public void notifyNavigationEnd(boolean arrived) {
        navigating = false;
        if (arrived) {
            // Counts the arrival for the app-rating prompt.
            model.recordArrival();
        }
        setState(ScreenState.MainViewState);
        if (viewedCard != null) {
            showCards(new Card[] { viewedCard }, 0);
            viewedCard = null;
        }
    }

    @Override
    public void clearRoute() {
        session.setRouteRequested(false);
        hideRoute();
    }

    @Override
    public void onTrackingStarted() {
        navigating = true;
        tracking = true;
        // Counts the navigation start for the app-rating prompt.
        model.recordNavigationStart();
    }

    @Override
    public void onTrackingCleared() {
        tracking = false;
        // The trip's end stops the device's shared GPS tracking: the main screen in front tracks it again.
        if (positionListener != null && !paused) {
            getLocationProvider().cancelLocationRequest(positionListener);
            getLocationProvider().startTracking(positionListener);
        }
    }

    // ---- app-to-app requests

    @Override
    public void attachErrorPanel(ErrorPanel panel) {
        webView = panel;
    }

    @Override
    public void handleAddressResult(boolean success, MapLocation[] addresses) {
        if (!success || addresses == null || addresses.length == 0) {
            listener.showNoResult();
            return;
        }
        Card[] cards = new Card[addresses.length];
        for (int i = 0; i < addresses.length; i++) {
            Place p = new Place();
            p.setLocation(addresses[i]);
            cards[i] = new Card(p);
        }
        showCards(cards, 0);
    }

    @Override
    public void handleFavoriteResult(boolean success, Place place, Category category) {
        handleMapResult(success, place);
    }

    @Override
    public void handleGoogleMapResult(boolean success, Place place) {
        handleMapResult(success, place);
    }

    @Override
    public void handleLocalSearchResult(boolean success, Place place, String category, String location) {
        // The link names what to search (category) and may give a category code (location): the
        // local search runs as the search box runs a new one, and the server's places show as its do
        // (a trip's screen stays).
        if (!isIn(ScreenState.NavState)) {
            closeSearch();
        }
        prepareSearch();
        handleText(category);
        onQuerySubmitted();
        SearchCallback callback = new SearchCallback(new SearchListenerAdapter() {
            @Override
            public void onSearchResult(LTKRequest request, SingleSearchInformation searchInfo, Card[] cards) {
                SearchControllerImpl.this.onSearchResult(request, searchInfo, cards);
            }

            @Override
            public void onSearchError(SearchException e) {
                SearchControllerImpl.this.onSearchError(e);
            }
        });
        if (location != null && location.length() > 0) {
            InterestSearchParams params = new InterestSearchParams(callback);
            params.setInterests(new Interest[] { new Interest(Interest.TYPE_CATEGORY, category, location, null) });
            SearchHelper.searchCards(getSearchContext(), getSearchProvider(), params);
            return;
        }
        SingleSearchParams params = new SingleSearchParams(callback);
        params.setKeyword(category);
        SearchHelper.searchCards(getSearchContext(), getSearchProvider(), params);
    }

    @Override
    public void handleMapResult(boolean success, Place place) {
        if (!success || place == null) {
            listener.showNoResult();
            return;
        }
        showPlace(true, place);
    }

    @Override
    public void handleNavigationResult(boolean isNavigation, Place start, Place destination, int t, int r,
            int navType, int avoid, short roadCondition) {
        if (!isNavigation || start == null) {
            listener.showNoResult();
            return;
        }
        // An empty destination (no location) means "navigate to start" from the caller's point of view.
        boolean hasDestination = destination != null && destination.getLocation() != null;
        Card end = new Card(hasDestination ? destination : start);
        Card from = hasDestination ? new Card(start) : null;
        startRouteFromCard(from, end, getRouteOptions(), null, false, false);
    }

    @Override
    public void handleParserError(Exception e) {
        Logger.error(TAG, "[handleParserError]", e);
        listener.showNoResult();
    }

    @Override
    public void handleRecentResult(boolean success, Place place, Category category) {
        handleMapResult(success, place);
    }
}
