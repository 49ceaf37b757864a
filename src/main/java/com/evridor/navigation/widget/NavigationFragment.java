package com.evridor.navigation.widget;

import android.app.Fragment;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evridor.common.LTKContext;
import com.evridor.common.data.Place;
import com.evridor.common.data.RouteOptions;
import com.evridor.navigation.Preferences;
import com.evridor.navigation.widget.NavigationController.SessionListener;
import com.evridor.navigation.widget.NavigationController.SessionListener.ChangeOptionsTarget;
import com.evridor.navigation.widget.NavigationController.SessionListener.NavigationUIAction;
import com.evridor.navigation.widget.audio.AudioPlayerHelper;
import com.evridor.navigation.widget.internal.NKUIControllerImpl;
import com.evridor.navigation.widget.view.NavWidgetContainer;

/**
 * NavigationFragment is a Fragment containing a {@link View} that implements
 * the {@link NavigationController} to handle navigation transactions through
 * the NavUI.
 * 
 */
public class NavigationFragment extends Fragment {

    /**
     * Restores the activity's volume stream when navigation is cancelled or ends. onConfirmAction
     * returns true, so every UI action proceeds, and the other callbacks do nothing.
     */
    private class FragmentSessionListener implements SessionListener {
        @Override
        public void onArrival() {
            // No operation
        }

        @Override
        public void onChangeRouteOptions(RouteOptions routeOptions, ChangeOptionsTarget target) {
            // No operation
        }

        @Override
        public boolean onConfirmAction(NavigationUIAction action) {
            // Grant all confirmation, override this to change
            // the confirmation.
            return true;
        }

        @Override
        public void onDetour() {
            // No operation
        }

        @Override
        public void onNavigationCancel() {
            // Needs the fragment to still be attached, because getActivity() returns null once it
            // is detached.
            getActivity().setVolumeControlStream(previousVolumeStream);
        }

        @Override
        public void onNavigationEnd() {
            getActivity().setVolumeControlStream(previousVolumeStream);
        }

        @Override
        public void onNavigationStart() {
            // No operation
        }

        @Override
        public void onRouteOverview() {
            // No operation
        }

        @Override
        public void onTurnByTurnNavigation() {
            // No operation
        }
    }

    private NavigationController controller;
    /**
     * Holds the stream the activity used before getController switched it. It stays 0 until the
     * first successful getController call.
     */
    private int previousVolumeStream = 0;
    private NavWidgetContainer navWidgetContainer;
    private SessionListener sessionListener;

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
            if (getActivity() != null) {
                getActivity().setVolumeControlStream(previousVolumeStream);
            }
        }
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
        // Only the getController overloads with arguments create a controller. After destroy() or
        // onDestroyView() this throws again.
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
     *            {@link Place}
     * @param destination
     *            {@link Place}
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
    public NavigationController getController(LTKContext ltkContext, LocationProvider locationProvider,
            Place origin, Place destination, RouteOptions routeOptions, Preferences preferences, NavigationMap map,
            NavigationConfiguration configuration) {
        // Releases any earlier controller first, so at most one exists per fragment.
        if (controller != null) {
            releaseController();
        }
        // These checks run after the old controller is released, so a call that throws still
        // leaves the fragment without a controller.
        if (getActivity() == null) {
            throw new IllegalStateException("has not attached to a target Activity!");
        }
        // navWidgetContainer is set only in onCreateView, so a call made before the view exists
        // throws.
        if (navWidgetContainer != null) {
            controller = new NKUIControllerImpl(ltkContext, getActivity(), locationProvider, origin,
                    destination, routeOptions, preferences, navWidgetContainer, map, configuration);
            // Saved before switching so FragmentSessionListener can restore it. The activity uses
            // the voice-call stream when useSpeakerAlways() is true and the music stream
            // otherwise.
            previousVolumeStream = getActivity().getVolumeControlStream();
            getActivity().setVolumeControlStream(configuration.useSpeakerAlways()? AudioManager.STREAM_VOICE_CALL: AudioManager.STREAM_MUSIC);
            // add session listener to restore the volume stream when navigation finishes
            sessionListener = new FragmentSessionListener();
            // pre-init audio player instance
            AudioPlayerHelper.getInstance(getActivity().getApplicationContext());
            controller.addNKUIListener(sessionListener);
        } else {
            throw new IllegalStateException("has not initialized navigation view!");
        }
        return controller;
    }

    /**
     * Starts a new navigation through the NavUI with given
     * {@link NavigationParameters} and {@link NavigationConfiguration}.
     * 
     * @param ltkContext
     *            LTKContext
     * @param locationProvider
     *            LocationProvider
     * @param map
     *            NavigationMap
     * @param parameters
     *            NavigationParameters
     * 
     * @return NavigationController
     */
    public NavigationController getController(LTKContext ltkContext, LocationProvider locationProvider,
            NavigationMap map, NavigationParameters parameters) {
        if (controller != null) {
            releaseController();
        }
        if (getActivity() == null) {
            throw new IllegalStateException("has not attached to a target Activity!");
        }
        if (navWidgetContainer != null) {
            controller = new NKUIControllerImpl(ltkContext, getActivity(), locationProvider, parameters,
                    navWidgetContainer, map);
            // Same sequence as the other overload. parameters.getConfiguration() must be non-null
            // here, because it is read after the controller has been created.
            previousVolumeStream = getActivity().getVolumeControlStream();
            getActivity().setVolumeControlStream(parameters.getConfiguration().useSpeakerAlways()? AudioManager.STREAM_VOICE_CALL: AudioManager.STREAM_MUSIC);
            // add session listener to restore the volume stream when navigation finishes
            sessionListener = new FragmentSessionListener();
            // pre-init audio player instance
            AudioPlayerHelper.getInstance(getActivity().getApplicationContext());
            controller.addNKUIListener(sessionListener);
        } else {
            throw new IllegalStateException("has not initialized navigation view!");
        }
        return controller;
    }

    /**
     * implemented onCreateView lifecycle event.
     * 
     * @param inflater
     *            LayoutInflater
     * @param container
     *            ViewGroup
     * @param savedInstanceState
     *            Bundle
     * 
     * @return NavWidgetContainer
     */
    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        // Each view creation replaces the container. The controller built on the previous
        // container is released in onDestroyView.
        navWidgetContainer = new NavWidgetContainer(getActivity());
        return navWidgetContainer;
    }

    @Override
    public void onDestroyView() {
        // Releases the controller before the view hierarchy is torn down.
        destroy();
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (controller != null) {
            // Marks navigation as foreground on resume, pairing with the background flag set in
            // onStop.
            controller.setNavInBackground(false);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (controller != null) {
            controller.setNavInBackground(true);
        }
    }
}
