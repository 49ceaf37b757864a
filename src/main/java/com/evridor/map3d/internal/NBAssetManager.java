package com.evridor.map3d.internal;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

/**
 * Copies files from assets to the cache folder.
 */
public class NBAssetManager {
    /**
     * cacheDir stays null until a setupAssets overload runs, so every method that reads it must
     * run after setup.
     */
    private static final String TAG = "NBAssetManager";
    private File cacheDir = null;
    private String resourceFolder = null;
    private Context context;
    /**
     * Static, so a list file name set through setupAssets(String, String) is shared by all
     * instances and stays in effect for later setupAssets calls.
     */
    private static String fileListName;

    public NBAssetManager(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("context is null");
        }

        this.context = context.getApplicationContext();
    }

    /**
     * Return the list of files inside an assets folder that are missing from
     * the cache folder. If an asset list file is specified, it will query each
     * of the items in the list file and check if it exists in the cache folder.
     *
     * @param assetFolder The assets folder name to list the assets under
     * @param listFilter A file that contains a list of assets (in property
     *            format) to filter for, or null if no filter
     * @return List of asset (path) entries from the specified folder that are
     *         missing from the file system. I/O errors while loading the
     *         listFilter are logged.
     */
    private List<String> listAssets(String assetFolder, String listFilter) {
        // Without a filter, entries carry the folder prefix, e.g. "mapKit3Dcontent/fonts/a.ttf".
        // With a filter, entries are the names as listed in the file.
        List<String> results = new ArrayList<String>();

        if (listFilter == null) {
            List<String> assets = listAssetFiles(assetFolder);
            for (String fileName : assets) {
                // check cache and add to results if missing
                if (!isFileCached(fileName, 0, true)) {
                    results.add(fileName);
                }
            }
        } else {
            InputStream in = null;

            try {
                // load the asset list file
                AssetManager assetManager = context.getAssets();

                Properties properties = new Properties();

                in = assetManager.open(assetFolder + "/" + listFilter);
                properties.load(in);

                int i = 0;
                String fileName;
                // List keys must run "value0", "value1", ... without gaps. The first missing index
                // ends the scan, so with value0, value1 and value3 only the first two are read.
                while ((fileName = properties.getProperty("value" + i)) != null) {
                    // check cache and add to results if missing
                    if (!isFileCached(assetFolder + "/" + fileName, 0, true)) {
                        results.add(fileName);
                    }
                    i++;
                }
            } catch (IOException e) {
                Log.e(TAG, e.getMessage());
            } finally {
                try {
                    if (in != null) {
                        in.close();
                    }
                } catch (IOException e) {
                    Log.e(TAG, e.getMessage());
                }
            }
        }

        return results;
    }

    /**
     * cacheDir is assigned even when getExternalCacheDir returns null, and useInternalCache then
     * replaces it.
     */
    private boolean useExternalCache() {
        boolean ok = false;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            cacheDir = context.getExternalCacheDir();
            ok = (cacheDir != null);
        }
        return ok;
    }

    /**
     * Check if a asset exist in the cache folder no matter it size. This is
     * used on #listAssets to decide which files will be copied; if the file
     * is found in the filesystem it wont be copied; if localFile (or the file
     * specified) doesn't exist, file will be added to the list of files to copy.
     *
     * @param fileName The file name
     * @param assetLength The item size in assets
     * @param existenceOnly true indicates file size should not be checked
     * @return false if local file does not exist of does not match asset size
     */
    private boolean isFileCached(String fileName, long assetLength, boolean existenceOnly) {
        // fileName is relative to the cache folder, and cache paths mirror asset paths.
        fileName = cacheDir.getPath() + "/" + fileName;

        File localFile = new File(fileName);
        if (!localFile.exists()) {
            return false;
        }

        // if only checking existence, existence is enough to pass
        if (existenceOnly) {
            return true;
        }

        long length = localFile.length();
        if (length != assetLength) {
            Log.e(TAG, "File is not up-to-date: " + localFile.getName());
            return false;
        }

        return true;
    }

    /**
     * Iterates throw the folder and returns a complete list of files inside it.
     * The folder and each iterating sub-folder are queried for the list of
     * files in assets. I/O errors are logged.
     *
     * @param folder the assets folder to query
     * @return The full list of items in assets from all subfolders
     */
    private List<String> listAssetFiles(String folder) {
        AssetManager assets = context.getAssets();
        List<String> results = new ArrayList<String>();

        try {
            String[] files = assets.list(folder);

            if (files.length == 0) {
                results.add(folder);
            } else {
                for (int i = 0; i < files.length; i++) {
                    results.addAll(listAssetFiles(folder + "/" + files[i]));
                }
            }
        } catch (IOException e) {
            Log.e(TAG, "I/O Exception", e);
        }

        return results;
    }

    /**
     * Copy files found on assets inside a given folder that are not in
     * filesystem already. You can filter files with the resource list file name
     * provided.
     *
     * @param assetFolder the assets folder to query for assets
     * @param assetListName The asset list file to filter for
     */
    private void copyAssets(String assetFolder, String assetListName) {
        List<String> assets = listAssets(assetFolder, assetListName);

        for (String fileName : assets) {
            copyAsset(fileName);
        }
    }

    private boolean useInternalCache() {
        boolean ok = false;
        cacheDir = context.getCacheDir();
        ok = (cacheDir != null);

        return ok;
    }

    /**
     * Copies a single asset into the filesystem. Using the cache folder copies
     * the asset bit by bit on a 1024 bytes buffer. It will create any necessary
     * folders to hold the new asset. Exceptions caught while copying are logged.
     *
     * @param fileName the file path to retrieve from assets
     */
    private void copyAsset(String fileName) {

        InputStream in = null;
        FileOutputStream out = null;
        AssetManager assetManager = context.getAssets();

        try {
            String path = cacheDir.getPath() + "/" + fileName;
            in = assetManager.open(fileName);

            File outFile = new File(path);

            // Creates the parent folders for nested asset paths, such as "appconfig/a/b.xml".
            if (outFile.getParentFile() != null) {
                outFile.getParentFile().mkdirs();
            }

            // createNewFile returns false when the file already exists, so an old copy has to be
            // deleted first.
            if (outFile.exists()) {
                if (!outFile.delete()) {
                    Log.e(TAG, "Can't delete existing file");
                    return;
                }
            }

            if (!outFile.createNewFile()) {
                Log.e(TAG, "Can't create file: " + outFile.getName());
                return;
            } else {
                Log.i(TAG, "Create file: " + path);
            }
            out = new FileOutputStream(outFile);
            byte[] buffer = new byte[1024];
            int read;
            // read returns -1 only at end of stream. Only the first read bytes of the buffer are
            // written, because the last chunk may be shorter than 1024.
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }

            out.flush();
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        } finally {
            // Each stream is closed in its own try, so a failed close on one does not stop the
            // other from closing.
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    Log.e(TAG, e.getMessage());
                }
            }

            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    Log.e(TAG, e.getMessage());
                }
            }
        }
    }

    /**
     * Get location folder of assets.
     * @return the cache folder path
     */
    public String getAssetFolder() {
        // This throws NullPointerException if called before setupAssets.
        return cacheDir.getPath();
    }

    /**
     * Get location folder of resources.
     * @return the resource folder path inside the cache folder
     */
    public String getResourceFolder() {
        // After only the no-argument setupAssets, resourceFolder is still null and the path ends
        // in "null".
        return cacheDir.getPath() + "/" + resourceFolder;
    }


    /**
     * Setup resources.
     * @return always true
     */
    public boolean setupAssets() {
        // Set cache folder
        if (!useExternalCache()) {
            // External cache is used when storage is mounted. Otherwise the app's internal cache
            // is used.
            useInternalCache();
        }
        
        if (cacheDir == null || !cacheDir.isDirectory()) {
            // Returns true even when no cache folder is available, so callers can't detect this
            // case from the result.
            return true;
        }
        
        // Copy assets under "mapKit3Dcontent"
        String defaultResourceRoot = "mapKit3Dcontent";
        // Both roots are filtered with the same static list file name. When it is null, every file
        // under the root is checked.
        copyAssets(defaultResourceRoot, fileListName);
        
        // Copy assets under "appconfig"
        String defaultAppConfigRoot = "appconfig";
        copyAssets(defaultAppConfigRoot, fileListName);
        
        return true;
    }

    /**
     * Setup resources.
     * @param resourceRoot the resource root to query for resource
     * @return always true
     */
    public boolean setupAssets(String resourceRoot) {
        resourceFolder = resourceRoot;
        // Set cache folder
        if (!useExternalCache()) {
            useInternalCache();
        }
    
        if (cacheDir == null || !cacheDir.isDirectory()) {
            return true;
        }
        
        // Copy assets under the resource root
        String defaultResourceRoot = resourceRoot;
        copyAssets(defaultResourceRoot, fileListName);
        
        return true;
    }
    
    /**
     * Set file list name used to filter assets, then setup assets.
     * @param resourceRoot the resource root to query for resource
     * @param fileName the asset list file name
     * @return always true
     */
    public boolean setupAssets(String resourceRoot, String fileName) {
        fileListName = fileName;
        // The name is stored before setup, so it also applies to later one-argument and
        // no-argument calls.
        return setupAssets(resourceRoot);
    }
}
