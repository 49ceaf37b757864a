/*
 * Drives an Android turn-by-turn navigation UI. It connects one navigation session, a location
 * provider and a set of widget presenters through a state machine held in `navuiState`. The
 * constructors call `initialize`, which prepares the shared `NavuiContext` and an "Announcer"
 * audio thread. `start` builds the `Navigation`, picks the first state, activates widgets and
 * begins tracking. After that, session callbacks and presenter events arrive at `notifyEvent` or
 * `applyTransition`, which change state, re-activate widgets and pass events on to the active
 * presenters until an `END_TRIP` event tears everything down. `controllerState` gates most public
 * calls by where the controller is in that lifecycle.
 */
package com.evridor.navigation.widget.internal;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.HandlerThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.evridor.common.InvocationContext;
import com.evridor.common.LTKContext;
import com.evridor.common.LTKException;
import com.evridor.common.analytics.Analytics;
import com.evridor.common.data.Coordinates;
import com.evridor.common.data.Location;
import com.evridor.common.data.ManeuverList;
import com.evridor.common.data.MapLocation;
import com.evridor.common.data.POI;
import com.evridor.common.data.Place;
import com.evridor.common.data.Rectangle;
import com.evridor.common.data.RouteOptions;
import com.evridor.common.data.TrafficEvent;
import com.evridor.common.route.RouteInformation;
import com.evridor.common.traffic.TrafficInformation;
import com.evridor.common.util.Logt;
import evridor.sdk.StringUtil2;
import com.evridor.navigation.NavUtils;
import com.evridor.navigation.Navigation;
import com.evridor.navigation.Preferences;
import com.evridor.navigation.data.AnnouncementInformation;
import com.evridor.navigation.event.listeners.EnhancedStartupListener;
import com.evridor.navigation.event.listeners.NavigationUpdateListener;
import com.evridor.navigation.event.listeners.TrafficListener;
import com.evridor.navigation.ui.R;
import com.evridor.navigation.widget.LocationProvider;
import com.evridor.navigation.widget.NavigationConfiguration;
import com.evridor.navigation.widget.NavigationController;
import com.evridor.navigation.widget.NavigationMap;
import com.evridor.navigation.widget.NavigationParameters;
import com.evridor.navigation.widget.ShareInformation;
import com.evridor.navigation.widget.audio.AACPlayer;
import com.evridor.navigation.widget.audio.AudioPlayerHelper;
import com.evridor.navigation.widget.audio.TTSPlayer;
import com.evridor.navigation.widget.event.EventListener;
import com.evridor.navigation.widget.internal.state.LifecycleState;
import com.evridor.navigation.widget.internal.state.MenuKey;
import com.evridor.navigation.widget.internal.state.NavuiState;
import com.evridor.navigation.widget.internal.state.RequestNavState;
import com.evridor.navigation.widget.internal.state.RequestPlanRouteState;
import com.evridor.navigation.widget.internal.state.State;
import com.evridor.navigation.widget.internal.state.Transition;
import com.evridor.navigation.widget.presenters.EventID;
import com.evridor.navigation.widget.presenters.Presenter;
import com.evridor.navigation.widget.presenters.PresenterEvent;
import com.evridor.navigation.widget.util.DeviceMonitorEngine;
import com.evridor.navigation.widget.util.NavPreferenceEngine;
import com.evridor.navigation.widget.util.NavShareInformation;
import com.evridor.navigation.widget.view.NavWidgetContainer;
import com.evridor.navigation.widget.view.WidgetHelper;
import com.evridor.navigation.widget.view.nextmaneuver.NextManeuverPresenter;
import com.evridor.navigation.widget.view.utils.TripUtils;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Vector;

/**
 * One instance acts as the navigation session, route-update, enhanced-startup, traffic, location,
 * view-event and voice-call listener. `start`, `buildNavigation` and `refreshWidgets` register it
 * with each source, and `releaseSession` removes it again.
 */
