/*
 * Shows a progress bar and a text label that slide into view as a footer or, after
 * showAsFooter(false), as a header. The attribute-taking constructors read the label and the
 * indeterminate flag, apply both to the views and set the bar's top margin from that flag.
 * footerMode picks which slide animators show and hide use. The widget swallows every touch it
 * receives.
 */
package com.evridor.navigation.widget.view.footer;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.evridor.navigation.ui.R;
import com.evridor.navigation.widget.view.BaseWidget;
import com.evridor.navigation.widget.view.utils.AnimatorHelper;

public class LoadingFooterWidget1 extends BaseWidget {
    private ProgressBar progressBar;
    private TextView    loadingText;
    /**
     * True slides up to show and down to hide; false uses the header animators, which slide down
     * to show and up to hide.
     */
    private boolean     footerMode = true;
    /**
     * Set only from XML and used to pick the bar's top margin; setIndeterminate changes the bar
     * but not this field.
     */
    private boolean     indeterminate;

    public LoadingFooterWidget1(Context context) {
        super(context);
    }

    public LoadingFooterWidget1(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadAttributes(context, attrs);
    }

    public LoadingFooterWidget1(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        loadAttributes(context, attrs);
    }

    private void updateProgressBarMargin() {
        // The cast assumes the bar's parent in the inflated layout is a FrameLayout; any other
        // parent type throws ClassCastException.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) progressBar.getLayoutParams();

        // Only the top margin changes; left, right and bottom keep their current values.
        if (!indeterminate) {
            params.setMargins(params.leftMargin,
                getResources().getDimensionPixelSize(R.dimen.com_evridor_navui_progressbar_margin_top),
                params.rightMargin, params.bottomMargin);
        } else {
            params.setMargins(
                params.leftMargin,
                getResources().getDimensionPixelSize(
                    R.dimen.com_evridor_navui_progressbar_indeterminate_margin_top), params.rightMargin,
                params.bottomMargin);
        }

        progressBar.setLayoutParams(params);
    }

    private void loadAttributes(Context context, AttributeSet attrs) {
        // When loadingtext is absent the label text is null, and indeterminate defaults to true
        // when its attribute is absent.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.com_evridor_navui_loadingfooter);

        String loadingTextStr = typedArray.getString(R.styleable.com_evridor_navui_loadingfooter_ltk_nkui_loadingtext);
        indeterminate = typedArray.getBoolean(R.styleable.com_evridor_navui_loadingfooter_ltk_nkui_indeterminate,
            true);

        typedArray.recycle();

        // Uses the views found by initView, so initView must have run before this point.
        loadingText.setText(loadingTextStr);
        progressBar.setIndeterminate(indeterminate);

        // Every instance built from XML starts in footer mode.
        footerMode = true;
        updateProgressBarMargin();
    }

    public ProgressBar getProgressBar() {
        return progressBar;
    }

    @Override
    public void hide() {
        // In footer mode the widget slides down out of view; in header mode it slides up.
        int animatorId = footerMode ? R.animator.com_evridor_navui_widget_loading_footer_slide_down
            : R.animator.com_evridor_navui_widget_loading_header_slide_up;
        AnimatorHelper.hide(this, animatorId);
    }

    @Override
    protected void initView() {
        View view = LayoutInflater.from(getContext()).inflate(
            R.layout.com_evridor_navui_widget_loading_footer_1, null);
        // The inflated layout fills the whole widget.
        addView(view, new FrameLayout.LayoutParams(-1, -1));

        progressBar = (ProgressBar) view.findViewById(R.id.com_evridor_navui_widget_loading_footer_progressbar);
        loadingText = (TextView) view.findViewById(R.id.com_evridor_navui_widget_loading_footer_loadingtext);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Consumes every touch, so taps on the loading bar never reach views behind it.
        return true;
    }

    public void setIndeterminate(boolean indeterminate) {
        progressBar.setIndeterminate(indeterminate);
    }

    public void setLoadingText(int resId) {
        loadingText.setText(resId);
    }

    public void setLoadingText(String text) {
        loadingText.setText(text);
    }

    public void setProgress(int progress) {
        progressBar.setProgress(progress);
    }

    @Override
    public void show() {
        // Shows with no completion callback.
        show(null);
    }

    public void show(AnimatorHelper.AnimationCallback callback) {
        int animatorId = footerMode ? R.animator.com_evridor_navui_widget_loading_footer_slide_up
            : R.animator.com_evridor_navui_widget_loading_header_slide_down;

        AnimatorHelper.show(this, animatorId, callback);
    }

    public void showAsFooter(boolean asFooter) {
        // Only the direction of the next show or hide animation depends on this flag; the margin
        // is re-applied from the unchanged indeterminate value.
        footerMode = asFooter;
        updateProgressBarMargin();
    }

}
