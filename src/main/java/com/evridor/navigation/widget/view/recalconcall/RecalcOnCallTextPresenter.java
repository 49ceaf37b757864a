/*
 * Shows or hides a text widget depending on whether the navigation context reports a route
 * recalculation during a voice call. The decision is made on each activate call and on route
 * errors whose code is not 3010, and deactivate always hides the widget. setWidget must bind the
 * view before any of these run, since they all call it. The session listener is added and removed
 * through onActivate and onDeactivate.
 */
package com.evridor.navigation.widget.view.recalconcall;

import com.evridor.common.LTKException;
import com.evridor.common.route.RouteInformation;
import com.evridor.navigation.event.listeners.SessionListener;
import com.evridor.navigation.widget.internal.NavuiContext;
import com.evridor.navigation.widget.internal.WidgetID;
import com.evridor.navigation.widget.presenters.PresenterBase;
import com.evridor.navigation.widget.presenters.PresenterEvent;
import com.evridor.navigation.widget.view.Widget;

public class RecalcOnCallTextPresenter extends PresenterBase
    implements SessionListener {

    /**
     * Bound by setWidget; the widget implements RecalcOnCallTextView.
     */
    private RecalcOnCallTextView recalcOnCallView;
    /**
     * Set on the first activation and read by onDeactivate and routeError.
     */
    private NavuiContext navuiContext;

    @Override
    public void activate(NavuiContext navuiContext) {
        // Listener registration runs only on the inactive-to-active transition, but the visibility
        // check below runs on every call, so a repeated activate refreshes the widget.
        if (!isActived) {
            isActived = true;
            this.navuiContext = navuiContext;
            onActivate(navuiContext);
        }
        
        if(this.navuiContext != null){
            // The condition is read from the context passed to this call.
            if (navuiContext.isRecalculatingAndVoiceCalling()) {
                recalcOnCallView.show();
            }else{
                recalcOnCallView.hide();
            }
        }
    }
    
    @Override
    public void deactivate(){
        if(isActived){
            isActived = false;
            onDeactivate();
        }
        
        // Hides the widget even when the presenter was already inactive.
        recalcOnCallView.hide();
    }

    @Override
    public void setWidget(Widget widget) {
        recalcOnCallView = (RecalcOnCallTextView) widget;
        recalcOnCallView.setRecalcOnCallPresenter(this);
    }

    @Override
    public WidgetID getWidgetID() {
        return WidgetID.RECALC_ON_CALL_TEXT;
    }

    @Override
    public void notifyEvent(PresenterEvent event) {
        
    }

    @Override
    public void routeRequested(int errorCode) {
        
    }

    @Override
    public void routeReceived(int errorCode, RouteInformation[] routeInfo) {
        
    }

    @Override
    protected void onActivate(NavuiContext navuiContext) {
        navuiContext.getNavigation().addSessionListener(this);
    }

    @Override
    protected void onDeactivate() {
        navuiContext.getNavigation().removeSessionListener(this);
    }

    /**
     * Implemented by the widget so setWidget can hand this presenter to the view.
     */
    interface RecalcOnCallTextView extends Widget {
        void setRecalcOnCallPresenter(RecalcOnCallTextPresenter presenter);
    }

    @Override
    public void offroute() {

    }

    @Override
    public void onroute() {

    }

    @Override
    public void routeProgress(int percent) {

    }

    @Override
    public void routeError(LTKException ltke) {
        if(isActived){
            // Errors with code 3010 leave the widget as it is; any other error re-evaluates
            // visibility, and errors while inactive are ignored.
            if(3010 != ltke.getErrorCode()){
                if (navuiContext.isRecalculatingAndVoiceCalling()) {
                    recalcOnCallView.show();
                }else{
                    recalcOnCallView.hide();
                }
            }
        }
    }

    @Override
    public void routeFinish() {
        
    }

    @Override
    public void routeUpdating() {
        
    }
}
