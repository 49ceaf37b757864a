package evridor.sdk;

import android.os.Build;

/**
 * A factory class to create classes which implement the InputHandler interface
 * 
 */
public class SdkImplFactory {
    /**
     * Creates a new InputHandler implementation class instance, based on the Android SDK in use.
     */
    public static InputHandler create()
        throws ClassNotFoundException, IllegalAccessException, InstantiationException {
        // Build.VERSION.SDK holds the API level as a string. parseInt throws NumberFormatException
        // if it is not numeric.
        Integer sdkVersion = Integer.parseInt(Build.VERSION.SDK);
        String className = "tellanex.pd";

        // Checks run from highest to lowest and the first match wins. API 11 and up maps to zk,
        // 8-10 to agv, 5-7 to aah, and anything below to pd.
        if (sdkVersion >= 11) {
            className = "tellanex.zk";
        } else if (sdkVersion >= 8) {
            className = "tellanex.agv";
        } else if (sdkVersion >= 5) {
            className = "tellanex.aah";
        }

        // The named class needs an accessible no-argument constructor. It must implement
        // InputHandler, or the cast fails.
        return (InputHandler) Class.forName(className).newInstance();
    }
}
