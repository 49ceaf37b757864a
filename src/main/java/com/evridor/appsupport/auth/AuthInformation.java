package com.evridor.appsupport.auth;

import com.evridor.appsupport.servermessage.ServerMessage;

import java.util.Vector;

/**
 * AuthInformation holds the result of an authentication request.
 */
public interface AuthInformation {


    /* AuthStatus */
    /**
     * The Authstatus is success and product has a license
     * <br> <code>int AUTHSTATUS_SUCCESS_WITH_LICENSE        = 10</code>
     */
    public static final int AUTHSTATUS_SUCCESS_WITH_LICENSE = 10;


    /**
     * The Authstatus is success and product does not have a license
     * <br> <code>int AUTHSTATUS_SUCCESS_WITHOUT_LICENSE  = 0</code>
     */
    public static final int AUTHSTATUS_SUCCESS_WITHOUT_LICENSE = 0;

    /**
     * The Authstatus has failed
     * <br> <code>int AUTHSTATUS_FAILED                             = 1</code>
     */
    public static final int AUTHSTATUS_FAILED = 1;

    /**
     * Authstatus indicating that an opt-in is required.
     * <br> <code>int AUTHSTATUS_OPTIN_REQUIRED          = 5</code>
     */
    public static final int AUTHSTATUS_OPTIN_REQUIRED = 5;

    /**
     * Authstatus indicating that the server database is unavailable.
     * <br> <code>int AUTHSTATUS_DATABASE_UNAVAILABLE    = 20</code>
     */
    public static final int AUTHSTATUS_DATABASE_UNAVAILABLE = 20;


    /**
     * Gets the feature at the given index.
     *
     * @param index the index to be returned
     * @return the feature
     */
    public Feature getFeature(int index);

    /**
     * Gets the feature count.
     *
     * @return the feature count
     */
    public int getFeatureCount();

    /**
     * Gets the list of features.
     *
     * @return the features
     */
    public Vector getFeatures();

    /**
     * Gets the message at the given index.
     *
     * @param index the index to be returned
     * @return the message
     */
    public ServerMessage getMessage(int index);

    /**
     * Gets the message count
     *
     * @return the message count
     */
    public int getMessageCount();

    /**
     * Gets the list of messages.
     *
     * @return the messages
     */
    public Vector getMessages();

    /**
     * Gets the Status code.
     *
     * @return the authentication status
     */
    public int getStatusCode();

    /**
     * Gets the ID of the transaction.
     *
     * @return the transaction Id
     */
    public String getTransactionid();

    /**
     * Gets the client store message.
     *
     * @return the client store message
     */
    public ServerMessage getClientStoreMessage();

    /**
     * Gets the subscribed product message
     *
     * @return the subscribed product message
     */
    public ServerMessage getSubscribedMessage();
}
