/*
 * Connects the app's map screen to an embedded turn-by-turn navigation fragment. start() saves the
 * camera position, GPS mode and audio stream. startNavigation() then builds the configuration and
 * preferences, gets a NavigationController from the fragment, and attaches session, background,
 * error and overflow-menu listeners to it. stop() puts the saved map state back. Session callbacks
 * from the controller set the flags navigating, routeEnded, arrived and newRouteRequested, and
 * these flags choose the toolbar margins, the navigation UI visibility, the arrival panel and the
 * value passed to notifyNavigationEnd. Most outward effects go through the NavigationScreen
 * returned by SearchActionHandler.getInstance().getCallbacks(). Location tracking passes through
 * an inner wrapper that records its listeners so they can all be cancelled when a session ends.
 */
package com.jalnetec.app.nexgen.nav;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.PowerManager;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.evridor.analytics.AnalyticsService;
import com.evridor.common.FeatureManager;
import com.evridor.common.data.Coordinates;
import com.evridor.common.data.Location;
import com.evridor.common.data.Place;
import com.evridor.common.data.RouteOptions;
import com.evridor.map3d.MapController;
import com.evridor.map3d.MapView;
import com.evridor.map3d.internal.nbui.DopplerToolBar;
import com.evridor.map3d.model.Avatar;
import com.evridor.map3d.model.CameraParameters;
import com.evridor.navigation.Preferences;
import com.evridor.navigation.widget.LocationProvider;
import com.evridor.navigation.widget.MenuItem;
import com.evridor.navigation.widget.NavigationConfiguration;
import com.evridor.navigation.widget.NavigationController;
import com.evridor.navigation.widget.NavigationFragment;
import com.evridor.navigation.widget.ShareInformation;
import com.evridor.navigation.widget.view.minimap.locateme.LocateMeMiniMapWidget;
import com.evridor.search.ui.model.Card;
import com.jalnetec.app.nexgen.MainActivity;
import com.jalnetec.app.nexgen.resources.AppContext;
import com.jalnetec.app.nexgen.core.controller.AppControllerImpl;
import com.jalnetec.app.nexgen.services.geocode.OnDoneListener;
import com.jalnetec.app.nexgen.resources.navigation.NavigationScreen;
import com.jalnetec.app.nexgen.ui.CardActions;
import com.jalnetec.app.nexgen.features.FeatureGate;
import com.jalnetec.app.nexgen.location.PlayServicesLocationHelper;
import com.jalnetec.app.nexgen.preference.PreferenceUIController;
import com.jalnetec.app.nexgen.search.SearchActionHandler;
import com.jalnetec.app.nexgen.util.DevTools;
import com.jalnetec.app.nexgen.util.DialogWrapper;
import com.jalnetec.app.nexgen.util.ErrorStrings;
import com.jalnetec.app.nexgen.util.FormatUtils;
import com.jalnetec.app.nexgen.support.Logger;
import com.jalnetec.app.nexgen.views.ArrivalPanel;
import com.alvedor.Generic.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements the CardActions overrides by driving one navigation session at a time. mapView,
 * navigationFragment, dopplerToolBar and cameraParameters are assigned only in start(), so the
 * session callbacks, stop() and the margin and panel helpers that use them assume start() has
 * already run.
 */
public class NkuiNavigationWrapper extends CardActions {
    private static String logTag = "NKUIWrapper";
    /**
     * Recomputed on every startNavigation() from the traffic feature gate, and feeds into
     * navigatingAllowed.
     */
    private boolean trafficFeatureEnabled;
    private Context context;
    private LocationProviderWrapper locationProvider;
    /**
     * startCard is null unless setRoute got a card with a non-null location whose type is not 5. A
     * null startCard makes startNavigation pass a null start place. destinationCard is
     * dereferenced without checks in startNavigation, updateCurrentPosition and showArrivalPanel.
     */
    private Card startCard, destinationCard;
    private Handler handler;
    private CameraParameters cameraParameters;
    /**
     * Captured in start() before updateCurrentPosition moves the camera to the destination. stop()
     * writes it back.
     */
    private Coordinates savedPosition;
    /**
     * Captured in start(). When it is null, stop() restores GPS_MODE_FOLLOW_ME instead.
     */
    private MapController.GPSMode savedGpsMode;
    private NavigationConfiguration navigationConfiguration;
    private NavigationController navigationController;
    private NavigationFragment navigationFragment;
    private MapView mapView;
    private DopplerToolBar dopplerToolBar;
    /**
     * One dialog is created lazily and shared by showNavigationError and errorListener.onError.
     * Each of them resets its title and buttons before showing it.
     */
    private DialogWrapper errorDialog;
    private DialogWrapper locationDialog;
    private DialogWrapper newRouteDialog;
    private DialogWrapper layersDialog;
    /**
     * Stored by the background listener's showExitConfirmation. share() invokes it once and clears
     * it, and stop() also clears it.
     */
    private DialogInterface.OnClickListener exitConfirmListener;
    private RouteOptions routeOptions;
    private NavigationController.SessionListener sessionListener;
    /**
     * Set to true in startNavigation. Cleared by onNavigationCancel, onNavigationEnd and stop().
     * isSharing() returns it, and it gates isAllowed, getShareInfo, setStatus, isStarted,
     * setRouteFull and the error announcement.
     */
    private boolean navigating = false;
    /**
     * Volume control stream of the activity before start() changes it. stop() restores it.
     */
    private int savedVolumeStream = 0;
    /**
     * Set when the user picks Open in the location settings prompt. share() consumes it to recheck
     * GPS after the user comes back.
     */
    private boolean locationSettingsPending = false;
    /**
     * Set by the Yes button of the new-route dialog. onNavigationEnd reads it and then clears it.
     */
    private boolean newRouteRequested;
    /**
     * Set by setActive and copied into Preferences by buildPreferences, so it only affects
     * controllers created after the change.
     */
    private boolean overheadSignEnabled;
    /**
     * Starts true. Only onTurnByTurnNavigation sets it to false. onNavigationCancel,
     * onNavigationEnd and onArrival set it back to true.
     */
    private boolean routeEnded = true;
    /**
     * True only between onArrival and the next start, overview, turn-by-turn, cancel or end
     * callback. showArrivalPanel does nothing while it is false.
     */
    private boolean arrived = false;
    /**
     * Set by setRouteWithMode. In plan-trip mode the battery popup moves from startNavigation to
     * the first onTurnByTurnNavigation, and the flag is passed to
     * NavigationConfiguration.setPlanTrip.
     */
    private boolean planTripMode = false;
    /**
     * Written by setMuted. When true, startNavigation turns off multiple routes in the
     * preferences.
     */
    private boolean enhancedStartup = false;
    private ArrivalPanel arrivalPanel;
    /**
     * Combined with the package name into the data URI of the battery-optimization exemption
     * request.
     */
    private String packageUriPrefix = "package:";
    /**
     * Limits the plan-trip battery popup to one showing per session. stop() resets it.
     */
    private boolean ignoreOptimizationShown = false;

    /**
     * Created on the first menu build and reused afterwards, so updateNavigationUi can enable or
     * disable the same instance the controller is holding.
     */
    private NavMenuItem dopplerMenuItem = null;
    private PlayServicesLocationHelper locationHelper = new PlayServicesLocationHelper();


    /**
     * Delay before the offline announcement is played. It is posted on the main-looper handler.
     */
    private int announcementDelayMs = 1000;
    /**
     * Key passed to navigationController.playErrorAnnouncement.
     */
    private String announcementKey = "network-connection-lost";

