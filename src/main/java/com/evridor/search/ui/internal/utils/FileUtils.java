/*
 * Helpers for local files: quiet closing of streams, measuring a file or directory tree, trimming
 * a directory to a size limit by deleting its oldest entries, creating directories, and reading or
 * writing whole files as strings. deleteOldFiles uses getFileSize for its stop condition, and
 * readFile and saveDataToFile both do their cleanup through close. Failures while reading or
 * writing surface as a RuntimeException wrapping the cause.
 */
package com.evridor.search.ui.internal.utils;

import android.os.Environment;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;

import org.apache.http.util.EncodingUtils;

/**
 * File operation utils.
 */
public final class FileUtils {

    public static final String ENTER = "\n"; //$NON-NLS-1$

    public static final String UTF8 = "UTF-8"; //$NON-NLS-1$

    /**
     * A null argument is ignored and an IOException from close is swallowed, so cleanup in finally
     * blocks does not throw IOException.
     */
    public static void close(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                // Do nothing
            }
        }
    }

    /**
     * Each pass deletes the one direct child with the oldest modification time, the first listed
     * on ties, then recomputes the total size; the loop ends once the size drops below the limit,
     * the directory is empty, or a deletion fails, which includes a non-empty subdirectory.
     */
    public static void deleteOldFiles(File targetFile, long maxStorageSize) {
        if (targetFile != null && targetFile.exists()) {
            while (getFileSize(targetFile) >= maxStorageSize) {

                File oldestFile = null;
                long oldestTime = 0;
                for (File file : targetFile.listFiles()) {
                    long time = file.lastModified();  //时间信息
                    if (oldestFile == null) {
                        oldestFile = file;
                        oldestTime = time;
                    } else if (oldestTime > time) {  //如果该数比之前的数小，那么做一次交换
                        oldestFile = file;
                        oldestTime = time;
                    }
                }
                if (oldestFile == null || !oldestFile.delete()) {
                    break;
                }
            }
        }
    }

    /**
     * Sums file lengths recursively through subdirectories; a null or missing path counts as 0.
     */
    public static long getFileSize(File targetFile) {
        long size = 0l;
        if (targetFile != null && targetFile.exists()) {
            if (targetFile.isDirectory()) {
                for (File file : targetFile.listFiles()) {
                    size += getFileSize(file);
                }
            } else {
                size = targetFile.length();
            }
        }
        return size;
    }

    public static File getSDCardDirectory() {
        return Environment.getExternalStorageDirectory();
    }

    public static void makeDir(String path) {
        File targetFile = new File(path);
        if (!targetFile.exists()) {
            // mkdirs also creates missing parent directories; its result is not checked.
            targetFile.mkdirs();
        }
    }

    /**
     * Reads the whole file and decodes it with the given charset.
     *
     * @param filePath path of the file to read
     * @param charset  charset used to decode the content
     * @return the file content
     */
    public static String readFile(String filePath, final String charset) {
        String res = null;
        FileInputStream in = null;
        try {
            in = new FileInputStream(filePath);
            // The buffer is sized from available(), and the loop keeps reading because a single
            // read may return fewer bytes than asked.
            int length = in.available();
            byte[] buffer = new byte[length];
            int offset = 0;
            int count;
            while (offset < length && (count = in.read(buffer, offset, length - offset)) != -1) {
                offset += count;
            }
            // Only the offset bytes actually read are decoded.
            res = EncodingUtils.getString(buffer, 0, offset, charset);
        } catch (Exception e) {
            throw new RuntimeException(e);
        } finally {
            close(in);
        }
        return res;
    }

    public static void saveDataToFile(File targetFile, String data) {
        // Overwrites any existing content.
        saveDataToFile(targetFile, data, false);
    }

    public static void saveDataToFile(File targetFile, String data, boolean append) {
        // The string is encoded with the platform charset, decoded back as UTF-8, and then written
        // by a writer using the platform default charset.
        byte[] by = data.getBytes();
        FileOutputStream out = null;
        OutputStreamWriter writer = null;
        final String str = EncodingUtils.getString(by, UTF8);
        try {
            if (!targetFile.exists()) {
                // Only the file itself is created, so its parent directory must already exist, for
                // example via makeDir.
                targetFile.createNewFile();
            }
            out = new FileOutputStream(targetFile, append);
            writer = new OutputStreamWriter(out);
            writer.append(str);
            writer.flush();
        } catch (Exception e) {
            throw new RuntimeException(e);
        } finally {
            close(out);
            close(writer);
        }
    }

}
