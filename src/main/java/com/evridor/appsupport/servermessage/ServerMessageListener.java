/*
 * Receives server message results and message status updates.
 */
package com.evridor.appsupport.servermessage;

import com.evridor.common.LTKListener;

public interface ServerMessageListener extends LTKListener {

    void onMessage(ServerMessageInformation pushMessages);

    void onStatusUpdate(ServerMessageStatusInformation status);

}