    /**
     * Builds the main-thread handler, the tracking location wrapper and the session listener. The
     * session listener is created once and re-attached to every controller that startNavigation
     * creates.
     */
    public NkuiNavigationWrapper(Context context) {
        this.context = context;
        // Bound to the main looper, so runnables posted later by announceError and the new-route
        // dialog run on the UI thread.
        this.handler = new Handler(context.getMainLooper());
        this.locationProvider = new LocationProviderWrapper();
        this.sessionListener = new NavigationController.SessionListener() {

            @Override
            public boolean onConfirmAction(NavigationController.SessionListener.NavigationUIAction action) {
                switch (action) {
                case STOP_NAVIGATION:
                    SearchActionHandler.getInstance().getCallbacks().performMenuAction(1);
                    return false;
                default:
                    return true;
                }
            }

            @Override
            public void onNavigationStart() {
                // A new start clears any earlier arrival, so a later onMenuDismiss cannot bring
                // back a stale arrival panel.
                arrived = false;

                Logger.debug(logTag, "[Performance Test][APP][onNavigationStart] TS: " + System.currentTimeMillis());

                // Toolbar margins use the with_offset dimensions while a session is starting.
                int leftMargin = context.getResources()
                        .getDimensionPixelOffset(R.dimen.toolbar_margin_left_with_offset);
                int bottomMargin = context.getResources().getDimensionPixelOffset(
                        R.dimen.toolbar_margin_bottom_with_offset);
                int rightMargin = context.getResources()
                        .getDimensionPixelOffset(R.dimen.toolbar_margin_right_with_offset);
                mapView.getMapToolBar().setToolbarLayout(leftMargin, 0, rightMargin, bottomMargin);
                // The UI is hidden when the start arrives while turn-by-turn is already running
                // (routeEnded false). Otherwise it is shown.
                if (!routeEnded)
                    updateNavigationUi(false);
                else
                    updateNavigationUi(true);
                // enable extrapolation
                if (navigationController != null) {
                    // Extrapolation is on for the session. The cancel, end and arrival callbacks
                    // turn it off.
                    navigationController.setExtrapolationEnabled(true);
                }
            }

            @Override
            public void onRouteOverview() {
                updateNavigationUi(true);
                arrived = false;
                int leftMargin = context.getResources().getDimensionPixelOffset(
                        R.dimen.toolbar_margin_left_with_button);
                int bottomMargin = context.getResources().getDimensionPixelOffset(
                        R.dimen.toolbar_margin_bottom_with_button);
                int rightMargin = context.getResources().getDimensionPixelOffset(
                        R.dimen.toolbar_margin_right_with_button);
                mapView.getMapToolBar().setToolbarLayout(leftMargin, 0, rightMargin, bottomMargin);
            }

            @Override
            public void onTurnByTurnNavigation() {
                // The main panel is hidden only on the move from an ended state into turn-by-turn.
                // Later turn-by-turn callbacks leave it alone.
                if (routeEnded) {
                    SearchActionHandler.getInstance().getCallbacks().hideMainPanel();
                }
                // In plan-trip mode the battery popup is checked here, once per session. Normal
                // navigation does this check in startNavigation instead.
                if (planTripMode && !ignoreOptimizationShown) {
                    displayIgnoreOptimizationPopup2();
                    ignoreOptimizationShown = true;
                }
                routeEnded = false;
                arrived = false;
                updateNavigationUi(false); 
            }

            @Override
            public void onNavigationCancel() {
                navigating = false;
                arrived = false;
                routeEnded = true;
                SearchActionHandler.getInstance().getCallbacks().onNavigationCancelled();
                updateNavigationUi(true);
                int leftMargin = context.getResources()
                        .getDimensionPixelOffset(R.dimen.toolbar_margin_left);
                int bottomMargin = context.getResources().getDimensionPixelOffset(
                        R.dimen.toolbar_margin_bottom);
                int rightMargin = context.getResources()
                        .getDimensionPixelOffset(R.dimen.toolbar_margin_right);
                mapView.getMapToolBar().setToolbarLayout(leftMargin, 0, rightMargin, bottomMargin);
                // Cancels each wrapper listener registered through startTracking during the
                // session, then tells the callbacks that tracking was cleared.
                locationProvider.clearTrackedListeners();
                if (navigationController != null) {
                    navigationController.setExtrapolationEnabled(false);
                }
            }

            @Override
            public void onNavigationEnd() {
                navigating = false;
                routeEnded = true;
                // The end after an arrival, or after a confirmed new route (that flag is consumed
                // here), reports true.
                if (arrived || newRouteRequested) {
                    newRouteRequested = false;
                    SearchActionHandler.getInstance().getCallbacks().notifyNavigationEnd(true);
                } else {
                    SearchActionHandler.getInstance().getCallbacks().notifyNavigationEnd(false);
                }
                // Cleared only after notifyNavigationEnd has read it.
                arrived = false;
                updateNavigationUi(true);
                int leftMargin = context.getResources()
                        .getDimensionPixelOffset(R.dimen.toolbar_margin_left);
                int bottomMargin = context.getResources().getDimensionPixelOffset(
                        R.dimen.toolbar_margin_bottom);
                int rightMargin = context.getResources()
                        .getDimensionPixelOffset(R.dimen.toolbar_margin_right);
                mapView.getMapToolBar().setToolbarLayout(leftMargin, 0, rightMargin, bottomMargin);
                locationProvider.clearTrackedListeners();
                dismissArrivalPanel();
                if (navigationController != null) {
                    // disable extrapolation
                    navigationController.setExtrapolationEnabled(false);
                }

            }

            @Override
            public void onArrival() {
                routeEnded = true;
                arrived = true;
                SearchActionHandler.getInstance().getCallbacks().showMainPanel();
                updateNavigationUi(true);

                int leftMargin = context.getResources()
                        .getDimensionPixelOffset(R.dimen.toolbar_margin_left);
                int bottomMargin = context.getResources().getDimensionPixelOffset(
                        R.dimen.toolbar_margin_bottom_with_offset);
                int rightMargin = context.getResources()
                        .getDimensionPixelOffset(R.dimen.toolbar_margin_right);
                mapView.getMapToolBar().setToolbarLayout(leftMargin, 0, rightMargin, bottomMargin);
                ((Activity) context).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                // Works only because arrived was set to true above. showArrivalPanel returns early
                // otherwise.
                showArrivalPanel();

                // disable extrapolation
                if (navigationController != null) {
                    navigationController.setExtrapolationEnabled(false);
                }

            }

            @Override
            public void onDetour() {
            }

            @Override
            public void onChangeRouteOptions(RouteOptions options,
                    NavigationController.SessionListener.ChangeOptionsTarget target) {
                SearchActionHandler.getInstance().getCallbacks().performMenuAction(2);
            }
        };

    }

    /**
     * True only while navigating, offline, and for one of the listed codes. Example: code 2003
     * while navigating offline gives true. Code 3000 in the same state, or any code while online,
     * gives false.
     */
    private boolean shouldAnnounceError(int errorCode) {
        if (isSharing() && FormatUtils.isOffline(context)) {
            Logger.debug(logTag, "[NKUIWrapper]:[shouldAnnounceError] Error Code is ****" + errorCode);
            switch (errorCode) {
            case 2000:
            case 2001:
            case 2002:
            case 2003:
            case 2004:
            case 2005:
            case 2006:
            case 2009:
            case 3001:
            case 3006:
                return true;
            default:
                return false;
            }
        } else
            return false;
    }

