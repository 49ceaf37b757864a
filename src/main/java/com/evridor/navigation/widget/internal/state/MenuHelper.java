package com.evridor.navigation.widget.internal.state;

import android.content.Context;

import com.evridor.navigation.ui.R;

/**
 * Maps menu keys to resources. Keys without resources yield 0 or an empty string.
 */
public class MenuHelper {

    /**
     * Get the drawable resource id of a {@link MenuKey}, or 0 if it has none.
     */
    public static int getImageId(Context context, MenuKey key) {
        // The context is not used here. Mute and Invalid return 0.
        if (key == MenuKey.Detour) {
            return R.drawable.com_evridor_navui_menu_icon_detour;
        } else if (key == MenuKey.Recalc) {
            return R.drawable.com_evridor_navui_menu_icon_recal;
        }
        return 0;
    }

    /**
     * Get the display string of a {@link MenuKey}, or an empty string if it has none.
     */
    public static String getText(Context context, MenuKey key) {
        // For Mute and Invalid the context is never touched, so only Detour and Recalc need a
        // usable one.
        int result = 0;
        if (key == MenuKey.Detour) {
            result = R.string.com_evridor_navui_menu_item_detour;
        } else if (key == MenuKey.Recalc) {
            result = R.string.com_evridor_navui_menu_item_recalc;
        } else {
            return "";
        }
        return context.getString(result);
    }
}
