package com.evridor.search.ui.internal.utils.image;

import android.content.Context;

import com.evridor.search.ui.internal.utils.FileUtils;
import com.evridor.search.ui.internal.utils.StringUtils;

import java.io.File;

public class FileCache {
    // reserve 50mb for cache
    private final static long MAX_CACHE_SIZE = 1024 * 1024 * 50;
    private static final String cacheDirName = "SUK-ImageCache";
    private static File cacheDir;

    public FileCache(Context context) {
        // Find the dir to save cached images
        cacheDir = context.getDir(cacheDirName, 0);
        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }

        // Runs with the 50 MB limit on each construction only; files written later are not checked
        // until another instance is made.
        FileUtils.deleteOldFiles(cacheDir, MAX_CACHE_SIZE);
    }

    public void clear() {
        File[] files = cacheDir.listFiles();
        // listFiles returns null when the directory is missing or unreadable.
        if (files == null) {
            return;
        }
        for (File f : files) {
            f.delete();
        }
    }


    public File getFile(String url) {
        // Images are identified by the MD5 hash of their url.
        String filename = StringUtils.MD5(url);
        return new File(cacheDir, filename);
    }
}
