/*
 * Static helpers for storage paths, for reading a file as URL-encoded text, for writing
 * URL-encoded text to a file, and for making directories. Read and write failures are rethrown
 * unchecked, and streams are closed through closeQuietly in finally blocks.
 */
package com.jalnetec.app.nexgen.util;

import android.content.Context;
import android.os.Environment;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.net.URLEncoder;

public final class FileUtils2 {

    public static final String ENCODING = "UTF-8";
    public static final String NEWLINE = "\n";

    public static File getExternalStorageDir() {
        return Environment.getExternalStorageDirectory();
    }

    public static String getFilesDirPath(Context context) {
        return context.getFilesDir().getAbsolutePath();
    }

    // The second argument is the character encoding used for decoding and URL encoding.
    public static String readFileUrlEncoded(String path,
            String filename) {
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(path);
            // The buffer is sized from available() and filled by one read. The bytes are then
            // decoded and URL-encoded with the given charset, so "a b" becomes "a+b".
            byte[] buffer = new byte[fis.available()];
            fis.read(buffer);
            return URLEncoder.encode(new String(buffer, filename),filename);
        } catch (Exception e) {
            throw new RuntimeException(e);
        } finally {
            closeQuietly(fis);
        }
    }

    /**
     * Does nothing for null and swallows an IOException from close, so cleanup never replaces an
     * earlier exception.
     */
    public static void closeQuietly(Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException ioe) {
                // ignore
            }
        }
    }

    public static void writeFile(File file, String content) {
        writeFile(file, content, false);
    }

    /**
     * Synchronized on the class, so writes through this method never interleave. Content is
     * URL-encoded first, so "a b" is stored as "a+b". When append is false, an existing file is
     * truncated.
     */
    public static synchronized void writeFile(File file, String content, boolean append) {
        FileOutputStream fos = null;
        OutputStreamWriter writer = null;

        try {
            String buffer = URLEncoder.encode(content, ENCODING);

            if (!file.exists()) {
                file.createNewFile();
            }

            fos = new FileOutputStream(file, append);
            writer = new OutputStreamWriter(fos);

            writer.append(buffer);
            writer.flush();

        } catch (Exception e) {
            throw new RuntimeException(e);
        } finally {
            closeQuietly(fos);
            closeQuietly(writer);
        }
    }

    /**
     * mkdirs also creates missing parent directories. An existing path is left as it is.
     */
    public static void createDirectory(String name) {
        File f = new File(name);
        if (!f.exists()) {
            f.mkdirs();
        }
    }
}
