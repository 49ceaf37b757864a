package com.evridor.navigation.widget;

import com.evridor.navigation.widget.audio.AudioConfiguration;

/**
 * NavigationConfiguration contains the configurations that user wants to apply
 * when starts the navigation.
 * 
 */
public class NavigationConfiguration {

    /**
     * The no-arg constructor defaults these to 3 retries, navigation allowed and not a plan trip.
     */
    private int navRetryTimes;
    private boolean navigatingAllowed;
    private boolean planTrip;
    /**
     * Audio settings are not held in this class. Every in-call and speaker getter and setter
     * forwards to this object, so any configuration sharing the same AudioConfiguration sees the
     * change.
     */
    private AudioConfiguration audioConfiguration;

    public NavigationConfiguration() {
        navRetryTimes = 3;
        navigatingAllowed = true;
        planTrip = false;
        audioConfiguration = AudioConfiguration.getInstance();
    }

    /**
     * Keeps the retry default of 3 and the shared audio configuration, and takes only the two
     * flags from the caller.
     */
    public NavigationConfiguration(boolean navigatingAllowed, boolean planTrip) {
        navRetryTimes = 3;
        audioConfiguration = AudioConfiguration.getInstance();
        this.navigatingAllowed = navigatingAllowed;
        this.planTrip = planTrip;
    }

    /**
     * Get call stream's volume when speech prompt came while the user is on call.
     * 
     * @return call stream's volume when speech prompt came while the user is on call.
     */
    public int getInCallStreamVolume() {
        return audioConfiguration.getInCallStreamVolume();
    }

    /**
     * Get count how many times to retry for fetching routes when the first try is failed.
     * 
     * @return count how many times to retry for fetching routes when the first try is failed.
     */
    public int getNavRetryTimes() {
        return navRetryTimes;
    }

    /**
     * Indicate if speech prompt during a call is enabled.
     * 
     * @return if speech prompt during a call is enabled
     */
    public boolean isInCallPromptEnabled() {
        return audioConfiguration.isInCallPromptEnabled();
    }

    /**
     * Whether need to launch navigation directly when navui is launched.
     * 
     * @return if the navigation is allowed
     */
    public boolean isNavigatingAllowed() {
        return navigatingAllowed;
    }

    /**
     * Whether this is a plan trip or not.
     * 
     * @return if this is a plan trip
     */
    public boolean isPlanTrip() {
        return planTrip;
    }

    /**
     * Enable speech prompt during a call.
     * 
     * @param enabled enable in-call speech prompt
     * @return this NavigationConfiguration for call convenience.
     */
    public NavigationConfiguration setInCallPromptEnabled(boolean enabled) {
        audioConfiguration.setInCallPromptEnabled(enabled);
        return this;
    }

    /**
     * Set call stream's volume when speech prompt play while the user is on call.
     * 
     * @param inCallStreamVolume
     */
    public void setInCallStreamVolume(int inCallStreamVolume) {
        // Unlike the other setters this returns void, so it cannot be chained.
        audioConfiguration.setInCallStreamVolume(inCallStreamVolume);
    }

    /**
     * How many times to retry for fetching routes when the first try is failed
     * 
     * @param navRetryTimes number of retries when fetch routes
     * @return this NavigationConfiguration for call convenience.
     */
    public NavigationConfiguration setNavRetryTimes(int navRetryTimes) {
        // Stored as given with no range check, so zero or negative counts pass through unchanged.
        this.navRetryTimes = navRetryTimes;
        return this;
    }

    /**
     * Indicate if navigation is allowed, if navigation is disalbed then modifying
     * route options does not take effect.
     * 
     * @param navigatingAllowed if navigation is allowed
     * @return this NavigationConfiguration for call convenience.
     */
    public NavigationConfiguration setNavigatingAllowed(boolean navigatingAllowed) {
        this.navigatingAllowed = navigatingAllowed;
        return this;
    }

    /**
     * Indicate if it is plan trip, navUI does not handle location update while in plan
     * trip mode.
     * 
     * @param planTrip if it is a plan trip
     * @return this NavigationConfiguration for call convenience.
     */
    public NavigationConfiguration setPlanTrip(boolean planTrip) {
        this.planTrip = planTrip;
        return this;
    }

    /**
     * Set up speaker as primary output device.
     * 
     * @param useSpeakerAlways use speaker as primary output device.
     * @return this NavigationConfiguration for call convenience.
     */
    public NavigationConfiguration setUseSpeakerAlways(boolean useSpeakerAlways) {
        audioConfiguration.setUseSpeakerAlways(useSpeakerAlways);
        return this;
    }

    /**
     * Indicate if use speaker as primary output device.
     * 
     * @return use speaker as primary output device.
     */
    public boolean useSpeakerAlways() {
        return audioConfiguration.isUseSpeakerAlways();
    }
}
