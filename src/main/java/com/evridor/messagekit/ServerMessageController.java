package com.evridor.messagekit;

import android.content.Context;

import com.evridor.common.LTKContext;
import com.evridor.messagekit.internal.ServerMessageControllerImpl;

public abstract class ServerMessageController {

    private static ServerMessageController instance;

    public static ServerMessageController getInstance(LTKContext ltkContext, Context context,
            String version, MessageListener listener) {
        if (instance == null) {
            instance = new ServerMessageControllerImpl(ltkContext, context, version, listener);
        }
        return instance;
    }

    /**
     * Start check server message time stamp status
     *
     * @param language the language
     */
    public abstract void startCheckServerMessageStatus(String language);

    /**
     * Save current server message time stamp and message ID information to shared preference, need
     * apply this method when the EULA is displayed back to the end user and the end user takes an
     * action on the EULA data.
     */
    public abstract void saveServerMessageInfo();

    /**
     * Get the message of OTA/EULA/MOTD to notification application.
     *
     * @param messageType the message type
     */
    public abstract Object getServerMessage(byte messageType);

    public abstract String getInstallRequestMessageTitle();

    public abstract String getInstallRequestMessage();

}
