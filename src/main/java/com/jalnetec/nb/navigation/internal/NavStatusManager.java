package com.jalnetec.nb.navigation.internal;

import java.util.Vector;

import evridor.sdk.DebugLog;

/**
 * Keeps the navigation status and notifies registered listeners of changes.
 */
public class NavStatusManager {

    /**
     * Nav Status at current navigation Step.
     */
    private int status;

    /**
     * NavStatus of Previous Navigation Step
     */
    private int previousStatus;

    /**
     * Listeners for NavStatus Change
     */
    private Vector listeners = new Vector();

    /**
     * setStatus() dereferences this session, so it must be set before any status change.
     */
    private NavigationContext session;

    /**
     * Constructor.
     * 
     * @param	session NavigationContext session object
     */
    public NavStatusManager(NavigationContext session) {
        this.session = session;
    }

    /**
     * Calls onStatusChanged() on all currently registered listeners
     * for this manager.
     */
    private void notifyListeners(final int type) {
        // Listeners are called in registration order, one call per registration.
        Object[] snapshot = new Object[listeners.size()];
        listeners.copyInto(snapshot);
        int size = snapshot.length;
        for (int x = 0; x < size; x++) {
            ((InstructionStateListener) snapshot[x]).onStatusChanged(type);
        }
    }

    /**
     * Adds the passed object to the listeners notified whenever the status changes.
     */
    public void addListener(InstructionStateListener isl) {
        // Duplicates are kept, so a listener added twice is notified twice and must be removed
        // twice.
        listeners.addElement(isl);
    }

    /**
     * Removes the passed object from the listeners notified whenever the status changes.
     */
    public void removeListener(InstructionStateListener isl) {
        listeners.removeElement(isl);
    }

    public void setSession(NavigationContext session) {
        this.session = session;
    }

    /**
     * Sets the new status, keeping the old one as the previous status, and
     * notifies the listeners.
     */
    public void setStatus(short value) {
        DebugLog.logUiInfo("NavStatus update:" +
                NavigationUtils.getNavStatusName(status) + "->" +
                NavigationUtils.getNavStatusName(value));
        previousStatus = status;
        this.status = value;
        // Status 3 also marks the route bridge stale; the stale flag is not cleared here for other
        // statuses.
        if (this.status == 3) {
            ((NavigationState)session.getNavigationState()).setStale(true);
        }
        ((NavigationState)session.getNavigationState()).setManeuverType(value);

        notifyListeners(status);
    }

}
