package com.evridor.appsupport.analytics;

import com.evridor.common.LTKException;
import com.jalnetec.nb.NBException;

import evridor.sdk.NavEvent;

/**
 * This event records an error.
 * 
 */
public class AnalyticsErrorEvent {

    public static final String GPS_FIX_TYPE_FAST = "fast";

    public static final String GPS_FIX_TYPE_NORMAL = "normal";

    public static final String GPS_FIX_TYPE_ACCURATE = "accurate";

    public static final String GPS_MODE_SINGLE = "single";

    public static final String GPS_MODE_TRACKING = "tracking";

    /**
     * This wrapped event is what AnalyticsRequest.logAppError dispatches. All setters below write
     * into it.
     */
    NavEvent appErrorEvent;

    /**
     * Constructor with LTKException parameter.
     * 
     * @param ltkException
     *            error object
     */
    public AnalyticsErrorEvent(LTKException ltkException) {

        // A null exception is rejected here, before its internal object is read.
        if (ltkException == null) {
            throw new IllegalArgumentException("LTKException is null");
        }

        // The internal object must be an NBException, or this cast throws ClassCastException.
        NBException nbException = (NBException) ltkException.getInternalObject();
        this.appErrorEvent = new NavEvent(nbException);
    }

    /**
     * Constructor with errorcode and description.
     * 
     * @param errorCode
     *            error code
     * @param description
     *            error description.
     */
    public AnalyticsErrorEvent(int errorCode, String description) {
        this.appErrorEvent = new NavEvent(new NBException(errorCode, description));
    }

    /**
     * Get the appErrorEvent object.<br>
     * 
     * @return appErrorEvent object
     */
    public NavEvent getAppErrorEvent() {
        return appErrorEvent;
    }

    /**
     * Sets the Detailed error code<br>
     * 
     * @param detailCode
     *            the detail code
     */
    public void setDetailedCode(String detailCode) {
        // The detailed code is stored as the event's description.
        this.appErrorEvent.setDescription(detailCode);
    }

    /**
     * Sets the Detailed error description<br>
     * 
     * @param detailDescription
     *            the detail description
     */
    public void setDetailedDescription(String detailDescription) {
        // The detailed description is stored as the event's label.
        this.appErrorEvent.setLabel(detailDescription);
    }

    /**
     * Sets information about the GPS fix type<br>
     * 
     * @param fixType
     *            one of {@value #GPS_FIX_TYPE_FAST}, {@value #GPS_FIX_TYPE_NORMAL} or
     *            {@value #GPS_FIX_TYPE_ACCURATE}
     */
    public void setGpsFixType(String fixType) {
        // This compares text, not references. A string with the same text built at runtime is
        // accepted.
        if (GPS_FIX_TYPE_FAST.equals(fixType) || GPS_FIX_TYPE_NORMAL.equals(fixType)
                || GPS_FIX_TYPE_ACCURATE.equals(fixType)) {
            this.appErrorEvent.setFixType(fixType);
        } else {
            throw new IllegalArgumentException("gps fix type is not available");
        }
    }

    /**
     * Sets information about the GPS mode<br>
     * 
     * @param mode
     *            one of {@value #GPS_MODE_SINGLE} or {@value #GPS_MODE_TRACKING}
     */
    public void setGpsMode(String mode) {
        // This is a text comparison like the fix-type check. Any string with the same text as a
        // constant passes.
        if (GPS_MODE_SINGLE.equals(mode) || GPS_MODE_TRACKING.equals(mode)) {
            this.appErrorEvent.setMode(mode);
        } else {
            throw new IllegalArgumentException("gps mode is not available");
        }
    }

    /**
     * Sets the host on which the error occurred.<br>
     * 
     * @param hostName
     *            the host name
     */
    public void setHost(String hostName) {
        this.appErrorEvent.setHost(hostName);
    }
}
