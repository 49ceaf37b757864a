package com.evridor.navigation.widget;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.FrameLayout;

import com.evridor.common.InvocationContext;
import com.evridor.common.data.RouteOptions;

/**
 * Interface to NavUI to trigger NavUI transactions and register for callbacks.
 * 
 */
public abstract class NavigationController {

    /**
     * Add a listener for background navigation events.
     * 
     * @param listener the background listener.
     */
    public abstract void addBackgroundListener(BackgroundListener listener);

    /**
     * Add a listener for NavUI errors.
     * 
     * @param listener the error listener.
     */
    public abstract void addNKUIErrorListener(ErrorListener listener);

    /**
     * Add a listener for NavUI session transactions.
     * 
     * @param listener the session listener.
     */
    public abstract void addNKUIListener(SessionListener listener);

    /**
     * Destroy the resource.
     */
    public abstract void delete();

    /**
     * Get the navigation configuration.
     * 
     * @return navigation configuration.
     */
    public abstract NavigationConfiguration getCurrentConfiguration();

    /**
     * Get current screen displayed in view.
     * 
     * @return Current screen displayed in view.
     */
    public abstract String getCurrentScreen();

    /**
     * Get invocation ctx, use this for suspend/resume session of navui.
     * 
     * @return InvocationContext
     */
    public abstract InvocationContext getInvocationContext();

    /**
     * Get the share info for the current trip.
     * 
     * @return the share info for the current trip.
     */
    public abstract ShareInformation getShareInformation();

    /**
     * Called when back key is pressed.
     */
    public abstract void handleBackEvent();

    /**
     * Handle menu click event, it will invoke SessionListener#onConfirmAction() to check if
     * current state can handle such menu click event. If it returns true then navui will
     * show over flow menu.
     */
    public abstract void handleMenuEvent();

    /**
     * Notify current orientation changed.
     * 
     * @param context Current context
     * @param container View in which the map control is contained.
     */
    public abstract void onRotation(Context context, FrameLayout container);

    /**
     * Invoked when the activity is stopped.
     */
    public abstract void pause();

    /**
     * Play the navigation audio prompt.
     * 
     * @param announcement the audio prompt.
     */
    public abstract void playErrorAnnouncement(String announcement);

    /**
     * Remove a previously added background listener.
     * 
     * @param listener the background listener.
     */
    public abstract void removeBackgroundListener(BackgroundListener listener);

    /**
     * Remove a previously added error listener.
     * 
     * @param listener the error listener.
     */
    public abstract void removeNKUIErrorListener(ErrorListener listener);

    /**
     * Remove a previously added session listener.
     * 
     * @param listener the session listener.
     */
    public abstract void removeNKUIListener(SessionListener listener);

    /**
     * Reset the visibility of the tool tips.
     */
    public abstract void resetToolTipsVisibility();

    /**
     * Invoked when the activity is opened.
     */
    public abstract void resume();

    /**
     * Set if enable extrapolaltion or not.
     * 
     * @param enabled enabled.
     */
    public abstract void setExtrapolationEnabled(boolean enabled);

    /**
     * Set if nav controller is running in background.
     * 
     * @param inBackground inBackground
     * 
     */
    public abstract void setNavInBackground(boolean inBackground);

    /**
     * Set NavUI overflow menu click listener
     * 
     * @param listener NavUI overflow menu click listener
     */
    public abstract void setOverFlowMenuListener(MenuListener listener);

    /**
     * Set if show route bubble or not.
     * 
     * @param visible visible.
     */
    public abstract void setRouteBubbleVisibility(boolean visible);

    /**
     * Start the navigation.
     */
    public abstract void start();

    /**
     * Start the navigation with invocation context.
     * 
     * @param context context.
     */
    public abstract void start(InvocationContext context);

    /**
     * Update the route options from outside without showing the route options UI, and do a re-route.
     * Warning: this function should be called after route has been calculated and arrival is not
     * reached, otherwise, it is not supported.
     * 
     * @param routeOptions RouteOptions for update route
     */
    public abstract void updateRouteOptions(RouteOptions routeOptions);

    /**
     * Interface to be implemented by App to show the Task bar as the Nav Ui view cover the whole
     * device. App need to implement the methods when the navigation need to run in background.
     */
    public interface BackgroundListener {
        /** Dismiss the exit confirmation dialog */
        public void cancelExitConfirmation();

        /** Make the task bar for navigation not visible */
        public void hideNotification();

        /** Show exit confirmation dialog in device specific */
        public void showExitConfirmation(DialogInterface.OnCancelListener cancelListener,
                DialogInterface.OnClickListener positiveClickListener,
                DialogInterface.OnClickListener negativeClickListener);

        /** Make the task bar for navigation visible */
        public void showNotification();
    }

    /**
     * Interface to be implemented by App to listen to the different errors triggers from NAVUI.
     */
    public interface ErrorListener {
        /**
         * Error method, method to handle the other errors occurred in the nav session
         * 
         * @param errorCode errorCode
         * @return True if this error is going to be handled in App as otherwise default error
         *         handling will prompt a default error to user.
         */
        public boolean onError(int errorCode);

        /**
         * Location issue method.
         * 
         * @param errorCode errorCode
         * @return True If App would like to handle the error in his own way.
         */
        public boolean onLocationError(int errorCode);
    }

    /**
     * Interface to be implemented by App to listen to the different session transactions of NAVUI.
     */
    public interface SessionListener {
        /** Triggered when the Navigation is ended successfully */
        public void onArrival();

