/*
 * Implements Preferences2 on top of several Android SharedPreferences files, all opened with the
 * application context captured at construction. The typed getters and setters with the 2 suffix,
 * plus putInt, putLong and putString, share one navigation file, and the int helpers named setInt,
 * setIntIfAbsent, getIntOrDefault and getCachedInt use a second named file. Three boolean flags
 * are each a setter and getter pair that share one file and key and default to true. Writes
 * through commit block until stored, while those through apply return at once and persist in the
 * background.
 */
package com.jalnetec.app.nexgen;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.jalnetec.app.nexgen.support.Preferences2;

/**
 * The Class StartupPreferences provides access to application shared
 * preferences.
 */
public class StartupPreferences implements Preferences2 {

    private static final String PREFS_NAME = "StartupController";

    private static final String KEY_FIRST_BOOT = "first_boot";

    private static final String KEY_FIRST_BOOT_V10 = "first_boot_v10";
    
    private static final String GUID_PREFS = "guid";

	private static final String KEY_GUID_LENGTH = "guid_length";
	private static final String KEY_WIFI_COLLECT = "enable_wifi_collect";

	private static final String NBISDK_PREFS = "nbisdk";
	private static final String KEY_GUID_LEN = "guid_len";
	private static final String GUID_PREFS_ALT = "guid";

    private Context context;

    /**
     * NexgenApplication.getInstance() must be usable when this object is created; the context is
     * fetched once and reused by every method.
     */
    StartupPreferences() {
        context = NexgenApplication.getInstance().getApplicationContext();
    }

    private SharedPreferences getPreferences(String name) {
        return context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    private SharedPreferences getNavPreferences() {
        return context.getSharedPreferences("com.alvedor.Generic_preferences", Context.MODE_PRIVATE);
    }

    /**
     * A missing or zero length counts as no stored value, which makes getBytes return null.
     */
    private boolean hasStoredGuid() {
		return getPreferences(GUID_PREFS_ALT).getInt(KEY_GUID_LENGTH, 0) > 0;
	}

    @Override
    public int getInt2(String key, int defaultValue) {
        return getNavPreferences().getInt(key, defaultValue);
    }

    @Override
    public long getLong2(String key, long defaultValue) {
        return getNavPreferences().getLong(key, defaultValue);
    }

    @Override
    public String getString2(String key, String defaultValue) {
        return getNavPreferences().getString(key, defaultValue);
    }

    @Override
    public void clear2() {
        getNavPreferences().edit().clear().commit();
    }

    @Override
    public void setEnabled(boolean enabled) {
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit()
                .putBoolean(KEY_FIRST_BOOT, enabled).commit();
    }

    /**
     * Stores the array length under guid_len and each byte as an int under guid followed by its
     * index (guid0, guid1, and so on) in the nbisdk file, all queued with one apply.
     */
    @Override
	public void putBytes(byte[] bytes) {
		Editor edit = getPreferences(NBISDK_PREFS).edit();
		edit.putInt(KEY_GUID_LEN, bytes.length);
		for (int i = 0; i < bytes.length; i++) {
			edit.putInt(GUID_PREFS + i, bytes[i]);
		}
		edit.apply();
	}

    @Override
    public boolean contains2(String key) {
        return getNavPreferences().contains(key);
    }

    @Override
    public boolean getBoolean2(String key, boolean defaultValue) {
        return getNavPreferences().getBoolean(key, defaultValue);
    }

    @Override
	public void putInt(String key, int value) {
		Editor editor = getNavPreferences().edit();
		editor.putInt(key, value);
		editor.apply();
	}

    @Override
	public void putLong(String key, long value) {
		Editor editor = getNavPreferences().edit();
		editor.putLong(key, value);
		editor.apply();
	}

    @Override
	public void putString(String key, String value) {
		Editor edit = getNavPreferences().edit();
		edit.putString(key, value);
		edit.apply();
	}

    @Override
	public void putBoolean2(String key, boolean value) {
		Editor edit = getNavPreferences().edit();
		edit.putBoolean(key, value);
		edit.apply();
	}

    @Override
    public void setDebug(boolean value) {
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit()
                .putBoolean(KEY_FIRST_BOOT_V10, value).commit();
    }

    @Override
	public byte[] getBytes() {
		if (!hasStoredGuid()) {
			// No guid has stored, return null.
			return null;
		}

		// Reads the count back from the guid file and each element from keys 0 to length minus
		// one; a missing key yields 0.
		int length = context.getSharedPreferences(GUID_PREFS, 0).getInt(
				KEY_GUID_LENGTH, 0);
		byte[] bytes = new byte[length];

		for (int i = 0; i < length; i++) {
			// The cast keeps only the low eight bits, so a stored int of 255 comes back as -1 and
			// one of 300 as 44.
			bytes[i] = (byte) context.getSharedPreferences(GUID_PREFS, 0)
					.getInt(String.valueOf(i), 0);
		}

		return bytes;
	}

    @Override
    public int getIntOrDefault(String key, int defaultValue) {
        return getPreferences("com.alvedor.Generic.NAV_PREFER").getInt(key, defaultValue);
    }

    @Override
	public void setVerbose(boolean value) {
		// Uses the file named first_boot, not PREFS_NAME; isLoaded reads the same file and key.
		context.getSharedPreferences("first_boot", 0)
				.edit()
				.putBoolean(KEY_WIFI_COLLECT,
						value)
				.commit();
	}

    @Override
    public boolean isEnabled() {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
                .getBoolean(KEY_FIRST_BOOT, Boolean.TRUE);
    }

    /**
     * Writes the value whether or not the key already exists, overwriting any earlier one, and
     * commits synchronously; setInt does the same write with apply.
     */
    @Override
    public void setIntIfAbsent(String key, int value) {
        Editor editor = getPreferences("com.alvedor.Generic.NAV_PREFER").edit();
        editor.putInt(key, value);
        editor.commit();
    }

    @Override
    public boolean isReady() {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
                .getBoolean(KEY_FIRST_BOOT_V10, Boolean.TRUE);
    }

    /**
     * Same file and lookup as getIntOrDefault.
     */
    @Override
    public int getCachedInt(String key, int defaultValue) {
        return getPreferences("com.alvedor.Generic.NAV_PREFER").getInt(key, defaultValue);
    }

    @Override
	public boolean isLoaded() {
		return context.getSharedPreferences("first_boot", 0).getBoolean(
				KEY_WIFI_COLLECT, Boolean.TRUE);
	}

    @Override
    public void setInt(String key, int value) {
        Editor edit = getPreferences("com.alvedor.Generic.NAV_PREFER").edit();
        edit.putInt(key, value);
        edit.apply();
    }
}
