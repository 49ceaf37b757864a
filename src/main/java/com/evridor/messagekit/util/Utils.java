package com.evridor.messagekit.util;

import android.util.Log;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * This class contains utility methods for parsing file names and versions.
 * @exclude
 */
public class Utils {

    /**
     * Gets a filename from URL.
     * 
     * @param urlStr is URL string.
     * @return file name from URL.
     */
    public static String getFileNameFromURL(String urlStr) {
        String filename = null;
        try {
            int slashIndex = urlStr.lastIndexOf("/");
            filename = urlStr.substring(slashIndex + 1);
        } catch (RuntimeException e) {
            Log.i("Info", "Exception parsing filename from URL: " + urlStr);
        }

        return filename;
    }

    /**
     * Gets a version from filename.
     * 
     * @param filename is filename.
     * @return version from filename.
     */
    public static String parseVersion(String filename) {
        try {
            Pattern pattern = Pattern.compile("(\\d+)\\.(\\d+).(\\d+)\\.(\\d+)");
            Matcher matcher = pattern.matcher(filename);

            if (matcher.find()) {
                return matcher.group();
            }

        } catch (RuntimeException e) {
            Log.i("Info", "Exception parsing version from filename: " + filename);
        }
        return null;
    }

}
