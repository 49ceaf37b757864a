/*
 * Displays the speed-limit image supplied by SpeedLimitsPresenter. Showing and hiding use fade
 * animations. loadImage scales each bitmap to the ImageView's current size before setting it. On a
 * configuration change the right and bottom margins are re-read from dimension resources.
 */
package com.evridor.navigation.widget.view.speedlimits;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.evridor.navigation.ui.R;
import com.evridor.navigation.widget.view.BaseWidget;
import com.evridor.navigation.widget.view.utils.AnimatorHelper;
import com.evridor.navigation.widget.view.utils.UiUtilities;

public class SpeedLimitsWidget extends BaseWidget implements SpeedLimitsPresenter.SpeedLimitsView {

    private ImageView imageView;

    public SpeedLimitsWidget(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public SpeedLimitsWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SpeedLimitsWidget(Context context) {
        super(context);
    }

    @Override
    protected void initView() {
        View view =
                LayoutInflater.from(getContext()).inflate(R.layout.com_evridor_navui_widget_speedlimits, null);
        // The inflated layout is added before the image view is looked up inside it; lookup works
        // on the detached inflated view as well.
        addView(view, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

        imageView = (ImageView) view.findViewById(R.id.com_evridor_navui_widget_speedlimits_image);
    }

    @Override
    public void hide() {
        AnimatorHelper.hide(this, R.animator.com_evridor_navui_widget_fade_out);
    }

    @Override
    public void show() {
        AnimatorHelper.show(this, R.animator.com_evridor_navui_widget_fade_in);
    }

    @Override
    public void loadImage(Bitmap speedLimitImage) {
        // Sizes are read at call time. An image view measured at 120x120 gets a bitmap scaled to
        // those bounds; before the first layout, both sizes are 0.
        Bitmap resizeBitmap =
                UiUtilities.resizeBitmap(speedLimitImage, imageView.getWidth(), imageView.getHeight());
        imageView.setImageBitmap(resizeBitmap);
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Margins are updated only when the parent supplied margin-capable params. Re-reading the
        // dimensions here picks up values for the new configuration, such as orientation-specific
        // margins.
        if (getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) getLayoutParams();
            layoutParams.rightMargin =
                    getResources().getDimensionPixelSize(R.dimen.com_evridor_navui_speedlimits_marginright);
            layoutParams.bottomMargin =
                    getResources().getDimensionPixelSize(R.dimen.com_evridor_navui_speedlimits_marginbottom);
        }
    }

}
