package evridor.sdk;

import com.jalnetec.app.nexgen.map.provider.Refreshable;

import java.util.Vector;

/**
 * listener to handle location updates. low-level interface for handling location and status updates.
 */
public interface LocationStatusListener
{

    /** The Constant STATUS_UNKNOWN. */
    public static final int STATUS_UNKNOWN = 0;

    /** The Constant STATUS_OUT_OF_SERVICE. */
    public static final int STATUS_OUT_OF_SERVICE = 1;

    /** The Constant STATUS_TEMPORARILY_UNAVAILABLE. */
    public static final int STATUS_TEMPORARILY_UNAVAILABLE = 2;

    /** The Constant STATUS_AVAILABLE. */
    public static final int STATUS_AVAILABLE = 3;

    /** The Constant STATUS_ACQUIRING. */
    public static final int STATUS_ACQUIRING = 4;

    /**
     * Indicates whether the location service is active.
     * 
     * @return true, if is active
     */
    boolean isActive();

    /**
     * Gets the timestamp.
     * 
     * @return the timestamp
     */
    long getTimestamp();

    /**
     * Sets the enabled state.
     * 
     * @param value
     *            the value
     * @return the result
     */
    boolean setEnabled(boolean value);

    /**
     * Gets the status.
     * 
     * @return the status
     */
    int getStatus();

    /**
     * Gets the satellite list.
     * 
     * @return the satellite list
     */
    Vector getSatelliteList();

    /**
     * Gets called on update.
     * 
     * @param target
     *            the target
     */
    void onUpdate(Refreshable target);

}
