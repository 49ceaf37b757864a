/*
 * Screen state for a traffic detail view. Entering it clears the traffic panel, adds the panel's
 * incident to the settings layer, hides and locks the menu, and pauses the progress panel if it
 * reports cancelled. Leaving refreshes the panel, removes the incident, unlocks and shows the
 * menu, and resumes the progress panel only when entering paused it.
 */
package com.jalnetec.app.nexgen.favorites.route;

import com.jalnetec.app.nexgen.ui.MapLayer2;
import com.jalnetec.app.nexgen.ui.MapLayer3;
import com.jalnetec.app.nexgen.ui.ProgressPanel;
import com.jalnetec.app.nexgen.ui.TrafficPanel;

public class TrafficDetailViewState extends BaseState {

    private MapLayer3 mapLayer;
    private TrafficPanel trafficData;
    private MapLayer2 trafficSettings;
    private ProgressPanel gpsController;
    /**
     * Set on activate when the progress panel was paused and cleared on deactivate, so the resume
     * happens once per visit.
     */
    private boolean resumeOnExit;

    protected TrafficDetailViewState(ScreenHost host,
            MapLayer3 mapLayer, TrafficPanel trafficData, 
            MapLayer2 trafficSettings, ProgressPanel gpsController) {
        super(host, mapLayer);
        this.trafficData = trafficData;
        this.trafficSettings = trafficSettings;
        this.mapLayer = mapLayer;
        this.gpsController = gpsController;
    }

    /**
     * Busy state is shown by toggling traffic visibility on the settings layer.
     */
    @Override
    void setBusy(boolean busy) {
        trafficSettings.setTrafficVisible(busy);
    }

    @Override
    protected boolean activate(ScreenState oldState) {
        trafficData.clear();
        trafficSettings.addIncident(trafficData.getIncident());
        mapLayer.hideMenuButton();
        mapLayer.lockMenu();
        
        if (gpsController.isCancelled()) {
            resumeOnExit = true;
            gpsController.setBusy(false);
        }

        return true;
    }

    @Override
    protected boolean deactivate(ScreenState newState) {
        trafficData.refresh();
        trafficSettings.removeIncident(trafficData.getIncident());
        mapLayer.unlockMenu();
        mapLayer.showMenuButton();
        
        if (resumeOnExit) {
            resumeOnExit = false;
            gpsController.setBusy(true);
        }

        return true;
    }

    @Override
    protected ScreenState stateType() {
        return ScreenState.TrafficDetailState;
    }

}
