/*
 * Lists the platform-side operations an AppContext implementation receives through initialize.
 * They cover creating message and upgrade controllers, reading assets and string resources,
 * storage and permission checks, notifications, toasts and dialogs, exit and reset, and lifecycle
 * hooks such as onResume, attachPresenters and syncLocale.
 */
package com.jalnetec.app.nexgen.resources;

import com.evridor.messagekit.MessageListener;
import com.evridor.messagekit.ServerMessageController;
import com.evridor.messagekit.upgrade.UpgradeController;
import com.evridor.messagekit.upgrade.UpgradeListener;
import com.evridor.search.place.DataSetObserver;

import java.io.IOException;
import java.io.InputStream;

public interface AppContextDelegate {

    ServerMessageController createMessageController(MessageListener listener);

    UpgradeController createUpgradeController(UpgradeListener listener);

    InputStream openAsset(String fileName) throws IOException;

    String getStringResource(int resId);

    /**
     * final on interface parameters binds nothing; implementers may declare them either way.
     */
    void setLocation(final double latitude, final double longitude);

    void showFavoriteToast(DataSetObserver.State state);

    void showBackgroundNotification(AppContext.BackgroundMode state);

    /**
     * The ChannelType says whether startup came through APP2APP or NOTIFICATION.
     */
    void startupApp(ChannelType channelType);

    void requestExit(boolean confirmFirst);

    String getLocalizedName(int resId);

    void reset();

    void setMode(int mode);

    boolean returnToMainPanel();

    boolean isGpsEnabled();

    boolean isBackgroundDataAllowed();

    boolean hasRequiredPermissions();

    void attachPresenters();

    int getVersionCode();

    String getDefaultLocation();

    void onResume();

    void checkMainThread();

    void showLocaleChangedDialog();

    void syncLocale();

    void cancelNotification();

    long getTotalStorageBytes();

    long getAvailableStorageBytes();

    enum ChannelType {
        APP2APP, NOTIFICATION
    }
}