        /**
         * Ui listener method that is triggered when route options has been changed.
         * 
         * @param routeOptions RouteOptions
         * @param target ChangeOptionsTarget
         */
        public void onChangeRouteOptions(RouteOptions routeOptions, ChangeOptionsTarget target);

        /**
         * UI action confirmation, this method is triggered each time user clicks the UI action.
         * 
         * @param action NavigationUIAction
         * @return true if your application is ok NavUI to handle the action, otherwise false.
         */
        public boolean onConfirmAction(NavigationUIAction action);

        /** Triggered on a detour */
        public void onDetour();

        /** Triggered when the Navigation is cancelled */
        public void onNavigationCancel();

        /** Triggered when the Navigation is stopped */
        public void onNavigationEnd();

        /**
         * Method call back when NavigationUIController received start navigation request from app
         * context.
         */
        public void onNavigationStart();

        /** Called when current map view showing the entire route */
        public void onRouteOverview();

        /** Triggered when turn by turn navigation is shown */
        public void onTurnByTurnNavigation();

        /**
         * Perform corresponding update for the change
         * 
         */
        public enum ChangeOptionsTarget {
            /** RouteSelection */
            ROUTE_SELECTION,
            /** Navigation. */
            NAVIGATION,
            /** detour. */
            DETOUR
        }

        /**
         * Navigation UI Action.
         * 
         */
        public enum NavigationUIAction {

            /**
             * Navigation ui action for Stop Navigation. Performed when user clicks on Stop
             * Navigation button from the Navigation Screen
             */
            STOP_NAVIGATION,
            /**
             * Navigation ui action for Cancel Navigation. Performed when user clicks on Cancel
             * Navigation button from the Enhanced Navigation start up screen
             */
            CANCEL_NAVIGATION,
            /**
             * Navigate Ui action for Finish Navigation. Performed when user has arrived at the
             * destination and clicks on the 'Finished' button in arrived state
             */
            FINISH_NAVIGATION,
            /**
             * Navigate Ui action for List To Navigation. Performed when user is in route list
             * screen and clicks on go button to start navigation
             */
            TRANSITION_FROM_LIST_TO_NAVIGATION,
            /**
             * Navigate Ui action for List To Route Selection. Performed when user is in route list
             * screen and is defining route options in route selection screen
             */
            TRANSITION_FROM_LIST_TO_ROUTESELECTION,
            /**
             * Navigation ui action for List To Plan Route Performed when user is in route list
             * screen and has clicked on Plan Route button to show the route on the map
             */
            TRANSITION_FROM_LIST_TO_PLANROUTE,
            /**
             * PlannedRouteOverview
             */
            TRANSITION_FROM_TRIPOVERVIEW_TO_NAVIGATION,
            /**
             * Cancel Detour
             */
            CANCEL_DETOUR,

            /**
             * Navigation Ui action that is performed when user has asked for detour from the
             * Navigation Screen and in detourSelectionScreen clicks on the 'Done' button
             */
            TRANSITION_FROM_DETOURLIST_TO_DETOURROUTESELECTION,
            /**
             * Navigation ui action for List To Enhanced Navigation StartUp Screen Performed when
             * user has clicked on the 'See Turn List' button in routeselection screen and whats to
             * navigate using bubbleview
             */
            TRANSITION_FROM_LIST_TO_ENHANCEDNAVSTARTUP
        }
    }

    /**
     * Over flow menu listener.
     */
    public interface MenuListener {
        /**
         * Gets an array of navigation menu items.
         * 
         * @param uiState
         * @return an array of navigation menu items.
         * 
         */
        public MenuItem[] getMenuItems(NavigationUIState uiState);

        /**
         * Handles on over flow menu dismiss listener.
         */
        public void onMenuDismiss();

        /**
         * Handles on over flow menu show listener.
         */
        public void onMenuShow();

        /**
         * Enum that describes the current navigation UI state and
         * also specifies the current screen.
         * 
         */
        public enum NavigationUIState {
            /**
             * Invalid state.
             */
            INVALID,
            /**
             * Invoked when navigation is being started.
             */
            STARTING_NAVIGATION,
            /**
             * Invoked when requesting navigation.
             */
            REQUEST_NAVIGATION,
            /**
             * Route selection screen. In this screen, different routes are available for selection.
             * The user chooses a route and proceeds to navigation.
             */
            ROUTE_SELECTION,
            /**
             * Navigation in progress.
             */
            NAVIGATION,
            /**
             * Detour view.
             */
            DETOUR,
            /**
             * Arrival View.
             */
            ARRIVAL,
            /**
             * Route Overview screen, in this screen, the overview of the route (before any
             * navigation starts) is shown.
             */
            ROUTE_OVERVIEW,
            /**
             * Pedestrian Navigation.
             */
            PEDESTRIAN_NAVIGATION,
            /**
             * The Plan Route screen shows an overview of the route and allows trip setup (if
             * NavigationPreference is in
             * {@link com.evridor.navigation.Preferences.NavigationPreference#TRUCK}
             * / {@link com.evridor.navigation.Preferences.NavigationPreference#AUTOMOBILE}
             * / {@link com.evridor.navigation.Preferences.NavigationPreference#MOTORCYCLE}
             * . This screen is displayed if the route settings preference is truck,
             * automobile, or motorcycle. This screen is accessible from the Route
             * Selection screen. From this screen, the "Go" button can be invoked to
             * go to the navigation view (automatic transition).
             */
            PLAN_ROUTE,

            /**
             * Look ahead screen.
             */
            LOOK_AHEAD
        }

    } // end MenuListener
}
