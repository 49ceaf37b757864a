package evridor.sdk;

import com.jalnetec.nb.data.FormattedTextList;

/**
 * ServerNotice entry.
 */
public class ServerNotice extends AbstractRequest
{
    private static final int PRIORITY_MAX = 100;

    private static final int PRIORITY_HIGH = 90;

    private static final int PRIORITY_NORMAL = 80;

    private static final int PRIORITY_LOW = 70;

    private static final int PRIORITY_NONE = 0;
    
    /**
     * Result of the confirmation, set by the worker thread.
     */
    private boolean done = false;

    /**
     * Priority of the notice, derived from its type.
     */
    int getPriority2() {
        // Type codes come from setType. The order is forced upgrade 100, eula 90, upgrade 80, motd
        // 70, and every other type 0.
        switch (this.priority) {
            default:
                return PRIORITY_NONE ;
            case 1:
                return PRIORITY_HIGH ;
            case 3:
                // Only upgrade notices are affected by forceUpdate. A forced upgrade outranks
                // eula, and an unforced one ranks below it.
                if (this.expired) {
                    return PRIORITY_MAX;
                }
                return PRIORITY_NORMAL;

            case 2:
                return PRIORITY_LOW;
        }
    }

    /**
     * Set request to be send to acquire ServerNotice.
     * 
     * @param requestPacket the request
     */
    public void setRequest(FormattedTextList requestPacket) {
        this.primaryPayload = requestPacket;
    }

    /**
     * Set response that received from acquire ServerNotice.
     * 
     * @param replys the Response that received from acquire ServerNotice.
     */
    public void setResponse(TileMetadata replys) {
        this.listener = replys;
    }

    /**
     * setEnabled.
     * 
     * @param boolean1 enabled or not
     */
    public void setEnabled(boolean boolean1) {
        this.enabled = boolean1;
    }

    /**
      * Starts the confirmation and waits for its result, if the notice is enabled
      * and not yet done.
      * 
      * @param token value handed to the worker thread.
      * @return the done flag.
      */
    @Override
    public boolean isValid(String token) {
        // Once done is true, later calls return at once and start no further worker.
        if (isEnabled() && !this.done) {
            synchronized (this) {
                // The worker starts while this thread holds the monitor. setDone must take the
                // same monitor to notify, so the notify cannot be lost before wait releases it.
                this.startWorker(token);
                try {
                    // An interrupt ends the wait and keeps the thread's interrupt status, and the
                    // method then returns whatever done holds at that moment.
                    this.wait();
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            }
        }

        return this.done;
    }

    /**
     * setSecondRequest.
     * 
     * @param second the second request
     */
    public void setSecondRequest(FormattedTextList second) {
        this.secondaryPayload = second;

    }

    /**
     * setUrl.
     * 
     * @param url the URL
     */
    public void setUrl(String url) {
        this.title = url;
    }

    /**
     * Set the force to update.
     * 
     * @param boolean1 force or not
     */
    public void setForceUpdate(boolean boolean1) {
        this.expired = boolean1;
    }

    /**
     * setClientId.
     * 
     * @param ssid the client id
     */
    public void setClientId(String ssid) {
        this.description = ssid;
    }

    /**
     * setDone.
     * 
     * @param boolean1 set the done flag to indicate it finished
     */
    void setDone(boolean boolean1) {
        // done is written before the notify, so the waiting caller reads the result when it wakes.
        this.done = boolean1;
        synchronized (this) {
            this.notify();
        }
    }

    /**
     * Set notice type.
     * 
     * @param mediaType notice type, e.g. eula, motd, upgrade, subscription, license,
     *        probes_eula, purchase, warning, auto_upgrade, push_notification
     */
    public void setType(String mediaType) {
        this.userId = mediaType;
        // Matching ignores case: eula 1, motd 2, upgrade 3, subscription 4, license 5, probes_eula
        // 6, purchase 7, push_notification 8, warning 9, auto_upgrade 10, anything else 0. A null
        // type throws NullPointerException.
        this.priority = (byte) (mediaType.equalsIgnoreCase("eula") ? 1 : (mediaType
                .equalsIgnoreCase("motd") ? 2 : (mediaType
                .equalsIgnoreCase("upgrade") ? 3 : (mediaType
                .equalsIgnoreCase("subscription") ? 4 : (mediaType.equalsIgnoreCase("license")
                        ? 5
                        : (mediaType.equalsIgnoreCase("probes_eula")
                                ? 6
                                : (mediaType.equalsIgnoreCase("purchase") ? 7 : (mediaType
                                        .equalsIgnoreCase("warning")
                                        ? 9
                                        : (mediaType.equalsIgnoreCase("auto_upgrade") ? 10 : (mediaType
                                                .equalsIgnoreCase("push_notification") ? 8 : 0))))))))));
    }

    /**
     * setLabel.
     * 
     * @param label the label
     */
    public void setLabel(String label) {
        this.address = label;
    }

    /**
     * setTitle.
     * 
     * @param title the Notice title
     */
    public void setTitle(String title) {
        this.city = title;
    }

    /**
     * setMessage.
     * 
     * @param message the Notice message
     */
    public void setMessage(String message) {
        this.state = message;
    }

    /**
     * setLink.
     * 
     * @param link hyperlink to associate with the message
     */
    public void setLink(String link) {
        this.postalCode = link;
    }

    /**
     * setLanguage.
     * 
     * @param language the language
     */
    public void setLanguage(String language) {
        this.tag = language;
    }

    /**
     * Worker thread.
     */
    void startWorker(String endPointNumber) {
        // Every call starts a separate thread.
        new MessageConfirmRequest(this, endPointNumber).start();
    }
}
