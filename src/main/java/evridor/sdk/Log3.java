/*
 * Static logging hooks that take a name with a value, error, text, enumeration or flag; logText
 * joins name and text as "name: text" and routes it through logMessage.
 */
package evridor.sdk;

import com.jalnetec.nb.NBException;

import java.util.Enumeration;

public class Log3 {
    public static void logMessage(String s) {
    }

    public static void logValue(String n, long l) {
    }

    public static void logError(String n, NBException e) {
    }

    public static void logText(String n, String t) {
        logMessage(n + ": " + t);
    }

    public static void logEntries(String n, Enumeration<String> e) {
    }

    public static void logFlag(String n, boolean b) {
    }
}
