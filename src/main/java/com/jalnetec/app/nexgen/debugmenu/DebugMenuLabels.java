/*
 * Static, non-final labels for debug menu entries and two shared toggle flags; any code can
 * reassign them, and both flags start false.
 */
package com.jalnetec.app.nexgen.debugmenu;

public class DebugMenuLabels {
    
    public static String trafficLabel = "Traffic";
    public static String dopplerLabel = "Doppler";
    public static String sendCrashLogLabel = "Send Crash Log";
    public static String clearCrashLogLabel = "Clear Crash Log";
    public static String viewCrashLogLabel = "View last Crash Log";
    public static String changeGpsFileLabel = "Change GPS File";
    public static String switchServerLabel = "Switch Server & Carrier";
    public static String uploadQaLogLabel = "Upload QA Log";

    public static boolean trafficOn;
    public static boolean dopplerOn;

}
