/*
 * Android view for the RTS tip. show and hide switch both the background drawable and the
 * visibility. A click goes to the presenter's tapToolTip, and configuration changes go to the
 * presenter's onConfigationChange. The presenter's setWidget supplies the back reference through
 * setTooltipsPresenter; until then, configuration changes are ignored.
 */
package com.evridor.navigation.widget.view.tooltips;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.evridor.navigation.ui.R;
import com.evridor.navigation.widget.view.Widget;

/**
 * TextView whose background is the RTS tooltip drawable, with the tip's words that the layout
 * gives. Tapping it dismisses the tooltip through the presenter.
 */
public class RTSTooltipsWidget extends TextView implements Widget, RTSTooltipsPresenter.RTSTooltipsView {

    /**
     * The click listener uses this without a null check, so it must be set before the view can be
     * tapped.
     */
    private RTSTooltipsPresenter presenter;

    public RTSTooltipsWidget(final Context context) {
        super(context);
        initView();
    }

    public RTSTooltipsWidget(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public RTSTooltipsWidget(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    @Override
    public void hide() {
        // The drawable is dropped on hide and loaded from resources again on each show.
        setBackgroundDrawable(null);
        setVisibility(View.GONE);
    }

    protected void initView() {
        // Every constructor calls this, so the click handler is attached however the view is
        // created.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.tapToolTip();
            }
        });
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Without a presenter, only the base class handles the change.
        if (presenter != null) {
            presenter.onConfigationChange(newConfig);
        }
    }

    @Override
    public void setTooltipsPresenter(RTSTooltipsPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void show() {
        setBackgroundDrawable(getResources()
                .getDrawable(R.drawable.com_evridor_navui_tips_rs_new));
        setVisibility(View.VISIBLE);
    }

}
