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
            Pattern pattern = Pattern.compile("(\\d+)\\.(\\d+)\\.(\\d+)\\.(\\d+)");
            Matcher matcher = pattern.matcher(filename);

            if (matcher.find()) {
                return matcher.group();
            }

        } catch (RuntimeException e) {
            Log.i("Info", "Exception parsing version from filename: " + filename);
        }
        return null;
    }

    /**
     * Compares two dotted versions part by part as numbers, so 1.10 is newer than 1.9; a missing
     * part counts as 0.
     */
    public static int compareVersions(String a, String b) {
        String[] pa = a.split("\\.");
        String[] pb = b.split("\\.");
        for (int i = 0; i < Math.max(pa.length, pb.length); i++) {
            String sa = i < pa.length ? pa[i].trim() : "0";
            String sb = i < pb.length ? pb[i].trim() : "0";
            int cmp;
            try {
                cmp = Long.valueOf(sa).compareTo(Long.valueOf(sb));
            } catch (NumberFormatException e) {
                cmp = sa.compareTo(sb);
            }
            if (cmp != 0) {
                return cmp;
            }
        }
        return 0;
    }
}
