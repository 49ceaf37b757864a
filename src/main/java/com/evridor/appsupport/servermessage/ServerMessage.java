/*
 * Read-only view over an SDK AbstractRequest that carries one server message. Every getter maps a
 * message property onto a differently named field of that record. For example, accept text comes
 * from getCity, the message ID from getTitle and the type byte from getPriority. Formatted text
 * and message info are rebuilt on each call, while the purchase option is built once and cached.
 */
package com.evridor.appsupport.servermessage;

import com.evridor.appsupport.auth.PurchaseOption;
import com.evridor.common.data.FormattedTextBlock;

import evridor.sdk.AbstractRequest;

public class ServerMessage {

    /**
     * Message type codes, stored as bytes like the value returned by getType.
     */
    public static final byte TYPE_UNKNOWN = 0;
    public static final byte TYPE_EULA = 1;
    public static final byte TYPE_MOTD = 2;
    public static final byte TYPE_OTA = 3;
    public static final byte TYPE_BILLING = 4;
    public static final byte TYPE_LICENSE = 5;
    public static final byte TYPE_PROBES_EULA = 6;
    public static final byte TYPE_PURCHASE = 7;
    public static final byte TYPE_PUSH_NOTIFICATION = 8;
    public static final byte TYPE_WARNING = 9;
    public static final byte TYPE_AOTA = 10;

    /**
     * Strings for accepting or declining a confirmation.
     */
    public static final String CONFIRM_ACCEPT = "accept";
    public static final String CONFIRM_DENY = "decline";
    /**
     * Lazily built on the first getPurchaseOption call and reused afterwards.
     */
    private PurchaseOption purchaseOption;

    private AbstractRequest messageData;

    public ServerMessage(Object dataObject) {
        // The argument must be an AbstractRequest, or the cast throws ClassCastException.
        messageData = (AbstractRequest) dataObject;
    }

    public String getAcceptText() {
        return messageData.getCity();
    }

    public String getCenterText() {
        return messageData.getState();
    }

    public String getDeclineText() {
        return messageData.getPostalCode();
    }

    /**
     * Returns null when there is no primary payload rather than an empty block, and builds a new
     * FormattedTextBlock on each call.
     */
    public FormattedTextBlock getFormattedTextBlock() {
        if (messageData.getPrimaryPayload() != null) {
            return new FormattedTextBlock(messageData.getPrimaryPayload());
        } else {
            return null;
        }
    }

    public String getID() {
        return messageData.getTitle();
    }

    public String getLanguage() {
        return messageData.getAddress();
    }

    public String getMapAccessToken() {
        return messageData.getRouteLabel();
    }

    /**
     * The record's listener field holds the timing data; null there gives null here, and otherwise
     * a new ServerMessageInfo is created on each call.
     */
    public ServerMessageInfo getMessageInfo() {
        if (messageData.getListener() == null) {
            return null;
        }
        return new ServerMessageInfo(messageData.getListener());
    }

    public String getMessageType() {
        return messageData.getUserId();
    }

    public FormattedTextBlock getProductDescFormattedText() {
        if (messageData.getSecondaryPayload() != null) {
            return new FormattedTextBlock(messageData.getSecondaryPayload());
        } else {
            return null;
        }
    }

    /**
     * Metadata is read only on the first call, so any later change to it is not reflected in the
     * cached option.
     */
    public PurchaseOption getPurchaseOption() {
        if (purchaseOption == null) {
            purchaseOption = new PurchaseOption(messageData.getMetadata());
        }
        return purchaseOption;
    }

    public String getTitle() {
        return messageData.getDescription();
    }

    /**
     * The timestamp is taken from the record's request ID field.
     */
    public long getTs() {
        return messageData.getRequestId();
    }

    public byte getType() {
        return messageData.getPriority();
    }

    public String getUrl() {
        return messageData.getTag();
    }

    public boolean isConfirmationRequired() {
        return messageData.isEnabled();
    }

    /**
     * This flag is read from the record's expired flag.
     */
    public boolean isExitOnDecine() {
        return messageData.isExpired();
    }

}
