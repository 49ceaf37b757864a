/*
 * Fades itself in and out on request, and lets its presenter shift it down through extra top
 * padding or anchor it to the top or bottom of a FrameLayout parent. The inflated layout fills the
 * widget. The padding present at inflation is kept as the base for every offset, and the top and
 * bottom margins are reloaded from resources on each configuration change.
 */
package com.evridor.navigation.widget.view.nogps;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.evridor.navigation.ui.R;
import com.evridor.navigation.widget.view.BaseWidget;
import com.evridor.navigation.widget.view.utils.AnimatorHelper;

public class NoGpsWidget extends BaseWidget implements NoGpsPresenter.NoGpsView {

    /**
     * Top padding recorded in initView; position adds offsets to it and not to the current
     * padding, so repeated calls do not add up.
     */
    private int paddingTop;

    public NoGpsWidget(Context context) {
        super(context);
    }

    public NoGpsWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NoGpsWidget(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void hide() {
        AnimatorHelper.hide(this,
                R.animator.com_evridor_navui_widget_fade_out);
    }

    @Override
    public void position(int topCfg) {
        // Example: a base of 8 px and a topCfg of 40 give 48 px, and a later position(0) returns
        // the padding to 8 px.
        setPadding(getPaddingLeft(), paddingTop + topCfg, getPaddingRight(),
                getPaddingBottom());
    }

    @Override
    public void show() {
        AnimatorHelper.show(this,
                R.animator.com_evridor_navui_widget_fade_in);
    }

    @Override
    public void showAtTop(boolean top) {
        FrameLayout.LayoutParams frmLayoutParams;
        // Only the gravity field of FrameLayout params is changed; with any other parent params
        // the call does nothing.
        if (getLayoutParams() instanceof FrameLayout.LayoutParams) {
            frmLayoutParams = (FrameLayout.LayoutParams) getLayoutParams();
            if (top) {
                frmLayoutParams.gravity = Gravity.TOP
                        | Gravity.CENTER_HORIZONTAL;
            } else {
                frmLayoutParams.gravity = Gravity.BOTTOM
                        | Gravity.CENTER_HORIZONTAL;
            }
        }
    }

    @Override
    protected void initView() {
        addView(LayoutInflater.from(getContext()).inflate(
                R.layout.com_evridor_navui_widget_nogps, null),
                new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.MATCH_PARENT));
        paddingTop = getPaddingTop();
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The margins are read again so the widget takes the resource values for the new
        // configuration.
        if (getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams marLayoutParams = (ViewGroup.MarginLayoutParams) getLayoutParams();
            marLayoutParams.topMargin = getResources().getDimensionPixelSize(
                    R.dimen.com_evridor_navui_nogps_margintop);
            marLayoutParams.bottomMargin = getResources()
                    .getDimensionPixelSize(
                            R.dimen.com_evridor_navui_nogps_marginbottom);
        }

    }

}
