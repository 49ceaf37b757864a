/*
 * A transparent popup holding the undo panel, placed at the bottom of the screen. The constructor
 * inflates the panel and sizes it through onConfigurationChanged. show fades the content in and
 * places it using the bottom margin that updatePostion computed. On each orientation change the
 * caller passes the new configuration: the icon and divider show only in landscape, the size is
 * recomputed, and a popup already on screen is dismissed and shown again at its new place.
 */
package com.evridor.notification.ui.widget.list.internal;

import android.content.Context;
import android.content.res.Configuration;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.evridor.notification.R;

public class UndoPopup extends PopupWindow {

    private View view;
    /**
     * Set by updatePostion, which the constructor runs, so show always has a value.
     */
    private int marginBottom;

    public UndoPopup(Context context) {
        super(context);
        view = LayoutInflater
                .from(context)
                .inflate(
                        R.layout.com_evridor_notification_widget_undo_panel,
                        null);
        setBackgroundDrawable(context.getResources().getDrawable(
                android.R.color.transparent));

        // 0 disables the window animation; show fades the content view instead.
        setAnimationStyle(0);
        setContentView(view);
        setOutsideTouchable(true);

        // Sized for the current orientation here. onConfigurationChanged resizes it for the new orientation.
        onConfigurationChanged(context, context.getResources().getConfiguration(), null);
    }

    public void show(View parent) {
        // Alpha is reset on every show so the 800 ms fade replays each time.
        view.setAlpha(0);
        view.animate().setDuration(800).alpha(1);
        showAtLocation(parent, Gravity.BOTTOM, 0, marginBottom);
    }

    public void setOnClickListener(View.OnClickListener l) {
        // The listener covers the whole panel, not just the icon.
        getContentView().setOnClickListener(l);
    }

    private int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    private int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    private int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * Width is the screen width minus the portrait margin, or the landscape margin in landscape,
     * and the panel is centred horizontally. Example: screen 1080, margin 80 gives width 1000 and
     * x 40. y places it 10dp above the screen bottom.
     */
    private void updatePostion(Context context,int configuration) {
        int margin = context.getResources().getDimensionPixelOffset(
                R.dimen.com_evridor_notification_undo_popup_margin_portrait);
        int undoPaneLandscapeMargin = context.getResources()
                .getDimensionPixelOffset(
                        R.dimen.com_evridor_notification_undo_popup_margin_landscape);

        int width = getScreenWidth(context) - margin;
        if (configuration == Configuration.ORIENTATION_LANDSCAPE) {
            width = getScreenWidth(context) - undoPaneLandscapeMargin;
        }
        int height = context
                .getResources()
                .getDimensionPixelSize(
                        R.dimen.com_evridor_notification_updo_panel_height);
        marginBottom = context
                .getResources()
                .getDimensionPixelSize(
                        R.dimen.com_evridor_notification_updo_panel_margin_bottom);

        update((getScreenWidth(context) - width) / 2, getScreenHeight(context)
                - height - dip2px(context, 10), width, height);
    }

    public void onConfigurationChanged(Context context,
            Configuration newConfig, View parent) {
        ImageView imageView = (ImageView) view
                .findViewById(R.id.com_evridor_notification_undo_icon_btn);
        View undoLine = view
                .findViewById(R.id.com_evridor_notification_undo_vertical_line);
        // An orientation that is neither landscape nor portrait leaves the icon and divider
        // visibility unchanged.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            imageView.setVisibility(View.VISIBLE);
            undoLine.setVisibility(View.VISIBLE);
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            imageView.setVisibility(View.GONE);
            undoLine.setVisibility(View.GONE);
        }

        updatePostion(context,newConfig.orientation);
        // A hidden popup is only resized; a visible one is re-shown against parent, so parent must
        // be non-null then.
        if (!isShowing()) {
            return;
        }
        dismiss();
        showAtLocation(parent, Gravity.BOTTOM, 0, marginBottom);
    }
}
