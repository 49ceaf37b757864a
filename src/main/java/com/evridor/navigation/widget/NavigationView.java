package com.evridor.navigation.widget;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.evridor.common.LTKContext;
import com.evridor.common.data.Place;
import com.evridor.common.data.RouteOptions;
import com.evridor.navigation.Preferences;
import com.evridor.navigation.widget.NavigationController.SessionListener;
import com.evridor.navigation.widget.NavigationController.SessionListener.ChangeOptionsTarget;
import com.evridor.navigation.widget.NavigationController.SessionListener.NavigationUIAction;
import com.evridor.navigation.widget.internal.NKUIControllerImpl;
import com.evridor.navigation.widget.view.NavWidgetContainer;

/**
 * NavigationView is a convenience {@link android.view.View} that handles navigation
 * transaction
 * 
 * 
 */
public class NavigationView extends FrameLayout {
    /**
     * Cast to Activity when saving and restoring the volume stream, so the view must be built with
     * an Activity context. Otherwise getController throws ClassCastException.
     */
    private Context activityContext;

    /**
     * Restores the saved volume stream when navigation is cancelled or ends. Every UI action is
     * confirmed, and the other callbacks do nothing.
     */
    private class ViewSessionListener implements SessionListener {
        @Override
        public void onArrival() {
            // No operation.
        }

        @Override
        public void onChangeRouteOptions(RouteOptions routeOptions, ChangeOptionsTarget target) {
            // No operation.
        }

        @Override
        public boolean onConfirmAction(NavigationUIAction action) {
            // Grant all confirmation, override this to change
            // the confirmation.
            return true;
        }

        @Override
        public void onDetour() {
            // No operation.
        }

        @Override
        public void onNavigationCancel() {
            ((Activity) activityContext).setVolumeControlStream(previousVolumeStream);
        }

        @Override
        public void onNavigationEnd() {
            ((Activity) activityContext).setVolumeControlStream(previousVolumeStream);
        }

        @Override
        public void onNavigationStart() {
            // No operation.
        }

        @Override
        public void onRouteOverview() {
            // No operation.
        }

        @Override
        public void onTurnByTurnNavigation() {
            // No operation.
        }
    }

    private NavigationController controller;
    private int previousVolumeStream = 0;
    private NavWidgetContainer navWidgetContainer;
    private SessionListener sessionListener;

    /**
     * @see FrameLayout#FrameLayout(Context context)
     * @param context
     *            Context
     */
    public NavigationView(Context context) {
        super(context);
        initView(context);
    }

    /**
     * @see FrameLayout#FrameLayout(Context context, AttributeSet attrs)
     * @param context
     *            Context
     * @param attrs
     *            AttributeSet
     */
    public NavigationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    /**
     * @see FrameLayout#FrameLayout(Context context, AttributeSet attrs, int
     *      defStyleAttr)
     * @param context
     *            Context
     * @param attrs
     *            AttributeSet
     * @param defStyle
     *            int
     */
    public NavigationView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    /**
     * Unregisters the listener before delete() so the released controller no longer calls back
     * here. A second call does nothing because controller is nulled.
     */
    private void releaseController() {
        if (controller != null) {
            if (sessionListener != null) {
                controller.removeNKUIListener(sessionListener);
            }
            controller.delete();
            controller = null;
            ((Activity) activityContext).setVolumeControlStream(previousVolumeStream);
        }
    }

    /**
     * Every constructor builds the container immediately, so getController works as soon as the
     * view exists, with no lifecycle step needed first.
     */
    private void initView(Context context) {
        navWidgetContainer = new NavWidgetContainer(context);
        activityContext = context;
        this.addView(navWidgetContainer, new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * Destroys the controller.
     */
    public void destroy() {
        releaseController();
    }

    /**
     * Getter to obtain the {@link NavigationController}.
     * 
     * @return the {@link NavigationController} instance.
     * @throws IllegalStateException if it hasn't been initialized yet.
     */
    public NavigationController getController() {
        if (controller == null) {
            throw new IllegalStateException("has not initialized nav ui controller!");
        }
        return controller;
    }

    /**
     * Factory method for getting the {@link NavigationController}.
     * 
     * @param ltkContext
     *            {@link LTKContext}
     * @param locationProvider
     *            {@link LocationProvider}
     * @param origin
     *            {@link Place} origin
     * @param destination
     *            {@link Place} destination
     * @param routeOptions
     *            {@link RouteOptions}
     * @param preferences
     *            {@link Preferences}
     * @param map
     *            {@link NavigationMap}
     * @param configuration
     *            {@link NavigationConfiguration}
     * 
     * @return {@link NavigationController}
     */
    public NavigationController getController(LTKContext ltkContext,
            LocationProvider locationProvider, Place origin, Place destination,
            RouteOptions routeOptions, Preferences preferences, NavigationMap map,
            NavigationConfiguration configuration) {
        // Releases any earlier controller first, so at most one exists per view.
        if (controller != null) {
            releaseController();
        }
        controller = new NKUIControllerImpl(ltkContext, getContext(), locationProvider, origin,
                destination, routeOptions, preferences, navWidgetContainer, map, configuration);
        // Always switches to STREAM_MUSIC. Unlike NavigationFragment,
        // configuration.useSpeakerAlways() is not consulted here.
        previousVolumeStream = ((Activity) activityContext).getVolumeControlStream();
        ((Activity) activityContext).setVolumeControlStream(AudioManager.STREAM_MUSIC);
        // add session listener to restore the volume stream when navigation finishes
        sessionListener = new ViewSessionListener();
        // Nothing in this view calls destroy() on its own, so the owner must call it to release
        // the controller.
        controller.addNKUIListener(sessionListener);
        return controller;
    }
}
