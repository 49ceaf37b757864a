/*
 * An Android widget that displays the current speed, its unit label and the heading, in three text
 * views inflated from a layout. It fades in and out through AnimatorHelper when shown or hidden.
 * On a configuration change it takes its bottom margin again from a dimension resource.
 * updateCurrentSpeed relies on initView having run, because initView is the only place the three
 * text fields are assigned.
 */
package com.evridor.navigation.widget.view.currentspeed;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.evridor.navigation.ui.R;
import com.evridor.navigation.widget.view.BaseWidget;
import com.evridor.navigation.widget.view.utils.AnimatorHelper;

public class CurrentSpeedWidget extends BaseWidget implements CurrentSpeedPresenter.CurrentSpeedView {

    private TextView speedText;

    private TextView unitText;

    private TextView headingText;

    public CurrentSpeedWidget(Context context) {
        super(context);
    }

    public CurrentSpeedWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CurrentSpeedWidget(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Returns true only when the speed is strictly above 4.47 m/s, so exactly 4.47 counts as
     * invalid; the metric flag is not read, so the threshold is the same for either unit.
     */
    public static final boolean isSpeedValid(double speedMps, boolean metric) {
        return speedMps > 4.47; // 10mph in mps
    }

    @Override
    public void hide() {
        AnimatorHelper.hide(this, R.animator.com_evridor_navui_widget_fade_out);
    }

    @Override
    protected void initView() {
        // The layout is inflated with no parent and then added so that it fills this widget; the
        // three text views are then looked up inside that content.
        View content = LayoutInflater.from(getContext()).inflate(R.layout.com_evridor_navui_widget_currentspeed, null);
        addView(content, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        speedText = (TextView) content.findViewById(R.id.com_evridor_navui_widget_current_speed_text);
        unitText = (TextView) content.findViewById(R.id.com_evridor_navui_widget_current_speed_unit);
        headingText = (TextView) content.findViewById(R.id.com_evridor_navui_widget_current_heading);
    }

    @Override
    protected void onConfigurationChanged(Configuration config) {
        super.onConfigurationChanged(config);
        // The margin is changed only when the current layout params support margins, and it is
        // read from resources again so that values for the new configuration take effect.
        if (getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams)getLayoutParams())
                    .bottomMargin = getResources()
                            .getDimensionPixelSize(
                                    R.dimen.com_evridor_navui_currentspeed_marginbottom);
        }
    }

    @Override
    public void show() {
        AnimatorHelper.show(this, R.animator.com_evridor_navui_widget_fade_in);
    }

    @Override
    public void updateCurrentSpeed(String currentSpeed, String heading, CurrentSpeedPresenter.CurrentSpeedView.UNITTYPE targetUnit) {
        // The text is shown exactly as given; the presenter has already formatted it.
        speedText.setText(currentSpeed);
        headingText.setText(heading);
        // KPH shows the km/h label, every other unit type the mph label.
        switch(targetUnit) {
            case KPH:
                unitText.setText(R.string.com_evridor_navui_kph);
                break;
            default:
                unitText.setText(R.string.com_evridor_navui_mph); 
        }
    }


}
