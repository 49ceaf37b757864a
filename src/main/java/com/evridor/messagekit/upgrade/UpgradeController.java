package com.evridor.messagekit.upgrade;

import android.content.Context;

import com.evridor.messagekit.upgrade.internal.UpgradeControllerImpl;

/**
 * This class defines a factory for instances which implement {@link UpgradeController}
 * @exclude
 */
public abstract class UpgradeController {

    public static UpgradeController instance;

    private static Context instanceContext;
    private static UpgradeListener instanceListener;

    /**
     * Gets an instance of upgrade controller.
     * 
     * @param context is android context.
     * @param listener is callback to be invoked when upgrade completes.
     * @return an instance of upgrade controller.
     */
    public static UpgradeController getInstance(Context context, UpgradeListener listener) {
        if (instance == null || instanceContext != context || instanceListener != listener) {
            instance = new UpgradeControllerImpl(context, listener);
            instanceContext = context;
            instanceListener = listener;
        }
        return instance;
    }

    /**
     * Checks and notifies status upon application launch.
     * 
     */
    abstract public void checkUpgrade();

    /**
     * Checks status upon application running in the foreground.
     * 
     */
    abstract public void activityResume();
}
