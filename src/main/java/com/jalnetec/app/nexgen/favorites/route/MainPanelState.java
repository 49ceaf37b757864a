/*
 * Main map screen state. Entry and exit show and hide the main and search panels, and entry sets
 * GPS follow mode and refreshes according to the state it came from. routeActive, written through
 * setDetailMode, decides whether a return from result detail only hides the panel. Back handling
 * checks the menu, the sheet, the result panel and pending actions in a fixed order. Route view
 * entry and exit lock and unlock the menu and flip the GPS panel's busy flag as a mirrored pair.
 */
package com.jalnetec.app.nexgen.favorites.route;

import com.evridor.map3d.MapController;
import com.jalnetec.app.nexgen.ui.MainPanelCallback;
import com.jalnetec.app.nexgen.ui.MapLayer2;
import com.jalnetec.app.nexgen.ui.MapLayer3;
import com.jalnetec.app.nexgen.ui.NavigationPanel;
import com.jalnetec.app.nexgen.ui.ProgressPanel;
import com.jalnetec.app.nexgen.services.geocode.OnDoneListener;

public class MainPanelState extends BaseState
{

    private MainPanelCallback mapView;

    private NavigationPanel searchPanel;

    private MapLayer2 resultPanel;

    private ProgressPanel gpsControl;

    private boolean routeActive = false;

    protected MainPanelState(ScreenHost host, MainPanelCallback mapView,
            NavigationPanel searchPanel, MapLayer2 resultPanel,
            MapLayer3 viewHelper, ProgressPanel gpsControl)
    {
        super(host, viewHelper);
        this.mapView = mapView;
        this.searchPanel = searchPanel;
        this.resultPanel = resultPanel;
        this.gpsControl = gpsControl;
        // Constructed already active, while BaseState starts the flag false.
        active = true;
    }

    @Override
    boolean isDetailMode()
    {
        return routeActive;
    }

    @Override
    void handleEvent(OnDoneListener callback)
    {
        host.showRoute();
        mapView.dismissPanel();
        viewHelper.closeMenu();
        callback.onDone();
    }

    @Override
    void setQuery(String textQuery)
    {
        searchPanel.setSubtitle(textQuery);
    }

    @Override
    void setBusy(boolean isBusy)
    {
        // Each busy change, true or false, sets the search panel's selection and destroys the
        // result panel.
        searchPanel.setSelected(isBusy);
        resultPanel.destroy();
    }

    @Override
    protected boolean activate(ScreenState fromState)
    {
        // A missing map view or search panel makes activation fail before anything is changed.
        if (mapView == null)
        {
            return false;
        }

        if (searchPanel == null)
        {
            return false;
        }

        // With no detail loaded on the host, the session's pending text is cleared to empty.
        if (false == host.isDetailLoaded())
        {
            host.getSessionState().setPendingText("");
        }

        // Coming from any state other than InitialState shows both panels, and makes the search
        // panel visible only when it isn't selected; on first entry the search panel is only
        // disabled.
        if (fromState != ScreenState.InitialState)
        {
            mapView.showMainPanel();
            searchPanel.show();

            if (!searchPanel.isSelected())
            {
                searchPanel.setVisible(true);
            }
        } else
        {
            searchPanel.setEnabled(false);
        }

        if (fromState == ScreenState.ResultDetailState)
        {
            // Returning from result detail: nothing more if the panel is closed or the sheet is
            // up; with a route active the panel is only hidden. Otherwise the panel mode is set,
            // the map refreshed, GPS set to follow-me with any heading and the result panel
            // destroyed.
            if (!mapView.isPanelOpen() || mapView.isSheetVisible())
                return true;

            if (routeActive)
            {
                mapView.setPanelVisible(false);
                return true;
            }
            mapView.setPanelMode(true);
            host.refreshAll();
            host.setGpsMode(MapController.GPSMode.GPS_MODE_FOLLOW_ME_ANY_HEADING);
            resultPanel.destroy();
        } else if (fromState == ScreenState.NavState)
        {
            // From navigation, GPS follow, refresh and result panel teardown happen even when the
            // panel mode is left alone.
            if (mapView.isPanelOpen() && !mapView.isSheetVisible())
            {
                mapView.setPanelMode(true);
            }
            host.setGpsMode(MapController.GPSMode.GPS_MODE_FOLLOW_ME_ANY_HEADING);
            host.refreshAll();
            resultPanel.destroy();
        } else if (fromState == ScreenState.ResultListState)
        {
            // From the result list, GPS follow and teardown happen only when the session has a
            // route requested, but the refresh happens in any case.
            if (host.getSessionState().isRouteRequested())
            {
                host.setGpsMode(MapController.GPSMode.GPS_MODE_FOLLOW_ME_ANY_HEADING);
                resultPanel.destroy();
            }
            host.refreshAll();
        }

        return true;
    }

