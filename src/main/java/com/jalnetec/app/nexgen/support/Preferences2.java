/*
 * Declares a key-value preference store with typed get and put by key, whole-store import and
 * export as bytes, state flags for loaded, ready and enabled, and debug and verbose switches; how
 * getInt2, getIntOrDefault and getCachedInt differ is left to implementations.
 */
package com.jalnetec.app.nexgen.support;

public interface Preferences2 {

    String getString2(String key, String defValue);

    boolean isLoaded();

    void setDebug(boolean debug);

    void clear2();

    void setEnabled(boolean enabled);

    void putBytes(byte[] bytes);

    void setVerbose(boolean verbose);

    boolean isEnabled();

    boolean isReady();

    boolean contains2(String key);

    boolean getBoolean2(String key, boolean defValue);

    int getInt2(String key, int defValue);

    int getIntOrDefault(String key, int defValue);

    void setIntIfAbsent(String key, int value);

    void putInt(String key, int value);

    void setInt(String key, int value);

    long getLong2(String key, long defValue);

    void putLong(String key, long value);

    void putString(String key, String value);

    void putBoolean2(String key, boolean value);

    byte[] getBytes();

    int getCachedInt(String key, int defValue);

}
