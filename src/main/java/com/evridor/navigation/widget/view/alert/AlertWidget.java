/*
 * Android view for the alert: a full-size TextView whose text the presenter sets, shown and hidden
 * with fade animations.
 */
package com.evridor.navigation.widget.view.alert;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.evridor.navigation.ui.R;
import com.evridor.navigation.widget.view.BaseWidget;
import com.evridor.navigation.widget.view.utils.AnimatorHelper;

public class AlertWidget extends BaseWidget implements AlertPresenter.AlertView {
    private TextView textView;
    public AlertWidget(Context context) {
        super(context);
        initView();
    }

    public AlertWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public AlertWidget(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    @Override
    public void hide() {
        // Hiding fades the view out through AnimatorHelper instead of switching visibility at
        // once.
        AnimatorHelper.hide(this, R.animator.com_evridor_navui_widget_fade_out);
    }

    @Override
    protected void initView() {
        // The layout is inflated without a parent, so any layout params on the XML root are
        // dropped; addView supplies MATCH_PARENT on both axes instead.
        textView = (TextView) LayoutInflater.from(getContext()).inflate(
                R.layout.com_evridor_navui_widget_alert, null);
        addView(textView, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void loadText(String strText) {
		textView.setText(strText);
	}

    @Override
    public void show() {
        // Showing fades the view in, the counterpart of hide.
        AnimatorHelper.show(this, R.animator.com_evridor_navui_widget_fade_in);
    }

	@Override
	public void setAlertPresenter(AlertPresenter alertPresenter) {
	}
}
