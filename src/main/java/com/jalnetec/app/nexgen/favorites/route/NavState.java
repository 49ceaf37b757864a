/*
 * Turn-by-turn navigation state. Activation closes and disables the menu, zooms and sets camera
 * tracking, starts the CardActions controller and clears the traffic bar's busy flag; deactivation
 * re-enables the menu and stops the controller. Page codes from the UI either allow the
 * controller, open a single stop dialog or share the current card. showTrafficDetail and refresh
 * form a pair guarded by navStarted: the first shows the traffic panel, adds its incident to the
 * map and locks the menu, the second undoes this once.
 */
package com.jalnetec.app.nexgen.favorites.route;

import com.evridor.search.ui.model.Card;
import com.jalnetec.app.nexgen.search.SearchActionHandler;
import com.jalnetec.app.nexgen.services.geocode.OnDoneListener;
import com.jalnetec.app.nexgen.support.Logger;
import com.jalnetec.app.nexgen.ui.AlertDialogs;
import com.jalnetec.app.nexgen.ui.CameraController;
import com.jalnetec.app.nexgen.ui.CardActions;
import com.jalnetec.app.nexgen.ui.MapLayer2;
import com.jalnetec.app.nexgen.ui.MapLayer3;
import com.jalnetec.app.nexgen.ui.ProgressPanel;
import com.jalnetec.app.nexgen.ui.TrafficPanel;

public class NavState extends BaseState
{
    private static final String TAG = "NavigationState";
    
    private CardActions navController;
    private AlertDialogs dialogFactory;
    private MapLayer2 mapLayer;
    private CameraController guidance;
    private ProgressPanel trafficBar;
    private TrafficPanel routeSession;
    private boolean navStarted = false;
    /**
     * Non-null while a stop dialog is open, which keeps showStopDialog from opening a second one.
     */
    private AlertDialogs.Builder stopDialog;

    protected NavState(ScreenHost host, CardActions navController,
            MapLayer3 viewHelper, AlertDialogs dialogFactory,
            MapLayer2 mapLayer, CameraController guidance,
            ProgressPanel trafficBar, TrafficPanel routeSession)
    {
        super(host, viewHelper);
        this.navController = navController;
        this.dialogFactory = dialogFactory;
        this.mapLayer = mapLayer;
        this.guidance = guidance;
        this.trafficBar = trafficBar;
        this.routeSession = routeSession;
    }

    private void showStopDialog()
    {
        if (stopDialog != null)
            return;
        stopDialog = dialogFactory.createBuilder();
        stopDialog
                .setMessage(
                        dialogFactory
                                .getMessageText(AlertDialogs.DialogTextKey.MESSAGE_STOP_NAV))
                .setNegativeButton(
                        dialogFactory
                                .getMessageText(AlertDialogs.DialogTextKey.BUTTON_YES),
                        new AlertDialogs.OnItemSelectedListener()
                        {
                            @Override
                            public void onItemSelected(AlertDialogs.Builder builder,
                                    int position)
                            {
                                // The Yes button acts only while the controller is sharing: it
                                // dismisses the dialog, clears the guard and allows the
                                // controller. Otherwise the dialog stays open.
                                if (navController.isSharing())
                                {
                                    builder.dismiss();
                                    stopDialog = null;
                                    navController.isAllowed(true);
                                }
                            }
                        })
                .setPositiveButton(
                        dialogFactory
                                .getMessageText(AlertDialogs.DialogTextKey.BUTTON_NO),
                        null)
                .setOnPositiveListener(new AlertDialogs.OnPositiveListener()
                {
                    @Override
                    public void onPositive(AlertDialogs.Builder builder)
                    {
                        // Closing through No clears the guard so a later stop request can show the
                        // dialog again.
                        stopDialog = null;
                    }
                }).show();
    }

    @Override
    boolean isNavigationActive()
    {
        // Reports navigation as active whatever the host's lock query returns, since that result
        // is not used.
        host.isLocked();
        return true;
    }

    @Override
    void onEnterState()
    {
        navController.setStatus(false);
    }

    @Override
    void updateCards(Card source, Card destination, boolean isRouted,
            boolean keepStatusBar)
    {
        // Cards reach the controller only while it is sharing; otherwise the update is dropped.
        if (navController.isSharing())
        {
            navController.setRouteFull(source, destination, isRouted,
                    keepStatusBar);
        }
    }

    @Override
    void handleEvent(OnDoneListener callback)
    {
        host.showRoute();
        // Completion is handed to the controller as its share listener instead of being called
        // here as the base version does.
        navController.setShareListener(callback);
    }

    @Override
    void setBusy(boolean isBusy)
    {
        navController.setShared(isBusy);
    }

    @Override
    protected boolean activate(ScreenState fromState)
    {
        Logger.debug(TAG, "[Performance Test][APP][activate] State activate at: "
                + System.currentTimeMillis());

        // The menu is closed and disabled before the controller null check, so this happens even
        // when activation fails.
        if (viewHelper != null)
        {
            viewHelper.closeMenu();
            viewHelper.disableMenu();
        }

        if (navController == null)
        {
            return false;
        }

        if (guidance != null)
        {
            guidance.zoomIn();
            guidance.setTrackingMode(false, true);
        }

        // trafficBar must be non-null on this path.
        navController.start();
        trafficBar.setBusy(false);
        return true;
    }

    @Override
    void setPage(int page)
    {
        // Page 20 allows the controller, 1 asks to stop navigation, and 3 and 5 share the
        // controller's card with its share info. Any other page is ignored.
        switch (page)
        {
        case 20:
            navController.isAllowed(true);
            return;
        case 1:
            showStopDialog();
            return;
        case 3:
        case 5:
            SearchActionHandler.getInstance().getCallbacks().shareCard(navController.getCard(), navController.getShareInfo());
            return;
        default:
            return;
        }
    }

    @Override
    boolean onBackPressed()
    {
        // Back is consumed while the controller is started; the base menu check is not used here.
        return navController.isStarted();
    }

    @Override
    protected boolean deactivate(ScreenState toState)
    {
        // The menu is re-enabled even when the controller is missing, matching activate.
        if (viewHelper != null)
        {
            viewHelper.enableMenu();
        }

        if (navController == null)
        {
            return false;
        }

        navController.stop();
        return true;
    }

    @Override
    boolean confirm(boolean status)
    {
        // A true status hides the route, while false only queries the lock state; both return
        // true.
        if (status)
        {
            host.hideRoute();
        } else
        {
            host.isLocked();
        }
        return true;
    }

    @Override
    protected ScreenState stateType()
    {
        return ScreenState.NavState;
    }

    @Override
    public void refresh()
    {
        // Runs once per traffic show: the flag is cleared first, then the panel refreshed, its
        // incident removed from the map and the menu restored.
        if (navStarted)
        {
            navStarted = false;
            routeSession.refresh();
            mapLayer.removeIncident(routeSession.getIncident());
            viewHelper.showMenuButton();
            viewHelper.unlockMenu();
        }
    }

    @Override
    boolean onMenuKey()
    {
        // The menu key clears the controller and is consumed only while it is sharing.
        if (navController == null || !navController.isSharing())
        {
            return false;
        }
        navController.clear();
        return true;
    }

    @Override
    void showTrafficDetail()
    {    
        // Setting navStarted lets the next refresh undo these steps.
        navStarted = true;
        routeSession.clear();
        routeSession.setVisible(true);
        mapLayer.addIncident(routeSession.getIncident());
        viewHelper.hideMenuButton();
        viewHelper.lockMenu();
    }

}