public class NKUIControllerImpl extends NavigationController implements
		EnhancedStartupListener, NavigationUpdateListener,
		com.evridor.navigation.event.listeners.SessionListener,
		TrafficListener, LocationProvider.LocationListener, EventListener,
		DeviceMonitorEngine.VoiceCallListener {
	/**
	 * `Initialized` is set at the end of `initialize`, `Navigating` at the end of `start`, and
	 * `Pause` only from `Navigating`. `resume` goes back from `Pause` to `Navigating`, and
	 * `Destroyed` is set by `releaseSession`. After `Destroyed`, `delete` and `onRotation` do
	 * nothing and `resume` throws.
	 */
	private enum NKUIControllerState {
		Invalid, Initialized, Navigating, Pause, Destroyed
	}

	private NKUIControllerState controllerState = NKUIControllerState.Invalid;
	/**
	 * The add methods skip duplicates, so each listener is called once per fan-out, in the order
	 * it was added. For `onConfirmAction` the first listener that returns false stops the loop.
	 */
	private List<SessionListener> sessionListeners = new ArrayList<SessionListener>();
	private List<ErrorListener> errorListeners = new ArrayList<ErrorListener>();

	/**
	 * Only the `NavigationParameters` constructor sets these. When `destinationPoi` is present,
	 * `buildNavigation` hands the POI to the builder instead of the plain destination `Place`.
	 */
	private POI originPoi;
	private POI destinationPoi;

	/**
	 * These three values are what `getShareInformation` reports. `tripRemainingTime` goes back to
	 * -1 on every `routeRequested` and stays there until the next `tripRemainingTime` callback.
	 */
	private String currentRoadName;
	private boolean trafficAlerted = false;
	private int tripRemainingTime = -1;

	/**
	 * `navuiState` stays null until `start`. `notifyEvent` checks for null so that events sent
	 * before `start` are handled but not forwarded to presenters.
	 */
	private NavuiState navuiState;
	/**
	 * Presenters are created lazily, at most one per `WidgetID`, the first time their widget
	 * becomes active. After that they are only activated or deactivated until `deactivateWidgets`
	 * clears the map.
	 */
	private HashMap<WidgetID, Presenter> widgetPresenters;
	private NavuiContext navuiContext;
	private NavPreferenceEngine navPreferenceEngine;

	/**
	 * `onroute` sets this to true and `offroute` sets it to false. `onCallEnd` recalculates the
	 * route when it is false.
	 */
	private boolean offRoute;
	private boolean locationFlag = false;
	/**
	 * Replaced by every location fix. It is pushed to the navigation right after `StartingNav` or
	 * `InitWithMultipleRoutes`, so the new state starts from the latest known position rather than
	 * waiting for the next fix.
	 */
	private Location lastLocation = new Location();

	private List<BackgroundListener> backgroundListeners = new ArrayList<BackgroundListener>();
	private DeviceMonitorEngine deviceMonitor;

	// External Controlled Features Menu Listener
	private MenuListener menuListener;
	
	
	// Audio/TTS announcement
	private boolean useTts;
	/**
	 * All TTS initialisation and every announcement run on this single looper, so they execute one
	 * at a time in the order they were posted. `releaseSession` quits it, and `HandlerThread.quit`
	 * drops any messages still queued.
	 */
	private HandlerThread announcerThread;
	private Handler handler;

	/**
	 * `ttsPlayer` is assigned on the announcer thread. Announcements are posted to the same looper
	 * after the init runnable, so they see it set when TTS is in use. `aacPlayer` is created on
	 * first use.
	 */
	private TTSPlayer ttsPlayer;
	private AACPlayer aacPlayer;
	private Locale locale;
	
	/**
	 * Ensures `startPlanRoute` is issued at most once per controller, from either the origin in
	 * `start` or the first accurate fix. `exitStartup` also reads it to choose
	 * `InitWithMultipleRoutes`.
	 */
	private boolean planTripStarted = false;

	Location planStartLocation = new Location();
	
	/**
	 * Fixes are accepted for starting a planned route only when `getAccuracy()` is at or below
	 * this value. For example, an accuracy of 150 is skipped and 80 triggers `startPlanRoute`.
	 */
	private int planAccuracyThreshold = 100;

	// error
	private AnnouncementInformation errorAnnouncement;

	/**
	 * The POI fields stay null on this path, so `buildNavigation` uses the plain destination
	 * `Place`.
	 */
	public NKUIControllerImpl(LTKContext ltkContext, Context context,
			LocationProvider locationProvider, Place origin, 
			Place destination, RouteOptions routeOptions, Preferences preferences,
			ViewGroup navigationUIParent, NavigationMap map, 
			NavigationConfiguration configuration) {
		initialize(ltkContext, context, locationProvider, origin,
				destination, routeOptions, preferences, navigationUIParent,
				map, configuration);
	}

	/**
	 * When a POI is supplied, its `Place` takes precedence over the plain origin or destination
	 * `Place` from the parameters. The POI itself is also kept for `buildNavigation`.
	 */
	public NKUIControllerImpl(LTKContext ltkContext, Context context,
			LocationProvider locationProvider,
			NavigationParameters navigationParameters,
			ViewGroup navigationUIParent, NavigationMap map) {
		destinationPoi = navigationParameters.getDestinationPOI();
		originPoi = navigationParameters.getOriginPOI();

		final Place navOrigin = navigationParameters.getOriginPlace();
		final Place navDestination = navigationParameters.getDestinationPlace();

		initialize(
				ltkContext,
				context,
				locationProvider,
				originPoi != null ? originPoi.getPlace() : navOrigin,
				destinationPoi != null ? destinationPoi.getPlace()
						: navDestination,
				navigationParameters.getRouteOptions(),
				navigationParameters.getPreference(), navigationUIParent, map,
				navigationParameters.getConfiguration());
	}

	/**
	 * Searches only the view itself and its direct children, one level deep. A container nested
	 * deeper is not found, and the caller then adds a new one.
	 */
	private NavWidgetContainer findWidgetContainer(ViewGroup view) {
		if (view instanceof NavWidgetContainer) {
			return (NavWidgetContainer) view;
		}
		for (int i = 0; i < view.getChildCount(); i++) {
			View child = view.getChildAt(i);
			if (child instanceof NavWidgetContainer) {
				return (NavWidgetContainer) child;
			}
		}
		return null;
	}
	
	/**
	 * Turns an error code into a localized description, falling back to the internal-error text
	 * for any code not listed. No dialog is shown here. The text travels as `data[0]` of an
	 * `ERROR_HANDLE_DIALOGUE` event through `notifyEvent`, so whichever active presenter handles
	 * that event displays it.
	 */
	private void showErrorDialog(int errorCode) {
		String descriptionText = null;
		switch (errorCode) {
		case 3005:
		case 3000:
			descriptionText = navuiContext
					.getContext()
					.getString(
							R.string.com_evridor_navui_problem_getting_route_please);
			break;
		case 3011:
			// The route's transportation mode picks the text: mode 3 gives the pedestrian message,
			// mode 2 the bicycle message, and any other mode the generic route-too-long message.
			if (navuiContext.getRouteOptions().getTransportationMode() == 3) {
				descriptionText = navuiContext
						.getContext()
						.getString(
								R.string.com_evridor_navui_pedestrian_route_is_too_long);
			}else if (navuiContext.getRouteOptions().getTransportationMode() == 2) {
				descriptionText = navuiContext.getContext().getString(
			    com.evridor.navigation.ui.R.string.com_evridor_navui_bicycle_route_is_too_long);
			}else {
				descriptionText = navuiContext
						.getContext()
						.getString(
								R.string.com_evridor_navui_route_is_too_long);
			}
			break;
		case 9030:
			descriptionText = navuiContext
					.getContext()
					.getString(
							R.string.com_evridor_navui_no_location_available);
			break;
		case 3003:
		case 3014:
		case 3004:
		case 3013:
		case 3002:
			descriptionText = navuiContext
					.getContext()
					.getString(
							R.string.com_evridor_navui_could_not_get_a_route_between);
			break;
		case 9032:
			descriptionText = navuiContext.getContext().getString(
					R.string.com_evridor_navui_network_timeout);
			break;
		case 9033:
			descriptionText = navuiContext.getContext().getString(
					R.string.com_evridor_navui_gps_turn_off);
			break;
		case 9035:
			descriptionText = navuiContext.getContext().getString(
					R.string.com_evridor_navui_location_turn_off);
			break;
		case 9031:
			descriptionText = navuiContext.getContext().getString(
					R.string.com_evridor_navui_gps_timeout);
			break;
		default:
			descriptionText = navuiContext.getContext().getString(
					R.string.com_evridor_navui_internal_error);
			break;
		}

		Object[] tempData = new Object[] { descriptionText };
		notifyEvent(new PresenterEvent(EventID.ERROR_HANDLE_DIALOGUE, this,
				tempData));
	}

	/**
	 * Order matters here. The widget container must exist before it is stored in the context, and
	 * `updateUiVisibleRect` reads its current size, which can still be 0x0 before the first
	 * layout. `resolvePronunciationStyle` can throw, which aborts construction before the state
	 * becomes `Initialized` or the announcer thread starts.
	 */
	private void initialize(LTKContext ltkContext, Context context,
			LocationProvider locationProvider, Place origin, 
			Place destination, RouteOptions routeOptions,
			Preferences preferences, ViewGroup navigationUIParent,
			NavigationMap map, NavigationConfiguration configuration) {

		NavWidgetContainer widgetContainer = findWidgetContainer(navigationUIParent);
		// No existing container was found, so a new one is added that fills the parent view.
		if (widgetContainer == null) {
			widgetContainer = new NavWidgetContainer(context);
			navigationUIParent.addView(widgetContainer,
					new FrameLayout.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT,
									 android.view.ViewGroup.LayoutParams.MATCH_PARENT));
		}
		widgetContainer.setController(this);
		navuiContext = new NavuiContext();
		navuiContext.setLocationProvider(locationProvider);
		navuiContext.setDestination(destination);
		navuiContext.setOrigin(origin);
		navuiContext.setWidgetContainer(widgetContainer);
		navuiContext.setLtkContext(ltkContext);
		navuiContext.setContext(context);
		navuiContext.setPreference(preferences);
		navuiContext.setRouteOptions(routeOptions);
		navuiContext.setMapInterface(map);
		navuiContext.setConfiguration(configuration);

		navPreferenceEngine = new NavPreferenceEngine(navuiContext);
		navuiContext.setNavPreference(navPreferenceEngine);
		// May write a pronunciation style into the caller's `RouteOptions` object.
		resolvePronunciationStyle(routeOptions, preferences, ltkContext);

		deviceMonitor = new DeviceMonitorEngine(navuiContext.getContext());
		widgetPresenters = new HashMap<WidgetID, Presenter>();

		updateUiVisibleRect();

		controllerState = NKUIControllerState.Initialized;

		announcerThread = new HandlerThread("Announcer");
		announcerThread.start();
		handler = new Handler(announcerThread.getLooper());

		// The choice between TTS and recorded audio is fixed here, once. When downloadable audio
		// is enabled, announcements go through `AACPlayer` instead of TTS.
		useTts = !navuiContext.getPreference().getDownloadableAudioEnabled();
		// TTS setup is posted to the announcer looper rather than run on the calling thread.
		// `ttsPlayer` stays null until this runnable has executed.
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (useTts) {
					TTSPlayer.init(navuiContext.getContext(), navuiContext
							.getLtkContext().getAvailableLocales(), null);
					ttsPlayer = TTSPlayer.getInstance();
				}
			}
		});

	}

	/**
	 * Acts only when no style is set and downloadable audio is enabled. It then takes the first
	 * key the map's key-set iterator returns, so which style is picked depends on that map's
	 * iteration order. If no styles are available it throws `IllegalStateException`, which
	 * propagates out of the constructor or out of `updateRouteOptions`.
	 */
	private void resolvePronunciationStyle(RouteOptions routeOptions,
			Preferences preferences, LTKContext context) {
		if (routeOptions.getPronunStyle() == null
				&& preferences.getDownloadableAudioEnabled()) {
			Map<String, String> availablePronunStyles = NavUtils
					.getAvailableAudioStyle(context);
			if (availablePronunStyles == null
					|| availablePronunStyles.isEmpty()) {
				throw new IllegalStateException(
						"No available pronunciation style.");
			}
			String pronunStyleID = availablePronunStyles.keySet().iterator()
					.next();
			routeOptions.setPronunStyle(pronunStyleID);
		}
	}

	/**
	 * Asks the current state for its successor. Any `IllegalStateException` from `doTransition` is
	 * logged and swallowed, so a transition the state rejects leaves everything unchanged. On a
	 * real change it swaps the state, updates the map settings, logs overview screens to
	 * analytics, refreshes widgets (which also fires the lifecycle callbacks), updates the screen
	 * id, and broadcasts `MENU_RELOAD`.
	 */
	private void applyTransition(Transition transition) {
		try {
			NavuiState next = navuiState.doTransition(transition);
			if (!navuiState.equals(next)) {
				// Ignore a transition into a state of the same class.
				if (navuiState.getClass().getSimpleName() == next.getClass()
						.getSimpleName()) {
					return;
				}

				navuiState = next;

				navuiContext.setMapSettings(navuiState.getMapSetting());

				// Compares by enum name, so either of the two overview states logs the same user
				// action.
				if (navuiState.getState().name()
						.equals(State.TripOverviewState.name())
						|| navuiState.getState().name()
								.equals(State.PedestrianTripOverviewState.name())) {
					Analytics.logUserAction("nav-trip-overview",
							null);
				}

				refreshWidgets();
				if (navuiContext.getInvocationContext() != null) {
					navuiContext.getInvocationContext().setScreenId(
							navuiState.getScreenId());
				}
				notifyEvent(new PresenterEvent(EventID.MENU_RELOAD, this, null));
			}
		} catch (IllegalStateException e) {
			Logt.e(getClass().getSimpleName(), e.getMessage());
		}
	}

	/**
	 * Ignored unless the controller is `Navigating`. A null `data` means the end-trip key, which
	 * is honoured only in `ArrivalState`. `Detour` and `Recalc` act directly and return without
	 * broadcasting anything. `Mute` flips the context flag and then sends `AUDIO_TOGGLE` to the
	 * presenters.
	 */
	private void handleMenuKey(Object[] data) {
		if (controllerState != NKUIControllerState.Navigating) {
			return;
		}
		
		PresenterEvent event;

		if (data != null) {
			MenuKey key = (MenuKey) data[0];
			switch (key) {
			case Detour:
				doDetour();
				return;
			case Recalc:
				navuiContext.getNavigation().recalculate();
				return;
			case Mute:
				navuiContext.setMuted(! navuiContext.isMuted());
				event = new PresenterEvent(EventID.AUDIO_TOGGLE, this, null);
				break;
			default:
				return;
			}
		} else { // END TRIP menu key
			if (navuiState.getState() == State.ArrivalState) {
				event = new PresenterEvent(EventID.END_TRIP, this, null);
			} else {
				return;
			}
		}
		
		notifyEvent(event);
	}

	private boolean confirmAction(SessionListener.NavigationUIAction action) {
		return onConfirmAction(action);
	}

	/**
	 * Runs on the announcer thread. The anonymous `AudioLocale` reports the TTS voice set's
	 * locales as available and the `locale` field as the user's locale, which lets
	 * `NavUtils.speechSyntheses` choose a language for each clip.
	 */
	private void speakAnnouncement(final AnnouncementInformation announcement) {
		AnnouncementInformation.SpeechSynthesis[] syntheses = NavUtils.speechSyntheses(
				navuiContext.getLtkContext(), announcement.audioClips(),
				new AnnouncementInformation.AudioLocale() {

					@Override
					public Locale[] getAvailableLocales() {
						return ttsPlayer.getTTSVoiceSet().getLocales();
					}

					@Override
					public Locale getUserLocale() {
						return locale;
					}

				}, NavUtils.getLocaleToChartCodeMap());
		ttsPlayer.speak(syntheses, announcement);
	}

	/**
	 * The `AACPlayer` is built lazily on first use with the pronunciation style current at that
	 * moment, then reused for every later announcement. Playback is given the chosen route along
	 * with the announcement.
	 */
	private void playAudioAnnouncement(final AnnouncementInformation announcement) {
		if (aacPlayer == null)
			aacPlayer = new AACPlayer(navuiContext.getContext(), navuiContext
					.getLtkContext(), navuiContext.getRouteOptions()
					.getPronunStyle());
		aacPlayer.play(announcement, navuiContext.getChosenRoute());
	}

	/**
	 * Session listeners hear `onDetour` before the request is made. The `inRequestingDetour` flag
	 * set here is what `routeReceived`, `routeError`, `routeUpdating` and `handleBackEvent` check
	 * to recognise a pending detour.
	 */
	private void doDetour() {
		onDetour();
		navuiContext.setInRequestingDetour(true);
		navuiContext.getNavigation().doDetour();
		notifyEvent(new PresenterEvent(EventID.DETOUR, this, null));
	}

	/**
	 * The UI rectangle always matches the container's current size. The map rectangle is built
	 * only when none exists yet: the UI rectangle minus four dimension margins. For example, a
	 * width of 1080 with left 20 and right 30 gives left 20 and width 1030. Once set, the map
	 * rectangle is kept on later calls, while the avatar offset is read again each time.
	 */
	private void updateUiVisibleRect() {
		View view = navuiContext.getWidgetContainer();
		Rectangle rectangle = new Rectangle(0, 0, view.getWidth(),
				view.getHeight());
		navuiContext.setUiVisibleRect(rectangle);
		if (navuiContext.getMapVisibleRect() == null) {
			Rectangle mapVisibleRect = new Rectangle();
			int marginLeft = navuiContext
					.getContext()
					.getResources()
					.getDimensionPixelSize(
							R.dimen.com_evridor_navui_mapvisibleregion_marginleft);
			int marginTop = navuiContext
					.getContext()
					.getResources()
					.getDimensionPixelSize(
							R.dimen.com_evridor_navui_mapvisibleregion_margintop);
			int marginRight = navuiContext
					.getContext()
					.getResources()
					.getDimensionPixelSize(
							R.dimen.com_evridor_navui_mapvisibleregion_marginright);
			int marginBottom = navuiContext
					.getContext()
					.getResources()
					.getDimensionPixelSize(
							R.dimen.com_evridor_navui_mapvisibleregion_marginbottom);
			int width = rectangle.getWidth() - marginLeft - marginRight;
			int height = rectangle.getHeight() - marginTop - marginBottom;
			mapVisibleRect.setLeft(rectangle.getLeft() + marginLeft);
			mapVisibleRect.setTop(rectangle.getTop() + marginTop);
			mapVisibleRect.setWidth(width);
			mapVisibleRect.setHeight(height);
			navuiContext.setMapVisibleRect(mapVisibleRect);
		}
		int marginBottom = navuiContext
				.getContext()
				.getResources()
				.getDimensionPixelSize(
						R.dimen.com_evridor_navui_navigation_avatar_to_screen_bottom);
		navuiContext.setAvatarToScreenBottom(marginBottom);
	}

	/**
	 * Customized menus are cleared first, so a state reached after the listener is removed shows
	 * no stale items from an earlier state.
	 */
	private void updateCustomizedMenus() {
		navuiContext.setCustomizedMenus(null);
		if (menuListener != null) {
			navuiContext.setCustomizedMenus(menuListener
					.getMenuItems(navuiState.getState().getPublicState()));
		}
	}

	/**
	 * First creates and binds presenters for newly active widgets, registering this controller as
	 * each one's listener. Then it walks every `WidgetID` and activates the cached presenters that
	 * are active and deactivates the rest. Presenters are never removed here, so returning to an
	 * earlier state reuses them. Lifecycle callbacks are dispatched last, after the widgets match
	 * the state.
	 */
	private void refreshWidgets() {

		List<WidgetID> activeWidgets = navuiState.getActiveWidget();

		navuiContext.setInternalMenus(navuiState.getMenuItems());
		updateCustomizedMenus();

		for (WidgetID widgetID : activeWidgets) {
			Presenter widgetPresenter = widgetPresenters.get(widgetID);
			if (widgetPresenter == null) {
				widgetPresenter = WidgetHelper.getPresenter(widgetID,
						navuiContext);
				widgetPresenter.setWidget(navuiContext.getWidgetContainer()
						.getWidget(widgetID));
				widgetPresenter.registerEventListener(this);
				widgetPresenters.put(widgetID, widgetPresenter);
			}
		}

		for (WidgetID widgetID : WidgetID.values()) {
			Presenter widgetPresenter = widgetPresenters.get(widgetID);
			if (widgetPresenter != null) {
				if (activeWidgets.contains(widgetID)) {
					widgetPresenter.activate(navuiContext);
				} else {
					widgetPresenter.deactivate();
				}
			}
		}

		dispatchLifecycleState();
	}

	/**
	 * Runs on every `refreshWidgets`, including after rotation, so session listeners can receive
	 * `onArrival`, `onTurnByTurnNavigation` or `onRouteOverview` more than once for the same
	 * state.
	 */
	private void dispatchLifecycleState() {
		LifecycleState lifecycleState = navuiState.getState()
				.getLifecycleState();
		navuiContext.setLifecycleState(lifecycleState);

		switch (lifecycleState) {
		case ARRIVAL:
			onArrival();
			break;
		case NAVIGATION:
			onTurnByTurnNavigation();
			break;
		case ROUTE_OVERVIEW:
			onRouteOverview();
			break;
		default:
			break;

		}
	}

	/**
	 * Each presenter receives `SESSION_END` while it is still registered, then is deactivated and
	 * detached. The cache is emptied, so later `notifyEvent` calls forward to no presenter.
	 */
	private void deactivateWidgets() {
		for (Presenter widgetPresenter : widgetPresenters.values()) {
			widgetPresenter.notifyEvent(new PresenterEvent(
					EventID.SESSION_END, this, null));
			widgetPresenter.deactivate();
			widgetPresenter.unregisterEventListener(this);

		}
		widgetPresenters.clear();
	}

	/**
	 * Stops tracking, drops all listener registrations, ends the navigation session, marks the
	 * controller `Destroyed` and stops the announcer thread. This is the single teardown path,
	 * reached through `END_TRIP`.
	 */
	private void releaseSession() {
		deactivateWidgets();

		navuiContext.getLocationProvider().cancelLocationRequest(this);
		navuiContext.setInTracking(false);
		unregisterNavigationListeners();
		controllerState = NKUIControllerState.Destroyed;
		this.deviceMonitor.removeVoiceCallListener(this);
		announcerThread.quit();
	}

	/**
	 * The navigation can be null when `start` never ran, so each navigation call is guarded.
	 * `stopSession` runs after this controller has been removed as a session and update listener.
	 */
	private void unregisterNavigationListeners() {
		navuiContext.getLocationProvider().cancelLocationRequest(this);

		if (navuiContext.getNavigation() != null) {
			navuiContext.getNavigation().removeSessionListener(this);

			navuiContext.getNavigation().removeNavigationUpdateListener(this);
			navuiContext.getNavigation().stopSession();
		}

		navuiContext.getWidgetContainer().unregisterViewEventListener(this);
		if (navuiContext.getNavigation() != null) {
			navuiContext.getNavigation().removeEnhancedStartupListener(this);
		}
	}

	/**
	 * An open menu is closed first, through the same event a back press would send, before
	 * listeners hear about the arrival.
	 */
	private void onArrival() {
		this.navuiContext.setNavRunning(false);
		if (navuiContext.isMenuShowing()) {
			notifyEvent(new PresenterEvent(EventID.BACK_PRESSED_WITH_MENU_ON,
					this, null));
		}
		for (SessionListener listener : sessionListeners) {
			listener.onArrival();
		}
	}

	private void onChangeRouteOptions(RouteOptions orgRouteOptions,
			SessionListener.ChangeOptionsTarget target) {
		for (SessionListener listener : sessionListeners) {
			listener.onChangeRouteOptions(orgRouteOptions, target);
		}
	}

	/**
	 * Returns true when no listener is registered. For example, with two listeners where the first
	 * returns false, the second is never asked and the action is refused.
	 */
	private boolean onConfirmAction(SessionListener.NavigationUIAction action) {
		boolean result = true;

		for (SessionListener listener : sessionListeners) {
			if (!listener.onConfirmAction(action)) {
				result = false;
				break;
			}
		}

		return result;

	}

	private void onDetour() {
		for (SessionListener listener : sessionListeners) {
			listener.onDetour();
		}
	}

	private void onNavigationCancel() {
		this.navuiContext.setNavRunning(false);
		for (SessionListener listener : sessionListeners) {
			listener.onNavigationCancel();
		}
	}

	/**
	 * Clears the running flag before listeners run, so they see navigation as stopped.
	 */
	private void onNavigationEnd() {
		this.navuiContext.setNavRunning(false);
		for (SessionListener listener : sessionListeners) {
			listener.onNavigationEnd();
		}
	}

	private void onNavigationStart() {
		for (SessionListener listener : sessionListeners) {
			listener.onNavigationStart();
		}
	}

	private void onRouteOverview() {
		for (SessionListener listener : sessionListeners) {
			listener.onRouteOverview();
		}
	}

	/**
	 * The only place in this class that sets `navRunning` to true. Arrival, cancel and end all
	 * clear it.
	 */
	private void onTurnByTurnNavigation() {
		this.navuiContext.setNavRunning(true);
		for (SessionListener listener : sessionListeners) {
			listener.onTurnByTurnNavigation();
		}
	}

	/**
	 * Creates the session from the shared context and subscribes this controller to session,
	 * update and enhanced-startup callbacks before storing it. `unregisterNavigationListeners`
	 * undoes exactly these three subscriptions.
	 */
	private void buildNavigation() {
		Navigation.NavigationBuilder builder = new Navigation.NavigationBuilder(
				navuiContext.getLtkContext());
		builder.setInvocationContext(navuiContext.getInvocationContext())
				.setPreferences(navuiContext.getPreference())
				.setRouteOptions(navuiContext.getRouteOptions());

		if (destinationPoi != null) {
			builder.setDestination(destinationPoi);
		} else {
			builder.setDestination(navuiContext.getDestination());
		}

		Navigation navigation = builder.build();
		navigation.addSessionListener(this);
		navigation.addNavigationUpdateListener(this);

		navigation.addEnhancedStartupListener(this);

		navuiContext.setNavigation(navigation);
	}

	/**
	 * Acts only in the four turn-by-turn states. Tracking is restarted if `routeError` stopped it,
	 * so position updates keep flowing while the UI shows the recalc-on-call state.
	 */
	private void startRecalcOnCall() {
		State state = navuiState.getState();
		if (state == State.NavigationState
				|| state == State.PedestrianNavigationState
				|| state == State.NavigationUnlockedState
				|| state == State.PedestrianNavigationUnlockedState) {
			if (!navuiContext.isInTracking()) {
				navuiContext.setInTracking(true);
				navuiContext.getLocationProvider().startTracking(this);
			}
			applyTransition(Transition.RecalcOnCall);
		}
	}

	/**
	 * Rebinds every cached presenter to the widget with the same id in the new container. Each one
	 * is deactivated here so that the following `refreshWidgets` activates only those the current
	 * state needs.
	 */
	private void refreshWidgetsAfterRotation() {
		

		for (Presenter p : widgetPresenters.values()) {
			p.deactivate();
			p.setWidget(navuiContext.getWidgetContainer().getWidget(
					p.getWidgetID()));
		}
	}

	/**
	 * Called when a voice call ends. It leaves the overview states and the recalc-on-call state
	 * through the same transition a mini-map tap uses.
	 */
	private void tapMiniMapIfTripOverview() {
		if (navuiState.getState() == State.TripOverviewState
				|| navuiState.getState() == State.PedestrianTripOverviewState
				|| navuiState.getState() == State.RecalcOnCallState) {
			applyTransition(Transition.TapMiniMap);
		}
	}

	@Override
	public void addBackgroundListener(BackgroundListener listener) {
		if (!backgroundListeners.contains(listener)) {
			backgroundListeners.add(listener);
		}
	}

	@Override
	public void addNKUIErrorListener(ErrorListener listener) {
		if (!errorListeners.contains(listener)) {
			errorListeners.add(listener);
		}
	}

	@Override
	public void addNKUIListener(SessionListener listener) {
		if (!sessionListeners.contains(listener)) {
			sessionListeners.add(listener);
		}
	}

	/**
	 * Null is ignored. When muted, completion is reported at once without playing anything. During
	 * a voice call nothing is queued, and a tone plays only if the configuration enables it.
	 * Otherwise playback is posted to the announcer thread, so announcements play one after
	 * another in arrival order.
	 */
	public void announce(final AnnouncementInformation announcement) {
		if (announcement == null) {
			return;
		}
		if (navuiContext.isMuted()) {
			// just notify completion and return
			if (announcement != null) {
				announcement.announcementComplete();
			}
			return;
		}
		if(TripUtils.isCurrentlyVoiceCalling(navuiContext.getContext()))
		{
			if(navuiContext.getConfiguration().isInCallPromptEnabled())
					AudioPlayerHelper.playTone();
			return;
		}
		handler.post(new Runnable() {

			@Override
			public void run() {
				try {
					// A single clip carrying only an audio name is played as a recorded file
					boolean speakAudio = false;
						// For example, one clip with only an audio name goes to the `AACPlayer`
						// even when TTS is on, while two clips, or one clip with text, go to TTS.
						AnnouncementInformation.AudioClip[] audioClips = announcement.audioClips();
						if (audioClips != null && audioClips.length == 1) {
							if (audioClips[0].getAudioLocale() == null
									&& audioClips[0].getPhoneticNotation() == null
									&& audioClips[0].getAudioText() == null
									&& audioClips[0].getAudioName() != null) {
								speakAudio = true;
							}
						}
						if (useTts && !speakAudio) {
							speakAnnouncement(announcement);
						} else {
							playAudioAnnouncement(announcement);
						}
				} catch (Exception e) {
					Logt.d(getClass().getSimpleName(),
							"Error when play Audio file:" + e.getMessage());
				}
			}

		});
	}

	/**
	 * Null or empty names are stored as "". A non-empty name equal to the stored one returns
	 * early, leaving `currentRoadName` unchanged.
	 */
	@Override
	public void currentRoadName(String currentName, String secondaryName) {
		if (StringUtil2.isEmpty(currentName)) {
			currentName = "";
		}
		else {
			if (currentName.equals(currentRoadName)) {
				return;
			}
		}
		
		currentRoadName = currentName;
	}

	/**
	 * Uses the same `END_TRIP` route as the UI, so teardown and `onNavigationEnd` happen exactly
	 * as for a user-ended trip.
	 */
	@Override
	public void delete() {
		if (controllerState == NKUIControllerState.Destroyed) {
			return;
		}

		notifyEvent(new PresenterEvent(EventID.END_TRIP, this, null));
	}

	@Override
	public void disableTrafficAlerted() {
		trafficAlerted = false;
	}

	@Override
	public void enterStartup() {
		this.navuiContext.setPreciseLocation(false);
	}

	/**
	 * Leaving startup marks the location as precise, which also lets `onLocationUpdated` forward
	 * fixes to presenters. Only when the UI is still in `EnhancedNavStartupState` does it advance:
	 * pedestrian routing takes priority, then a started planned trip, otherwise normal navigation.
	 */
	@Override
	public void exitStartup() {
		this.navuiContext.setPreciseLocation(true);

		if (navuiState.getState() == State.EnhancedNavStartupState) {
			Transition transition;
			if (navuiContext.getRouteOptions().isPedestrian()) {
				transition = Transition.StartPedestrianNav;
			} else if (planTripStarted){
				transition = Transition.InitWithMultipleRoutes;
			} else {
				transition = Transition.StartNav;
			}
			applyTransition(transition);
		}
	}

	/**
	 * Stops the announcer thread and frees the audio player if they are still alive when the
	 * object is finalized.
	 */
	@Override
	protected void finalize() throws Throwable {
		super.finalize();
		if (announcerThread != null) {
			announcerThread.quit();
		}
		if (aacPlayer != null) {
			aacPlayer.destroy();
			aacPlayer = null;
		}
	}

	@Override
	public NavigationConfiguration getCurrentConfiguration() {
		return navuiContext.getConfiguration();
	}

	@Override
	public String getCurrentScreen() {
		String current = null;
		if (navuiState != null) {
			current = navuiState.getScreenId();
		}
		return current;
	}

	@Override
	public InvocationContext getInvocationContext() {
		InvocationContext context = null;
		if (navuiContext != null) {
			context = navuiContext.getInvocationContext();
		}
		return context;
	}

	/**
	 * Copies only the destination's location, name and search filter into a new `Place`. A null
	 * road name becomes "", and the remaining time is -1 until the first `tripRemainingTime`
	 * callback after a route request.
	 */
	@Override
	public ShareInformation getShareInformation() {
		Place destination = new Place();
		destination.setLocation(navuiContext.getDestination().getLocation());
		destination.setName(navuiContext.getDestination().getName());
		destination
				.setSearchFilter(navuiContext.getDestination().getSearchFilter());
		return new NavShareInformation(new String(currentRoadName == null ? ""
				: currentRoadName), tripRemainingTime, destination,
				trafficAlerted);
	}

	/**
	 * Ignored unless `Navigating`. An open menu is closed and nothing else happens. Otherwise each
	 * state asks the session listeners to confirm the matching action. A refusal returns without
	 * sending any event, and an acceptance ends in one event sent through `notifyEvent`. In list
	 * and navigation states, a pending detour is offered for cancellation before the ordinary back
	 * action.
	 */
	@Override
	public void handleBackEvent() {
		if (controllerState != NKUIControllerState.Navigating) {
			return;
		}
		
		PresenterEvent event;
		
		if (navuiContext.isMenuShowing()) {
			notifyEvent(new PresenterEvent(EventID.BACK_PRESSED_WITH_MENU_ON,
					this, null));
			return;
		}

		switch (navuiState.getState()) {
		case PedestrianNavigationListState:
		case NavigationListState:
			if (navuiContext.isInRequestingDetour()
					&& confirmAction(SessionListener.NavigationUIAction.CANCEL_DETOUR)) {
				this.navuiContext.setInRequestingDetour(false);
				navuiContext.getNavigation().cancelDetour();
				event = new PresenterEvent(EventID.CANCEL_DETOUR,
						this, null);
				break;
			}
			if (confirmAction(SessionListener.NavigationUIAction.TRANSITION_FROM_LIST_TO_NAVIGATION)) {
				applyTransition(Transition.BackPressed);
				event = new PresenterEvent(EventID.BACK_PRESSED, this, null);
				break;
			}
			
			return;
		case RouteDetailsListState:
			// The list leads back to route selection, unless the location is still imprecise and
			// the list was opened from enhanced startup, in which case the confirmation names that
			// startup screen instead.
			SessionListener.NavigationUIAction action = SessionListener.NavigationUIAction.TRANSITION_FROM_LIST_TO_ROUTESELECTION;
			if (!navuiContext.isPreciseLocation()
					&& navuiState.getFormerState().getState() == State.EnhancedNavStartupState) {
				action = SessionListener.NavigationUIAction.TRANSITION_FROM_LIST_TO_ENHANCEDNAVSTARTUP;
			} 
			if (confirmAction(action)) {
				applyTransition(Transition.BackPressed);
				event = new PresenterEvent(EventID.BACK_PRESSED, this, null);
				break;
			} 
			
			return;
		case PlanRouteState:
		case RTSState:
		case RequestNavState:
		case EnhancedNavStartupState:
		case RequestPlanRouteState:
			if (confirmAction(SessionListener.NavigationUIAction.CANCEL_NAVIGATION)) {
				event = new PresenterEvent(EventID.END_TRIP, this, null);
				break;
			}
			
			return;

		case NavigationUnlockedState:
		case NavigationState:
		case StartingNavState:			
		case DetourStartingState:
		case PedestrianNavigationUnlockedState:
		case PedestrianNavigationState:
		case RecalcOnCallState:
			if (navuiContext.isInRequestingDetour()
					&& confirmAction(SessionListener.NavigationUIAction.CANCEL_DETOUR)) {
				this.navuiContext.setInRequestingDetour(false);
				navuiContext.getNavigation().cancelDetour();					
				event = new PresenterEvent(EventID.CANCEL_DETOUR,
						this, null);
				break;
			}
			if (confirmAction(SessionListener.NavigationUIAction.STOP_NAVIGATION)) {
				event = new PresenterEvent(EventID.END_TRIP, this, null);
				break;
			}
			
			return;

		// From the trip overview only the state changes. No presenter event is sent here, because
		// `applyTransition` already broadcasts `MENU_RELOAD`.
		case TripOverviewState:
		case PedestrianTripOverviewState:
			if (navuiContext.isInRequestingDetour()
					&& confirmAction(SessionListener.NavigationUIAction.CANCEL_DETOUR)) {
				this.navuiContext.setInRequestingDetour(false);
				navuiContext.getNavigation().cancelDetour();
				event = new PresenterEvent(EventID.CANCEL_DETOUR,
						this, null);
				break;
			}
			if (confirmAction(SessionListener.NavigationUIAction.TRANSITION_FROM_TRIPOVERVIEW_TO_NAVIGATION)) {
				applyTransition(Transition.BackPressed);
			}
			
			return;
		case DetourRouteDetailsListState:
			if (confirmAction(SessionListener.NavigationUIAction.TRANSITION_FROM_DETOURLIST_TO_DETOURROUTESELECTION)) {
				applyTransition(Transition.BackPressed);
				event = new PresenterEvent(EventID.BACK_PRESSED,
						this, null);
				break;
			}
			
			return;
		case DetourRTSState:
			if (confirmAction(SessionListener.NavigationUIAction.CANCEL_DETOUR)) {
				applyTransition(Transition.BackPressed);
				event = new PresenterEvent(EventID.CANCEL_DETOUR_RTS, this,
						null);
				break;
			}
			
			return;
		// Leaving look-ahead needs no confirmation.
		case LookAheadState:
			applyTransition(Transition.BackPressed);
			event = new PresenterEvent(EventID.BACK_PRESSED, this, null);
			break;

		case PlanRouteDetailsListState:
			if(confirmAction(SessionListener.NavigationUIAction.TRANSITION_FROM_LIST_TO_PLANROUTE)) {
				applyTransition(Transition.BackPressed);
				event = new PresenterEvent(EventID.BACK_PRESSED, this, null);
				break;
			}
			
			return;
			
		// When the finish is not confirmed, control falls into `default` and returns without an
		// event.
		case ArrivalState:
			if (confirmAction(SessionListener.NavigationUIAction.FINISH_NAVIGATION)) {
				event = new PresenterEvent(EventID.END_TRIP, this, null);
				break;
			}

		default:
			return;
		}
		
		notifyEvent(event);		
	}
	
	@Override
	public void handleMenuEvent() {
		if (controllerState != NKUIControllerState.Navigating) {
			return;
		}
		
		notifyEvent(new PresenterEvent(EventID.MENU_KEY_EVENT, this, null));
	}

	@Override
	public void maneuverExitNumber(String num) {
	}

	@Override
	public void maneuverImageId(String imageId) {
	}

	@Override
	public void maneuverPoint(Coordinates point) {
	}

	@Override
	public void maneuverRemainingDelay(int delay) {
	}

	@Override
	public void maneuverRemainingDistance(double distance) {
	}

	@Override
	public void maneuverRemainingTime(int time) {
	}

	@Override
	public void maneuverType(String type) {
	}

	@Override
	public void nextRoadName(String currentRoadName, String nextRoadName) {
	}

	/**
	 * Works in two stages. The switch reacts to selected event ids, which can apply transitions or
	 * recursively send further events. Then the event, possibly replaced by the switch, is
	 * forwarded to every presenter whose widget is active in the state current at that point,
	 * except the presenter that sent it. Events the controller creates have `this` as their
	 * source, so all active presenters receive them.
	 */
	@Override
	public void notifyEvent(PresenterEvent event) {
		Transition transition;
		switch (event.getEventID()) {
		case MENU_SELECTED: {
			handleMenuKey(event.getData());
			break;
		}
		// `data` must hold a cancel listener followed by two click listeners. Each background
		// listener receives the same three objects.
		case SHOW_BACKGROUND_STOP_NAV_DIALOG:
			Object[] data = event.getData();

			if (data != null && data.length > 0) {

				for (BackgroundListener listener : backgroundListeners) {
					listener.showExitConfirmation((DialogInterface.OnCancelListener) data[0],
							(DialogInterface.OnClickListener) data[1],
							(DialogInterface.OnClickListener) data[2]);
				}
			}
			break;
		case HIDE_BACKGROUND_STOP_NAV_DIALOG:
			for (BackgroundListener listener : backgroundListeners) {
				listener.cancelExitConfirmation();
			}
			break;

		case SHOW_BACKGROUND_NAV_NOTIFICATION:
			for (BackgroundListener listener : backgroundListeners) {
				listener.showNotification();
			}
			break;

		case HIDE_BACKGROUND_NAV_NOTIFICATION:
			for (BackgroundListener listener : backgroundListeners) {
				listener.hideNotification();
			}
			break;

		case ROUTE_OPTIONS: {

			data = event.getData();
			if (data != null && data.length > 0) {
				SessionListener.ChangeOptionsTarget target = (SessionListener.ChangeOptionsTarget) data[0];
				onChangeRouteOptions(navuiContext.getRouteOptions(), target);
			}
			break;
		}

		case START_NAV: {

			if (navuiContext.getRouteOptions().isPedestrian()) {
				transition = Transition.StartPedestrianNav;
			} else {
				transition = Transition.StartNav;
			}

			applyTransition(transition);
			break;
		}

		// Teardown runs before listeners hear `onNavigationEnd`. Because the presenter cache is
		// then empty, the forwarding step after the switch reaches no presenter.
		case END_TRIP:

			releaseSession();
			onNavigationEnd();
			break;

		// `data[1]` holds the maneuver index being shown. Moving away from the current maneuver
		// enters look-ahead. Returning to it leaves look-ahead and hands the event directly to the
		// next-maneuver presenter. Returning to it outside look-ahead returns immediately and
		// skips forwarding entirely.
		case NEXT_MANEUVER_FLIPPER: {
			if (event.getData() == null || event.getData().length <= 1) {
				break;
			}

			if (((Integer) event.getData()[1]).intValue() != NextManeuverPresenter.CURRENT_MANEUVER_INDEX) {
				if (navuiState.getState() != State.LookAheadState) {
					applyTransition(Transition.EnterLookAhead);
				}
			} else {
				if (navuiState.getState() == State.LookAheadState) {
					applyTransition(Transition.TapMiniMap);
					Presenter p = widgetPresenters
							.get(WidgetID.NEXT_MANEUVER);
					if (p != null) {
						p.notifyEvent(event);
					}
				} else {
					return;
				}

			}
			break;
		}

		case LIST_CLOSED:
			transition = Transition.SwipeDownFromList;
			applyTransition(transition);
			break;

		// When an active route is already set, navigation simply resumes. Otherwise the chosen
		// route is committed to both the navigation and the context, then startup waits for a
		// precise fix or starts navigating at once.
		case START_BUTTON_PRESSED:
			if (navuiContext.isActiveRouteChosen()) {
				transition = Transition.ResumeNav;
				applyTransition(transition);
			} else {
				navuiContext.getNavigation().setActiveRoute(
						navuiContext.getChosenRoute());
				navuiContext.setActiveRoute(navuiContext.getChosenRoute());
				if (!navuiContext.isPreciseLocation()) {
					applyTransition(Transition.EnhancedNavStartup);
					notifyEvent(new PresenterEvent(
							EventID.ENHANCED_NAV_STARTUP, this, null));
				} else {
					applyTransition(Transition.StartingNav);
				}
			}

			break;
		//Detour starting button pressed during detour pre navigation
		case DETOUR_START_BUTTON_PRESSED:
			if(navuiContext.isActiveRouteChosen()){
				transition = Transition.ResumeNav;
				applyTransition(transition);
			}
			else{
				navuiContext.getNavigation().setActiveRoute(
						navuiContext.getChosenRoute());
				navuiContext.setActiveRoute(navuiContext.getChosenRoute());
				applyTransition(Transition.StartingNav);

				navuiContext.getNavigation().updatePosition(lastLocation);

			}
			break;
		case MENU_DISMISS:

			if (menuListener != null) {
				menuListener.onMenuDismiss();
			}
			break;
		case MENU_SHOW:

			if (menuListener != null) {
				menuListener.onMenuShow();
			}
			break;
		// In the detour route-selection state, presenters receive `TAP_DETOUR_MINIMAP` in place of
		// the original id. Taps in the route-selection and plan-route states cause no transition.
		case TAP_MINIMAP: {
			if (navuiState.getState() == State.DetourRTSState) {
				event = new PresenterEvent(EventID.TAP_DETOUR_MINIMAP, event
						.getSource(), event.getData());
			}
			if ((navuiState.getState() != State.RTSState)
					&& (navuiState.getState() != State.PlanRouteState)) {
				transition = Transition.TapMiniMap;
				applyTransition(transition);
			}
			break;
		}
		case DETOUR_RETRY_TRIGGERED: {
			doDetour();
			break;
		}
		case RTS_HEADER_HIDDEN: {
			Presenter p = widgetPresenters
					.get(WidgetID.MINI_MAP_LOCATEME);
			if (p != null) {
				p.notifyEvent(event);
			}
			break;
		}

		case MAP_UNLOCKED:
			transition = Transition.MapUnlocked;
			applyTransition(transition);
			break;

		// Outside detour selection this ends the whole trip. In detour selection the trip
		// continues: only the detour is dropped, and presenters receive `CANCEL_DETOUR_RTS`.
		case CANCEL_RTS:
			if (navuiState.getState() != State.DetourRTSState) {
				notifyEvent(new PresenterEvent(EventID.END_TRIP, this, null));
			} else {
				event = new PresenterEvent(EventID.CANCEL_DETOUR_RTS, event
						.getSource(), event.getData());
				applyTransition(Transition.CancelDetourRTS);

			}
			break;
		case PED_OFFROUTE_RECALC:
		case NAV_RETRY_TRIGGERED: {
			navuiContext.getNavigation().recalculate();
			break;
		}
		case FOOTER_BAR_STYLE_CHANGED: {
			data = event.getData();
			if (data != null && data.length > 0) {
				boolean inFooterStyle = (Boolean) data[0];
				this.navuiContext.setActionBarInFooterStyle(inFooterStyle);
			}
			break;
		}
		// Indices outside the received routes are ignored. For example, with 3 routes an index of
		// 3 or -1 leaves the chosen route unchanged.
		case NEW_ROUTE_SELECTED: {
			data = event.getData();
			if (data != null && data.length > 0) {
				int index = (Integer) data[0];
				if (index >= 0
						&& index < this.navuiContext.getReceivedRoutes().length) {
					this.navuiContext.setChosenRoute(this.navuiContext
							.getReceivedRoutes()[index]);
				}
			}
			break;
		}
		
		case LIST_OPENED : {
			transition = Transition.SwipeUpFromList;
			applyTransition(transition);
			break;
		}
		
		// The listener removes itself on the first layout pass, then recomputes the visible
		// rectangles from the resized container and broadcasts `UIVISIBLERANGE_CHANGED`.
		case CONFIGURATION_CHANGED: {
			// Add onLayoutChangeListener to wait for the navigation ui container to be resized
			
			navuiContext.getWidgetContainer().addOnLayoutChangeListener(
					new View.OnLayoutChangeListener() {
						
						@Override
						// Implement the code once layout change is complete
						public void onLayoutChange(View v, int left, int top,
								int right, int bottom, int oldLeft, int oldTop,
								int oldRight, int oldBottom) {
							navuiContext.getWidgetContainer()
									.removeOnLayoutChangeListener(this);
							updateUiVisibleRect();
							notifyEvent(new PresenterEvent(
									EventID.UIVISIBLERANGE_CHANGED, this, null));
						}
					});
			break;
		}

		default:

		}

		// Uses the state as it stands after any transition the switch applied, so presenters that
		// became active because of this event also receive it.
		if (navuiState == null) {
			return;
		}
		List<WidgetID> activeWidgets = navuiState.getActiveWidget();
		for (Presenter presenter : widgetPresenters.values()) {
			if (activeWidgets.contains(presenter.getWidgetID())) {
				if (event.getSource() != presenter) {
					presenter.notifyEvent(event);
				}
			}
		}
	}

	@Override
	public void offroute() {
		offRoute = false;

	}

	/**
	 * Recalculates when a recalculation failed during the call, or when `offRoute` is false. The
	 * call flag is always cleared, and overview or recalc-on-call screens return to the map.
	 */
	@Override
	public void onCallEnd() {
		if ((navuiContext.isRecalculatingAndVoiceCalling() || !offRoute)) {
			navuiContext.getNavigation().recalculate();
		}
		navuiContext.setRecalculatingAndVoiceCalling(false);
		tapMiniMapIfTripOverview();

	}

	@Override
	public void onCallStart() {
	}

	/**
	 * Every error listener is asked (there is no early exit as there is for confirmations). The
	 * built-in dialog appears only when none of them reports the error as handled.
	 */
	@Override
	public void onLocationError(int errorCode) {
		boolean errorHandled = false;
		for (ErrorListener listener : errorListeners) {
			if (listener.onLocationError(errorCode)) {
				errorHandled = true;
			}
		}

		if (!errorHandled) {
			// show location error Dialog
			showErrorDialog(errorCode);
		}
	}

	/**
	 * For a planned trip that has not started yet, the first fix within the accuracy threshold
	 * starts route planning. Every fix goes to the navigation, but presenters receive
	 * `LOCATION_UPDATED` only once the location counts as precise.
	 */
	@Override
	public void onLocationUpdated(Location location) {
		lastLocation = location;
		if(navuiContext.getConfiguration().isPlanTrip() && !planTripStarted
				&& location.getAccuracy() <= planAccuracyThreshold) {
			
			planStartLocation.setLatitude(lastLocation.getLatitude());
			planStartLocation.setLongitude(lastLocation.getLongitude());
			planTripStarted = true;
			this.navuiContext.getNavigation().startPlanRoute(planStartLocation);
		}
		navuiContext.getNavigation().updatePosition(location);

		if (navuiContext.isPreciseLocation()) {
			Location[] locations = { location };
			notifyEvent(new PresenterEvent(EventID.LOCATION_UPDATED, this,
					locations));
		}
	}

	/**
	 * Acts only when the new parent has no widget container. It then swaps in the new context and
	 * container, rebinds and reactivates the presenters, and sends `CONFIGURATION_CHANGED` so the
	 * visible rectangles are recomputed after the next layout.
	 */
	@Override
	public void onRotation(Context context, FrameLayout instanceContainer) {
		if (controllerState == NKUIControllerState.Destroyed) {
			return;
		}

		NavWidgetContainer widgetContainer = (NavWidgetContainer) findWidgetContainer(instanceContainer);
		if (widgetContainer == null) {
			navuiContext.setContext(context);
			widgetContainer = (NavWidgetContainer) new NavWidgetContainer(
					navuiContext.getContext());
			instanceContainer.addView(widgetContainer,
					new FrameLayout.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT,
									 android.view.ViewGroup.LayoutParams.MATCH_PARENT));
			navuiContext.setWidgetContainer(widgetContainer);
			refreshWidgetsAfterRotation();
			refreshWidgets();
			notifyEvent(new PresenterEvent(EventID.CONFIGURATION_CHANGED, this,
					null));
		}
	}

	@Override
	public void onroute() {
		offRoute = true;
	}

	@Override
	public void pause() {

		if (controllerState != NKUIControllerState.Navigating) {
			return;
		}

		controllerState = NKUIControllerState.Pause;

	}

	/**
	 * Wraps a single file name in an announcement whose `audioClips` returns null. `announce`
	 * therefore routes it to TTS when `useTts` is set and to the `AACPlayer` otherwise. Null or
	 * empty names are only logged.
	 */
	@Override
	public void playErrorAnnouncement(String name) {
		if (name != null && name.length() != 0) {
			this.errorAnnouncement = new AnnouncementInformation() {

				final String fileName = name;
				private Vector<String> names = new Vector<String>(
						Arrays.asList(new String[] { fileName }));

				@Override
				public void announcementComplete() {
				}

				@Override
				public void announcementStart() {
				}

				@Override
				public AnnouncementInformation.AudioClip[] audioClips() {
					return null;
				}

				@Override
				public byte getAnnouncementType() {
					return 0;
				}

				@Override
				public InputStream getAudio() {
					return null;
				}

				@Override
				public Enumeration<String> getAudioFileNames() {
					return this.names.elements();
				}

				@Override
				public String getText() {
					return null;
				}

			};
			if (this.errorAnnouncement != null) {
				this.announce(this.errorAnnouncement);
			}
		} else {
			Logt.d(this.getClass().getSimpleName(),
					"Error File Name is not proper");
		}

	}

	@Override
	public void positionUpdated(Coordinates position, double orientation,
			int remainder) {

	}

	@Override
	public void removeBackgroundListener(BackgroundListener listener) {
		backgroundListeners.remove(listener);
	}

	@Override
	public void removeNKUIErrorListener(ErrorListener listener) {
		errorListeners.remove(listener);
	}

	@Override
	public void removeNKUIListener(SessionListener listener) {
		sessionListeners.remove(listener);
	}

	@Override
	public void resetToolTipsVisibility() {
		navPreferenceEngine.setToolTipVisibility(true);
	}

	/**
	 * Throws once destroyed. It has an effect only when paused, and any other state returns
	 * silently.
	 */
	@Override
	public void resume() {
		if (controllerState == NKUIControllerState.Destroyed) {
			throw new IllegalStateException("NKUIController has been destroyed.");
		}

		if (controllerState != NKUIControllerState.Pause) {
			return;
		}
		controllerState = NKUIControllerState.Navigating;
	}

	/**
	 * A pending detour is cancelled and one of two detour dialogs is shown, depending on the code.
	 * Otherwise tracking stops, one code is redirected to the location-error path, and retryable
	 * codes show a retry dialog while the retry count is below the configured limit. For example,
	 * with a limit of 2, the third consecutive failure falls through. A failed recalculation on an
	 * active call moves to recalc-on-call instead of reporting the error.
	 */
	@Override
	public void routeError(LTKException ltkException) {
		final int errorCode = ltkException.getErrorCode();

		if (navuiContext.isInRequestingDetour()) {
			this.navuiContext.setInRequestingDetour(false);
			notifyEvent(new PresenterEvent(EventID.CANCEL_DETOUR, this, null));
			notifyEvent(3010 == errorCode ? 
					new PresenterEvent(EventID.NO_DETOUR_DIALOGUE,
							this, null) : 
						new PresenterEvent(EventID.DETOUR_RETRY_DIALOGUE,
							this, null)
					);
		} else {
			if (this.navuiContext.isInTracking()) {
				this.navuiContext.setInTracking(false);
				this.navuiContext.getLocationProvider().cancelLocationRequest(
						this);
			}
			if (errorCode == 26) {
				this.onLocationError(9031);
				return;
			}
			if ((errorCode == 2001 || errorCode == 3006 || errorCode == 3001 || errorCode == 2002)
					&& navuiContext.getNavRetriedTimes() < navuiContext
							.getConfiguration().getNavRetryTimes()) {

				// The counter is raised after the dialog event is sent. `routeReceived` and
				// `start` reset it to 0.
				this.notifyEvent(new PresenterEvent(
						EventID.NAV_RETRY_DIALOGUE, this, null));

				navuiContext.setNavRetriedTimes(navuiContext
						.getNavRetriedTimes() + 1);
				return;
			}
			boolean errorNotified = false;
			if (navuiContext.isInRecalculating()
					|| navuiContext.isRouteOptionsChanged()) {
				navuiContext.setInRecalculating(false);
				notifyEvent(new PresenterEvent(EventID.RECALC_ERROR, this, null));
				navuiContext.setRouteOptionsChanged(false);

				if (TripUtils.isCurrentlyVoiceCalling(navuiContext.getContext())) {
					navuiContext.setRecalculatingAndVoiceCalling(true);
					startRecalcOnCall();
					errorNotified = true;
				}
			}
			if(!errorNotified){
				// Every error listener sees the code. The built-in dialog appears only when none
				// of them handled it.
				boolean errorHandled = false;
				for (ErrorListener listener : errorListeners) {
					if (listener.onError(errorCode)) {
						errorHandled = true;
					}
				}
				if (!errorHandled) {
					// show error Dialog
					showErrorDialog(errorCode);
				}
			}
		}
	}

	/**
	 * `ARRIVAL` is broadcast before the transition, so the presenters active in the pre-arrival
	 * state are the ones that receive it.
	 */
	@Override
	public void routeFinish() {
		notifyEvent(new PresenterEvent(EventID.ARRIVAL, this, null));
		applyTransition(Transition.Arrival);
	}

	@Override
	public void routeProgress(int percentage) {

	}

	/**
	 * Ignored unless `Navigating`. Receiving routes resets the retry counter and restarts tracking
	 * that `routeError` may have stopped. The result code picks the branch, and unknown codes
	 * change nothing. Whatever the branch, the hide event for transportation modes 3 and 2 and the
	 * session listeners' `onNavigationStart` follow on every accepted call.
	 */
	@Override
	public void routeReceived(int result, RouteInformation[] routes) {
		if (controllerState != NKUIControllerState.Navigating) {
			return;
		}

		// Reset the retry counter once routes arrive.
		navuiContext.setNavRetriedTimes(0);

		if (this.navuiContext.isInTracking() == false) {
			this.navuiContext.setInTracking(true);
			this.navuiContext.getLocationProvider().startTracking(this);
		}

		PresenterEvent presenterEvent = null;

		switch (result) {
		case 1:
			if (routes != null && routes.length > 0) {
	    		// In this branch all received routes replace the previous ones, and the first
	    		// becomes both chosen and active. A route-options change switches the UI between
	    		// pedestrian and vehicle states before `RECALC_RECEIVED` reports whether the
	    		// options had changed.
	    		navuiContext.setReceivedRoutes(routes);
				navuiContext.setChosenRoute(routes[0]);
				navuiContext.setActiveRoute(routes[0]);
				boolean optionsChanged = navuiContext.isRouteOptionsChanged();

				if (optionsChanged) {
					navuiContext.setRouteOptionsChanged(false);
					applyTransition(navuiContext.getRouteOptions()
							.isPedestrian() ? Transition.SwitchToPedestrian
							: Transition.SwitchToVehicle);
				}
				navuiContext.setInRecalculating(false);

				presenterEvent = new PresenterEvent(EventID.RECALC_RECEIVED,
						this, new Object[] { optionsChanged });
				notifyEvent(presenterEvent);
			}
			break;
		case 3:
			if (navuiContext.isInRequestingDetour() && routes != null
					&& routes.length > 0) {
				this.navuiContext.setInRequestingDetour(false);
				this.navuiContext.setChosenRoute(routes[0]);
				// The current active route is appended after the detour routes so it stays
				// selectable. For example, 2 detour routes become an array of 3 whose last entry
				// is the active route.
				RouteInformation[] detourRoutes = new RouteInformation[routes.length + 1];
				System.arraycopy(routes, 0, detourRoutes, 0, routes.length);
				detourRoutes[routes.length] = navuiContext.getActiveRoute();
				navuiContext.setReceivedRoutes(detourRoutes);

				applyTransition(Transition.DetourReceived);
				notifyEvent(new PresenterEvent(EventID.DETOUR_RECEIVED, this,
						null));
			}
			break;
		case 0:
		case 2:
			// The visible rectangles are recomputed before the first routes are shown, in case the
			// container had no size when `initialize` ran.
			updateUiVisibleRect();
			// Received Routes
			if (routes != null && routes.length > 0) {
				boolean optionsChanged = navuiContext.isRouteOptionsChanged();
				navuiContext.setRouteOptionsChanged(false);
				navuiContext.setInRecalculating(false);
				navuiContext.setChosenRoute(routes[0]);

				boolean preciseLocation = navuiContext.isPreciseLocation();
				Transition transition;
				// All routes are kept for selection when multiple routes are enabled or navigating
				// is not allowed. Otherwise only the first is kept and made active on both the
				// context and the navigation.
				if (navuiContext.getPreference().isMultipleRoutesEnabled() ||
						!navuiContext.getConfiguration().isNavigatingAllowed()) {
					navuiContext.setReceivedRoutes(routes);

					if (!preciseLocation) {
						applyTransition(Transition.EnhancedNavStartup);
						presenterEvent = new PresenterEvent(
								EventID.ENHANCED_NAV_STARTUP, this, null);
						notifyEvent(presenterEvent);
					}
					else {
						transition = Transition.InitWithMultipleRoutes;
						applyTransition(transition);
						
						navuiContext.getNavigation().updatePosition(
								lastLocation);
					}
				} else {
					navuiContext.setReceivedRoutes(new RouteInformation[] { routes[0] });
					navuiContext.setActiveRoute(navuiContext
							.getChosenRoute());

					// use the chosen route as the active route
					navuiContext.getNavigation().setActiveRoute(
							navuiContext.getChosenRoute());

					if (!preciseLocation) {
						applyTransition(Transition.EnhancedNavStartup);
						presenterEvent = new PresenterEvent(
								EventID.ENHANCED_NAV_STARTUP, this, null);
						notifyEvent(presenterEvent);
					} else {
						transition = Transition.StartingNav;
						applyTransition(transition);

						navuiContext.getNavigation().updatePosition(
								lastLocation);
					}
				}

				presenterEvent = new PresenterEvent(
						EventID.ROUTE_RECEIVED, this,
						new Object[] { optionsChanged });

				notifyEvent(presenterEvent);
			}
			break;
		default:
			break;
		}

		if (navuiContext.getRouteOptions().getTransportationMode() == 3
				|| navuiContext.getRouteOptions().getTransportationMode() == 2) {
			this.notifyEvent(new PresenterEvent(EventID.SAR_HIDE, this, null));
		}

		this.onNavigationStart();
	}

	/**
	 * Marks the remaining time as unknown until the new route reports one.
	 */
	@Override
	public void routeRequested(int requestId) {
		this.tripRemainingTime = -1;
	}

	/**
	 * Ignored unless `Navigating`. An options change sends `CHANGING_OPTIONS`. Otherwise `RECALC`
	 * is sent only on the first update, until `routeReceived` or `routeError` clears the
	 * recalculating flag. A pending detour request is cancelled, and the two detour selection
	 * screens are left with `CANCEL_DETOUR_RTS`.
	 */
	@Override
	public void routeUpdating() {
		if (controllerState != NKUIControllerState.Navigating) {
			return;
		}

		if (navuiContext.isRouteOptionsChanged()) {
			PresenterEvent presenterEvent = new PresenterEvent(
					EventID.CHANGING_OPTIONS, this, null);
			notifyEvent(presenterEvent);
		} else {
			if (!navuiContext.isInRecalculating()) {
				navuiContext.setInRecalculating(true);

				PresenterEvent presenterEvent = new PresenterEvent(
						EventID.RECALC, this, null);
				notifyEvent(presenterEvent);
			}
		}

		if (this.navuiContext.isInRequestingDetour()) {
			this.navuiContext.setInRequestingDetour(false);
			navuiContext.getNavigation().cancelDetour();
		} else {
			switch (navuiState.getState()) {
			case DetourRTSState:
			case DetourRouteDetailsListState:
				applyTransition(Transition.RouteUpdating);
				notifyEvent(new PresenterEvent(EventID.CANCEL_DETOUR_RTS, this,
						null));
				break;
			default:
				break;
			}
		}

	}

	/**
	 * Silently ignored before `start` has built the navigation.
	 */
	@Override
	public void setExtrapolationEnabled(boolean extrapolateEnabled) {
		if (navuiContext == null || navuiContext.getNavigation() == null)
			return;

		navuiContext.getNavigation().setExtrapolationEnabled(
				extrapolateEnabled);
	}

	@Override
	public void setNavInBackground(boolean inBackground) {
		this.navuiContext.setNavInBackground(inBackground);
		this.notifyEvent(new PresenterEvent(EventID.UPDATE_BACKGROUND_STATE,
				this, null));
	}

	/**
	 * Takes effect immediately only while `Navigating`. In any other state the listener's menus
	 * are picked up at the next `refreshWidgets`.
	 */
	@Override
	public void setOverFlowMenuListener(MenuListener menuListener) {
		this.menuListener = menuListener;
		if (this.controllerState == NKUIControllerState.Navigating) {
			updateCustomizedMenus();
			notifyEvent(new PresenterEvent(EventID.MENU_RELOAD, this, null));
		}
	}

	@Override
	public void setRouteBubbleVisibility(boolean visible) {
		EventID visibilityCMD = visible ? EventID.SHOW_ROUTE_BUBBLE : EventID.HIDE_ROUTE_BUBBLE;
		notifyEvent(new PresenterEvent(visibilityCMD, this, null));
	}

	@Override
	public void stackTurnImageTTF(String imageTTF) {
	}

	@Override
	public void start() {
		this.start(null);
	}

	/**
	 * Valid only once, from `Initialized`. Listeners, the navigation and the first state are set
	 * up before widgets are refreshed, and the state becomes `Navigating` only near the end. Until
	 * then, `routeReceived`, `routeUpdating` and the back and menu handlers return early.
	 */
	@Override
	public void start(InvocationContext invocationContext) {
		if (controllerState != NKUIControllerState.Initialized) {
			throw new IllegalStateException("NKUIController has been used.");
		}

		navuiContext.getPreference().setMeasurement(navuiContext.getLtkContext().getMeasurement());
		navuiContext.setInvocationContext(invocationContext);
		navuiContext.getWidgetContainer().registerViewEventListener(this);

		buildNavigation();

		// When navigating is allowed the UI starts by requesting a route. Otherwise it starts in
		// the plan-route request state.
		if (navuiContext.getConfiguration().isNavigatingAllowed()) 
		    navuiState = new RequestNavState(null);
		else
			navuiState = new RequestPlanRouteState(null);
		
		navuiContext.setMapSettings(navuiState.getMapSetting());
		refreshWidgets();

		// A planned trip with a known origin starts planning from that origin at once.
		// `planTripStarted` then keeps `onLocationUpdated` from starting a second plan.
		if(navuiContext.getOrigin() != null 
				&& navuiContext.getConfiguration().isPlanTrip()) {
			
			MapLocation location = navuiContext.getOrigin().getLocation();
			
			planStartLocation.setLatitude(location.getLatitude());
			planStartLocation.setLongitude(location.getLongitude());
			planTripStarted = true;
			this.navuiContext.getNavigation().startPlanRoute(planStartLocation);
		} 


		navuiContext.setNavRetriedTimes(0);

		if (navuiContext.isInTracking() == false) {

			navuiContext.setInTracking(true);
			navuiContext.getLocationProvider().startTracking(this);
		}

		controllerState = NKUIControllerState.Navigating;

		this.deviceMonitor.addVoiceCallListener(this);

	}

	@Override
	public void trafficAlerted(TrafficEvent event) {
		trafficAlerted = true;
	}

	@Override
	public void trafficChanged(TrafficInformation updatedTrafficInfo) {
	}

	@Override
	public void tripRemainingDelay(int remainingDelay) {
	}

	@Override
	public void tripRemainingDistance(double distance) {
	}

	@Override
	public void tripRemainingTime(int remainingTime) {
		this.tripRemainingTime = remainingTime;
	}

	@Override
	public void updateManeuverList(ManeuverList maneuverList) {
	}

	/**
	 * Throws unless `Navigating` and is ignored after arrival. The options-changed flag is set
	 * before the recalculation, so `routeUpdating`, `routeReceived` and `routeError` treat the
	 * resulting route as an options change rather than an ordinary recalculation.
	 */
	@Override
	public void updateRouteOptions(RouteOptions routeOptions) {
		if (controllerState != NKUIControllerState.Navigating) {
			throw new IllegalStateException("NKUIController should be "
					+ "Navigating state.");
		}
		if (navuiContext.getLifecycleState() == LifecycleState.ARRIVAL)
			return;
		resolvePronunciationStyle(routeOptions, navuiContext.getPreference(),
				navuiContext.getLtkContext());
		navuiContext.setRouteOptionsChanged(true);
		navuiContext.setRouteOptions(routeOptions);
		navuiContext.getNavigation().recalculate(routeOptions);
	}
}
