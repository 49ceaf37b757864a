/*
 * Status of server messages: revoked IDs and whether a message is pending.
 */
package com.evridor.appsupport.servermessage;

public interface ServerMessageStatusInformation {

    String[] getRevokedMessageIDs();

    boolean isMessageIsPending();
}
