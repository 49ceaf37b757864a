/*
 * Android view that displays an inflated text layout which RecalcOnCallTextPresenter shows or
 * hides, fading it in and out. It ignores the presenter passed to setRecalcOnCallPresenter, so it
 * never calls back.
 */
package com.evridor.navigation.widget.view.recalconcall;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.evridor.navigation.ui.R;
import com.evridor.navigation.widget.view.BaseWidget;
import com.evridor.navigation.widget.view.utils.AnimatorHelper;

public class RecalcOnCallTextWidget extends BaseWidget implements
        RecalcOnCallTextPresenter.RecalcOnCallTextView {

    public RecalcOnCallTextWidget(Context context) {
        super(context);
    }

    public RecalcOnCallTextWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RecalcOnCallTextWidget(Context context, AttributeSet attrs,
            int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void initView() {
        // The inflated layout fills the whole widget in both directions.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Inflated with a null parent and then added, so the layout parameters above apply instead
        // of the root attributes of the layout file.
        addView(inflater.inflate(R.layout.com_evridor_navui_widget_waiting_to_update_text, null), layoutParams);
    }

    @Override
    public void setRecalcOnCallPresenter(RecalcOnCallTextPresenter presenter) {

    }

    @Override
    public void show() {
        // Visibility changes go through AnimatorHelper with fade-in and fade-out animators.
        AnimatorHelper.show(this,
                  R.animator.com_evridor_navui_widget_fade_in);
    }

    @Override
    public void hide() {
        AnimatorHelper.hide(this,
                R.animator.com_evridor_navui_widget_fade_out);
    }

}