    /**
     * When shouldAnnounceError allows it, the announcement plays announcementDelayMs (1000 ms)
     * later on the main thread. Otherwise only a debug line is logged.
     */
    private void announceError(final int errorCode) {
        if (shouldAnnounceError(errorCode)) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // navigationController is read when the runnable runs, one second after
                    // posting, not when it is posted.
                    navigationController.playErrorAnnouncement(announcementKey);
                }
            }, announcementDelayMs);
        } else {
            Logger.debug(logTag, "[NKUIWrapper]:[AnnunonceError] Newtork Connection Lost Announcement not played ****");
        }

    }

    // View.GONE or View.VISIBLE from the doppler toolbar overrides the doppler state, -1 keeps it
    private void updateMiniMapMargins(int dopplerToolbarVisibility) {
        // Before start() has found the fragment, there are no views to adjust.
        if (navigationFragment == null) {
            return;
        }
        // In landscape, the doppler offset is never added to the mini-map bottom margins below.
        boolean isLandscape = context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        // Both visibility and availability are needed. A View.GONE or View.VISIBLE argument from
        // the doppler toolbar then replaces this result.
        boolean isDopplerOnMap = SearchActionHandler.getInstance().getCallbacks().isDopplerVisible()
                && SearchActionHandler.getInstance().getCallbacks().isDopplerAvailable();

        if (dopplerToolbarVisibility == View.GONE) {
            isDopplerOnMap = false;
        }
        if (dopplerToolbarVisibility == View.VISIBLE) {
            isDopplerOnMap = true;
        }

        // Each of these three mini-map widgets may be absent from the fragment's view, so each one
        // is adjusted only if it was found.
        View locateMe = navigationFragment.getView().findViewById(R.id.com_evridor_navui_minimap_locateme);
        View routeSummary = navigationFragment.getView().findViewById(R.id.com_evridor_navui_minimap_rts);
        View overViewMap = navigationFragment.getView().findViewById(R.id.com_evridor_navui_minimap_overview);

        if (locateMe != null) {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) locateMe.getLayoutParams();
            // Assumes the locate-me view is a LocateMeMiniMapWidget. It is used to choose the
            // route-summary margins when no doppler offset applies.
            boolean isRTSHeaderShown = ((LocateMeMiniMapWidget) locateMe).getIsRTSHeaderShown();
            // In portrait with doppler on the map, the bottom margin is the base mini-map margin
            // plus nav_mini_map_offset_with_doppler, for example 16 + 48 = 64 px if those were the
            // dimension values.
            if (isDopplerOnMap && !isLandscape) {
                params.bottomMargin = context.getResources().getDimensionPixelOffset(
                        R.dimen.com_evridor_navui_minimap_marginbottom)
                        + context.getResources().getDimensionPixelOffset(R.dimen.nav_mini_map_offset_with_doppler);
                params.leftMargin = context.getResources().getDimensionPixelOffset(
                        R.dimen.com_evridor_navui_minimap_marginleft);
            } else {

                // With the route summary header shown, locate-me uses the same rts margins as the
                // route summary widget below.
                if (isRTSHeaderShown) {
                    params.leftMargin = context.getResources().getDimensionPixelOffset(
                            R.dimen.com_evridor_navui_rts_minimap_marginleft1);
                    params.bottomMargin = context.getResources().getDimensionPixelOffset(
                            R.dimen.com_evridor_navui_rts_minimap_marginbottom1);
                } else {
                    params.leftMargin = context.getResources().getDimensionPixelOffset(
                            R.dimen.com_evridor_navui_minimap_marginleft);
                    params.bottomMargin = context.getResources().getDimensionPixelOffset(
                            R.dimen.com_evridor_navui_minimap_marginbottom);
                }
            }
            locateMe.setLayoutParams(params);

        }
        if (routeSummary != null) {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) routeSummary.getLayoutParams();
            if (isDopplerOnMap && !isLandscape) {
                params.bottomMargin = context.getResources().getDimensionPixelOffset(
                        R.dimen.com_evridor_navui_rts_minimap_marginbottom1)
                        + context.getResources().getDimensionPixelOffset(R.dimen.nav_mini_map_offset_with_doppler);
            } else {
                params.bottomMargin = context.getResources().getDimensionPixelOffset(
                        R.dimen.com_evridor_navui_rts_minimap_marginbottom1);
            }
            // The left margin of the route summary is the same in every case. Only its bottom
            // margin depends on doppler and orientation.
            params.leftMargin = context.getResources().getDimensionPixelOffset(
                    R.dimen.com_evridor_navui_rts_minimap_marginleft1);
            routeSummary.setLayoutParams(params);

        }
        if (overViewMap != null) {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) overViewMap.getLayoutParams();
            if (isDopplerOnMap && !isLandscape) {
                params.bottomMargin = context.getResources().getDimensionPixelOffset(
                        R.dimen.com_evridor_navui_minimap_marginbottom)
                        + context.getResources().getDimensionPixelOffset(R.dimen.nav_mini_map_offset_with_doppler);
            } else {
                params.bottomMargin = context.getResources().getDimensionPixelOffset(
                        R.dimen.com_evridor_navui_minimap_marginbottom);
            }
            overViewMap.setLayoutParams(params);

        }

        // The no-GPS image is handled separately. In landscape, its left margin clears the route
        // option table when that table is visible.
        View noGPS = navigationFragment.getView().findViewById(R.id.com_evridor_navui_widget_nogps_image);

        if (noGPS != null) {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) noGPS.getLayoutParams();
            // Only the doppler case sets the bottom margin. Otherwise the margin already in the
            // layout params is kept.
            if (isDopplerOnMap) {
                params.bottomMargin = context.getResources().getDimensionPixelOffset(
                        R.dimen.com_evridor_navui_minimap_marginbottom);
            }

            View routeOption = navigationFragment.getView().findViewById(
                    R.id.com_evridor_navui_widget_rtsheader_table_item);
            // A missing table item counts as not shown, which leaves the left margin at 0.
            boolean isShown = routeOption != null ? routeOption.isShown() : false;
            if (isLandscape && isShown) {
                params.leftMargin = context.getResources().getDimensionPixelOffset(
                        R.dimen.com_evridor_navui_widget_routeoption_table_width);
            } else {
                params.leftMargin = 0;
            }
            noGPS.setLayoutParams(params);
        }
    }

    /**
     * isAllowed(true) deletes the running controller first when navigating. The shared error
     * dialog is then given this code in its title and an upgrade button that opens the purchase
     * flow. No message is set here, so the dialog keeps whatever message it already had.
     */
    private void showNavigationError(int errorCode) {

        isAllowed(true);
        if (errorDialog == null) {
            errorDialog = new DialogWrapper.DialogBuilder(context).create();
        }
        errorDialog.setTitle(context.getString(R.string.IDS_NAVIGATION_ERROR) + " : " + errorCode);
        errorDialog.setButton(DialogInterface.BUTTON_POSITIVE, context.getString(R.string.IDS_UPGRADE),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        FeatureGate.getInstance().requestPurchase(((Activity) context), null,
                                new FeatureGate.PurchaseResultListener() {
                                    @Override
                                    public void onPurchaseComplete() {
                                    }
                                }, null);
                    }
                });
        errorDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                dialog.dismiss();
            }
        });
        // If the shared dialog is already visible, its new title and buttons take effect without
        // showing it a second time.
        if (!errorDialog.isShowing()) {
            errorDialog.showThemed();
        }

    }

    /**
     * Shows or hides the navigation UI through the callbacks and mirrors that in the map toast and
     * the doppler menu item. It then re-attaches the overflow menu listener and recomputes the
     * mini-map margins from the current doppler state.
     */
    private void updateNavigationUi(boolean showUi) {
        SearchActionHandler.getInstance().getCallbacks().setNavigationVisible(showUi);
        mapView.getController().enableToast(showUi);
        if (dopplerMenuItem != null) {
            dopplerMenuItem.setEnabled(showUi);
        }
        reload();
        updateMiniMapMargins(-1);

    }

    private void displayIgnoreOptimizationPopup2() {
        Logger.debug(logTag, "[displayIgnoreOptimizationPopup]:[In displayIgnoreOptimizationPopup()] ****");
        PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        // Does nothing below Android M. On M and later, it does nothing while power save mode is
        // off. The exemption screen opens only when power save is on and the app is not already
        // ignoring battery optimizations.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!powerManager.isPowerSaveMode()) {
                Logger.debug(logTag, "[displayIgnoreOptimizationPopup]:[Power Saver Mode is OFF] ****");
                return;
            }
            if (!powerManager.isIgnoringBatteryOptimizations(context.getPackageName())) {
                Intent i = new Intent();
                Logger.debug(logTag, "[displayIgnoreOptimizationPopup]:[Ignore Optimization popup displayed] ****");
                i.setAction(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
                // The data URI is packageUriPrefix followed by the package name, the form the
                // system exemption request reads.
                i.setData(Uri.parse(packageUriPrefix + context.getPackageName()));
                context.startActivity(i);
            }
        }
    }

    private void showBackgroundNotification() {
        AppContext appCtx = AppContext.getInstance();
        // The old notification is cancelled before the new one is posted.
        appCtx.cancelNotification();
        // Called by the controller's background listener when it asks for a notification.
        appCtx.showBackgroundNotification(AppContext.BackgroundMode.APP_BACKGROUND_WITH_NAV);

    }

    /**
     * Only while offline does this switch the notification to the APP_BACKGROUND mode. Online, the
     * notification is left unchanged.
     */
    private void hideBackgroundNotification() {
        if (FormatUtils.isOffline(context)) {
            AppContext.getInstance().showBackgroundNotification(AppContext.BackgroundMode.APP_BACKGROUND);
        }
    }

    /**
     * Maps route error codes to messages and shows them in the shared error dialog. Example: 3011
     * shows the pedestrian-route-too-long message. 3010, 3012 and 4299 return false without
     * showing this dialog, and every other code returns true after showing it.
     */
    private NavigationController.ErrorListener errorListener = new NavigationController.ErrorListener() { 

        @Override
        public boolean onError(int errorCode) {
            String message;
            switch (errorCode) {
            case 3000:
            case 3005:
                message = context.getString(R.string.IDS_PROBLEM_GETTING_ROUTE_PLEASE);
                break;

            case 3011:
                message = context.getString(R.string.IDS_PEDESTRIAN_ROUTE_IS_TOO_LONG);
                break;

            case 3002:
            case 3003:
            case 3004:
            case 3013:
            case 3014:
                message = context.getString(R.string.IDS_COULD_NOT_GET_A_ROUTE_BETWEEN);
                break;
            // These two codes show no dialog and return false.
            case 3010:
            case 3012:
                context.getString(R.string.IDS_NO_DETOUR_FOUND);
                return false;
            // This code is handled by the upgrade dialog in showNavigationError instead of the
            // generic one.
            case 4299:
                showNavigationError(errorCode);
                return false;
            default:
                // ErrorStrings returns 0 when it has no string for the code. The message then
                // falls back to the internal-error text.
                int errorStringId = ErrorStrings.getErrorStringId(errorCode);
                if (errorStringId != 0) {
                    message = context.getString(errorStringId);
                } else {
                    message = context.getString(R.string.IDS_INTERNAL_ERROR);
                }
                break;
            }


            if (errorDialog == null) {
                errorDialog = new DialogWrapper.DialogBuilder(context).create();
            }
            // Scheduled before the dialog is shown. It only plays when shouldAnnounceError accepts
            // the code.
            announceError(errorCode);
            errorDialog.setTitle(context.getString(R.string.IDS_NAVIGATION_ERROR) + ": " + errorCode);
            errorDialog.setMessage(message);
            // Both the OK button and cancelling call isAllowed(true), which deletes the controller
            // when navigating.
            errorDialog.setButton(DialogInterface.BUTTON_POSITIVE, context.getString(R.string.IDS_OK),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (true)
                                isAllowed(true);
                            else
                                dialog.dismiss();
                        }
                    });
            errorDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    if (true)
                        isAllowed(true);
                    else
                        dialog.dismiss();
                }
            });

            if (!errorDialog.isShowing()) {
                errorDialog.showThemed();
            }

            return true;
        }

        @Override
        public boolean onLocationError(int errorCode) {
            Logger.info(logTag, "[NKUIWrapper]:[onLocationError]:ErrorCode" + errorCode);

            String message;
            switch (errorCode) {
            case 9030:
                message = context.getString(R.string.IDS_NO_LOCATION_AVAILABLE);
                break;
            case 9031:
                message = context.getString(R.string.IDS_GPS_TIMEOUT);
                break;
            case 9032:
                message = context.getString(R.string.IDS_NETWORK_TIMEOUT);
                break;
            case 9035:
                message = context.getString(R.string.IDS_LOCATION_TURN_OFF);
                break;
            case 9033:
                // Strict comparison, so an installed version equal to the required one goes to
                // showLocationSettingsPrompt instead of the Play services settings check.
                if (locationHelper.getInstalledVersion(context) > locationHelper.getRequiredVersion()) {
                    locationHelper.checkLocationSettings(context, ((Activity) context));
                    return true;
                } else {
                    showLocationSettingsPrompt();
                    return true;
                }
            default:
                int errorStringId = ErrorStrings.getErrorStringId(errorCode);
                if (errorStringId != 0) {
                    message = context.getString(errorStringId);
                } else {
                    message = context.getString(R.string.IDS_INTERNAL_ERROR);
                }
                break;
            }
            // Every code that reaches here, mapped or not, is reported with its final message and
            // the device id.
            AnalyticsService.getInstance().handleLogAppErrorEvent(errorCode, message, AppContext.getInstance().getDeviceId());
            // Built fresh for each error, unlike the shared errorDialog. Its OK and cancel actions
            // both call isAllowed(true).
            new DialogWrapper.DialogBuilder(context)
                    .setTitle(context.getString(R.string.IDS_LOCATION_ERROR) + ": " + errorCode).setMessage(message)
                    .setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            if (true)
                                isAllowed(true);
                            else
                                dialog.dismiss();
                        }
                    }).setPositiveButton(R.string.IDS_OK, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (true)
                                isAllowed(true);
                            else
                                dialog.dismiss();
                        }
                    }).createAndShow();
            return true;
        }
    };

    /**
     * Does nothing when NavigationMapImpl.getInstance(null, null, null) returns null. Otherwise it
     * creates a controller from the fragment, configures it, attaches every listener and starts
     * it. destinationCard and navigationFragment must already be set, through setRoute and
     * start().
     */
    private void startNavigation() {
        if (NavigationMapImpl.getInstance(null, null, null) != null) {
            // For plan-trip sessions the popup waits for the first onTurnByTurnNavigation.
            if (!planTripMode) { // For normal Navigation
                displayIgnoreOptimizationPopup2();
            }
            SearchActionHandler.getInstance().getCallbacks().setNavigationMap(NavigationMapImpl.getInstance(null, null, null));
            navigating = true;
            Place startPlace = startCard == null ? null : startCard.getPlace();
            trafficFeatureEnabled = FeatureGate.getInstance().isFeatureUnlocked(FeatureManager.FeatureCode.FEATURE_CODE_NAVIGATION_TRAFFIC);
            // Uses the non-short-circuit &, so the traffic flag is combined with the route check.
            // Example: a destination of location type 5, or any start card at all, gives false
            // even when traffic is unlocked.
            boolean navigatingAllowed = (destinationCard.getLocation().getType() != 5 && startCard == null)
                    & trafficFeatureEnabled;

            navigationConfiguration = new NavigationConfiguration().setNavigatingAllowed(navigatingAllowed).setPlanTrip(
                    planTripMode);
            // The value "1" selects the phone speaker. A missing setting reads as "0".
            String audioOption = PreferenceUIController.getInstance().getSettings()
                    .getString("audio_use_phone_speaker", "0");
            navigationConfiguration.setUseSpeakerAlways(audioOption.equals("1"));
            // start() sets the volume stream again after this method returns, and that choice
            // wins.
            if (audioOption.equals("1"))
                ((Activity) context).setVolumeControlStream(AudioManager.STREAM_VOICE_CALL);

            // The preference key is read exactly as spelled here.
            String audioOption2 = PreferenceUIController.getInstance().getSettings()
                    .getString("audo_in_call_prompt", "0");
            navigationConfiguration.setInCallPromptEnabled(audioOption2.equals("1"));

            Log.d("NavigationConfiguration", navigationConfiguration.toString());
            Preferences preferences = buildPreferences();

            // buildPreferences already enables enhanced startup, so in practice this only turns
            // multiple routes off.
            if (enhancedStartup) {
                preferences.setEnhancedStartup(true);
                preferences.setMultipleRoutes(false);
            }


            // The controller gets the tracking wrapper as its location provider, so every tracking
            // request it makes is recorded for clearTrackedListeners.
            navigationController = navigationFragment.getController(AppContext.getInstance().getContext(),
                    locationProvider, startPlace, destinationCard.getPlace(), routeOptions, preferences,
                    NavigationMapImpl.getInstance(null, null, null), navigationConfiguration);
            // With nav tooltips enabled, tooltips are reset and nav tooltips are turned off.
            if (AppControllerImpl.getInstance().isNavTooltipsEnabled()) {
                navigationController.resetToolTipsVisibility();
                AppControllerImpl.getInstance().setNavTooltipsEnabled(false);
            }

            // Margins are recomputed now that the controller exists.
            updateMiniMapMargins(-1);
            // Listeners are attached before navigationController.start below, so any callback
            // fired during start already reaches them.
            navigationController.addNKUIListener(sessionListener);
            navigationController.addBackgroundListener(new NavigationController.BackgroundListener() {
                private DialogWrapper dialog;

                @Override
                public void showExitConfirmation(DialogInterface.OnCancelListener cancelListener,
                        DialogInterface.OnClickListener confirmListener, DialogInterface.OnClickListener denyListener) {
                    // Only the confirm listener is kept, and share() calls it later. No dialog is
                    // shown here, and the cancel and deny listeners are dropped.
                    exitConfirmListener = confirmListener;
                }

                @Override
                public void cancelExitConfirmation() {
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                }

                @Override
                public void showNotification() {
                    showBackgroundNotification();
                }

                @Override
                public void hideNotification() {
                    hideBackgroundNotification();
                }

            });
            navigationController.addNKUIErrorListener(errorListener);
            navigationController.setOverFlowMenuListener(overflowMenuListener);
            // Starts the session with the destination card's invocation context.
            navigationController.start(destinationCard.getInvocationContext());

            // While the session runs, the toolbar takes the default side margins and the
            // with_button bottom margin.
            int leftMargin = context.getResources().getDimensionPixelOffset(R.dimen.toolbar_margin_left);
            int bottomMargin = context.getResources().getDimensionPixelOffset(R.dimen.toolbar_margin_bottom_with_button);
            int rightMargin = context.getResources().getDimensionPixelOffset(R.dimen.toolbar_margin_right);
            mapView.getMapToolBar().setToolbarLayout(leftMargin, 0, rightMargin, bottomMargin);
        }
    }

    /**
     * Every call builds a new dialog into locationDialog. Open records that settings are pending
     * and opens the system location settings, and share() checks GPS again later. Cancel and the
     * negative button both call isAllowed(true).
     */
    private void showLocationSettingsPrompt() {
        locationDialog = new DialogWrapper.DialogBuilder(context).setMessage(R.string.IDS_TO_OBTAIN_YOUR_CURRENT_POSITION)
                .setPositiveButton(R.string.IDS_OPEN, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        locationSettingsPending = true;
                        locationDialog.dismiss();
                        context.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                    }
                }).setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        locationDialog.dismiss();
                        isAllowed(true);
                    }
                }).setNegativeButton(R.string.IDS_CANCEL, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        locationDialog.dismiss();
                        isAllowed(true);
                    }
                }).create();
        locationDialog.showThemed();
    }

    private NavigationController.MenuListener overflowMenuListener = new NavigationController.MenuListener() {

        // The arrival panel is hidden while the overflow menu is open.
        public void onMenuShow() {
            dismissArrivalPanel();
        };

        // Brings the panel back after the menu closes, but showArrivalPanel shows it only when
        // arrived is true.
        public void onMenuDismiss() {
            showArrivalPanel();
        };

        // Builds the overflow items for the current screen state, and their ids are later passed
        // to performMenuAction. Navigation states get four toggles, call destination when the
        // place has a phone number, then route options (2), share (3), roadside (114), feedback
        // (13) and end trip (1). Arrival gets the toggles, roadside and feedback. Route selection
        // and planning get the toggles, share (5), route options, roadside and feedback. Any other
        // state gets an empty array.
        public com.evridor.navigation.widget.MenuItem[] getMenuItems(
                NavigationController.MenuListener.NavigationUIState state) {
            List<MenuItem> menuList = new ArrayList<MenuItem>();
            NavigationScreen nsWrapper = SearchActionHandler.getInstance().getCallbacks();
            switch (state) {
            case LOOK_AHEAD:
            case NAVIGATION:
            case ROUTE_OVERVIEW:
            case DETOUR:
            case PEDESTRIAN_NAVIGATION:
                if (destinationCard != null && destinationCard.getPlace() != null
                        && destinationCard.getPlace().getPhoneNumberCount() > 0) {
                    // destination has a phone number, so call destination is added
                    menuList.add(new NavMenuItem(100, -1, context.getString(R.string.IDS_TRAFFIC), 1,
                            nsWrapper.isTrafficVisible(), new int[] { R.drawable.nav_menu_traffic_off,
                                    R.drawable.nav_menu_traffic_on }, menuItemListener));
                    menuList.add(new NavMenuItem(101, -2, context.getString(R.string.IDS_SATELLITE),
                            1, nsWrapper.isSatelliteVisible(),
                            new int[] { R.drawable.nav_menu_satellite_off, R.drawable.nav_menu_satellite_on },
                            menuItemListener));

                    // Reusing one doppler item keeps the instance that updateNavigationUi enables
                    // or disables. setState refreshes it from the current doppler visibility.
                    if (dopplerMenuItem == null) {
                        dopplerMenuItem = new NavMenuItem(103, -4, context.getString(R.string.IDS_DOPPLER),
                                1, nsWrapper.isDopplerVisible(), new int[] {
                                        R.drawable.nav_menu_doppler_off, R.drawable.nav_menu_doppler_on,
                                        R.drawable.nav_menu_doppler_disable }, menuItemListener);

                    } else {
                        dopplerMenuItem.setState(nsWrapper.isDopplerVisible());
                    }
                    menuList.add(dopplerMenuItem);
                    menuList.add(new NavMenuItem(113, -3, context.getString(R.string.IDS_FAV_LAYER),
                            1, nsWrapper.isFavoritesVisible(), new int[] {
                                    R.drawable.nav_menu_favorites_off, R.drawable.nav_menu_favorites_on }, menuItemListener));
                    menuList.add(new NavMenuItem(14, 3, context.getString(R.string.IDS_CALL_DESTINATION),
                            0, R.drawable.nav_menu_calldest, menuItemListener));
                } else {
                    menuList.add(new NavMenuItem(100, -1, context.getString(R.string.IDS_TRAFFIC), 1,
                            nsWrapper.isTrafficVisible(), new int[] { R.drawable.nav_menu_traffic_off,
                                    R.drawable.nav_menu_traffic_on }, menuItemListener));
                    menuList.add(new NavMenuItem(101, -2, context.getString(R.string.IDS_SATELLITE),
                            1, nsWrapper.isSatelliteVisible(),
                            new int[] { R.drawable.nav_menu_satellite_off, R.drawable.nav_menu_satellite_on },
                            menuItemListener));
                    if (dopplerMenuItem == null) {
                        dopplerMenuItem = new NavMenuItem(103, -4, context.getString(R.string.IDS_DOPPLER),
                                1, nsWrapper.isDopplerVisible(), new int[] {
                                        R.drawable.nav_menu_doppler_off, R.drawable.nav_menu_doppler_on,
                                        R.drawable.nav_menu_doppler_disable }, menuItemListener);
                    } else {
                        dopplerMenuItem.setState(nsWrapper.isDopplerVisible());
                    }
                    menuList.add(dopplerMenuItem);
                    menuList.add(new NavMenuItem(113, -3, context.getString(R.string.IDS_FAV_LAYER),
                            1, nsWrapper.isFavoritesVisible(), new int[] {
                                    R.drawable.nav_menu_favorites_off, R.drawable.nav_menu_favorites_on }, menuItemListener));
                }

                menuList.add(new NavMenuItem(2, 1, context.getString(R.string.IDS_ROUTE_OPTIONS), 0,
                        R.drawable.nav_menu_routeoptions, menuItemListener));
                menuList.add(new NavMenuItem(3, 2, context.getString(R.string.IDS_SHARE), 0,
                        R.drawable.nav_menu_share, menuItemListener));
                menuList.add(new NavMenuItem(114, 4, context.getString(R.string.IDS_ROADSIDE_ASSISTANCE),
                        0, R.drawable.nav_menu_roadside, menuItemListener));
                menuList.add(new NavMenuItem(13, 5, context.getString(R.string.IDS_GIVE_FEEDBACK), 0,
                        R.drawable.nav_menu_givefeedback, menuItemListener));
                menuList.add(new NavMenuItem(1, 6, context.getString(R.string.IDS_END_TRIP), 0,
                        R.drawable.nav_menu_endtrip, menuItemListener));
                break;
            // At arrival there are no route options, share or end trip items.
            case ARRIVAL:
                menuList.add(new NavMenuItem(100, -1, context.getString(R.string.IDS_TRAFFIC), 1,
                        nsWrapper.isTrafficVisible(), new int[] { R.drawable.nav_menu_traffic_off,
                                R.drawable.nav_menu_traffic_on }, menuItemListener));
                menuList.add(new NavMenuItem(101, -2, context.getString(R.string.IDS_SATELLITE), 1,
                        nsWrapper.isSatelliteVisible(), new int[] { R.drawable.nav_menu_satellite_off,
                                R.drawable.nav_menu_satellite_on }, menuItemListener));
                if (dopplerMenuItem == null) {
                    dopplerMenuItem = new NavMenuItem(103, -4, context.getString(R.string.IDS_DOPPLER),
                            1, nsWrapper.isDopplerVisible(), new int[] {
                                    R.drawable.nav_menu_doppler_off, R.drawable.nav_menu_doppler_on,
                                    R.drawable.nav_menu_doppler_disable }, menuItemListener);
                } else {
                    dopplerMenuItem.setState(nsWrapper.isDopplerVisible());
                }
                menuList.add(dopplerMenuItem);
                menuList.add(new NavMenuItem(113, -3, context.getString(R.string.IDS_FAV_LAYER), 1,
                        nsWrapper.isFavoritesVisible(), new int[] { R.drawable.nav_menu_favorites_off,
                                R.drawable.nav_menu_favorites_on }, menuItemListener));
                menuList.add(new NavMenuItem(114, 3, context.getString(R.string.IDS_ROADSIDE_ASSISTANCE),
                        0, R.drawable.nav_menu_roadside, menuItemListener));
                menuList.add(new NavMenuItem(13, 4, context.getString(R.string.IDS_GIVE_FEEDBACK), 0,
                        R.drawable.nav_menu_givefeedback, menuItemListener));
                break;
            // Before a route is driven, share uses id 5 instead of 3.
            case ROUTE_SELECTION:
            case PLAN_ROUTE:
                menuList.add(new NavMenuItem(100, -1, context.getString(R.string.IDS_TRAFFIC), 1,
                        nsWrapper.isTrafficVisible(), new int[] { R.drawable.nav_menu_traffic_off,
                                R.drawable.nav_menu_traffic_on }, menuItemListener));
                menuList.add(new NavMenuItem(101, -2, context.getString(R.string.IDS_SATELLITE), 1,
                        nsWrapper.isSatelliteVisible(), new int[] { R.drawable.nav_menu_satellite_off,
                                R.drawable.nav_menu_satellite_on }, menuItemListener));

                if (dopplerMenuItem == null) {
                    dopplerMenuItem = new NavMenuItem(103, -4, context.getString(R.string.IDS_DOPPLER),
                            1, nsWrapper.isDopplerVisible(), new int[] {
                                    R.drawable.nav_menu_doppler_off, R.drawable.nav_menu_doppler_on,
                                    R.drawable.nav_menu_doppler_disable }, menuItemListener);
                } else {
                    dopplerMenuItem.setState(nsWrapper.isDopplerVisible());
                }
                menuList.add(dopplerMenuItem);
                menuList.add(new NavMenuItem(113, -3, context.getString(R.string.IDS_FAV_LAYER), 1,
                        nsWrapper.isFavoritesVisible(), new int[] { R.drawable.nav_menu_favorites_off,
                                R.drawable.nav_menu_favorites_on }, menuItemListener));
                menuList.add(new NavMenuItem(5, 2, context.getString(R.string.IDS_SHARE), 0,
                        R.drawable.nav_menu_share, menuItemListener));
                menuList.add(new NavMenuItem(2, 1, context.getString(R.string.IDS_ROUTE_OPTIONS), 0,
                        R.drawable.nav_menu_routeoptions, menuItemListener));
                menuList.add(new NavMenuItem(114, 3, context.getString(R.string.IDS_ROADSIDE_ASSISTANCE),
                        0, R.drawable.nav_menu_roadside, menuItemListener));
                menuList.add(new NavMenuItem(13, 4, context.getString(R.string.IDS_GIVE_FEEDBACK), 0,
                        R.drawable.nav_menu_givefeedback, menuItemListener));
                break;
            default:
                break;
            }
            // Unknown states reach here with an empty list and return a zero-length array.
            return menuList.toArray(new MenuItem[menuList.size()]);
        };
    };

    /**
     * Ids 100000 and 100001 toggle emulated and uncertain GPS through DevTools. Every other id
     * goes to performMenuAction.
     */
    private NavMenuItem.OnItemClickListener menuItemListener = new NavMenuItem.OnItemClickListener() {
        @Override
        public void onItemClick(NavMenuItem valueObject) {
            if (valueObject.getId() == 100000) {
                DevTools.toggleEmulatedGps(context);
            } else if (valueObject.getId() == 100001) {
                DevTools.toggleUncertainGps(context);
            } else {
                NavigationScreen navigationScreen = SearchActionHandler.getInstance().getCallbacks();
                navigationScreen.performMenuAction(valueObject.getId());
            }
        }
    };


    /**
     * Sets the pronunciation style, when one is defined, on the RouteOptions object that
     * getRouteOptions returns, and returns that same object.
     */
    private RouteOptions buildRouteOptions() {
        RouteOptions copy = SearchActionHandler.getInstance().getCallbacks().getRouteOptions();
        String pronun = getPronunciationStyle();
        if (pronun != null) {
            copy.setPronunStyle(pronun);
        }
        return copy;
    }

    private String getPronunciationStyle() {
        return SearchActionHandler.getInstance().getCallbacks().getPronunciationStyle();
    }

    /**
     * The callbacks apply user settings first. The fixed values after that override any field they
     * share, so only fields not listed here keep the user's choice. The overhead sign flag comes
     * from setActive.
     */
    private Preferences buildPreferences() {
        Preferences preferences = new Preferences();
        SearchActionHandler.getInstance().getCallbacks().applyPreferences(preferences);
        preferences.setRecalcCriteria(Preferences.OFF_ROUTE_DETECTION_LEVEL_RELAXED);
        preferences.setSpeedThresholdForGpsHeading(2.75);
        preferences.setOffRouteIgnoreCount(2);
        preferences.setEnhancedStartup(true);
        preferences.setMultipleRoutes(true);
        preferences.setLaneGuidanceEnabled(true);
        preferences.setNaturalGuidanceEnabled(true);
        preferences.setEnableBridgeManeuvers(false);
        preferences.setOverheadSignEnabled(overheadSignEnabled);
        preferences.setDownloadableAudioEnabled(true);
        preferences.setNavTrafficFor(Preferences.NAV_TRAFFIC_FOR_ALERT_ONLY);
        return preferences;
    }

    /**
     * Forwards every call to the app's navigation location provider. startTracking wraps each
     * listener and maps the caller's listener to its wrapper, because the provider only knows the
     * wrapper and cancelling needs it. One-shot and last-location requests pass straight through
     * and are not recorded.
     */
    private class LocationProviderWrapper implements LocationProvider {
        private LocationProvider provider;
        private Map<LocationListener, LocationListener> listenerMap;

        public LocationProviderWrapper() {
            this.provider = AppContext.getInstance().getNavigationLocationProvider();
            this.listenerMap = new HashMap<LocationProvider.LocationListener, LocationProvider.LocationListener>();
        }

        /**
         * Cancels each recorded wrapper, empties the map, then tells the callbacks tracking was
         * cleared. The loop only reads the map, so iterating over keySet during cancellation is
         * fine.
         */
        public void clearTrackedListeners() {
            for (LocationListener listener : listenerMap.keySet()) {
                cancelLocationRequest(listener);
            }
            listenerMap.clear();
            SearchActionHandler.getInstance().getCallbacks().onTrackingCleared();
        }

        @Override
        public void cancelLocationRequest(LocationListener listener) {
            // A null listener, or one not recorded by startTracking, is ignored. A cancelled entry
            // stays in the map until clearTrackedListeners empties it.
            if (listener == null) {
                return;
            }

            LocationListener wrapperListener = listenerMap.get(listener);
            if (wrapperListener != null) {
                provider.cancelLocationRequest(wrapperListener);
            }

        }

        @Override
        public Location requestLastLocation() {
            return provider.requestLastLocation();
        }

        @Override
        public void requestOneShotLocation(LocationListener listener, int priority) {
            provider.requestOneShotLocation(listener, priority);
        }

        @Override
        public void startTracking(final LocationListener listener) {
            // Calling startTracking again with the same listener first stops its earlier wrapper,
            // then replaces the map entry, so at most one wrapper per listener stays active.
            cancelLocationRequest(listener);
            Logger.info(logTag, "[NKUIWrapper]:[startTracking] ****");
            LocationListener wrapperListener = new LocationListener() {

                @Override
                public void onLocationError(int error) {
                    Logger.info(logTag, "[NKUIWrapper]:[startTracking]:[onLocationError]:ErrorCode ****" + error);
                    listener.onLocationError(error);
                }

                @Override
                public void onLocationUpdated(Location location) {
                    listener.onLocationUpdated(location);
                }
            };
            listenerMap.put(listener, wrapperListener);
            provider.startTracking(wrapperListener);
            // Each start of tracking is reported to the callbacks, and clearTrackedListeners
            // reports the matching clear.
            SearchActionHandler.getInstance().getCallbacks().onTrackingStarted();
        }
    }

    /**
     * Returns the destination card, not the start card.
     */
    @Override
    public Card getCard() {
        return destinationCard;
    }

    @Override
    public void setRouteOptions(RouteOptions options) {
        routeOptions = options;
        String pronun = getPronunciationStyle();
        if (pronun != null) {
            routeOptions.setPronunStyle(pronun);
        }
    }


    @Override
    public void setRoute(Card selected, Card destination) {
        startCard = selected == null || selected.getLocation() == null || selected.getLocation().getType() == 5
                ? null : selected;
        destinationCard = destination;
    }

    @Override
    public void setRouteWithMode(Card selected, Card destination, boolean flag) {
        planTripMode = flag;
        setRoute(selected, destination);
    }


    @Override
    public void setRouteFull(Card selected, Card destination, boolean updateOptions, boolean enableAction) {
        if (navigating) {
            if(enableAction){
                setRouteWithMode(selected, destination, true);
                // Passing false removes the session listener before the old controller is deleted,
                // so session callbacks it sends while being deleted do not reach this wrapper's
                // state.
                isAllowed(false);
                startNavigation();
            }else if (updateOptions) {
                navigationController.updateRouteOptions(buildRouteOptions());
            }

        }
    }

    @Override
    public void setShareListener(final OnDoneListener listener) {
        if (newRouteDialog != null && newRouteDialog.isShowing()) {
            return;
        }
        newRouteDialog = new DialogWrapper.DialogBuilder(context).setTitle("CONFIRM").setMessage("Start New Route?")
                .setPositiveButton(R.string.IDS_YES, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        newRouteRequested = true;
                        dialog.dismiss();
                        isAllowed(true);
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                listener.onDone();
                            }
                        }, 1000);
                    }
                }).setNegativeButton(R.string.IDS_NO, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).create();
        newRouteDialog.showThemed();
    }


    @Override
    public void setActive(boolean flag) {
        overheadSignEnabled = flag;
    }

    @Override
    public Card getSelectedCard() {
        return startCard;
    }

    @Override
    public boolean isAllowed(boolean flag) {
        if (navigationController == null) {
            return false;
        }
        if (navigating) {
            if (!flag) {
                navigationController.removeNKUIListener(sessionListener);
            }
            navigationController.delete();
            return true;
        } else {
            return false;
        }
    }


    @Override
    public ShareInformation getShareInfo() {
        if (navigating && navigationController != null) {
            return navigationController.getShareInformation();
        }
        return null;
    }

    @Override
    public void setShared(boolean b) {
        updateMiniMapMargins(-1);
        refreshArrivalPanel();
    }

    @Override
    public void share() {
        if (locationSettingsPending) {
            locationSettingsPending = false;
            if (AppContext.getInstance().isGpsEnabled()) {
                isAllowed(true);
            } else {
                showLocationSettingsPrompt();
            }
        }
        if (exitConfirmListener != null) {
            exitConfirmListener.onClick(null, 0);
            exitConfirmListener = null;
        }
    }

    @Override
    public void setStatus(boolean status) {
        if (navigating && navigationController != null) {
            navigationController.setRouteBubbleVisibility(status);
        }
    }

    @Override
    public void setMuted(boolean mute) {
        enhancedStartup = mute;
    }

    @Override
    public boolean isSharing() {
        return navigating;
    }

    @Override
    public void start() {
        if (isSharing()) {
            return;
        }
        navigationFragment = (NavigationFragment) ((Activity) context).getFragmentManager().findFragmentById(
                R.id.nav_container);
        dopplerToolBar = (DopplerToolBar) ((Activity) context).findViewById(R.id.doppler_toolbar);
        mapView = (MapView) ((MainActivity) context).getMapFragment().getView(); 
        cameraParameters = SearchActionHandler.getInstance().getCallbacks().getCameraParameters();
        // Saved before updateCurrentPosition overwrites the position with the destination.
        savedPosition = cameraParameters.getPosition();
        updateCurrentPosition();
        savedGpsMode = SearchActionHandler.getInstance().getCallbacks().getGpsMode();
        // The map is hidden while the navigation fragment takes over.
        SearchActionHandler.getInstance().getCallbacks().setMapVisible(false);
        SearchActionHandler.getInstance().getCallbacks().refreshMap();
        // The stream in effect before navigation starts is saved so stop() can restore it.
        savedVolumeStream = ((Activity) context).getVolumeControlStream();
        startNavigation();

        ((Activity) context).getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // Whatever is chosen below replaces any stream set inside startNavigation.
        String useSpeaker = PreferenceUIController.getInstance().getSettings()
                .getString("audio_use_phone_speaker", "0");
        // Example: a stored "1" selects STREAM_VOICE_CALL. "0" or a missing setting selects
        // STREAM_MUSIC.
        if (useSpeaker.equals("1"))
            ((Activity) context).setVolumeControlStream(AudioManager.STREAM_VOICE_CALL);
        else
            ((Activity) context).setVolumeControlStream(AudioManager.STREAM_MUSIC);

        // Removing the previous listener stops repeated start() calls from adding several. Each
        // visibility change is passed on so it overrides the computed doppler state in
        // updateMiniMapMargins.
        dopplerToolBar.removerVisiblityStateListener();
        dopplerToolBar.setVisiblityStateListener(new DopplerToolBar.VisiblityStateListener() {
            @Override
            public void onVisiblityStateChanged(int visibility) {
                updateMiniMapMargins(visibility);
            }
        });

    }

    @Override
    public void stop() {

        ignoreOptimizationShown = false;
        SearchActionHandler.getInstance().getCallbacks().setAvatarMode(Avatar.AvatarMode.AVATAR_MODE_MAP);
        cameraParameters.setPosition(savedPosition);
        cameraParameters.setTiltAngle(90.0f);
        SearchActionHandler.getInstance().getCallbacks().setCameraParameters(cameraParameters);
        SearchActionHandler.getInstance().getCallbacks().setMapVisible(true);
        // Falls back to follow-me when start() saved no GPS mode.
        SearchActionHandler.getInstance().getCallbacks()
                .setGpsMode(savedGpsMode != null ? savedGpsMode : MapController.GPSMode.GPS_MODE_FOLLOW_ME);
        navigating = false;

        ((Activity) context).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        SearchActionHandler.getInstance().getCallbacks().setDayMode(true);
        SearchActionHandler.getInstance().getCallbacks().clearRoute();
        SearchActionHandler.getInstance().getCallbacks().getSearchQuery();
        ((Activity) context).setVolumeControlStream(savedVolumeStream);

        SearchActionHandler.getInstance().getCallbacks().setRouteOptions(null);
        exitConfirmListener = null;
    }

    @Override
    public boolean isStarted() {
        if (navigating) {
            navigationController.handleBackEvent();
            return true;
        }
        return false;
    }

    @Override
    public void clear() {
        if (navigationController != null) {
            navigationController.handleMenuEvent();
        }
    }

    @Override
    public void reload() {


        if(navigationController != null) {
            navigationController.setOverFlowMenuListener(overflowMenuListener);
        }
    }

    @Override
    public void finish() {
        final NavigationScreen nw = SearchActionHandler.getInstance().getCallbacks();
        String[] names = new String[] { context.getString(R.string.IDS_TRAFFIC),
                context.getString(R.string.IDS_SATELLITE), context.getString(R.string.IDS_DOPPLER_RADAR),
                context.getString(R.string.IDS_FAV_LAYER)
                };
        boolean[] available = new boolean[] { true, true, nw.isDopplerAvailable(), true};
        boolean[] enabled = new boolean[] {
                nw.isTrafficVisible(), nw.isSatelliteVisible(), nw.isDopplerVisible(),nw.isFavoritesVisible(),nw.isAudioVisible() };

        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        // The loop runs once for each entry in names, so exactly one row is built per layer name.
        for (int i = 0; i < names.length; i++) {
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("layer_name", names[i]);
            map.put("layer_available", available[i]);
            map.put("layer_enabled", enabled[i]);
            list.add(map);
        }
        // Keys bind in order: the name to view_name, the availability to view_item, and the
        // visibility to the checkbox.
        SimpleAdapter adapter = new SimpleAdapter(context, list, R.layout.nav_view_selector_item, new String[] {
                "layer_name", "layer_available", "layer_enabled" }, new int[] { R.id.view_name, R.id.view_item,
                R.id.checkbox }) {
            @Override
            public View getView(final int position, View convertView, ViewGroup parent) {
                View tmpView = super.getView(position, convertView, parent);
                // The position picks the layer. The checkbox is set from the state read after the
                // toggle, so it matches what the callbacks report.
                tmpView.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        CheckBox checkBox = (CheckBox)v.findViewById(R.id.checkbox);
                        switch (position) {
                        case 0:
                            nw.setTrafficEnabled(!nw.isTrafficVisible());
                            checkBox.setChecked(nw.isTrafficVisible());
                            break;
                        case 1:
                            nw.setSatelliteEnabled(!nw.isSatelliteVisible());
                            checkBox.setChecked(nw.isSatelliteVisible());
                            break;
                        case 2:
                            nw.setDopplerEnabled(!nw.isDopplerVisible());
                            checkBox.setChecked(nw.isDopplerVisible());
                            break;
                        case 3:
                            nw.setFavoritesEnabled(!nw.isFavoritesVisible());
                            checkBox.setChecked(nw.isFavoritesVisible());
                            break;
                        }
                        // layersDialog is assigned further down, but a row can only be clicked
                        // after the dialog is shown, so the field is set by then.
                        layersDialog.dismiss();
                    }
                });
                return tmpView;
            }
        };
        // Handles all three bound views itself. Example: when doppler is unavailable, its
        // view_item gets false, so the info view becomes visible and both the row and its checkbox
        // are disabled.
        adapter.setViewBinder(new SimpleAdapter.ViewBinder() {
            @Override
            public boolean setViewValue(View view, Object data, String textRepresentation) {
                switch (view.getId()) {
                case R.id.checkbox:
                    ((CheckBox) view).setChecked(((Boolean) data).booleanValue());
                    return true;
                case R.id.view_name:
                    ((TextView) view).setText(textRepresentation);
                    return true;
                case R.id.view_item:
                    View viewInfo = view.findViewById(R.id.view_info);
                    Boolean enabled = ((Boolean) data).booleanValue();
                    viewInfo.setVisibility(enabled ? View.GONE : View.VISIBLE);
                    view.findViewById(R.id.checkbox).setEnabled(enabled);
                    view.setEnabled(enabled);
                    return true;
                }
                // Any other view id falls back to SimpleAdapter's default binding.
                return false;
            }
        });

        layersDialog = new DialogWrapper.DialogBuilder(context).setTitle(R.string.IDS_VIEWS)
                .setAdapter(adapter, null).setNegativeButton(R.string.IDS_CANCEL, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).create();
        layersDialog.showThemed();
    }

    public NavigationConfiguration getNavigationConfiguration() {
        return navigationConfiguration;
    }

    /**
     * Calls start() with no argument on the current controller. It needs a controller already
     * created by startNavigation.
     */
    public void startNavigationController() {
        navigationController.start();

    }

    /**
     * Centres the camera on the destination's latitude and longitude. The destination card and its
     * location must be set.
     */
    private void updateCurrentPosition() {
        Coordinates coordinates = new Coordinates(
                destinationCard.getLocation().getLatitude(), destinationCard.getLocation().getLongitude());
        cameraParameters.setPosition(coordinates);
        SearchActionHandler.getInstance().getCallbacks().setCameraParameters(cameraParameters);
    }

    /**
     * Recomputes the position of a visible panel against the fragment view, using the panel's
     * screen width and measured height.
     */
    private void refreshArrivalPanel() {
        if (arrivalPanel != null && arrivalPanel.isShowing()) {
            arrivalPanel.update(navigationFragment.getView(), arrivalPanel.getScreenWidth(),
                    arrivalPanel.measureHeight());
        }
    }


    /**
     * Does nothing while the panel is visible or before an arrival. Otherwise it builds a new
     * panel with options that depend on the destination. Adding a favorite runs action 12 and then
     * disables that item. Showing points of interest runs action 20, and sharing runs action 5.
     */
    private void showArrivalPanel() {
        if (arrivalPanel != null && arrivalPanel.isShowing()) {
            return;
        }

        if (!arrived) {
            return;
        }

        boolean hasEntertainment = destinationCard.hasRedeembleEntertainment(AppContext.getInstance().getContext());
        boolean showAddFavorite = SearchActionHandler.getInstance().getCallbacks().isFavoriteAddable(destinationCard);
        arrivalPanel = new ArrivalPanel(context, hasEntertainment, !showAddFavorite);
        arrivalPanel.setListener(new ArrivalPanel.ItemListener() {
            @Override
            public void onItemSelected(ArrivalPanel.ArrivalItem item) {
                switch (item) {
                case ITEM_ADD_FAVORITE:
                    NavigationScreen ns = SearchActionHandler.getInstance().getCallbacks();

                    ns.performMenuAction(12);
                    arrivalPanel.disableAddFavorite();
                    break;
                case ITEM_SHOW_POI:
                    NavigationScreen ns1 = SearchActionHandler.getInstance().getCallbacks();

                    ns1.performMenuAction(20);

                    break;
                case ITEM_SHARE_DESTINATION:
                    NavigationScreen ns2 = SearchActionHandler.getInstance().getCallbacks();
                    ns2.performMenuAction(5);
                    break;
                }
            }
        });
        int margin = context.getResources().getDimensionPixelSize(R.dimen.arrival_panel_margin_bottom);
        int height = arrivalPanel.measureHeight();
        // A negative offset places the panel above the anchor. Example: a measured height of 300
        // px and a margin of 24 px give yOffset -324.
        int yOffset = -height - margin;

        arrivalPanel.showAsDropDown(navigationFragment.getView(), 0, yOffset);
    }

    /**
     * Safe to call when no panel exists or it is already hidden.
     */
    private void dismissArrivalPanel() {
        if (arrivalPanel != null && arrivalPanel.isShowing()) {
            arrivalPanel.dismiss();
        }
    }
}
