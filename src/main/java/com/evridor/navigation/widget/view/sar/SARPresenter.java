/*
 * Listens for road-sign callbacks from navigation while active and drives a SARView that shows or
 * hides the sign image. Three flags work together: sarShown records that a sign is up, listOpen
 * blocks new signs, and sarTapped suppresses a sign the user dismissed. Each hide sends SAR_HIDE,
 * and each hide path sends a header height of 0; the widget reports the real height when it shows.
 * setWidget must run before callbacks arrive, because roadSign, disableRoadSign and onDeactivate
 * all use the view.
 */
package com.evridor.navigation.widget.view.sar;

import com.evridor.navigation.data.RoadSignInformation;
import com.evridor.navigation.event.listeners.RoadSignListener;
import com.evridor.navigation.widget.internal.NavuiContext;
import com.evridor.navigation.widget.internal.WidgetID;
import com.evridor.navigation.widget.presenters.EventID;
import com.evridor.navigation.widget.presenters.PresenterBase;
import com.evridor.navigation.widget.presenters.PresenterEvent;
import com.evridor.navigation.widget.view.Widget;

public class SARPresenter extends PresenterBase implements RoadSignListener {

    /**
     * Holds the last sign that was shown. It is compared with incoming signs after a tap and
     * reloaded when the visible range changes.
     */
    private RoadSignInformation roadSignInformation;

    private SARView view;

    private boolean sarShown = false;

    private boolean listOpen = false;

    /**
     * Set when the user dismisses the sign; only disableRoadSign clears it.
     */
    private boolean sarTapped = false;

    interface SARView extends Widget {
        void loadSAR(RoadSignInformation roadSignInformation);

        void setSARPresenter(SARPresenter presenter);
    }

    @Override
    protected void onActivate(NavuiContext context) {
        this.navuiContext = context;
        navuiContext.getNavigation().addRoadSignListener(this);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void deactivate() {
        // The isActived guard means a second deactivate does nothing, so the listener is removed
        // once per activation.
        if (isActived) {
            onDeactivate();
            isActived = false;
        }
    }

    @Override
    protected void onDeactivate() {
        navuiContext.getNavigation().removeRoadSignListener(this);
        view.hide();
        sarShown = false;
        headerHeightChanged(0);
    }

    @Override
    public void setWidget(Widget widget) {
        this.view = (SARView) widget;
        this.view.setSARPresenter(this);
    }

    public void onSarTapped() {
        sarTapped = true;
        view.hide();
        sendEvent(EventID.SAR_HIDE, null);
        headerHeightChanged(0);
    }

    @Override
    public void roadSign(RoadSignInformation roadSignInformation) {
        // A sign the user tapped away stays hidden while the same signInformation keeps arriving.
        // A different sign is shown again, even though sarTapped remains true.
        if(isActived){
            if (this.roadSignInformation != null
                    && sarTapped
                    && this.roadSignInformation.signInformation().equals(
                            roadSignInformation.signInformation())) {
                return;
            }
            // While a list is open, an incoming sign is neither stored nor shown.
            if (!listOpen) {
                this.roadSignInformation = roadSignInformation;
                view.loadSAR(roadSignInformation);
                view.show();
                sarShown = true;
                sendEvent(EventID.SAR_SHOW, null);
            }
        }
    }

    @Override
    public void disableRoadSign() {
        if(isActived){
            // Acts only when a sign is showing. Clearing sarTapped and the stored sign lets the
            // next sign appear even if it matches the dismissed one.
            if (!sarShown) {
                return;
            }
            sarShown = false;
            sarTapped = false;
            roadSignInformation = null;
            view.hide();
            sendEvent(EventID.SAR_HIDE, null);
            headerHeightChanged(0);
        }
    }

    @Override
    public void notifyEvent(PresenterEvent event) {
        switch (event.getEventID()) {
            case LIST_OPENED:
                // Opening a list hides any sign and blocks new ones until LIST_CLOSED. Closing the
                // list does not bring the old sign back.
                listOpen = true;
                disableRoadSign();
                break;
            case LIST_CLOSED:
                listOpen = false;
                break;
            case UIVISIBLERANGE_CHANGED:
                // Reloads the stored sign so the widget rescales it against the new visible rect.
                if (sarShown) {
                    view.loadSAR(roadSignInformation);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public WidgetID getWidgetID() {
        return WidgetID.SAR;
    }

    /**
     * Package-private so that SARWidget can report the height it occupies when it is shown.
     */
    void headerHeightChanged(int newHeight) {
        sendEvent(EventID.HEADER_HEIGHT_CHANGED, new Object[] {newHeight});
    }

}
