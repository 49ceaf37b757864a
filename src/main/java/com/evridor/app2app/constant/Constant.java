package com.evridor.app2app.constant;

/**
 * Defines the constants shared between whole app2app  package.
 *
 */
public class Constant {
    /* Defines the scheme of GoogleMap URL  */
    public static final String GOOGLEMAPURL = "google.navigation";
    /* Defines the name of extra that is included in navigation intent when LTK App to App module start navigation*/
    public static final String APP2APPExtra = "context";
    /* Defines the name of extra that is included in intent when LTK App to App module start up*/
    public static final String STARTUP_FROM_APP2APP = "startup_from_app2app";
}
