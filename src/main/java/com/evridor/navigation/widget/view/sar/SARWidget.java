/*
 * Shows the road-sign image and forwards taps to SARPresenter. loadSAR picks the portrait or
 * landscape image data, decodes it, and scales it to fit the UI visible rect. show animates the
 * view in and reports the resulting header height. After layout, a posted task moves the map
 * visible rect so it starts below this widget. setSARPresenter must be called before any tap,
 * load, show or layout, since all of these dereference presenter.
 */
package com.evridor.navigation.widget.view.sar;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.evridor.common.data.Rectangle;
import com.evridor.navigation.data.RoadSignInformation;
import com.evridor.navigation.ui.R;
import com.evridor.navigation.widget.view.BaseWidget;
import com.evridor.navigation.widget.view.utils.AnimatorHelper;
import com.evridor.navigation.widget.view.utils.UiUtilities;

public class SARWidget extends BaseWidget implements SARPresenter.SARView {

    /**
     * The scaled bitmap currently displayed. It is recycled before being replaced and when the
     * view is detached.
     */
    private Bitmap bitmap;

    private ImageView imageView;

    /**
     * Set by loadSAR. show reads maxHeight to compute the header height, so it stays 0 if show
     * runs before any successful load.
     */
    private int maxWidth;

    private int maxHeight;

    /**
     * False until a posted layout task has run while visible and updated the map rect.
     */
    private boolean laidOut = false;

    private SARPresenter presenter;

    public SARWidget(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public SARWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SARWidget(Context context) {
        super(context);
    }

    @Override
    protected void initView() {
        // Inflates with no parent and then adds the view with MATCH_PARENT params, so the layout
        // fills this FrameLayout.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.com_evridor_navui_widget_sar, null);
        imageView = (ImageView) view.findViewById(R.id.com_evridor_navui_widget_sar_image);
        addView(view, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

        view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                presenter.onSarTapped();
            }
        });
    }

    @Override
    public void loadSAR(RoadSignInformation roadSignInformation) {
        byte[] data;
        // Portrait orientation uses the portrait image; every other orientation uses the default
        // image data.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            data = roadSignInformation.getImageDataPortrait();
        } else {
            data = roadSignInformation.getImageData();
        }
        // Missing or empty data leaves the current image and the size bounds unchanged.
        if (data != null && data.length != 0) {
            // The previous bitmap is recycled before decoding its replacement, which frees its
            // pixel memory early.
            if (bitmap != null  && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
            Bitmap temp = BitmapFactory.decodeByteArray(data, 0, data.length);
            int padding =
                    getResources().getDimensionPixelSize(R.dimen.com_evridor_navui_sar_padding);
            int width = presenter.getNavuiContext().getUiVisibleRect().getWidth();
            int scalingPercentage =
                    getResources().getInteger(
                            R.integer.com_evridor_navui_config_sar_scaling_limit_percentage);
            int uiVisibleHeight = presenter.getNavuiContext().getUiVisibleRect().getHeight();
            // Example: a visible height of 1000 with a limit of 30 gives maxHeight 300; a width of
            // 720 with padding 16 gives maxWidth 688.
            maxHeight = (int) ((float) uiVisibleHeight * scalingPercentage / 100.0F);
            maxWidth = width - 2 * padding;
            bitmap = UiUtilities.resizeBitmap(temp, maxWidth, maxHeight);
            imageView.setImageBitmap(bitmap);
        }
    }

    @Override
    public void hide() {
        AnimatorHelper.hide(this, R.animator.com_evridor_navui_widget_flutter_out);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The drawable is cleared before recycling, so the ImageView never holds a recycled
        // bitmap.
        imageView.setImageDrawable(null);
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }

    @Override
    public void show() {
        AnimatorHelper.show(this, R.animator.com_evridor_navui_widget_flutter_in);
        int padding =
                getResources().getDimensionPixelSize(R.dimen.com_evridor_navui_sar_padding);
        // The height is the visible-rect top plus padding plus maxHeight, not the bitmap's own
        // height. For example, 50 + 16 + 300 reports 366.
        presenter.headerHeightChanged(presenter.getNavuiContext().getUiVisibleRect().getTop() + padding + maxHeight);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Posted so that the update runs after the current layout pass; changed and b are captured
        // from this call.
        post(new Runnable() {

            @Override
            public void run() {
                // Runs on the first layout while visible and again whenever the bounds change.
                if ((changed || !laidOut) && getVisibility() == View.VISIBLE) {
                    laidOut = true;
                    Rectangle mapVisibleRect = presenter.getNavuiContext().getMapVisibleRect();
                    int footerHeight =
                            presenter.getNavuiContext().getContext().getResources()
                                    .getDimensionPixelSize(R.dimen.com_evridor_navui_footer_bar_height1);
                    // The map's bottom edge is the container height minus the footer bar height.
                    // For example, 1280 - 96 gives 1184.
                    int maxY = presenter.getNavuiContext().getWidgetContainer().getHeight() - footerHeight
                            ;
                    int maxX = presenter.getNavuiContext().getWidgetContainer().getWidth();
                    // the map area starts below this widget
                    mapVisibleRect.set(0, b, maxX, maxY);
                }
            }
        });
    }

    @Override
    public void setSARPresenter(SARPresenter presenter) {
        this.presenter = presenter;
    }

}
