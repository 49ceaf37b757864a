/*
 * A collection of server messages that can be indexed, filtered by type, sorted and queried for
 * mandatory OTA.
 */
package com.evridor.appsupport.servermessage;

public interface ServerMessageInformation {

    ServerMessageInformation filter(int type);

    ServerMessage getMessage(int index);

    long getTimestamp();

    boolean hasMandatoryOta();

    boolean hasMessageOfType(int type);

    int size();

    void sort(boolean useTimestamp);

}
