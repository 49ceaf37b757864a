package com.evridor.search.ui.internal.preference;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * This class is used to store the kit' preferences
 */
public class PreferenceEngine {

    /**
     * The upper bound for the saved size. It is also the value returned when nothing has been
     * saved yet.
     */
    private static final int MAX_SUPER_FAVORITE_SIZE = 3;

    /**
     * Renaming the file or key makes previously saved sizes unreachable, and the default of 3
     * comes back.
     */
    private static final String PREFERENCES_NAME = "serach_ui_kit";
    private static final String SUPER_FAVORITE_SIZE_KEY = "super_favorite_max_size";
    
    /**
     * Get super favorite count
     * 
     * @param context
     * @return Super favorite count
     */
    public static int getSuperFavoriteSize(Context context) {
        SharedPreferences preference = context.getSharedPreferences(
                PREFERENCES_NAME, Context.MODE_PRIVATE);
        return preference.getInt(SUPER_FAVORITE_SIZE_KEY,
                MAX_SUPER_FAVORITE_SIZE);
    }

    /**
     * Save super favorite count
     * 
     * @param context
     * @param size
     */
    public static void saveSuperFavoriteSize(Context context, int size) {
        // Clamps only from above: 5 is stored as 3 and 2 is stored as 2. Zero and negative values
        // are stored unchanged.
        int maxSize = MAX_SUPER_FAVORITE_SIZE < size ? MAX_SUPER_FAVORITE_SIZE : size ;
        SharedPreferences preference = context.getSharedPreferences(
                PREFERENCES_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preference.edit();
        editor.putInt(SUPER_FAVORITE_SIZE_KEY, maxSize);
        // commit() writes synchronously on the calling thread.
        editor.commit();
    }
    
    /**
     * Get super favorite max count
     * It's a hard code value.
     * @return Max count
     */
    public static int getSuperFavoriteMaxSize() {
        return MAX_SUPER_FAVORITE_SIZE;
    }
}
