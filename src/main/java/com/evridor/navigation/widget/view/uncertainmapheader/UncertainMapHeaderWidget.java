/*
 * Android widget that shows one road name in the uncertain-map header. initView inflates its
 * layout and binds the TextView that loadMajorRoadName fills. Show and hide play flutter-in and
 * flutter-out animators through AnimatorHelper. On a configuration change, the height is re-read
 * from resources so that dimension values specific to the new configuration take effect.
 */
package com.evridor.navigation.widget.view.uncertainmapheader;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.evridor.navigation.ui.R;
import com.evridor.navigation.widget.view.BaseWidget;
import com.evridor.navigation.widget.view.utils.AnimatorHelper;

public class UncertainMapHeaderWidget extends BaseWidget implements
        UncertainMapHeaderPresenter.UncertainMapHeaderView {

    private TextView majorRoadName;

    public UncertainMapHeaderWidget(Context context) {
        super(context);
    }

    public UncertainMapHeaderWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UncertainMapHeaderWidget(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void hide() {
        AnimatorHelper.hide(this, R.animator.com_evridor_navui_widget_flutter_out);
    }

    @Override
    protected void initView() {
        // Inflated with a null parent and then attached with MATCH_PARENT params, so it fills this
        // widget.
        View view = LayoutInflater.from(getContext())
            .inflate(R.layout.com_evridor_navui_widget_uncertainmapheader_1, null);
        addView(view, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));

        // The lookup runs on this widget after addView, so the inflated child's views are found.
        majorRoadName = (TextView) findViewById(R.id.com_evridor_navui_widget_uncertainmapheader_majorroad_name);
    }

    @Override
    public void loadMajorRoadName(String name) {
        majorRoadName.setText(name);
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // getLayoutParams must be non-null, so this assumes the widget is already attached to a
        // parent with layout params.
        getLayoutParams().height = (int) getResources()
            .getDimensionPixelSize(R.dimen.com_evridor_navui_uncertainmap_height);
    }

    @Override
    public void show() {
        AnimatorHelper.show(this, R.animator.com_evridor_navui_widget_flutter_in);
    }
}
