/*
 * Holds process-wide billing state in static fields: the last client store and subscribed server
 * messages, the bundle lists taken from their purchase options, and a separate purchase message
 * timestamp. Each setter stores a message and recomputes its bundle list at the same time. Until a
 * setter runs, the getters return null or zero.
 */
package com.evridor.billing;

import com.evridor.appsupport.auth.PurchaseOption;
import com.evridor.appsupport.servermessage.ServerMessage;

import java.util.Vector;

public class ClientStoredInfo {

    private static Vector<PurchaseOption.Bundle> purchasingBundles;
    private static Vector<PurchaseOption.Bundle> subscribedBundles;
    private static int purchaseMessageTimestamp;
    private static ServerMessage clientStoreMessage, subscribedMessage;

    /**
     * Returns the stored Vector itself, so every caller shares the same list.
     */
    public static Vector<PurchaseOption.Bundle> getPurchasingBundles() {
        return purchasingBundles;
    }

    public static Vector<PurchaseOption.Bundle> getSubscribedBundles() {
        return subscribedBundles;
    }

    public static int getPurchaseMessageTimestamp() {
        return purchaseMessageTimestamp;
    }

    public static void setPurchaseMessageTimestamp(int timestamp) {
        purchaseMessageTimestamp = timestamp;
    }

    public static void setClientStoreMessage(ServerMessage clientStoreMessage) {
        ClientStoredInfo.clientStoreMessage = clientStoreMessage;
        // If the message has no purchase option, or the option has no bundles, the list becomes
        // null. A null message throws NullPointerException here, after the message field has
        // already been stored.
        purchasingBundles =
                (null == clientStoreMessage.getPurchaseOption() || null == clientStoreMessage
                        .getPurchaseOption().getBundles()) ? null : clientStoreMessage
                        .getPurchaseOption().getBundles();
    }

    public static void setSubscribedMessage(ServerMessage subscribedMessage) {
        ClientStoredInfo.subscribedMessage = subscribedMessage;
        PurchaseOption purchaseOption = subscribedMessage.getPurchaseOption();
        subscribedBundles =
                (null == purchaseOption || null == purchaseOption.getBundles()) ? null : purchaseOption.getBundles();
    }

    public static ServerMessage getClientStoreMessage() {
        return clientStoreMessage;
    }

    public static ServerMessage getSubscribedMessage() {
        return subscribedMessage;
    }
}
