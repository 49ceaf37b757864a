package com.evridor.map3d.internal;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Environment;
import android.util.Log;

import com.evridor.mapkit3d.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * Handles resources from Android resources folder to the filesystem. 
 */
public class NBResourceManager {
    private static final String TAG = "NBResourceManager";
	/**
	 * Stays null until setupResources runs, so getResourceFolder must be called after it.
	 */
	private File cacheDir = null;
    private String resourceFolder = null;
	private Context context;

    /**
     * Class constructor
     * @param context application context
     * @throws IllegalArgumentException if context is null
     */
    public NBResourceManager(Context context) {       
        if (context == null) {
            throw new IllegalArgumentException("context is null");
        }

        this.context = context.getApplicationContext();
    }

    /**
     * Keys are raw resource names, and values are paths relative to the cache folder. An entry is
     * kept only when its file does not exist. File size is not compared.
     */
    private Map<String, String> filterMissingResources(Map<String, String> list) {
        Map<String, String> results = new HashMap<String, String>();

        for (Map.Entry<String, String> entry : list.entrySet()) {
            String path = entry.getValue();

            if (!isFileCached(cacheDir.getPath() + "/" + path, 0, true)) {
                results.put(entry.getKey(), entry.getValue());
            }
        }

        return results;
    }

	private boolean useExternalCache() {
		boolean ok = false;
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			// cacheDir is assigned even when it is null, and useInternalCache then replaces it.
			cacheDir = context.getExternalCacheDir();
			ok = (cacheDir != null);
		}
		return ok;
	}

    /**
     * Check if a file exists in the filesystem no matter it size. This is
     * used to decide which resources will be copied; if the file is found
     * in the filesystem it wont be copied.
     *
     * @param fileName The file name
     * @param assetLength The item size in assets
     * @param existenceOnly true indicates file size should not be checked
     * @return false if local file does not exist of does not match asset size
     */
    private boolean isFileCached(String fileName, long assetLength, boolean existenceOnly) {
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

	private void copyResources(Map<String, String> resources) {
		String pkgName = context.getPackageName();
		PackageManager pkgManager = context.getPackageManager();
		// If the package lookup fails, res stays null. Each entry then throws NullPointerException
		// inside the try, and the error is logged.
		Resources res = null;
		try {
			res = pkgManager.getResourcesForApplication(pkgName);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		
		// HashMap order, so resources are copied in no set order.
		for (Map.Entry<String, String> entry : resources.entrySet()) {
			String id = entry.getKey();
			String path = entry.getValue();
			
			InputStream in = null;
            FileOutputStream out = null;
            
            try {
            	// getIdentifier returns 0 when no raw resource has that name. openRawResource then
            	// throws, and the entry is logged and skipped.
            	int bid = res.getIdentifier(id, "raw", pkgName);			
    			in = res.openRawResource(bid); // Android file handle
    			
			    String fileName = cacheDir.getPath() + "/" + path;
			    Log.i(TAG, "navmaplog copyResources " + bid + " --> " + fileName);
			
			    File outFile = new File(fileName);
			
			    if (outFile.getParentFile() != null) {
			        outFile.getParentFile().mkdirs();
			    }
			
			    // createNewFile returns false for an existing file, so any old copy is deleted
			    // first.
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
			        Log.i(TAG, "Create file: " + fileName);
			    }

                out = new FileOutputStream(outFile);

                byte[] buffer = new byte[1024];
                int read;
                // Only the bytes actually read are written, because the last chunk can be shorter
                // than the 1024-byte buffer.
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }

                out.flush();
            } catch (Exception e) {
                Log.e(TAG, e.getMessage());
            } finally {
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
	}


    private boolean useInternalCache() {
        boolean ok = false;
        cacheDir = context.getCacheDir();
        ok = (cacheDir != null);
        return ok;
    }

    /**
     * file_list maps raw resource names to paths under resourceRoot. For example,
     * "day=styles/day.xml" with root "res3d" is copied to <cache>/res3d/styles/day.xml.
     */
    private void loadResourceList(String resourceRoot) {
        InputStream in = null;

        Map<String, String> resources = new HashMap<String, String>();

        try {
            in = context.getResources().openRawResource(R.raw.file_list); // Android file handle
            Properties properties = new Properties();
            properties.load(in);
            // Properties.load stores keys and values as Strings, so these casts hold.
            for (Map.Entry<Object, Object> entry : properties.entrySet()) {
                String id = (String) entry.getKey();
                String path = (String) entry.getValue();
                resources.put(id, resourceRoot + "/" + path);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // This runs even when loading the list failed. The map is then empty or partial, and only
        // those entries are copied.
        copyResources(filterMissingResources(resources));
    }
	
    public String getResourceFolder() {
        // This throws NullPointerException if called before setupResources has set cacheDir.
        return cacheDir.getPath() + "/" + resourceFolder;
    }
    
	public boolean setupResources(String resourceRoot) {
		Log.i(TAG, "navmaplog setupResources");
		resourceFolder = resourceRoot;
		
		// Set cache folder
        if (!useExternalCache()) {
            useInternalCache();
        }
 
        // Returns true even without a usable cache folder, so callers can't detect this case from
        // the result.
        if (cacheDir == null || !cacheDir.isDirectory()) {
            return true;
        }
        
        loadResourceList(resourceRoot);
		
        return true;
	}
}