    @Override
    void setDetailMode(boolean isShown)
    {
        routeActive = isShown;
    }

    @Override
    boolean onBackPressed()
    {
        // Order matters. A closed menu consumes the press, a visible sheet lets it pass and an
        // active map view consumes it. Then the result panel and pending action are cleared, but
        // when the host shows the map the pending work is cleared and the press still passes on.
        if (super.onBackPressed())
            return true;

        if (mapView == null)
        {
            return false;
        }

        if (mapView.isSheetVisible())
        {
            return false;
        } else if (mapView.isActive())
        {
            return true;
        }

        boolean isHandled = false;

        if (resultPanel.isEnabled())
        {
            resultPanel.pause();
            resultPanel.removeAll();
            isHandled = true;
        }

        if (host.hasPendingAction())
        {
            resultPanel.removeAll();
            isHandled = true;
        }

        if (host.isShowingMap())
        {
            host.clearPending();
            return false;
        }

        return isHandled;
    }

    @Override
    protected boolean deactivate(ScreenState toState)
    {
        if (mapView == null)
        {
            return false;
        }

        if (searchPanel == null)
        {
            return false;
        }
        // The sheet's visibility is recorded as the navigating flag before the panels are hidden.
        mapView.setNavigating(mapView.isSheetVisible());
        mapView.hideMainPanel();
        searchPanel.hide();
        return true;
    }

    @Override
    protected ScreenState stateType()
    {
        return ScreenState.MainViewState;
    }

    @Override
    boolean showNavigation()
    {
        host.setState(ScreenState.NavState);
        return true;
    }

    @Override
    boolean showDetail()
    {
        host.setState(ScreenState.ResultDetailState);
        return true;
    }

    @Override
    void clearSelection()
    {
    }

    @Override
    protected void reset()
    {
        // Hides both panels without deactivate's null checks or navigating flag update.
        mapView.hideMainPanel();
        searchPanel.hide();
    }

    @Override
    void prepareRouteView()
    {
        // Hides and locks the menu and clears the GPS panel's busy flag; exitRouteView undoes each
        // step in the same order.
        viewHelper.hideMenuButton();
        viewHelper.lockMenu();
        gpsControl.setBusy(false);
        mapView.refreshActivity();
    }

    @Override
    void exitRouteView()
    {
        viewHelper.showMenuButton();
        viewHelper.unlockMenu();
        gpsControl.setBusy(true);
        mapView.refreshActivity();
    }

    @Override
    boolean onMenuKey()
    {
        // The search panel is muted only while the menu is unlocked; the menu is then toggled and
        // the key consumed either way.
        if (viewHelper.isMenuLocked() == false)
        {
            searchPanel.setMuted(true);
        }
        if (false == viewHelper.isMenuOpen())
        {
            viewHelper.openMenu();
            return true;
        } else
        {
            viewHelper.closeMenu();
            return true;
        }
    }

    @Override
    void showSearchBox()
    {

    }

    @Override
    void showTrafficDetail()
    {
        host.setState(ScreenState.TrafficDetailState);
    }

    @Override
    boolean isRouteAvailable()
    {
        // A route counts as available exactly when the sheet is visible.
        return mapView.isSheetVisible();
    }

    @Override
    void refreshRoute()
    {
        mapView.onPanelClosed();
    }

    @Override
    void clearResults()
    {
        searchPanel.refresh();
    }

    @Override
    void updatePanel()
    {
        if (searchPanel.isActive())
        {
            searchPanel.finish();
        }
    }

    @Override
    void resetPanel()
    {
        searchPanel.close();
    }

    @Override
    void onLayoutChanged()
    {
        viewHelper.hideMenuButton();
    }

    @Override
    void onAppStart()
    {
        viewHelper.showMenuButton();
    }

    @Override
    void enableMapFollow()
    {
        mapView.setPanelMode(true);
    }
}
