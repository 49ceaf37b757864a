package com.evridor.messagekit.constant;

/**
 * The Class Constant defines the constants used throughout the application.
 */
public class Constant {
    /**
     * Preference name.
     */
    public static String APP_PREFERENCE = "com.evridor.messagekit";

    /**
     * Key for current app version in preference
     */
    public static String PREFERENCE_CURRENT_APP_VERSION = "preference.current.app.version";

    /**
     * Key for Install Request Message in preference
     */
    public static String PREFERENCE_INSTALL_REQUEST_MESSAGE = "preference.server.message.install.message";

    /**
     * Key for Install Request Message Title in preference
     */
    public static String PREFERENCE_INSTALL_REQUEST_MESSAGE_TITLE = "preference.server.message.install.message.title";

    /**
     * Key for Server messages IDs in preference
     */
    public static String PREFERENCE_SERVER_MESSAGE_IDS = "preference.server.message.ids";

    /**
     * Key for Server message time stamp in preference
     */
    public static String PREFERENCE_SERVER_MESSAGE_TIMESTAMP = "preference.server.message.timestamp";

    /**
     * Key for upgrade flag in preference
     */
    public static String PREFERENCE_UPGRADE_FLAG = "preference.upgrade.flag";

    /**
     * Key for upgrade file path in preference
     */
    public static String PREFERENCE_UPGRADE_PATH = "preference.upgrade.path";

    /**
     * Key for upgrade file url in preference
     */
    public static String PREFERENCE_UPGRADE_URL = "preference.upgrade.url";
}
