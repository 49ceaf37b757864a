/*
 * Frame layout for the event list whose only behavior is creating its EventListControl when
 * initialize is called. getControl returns null until then.
 */
package com.evridor.search.ui.widget.event;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.evridor.common.LTKContext;
import com.evridor.search.ui.common.LocationProvider;

public class EventListView extends FrameLayout implements EventListWidget {

    private EventListControl control;
    private Context mContext;

    public EventListView(Context context) {
        super(context);

        initContext();
    }

    public EventListView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initContext();
    }

    public EventListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        initContext();
    }

    /**
     * Each constructor caches the view's context here so initialize can pass it on to the control.
     */
    private void initContext() {
        this.mContext = getContext();
    }

    @Override
    public EventListControl getControl() {
        return control;
    }

    @Override
    public void initialize(LTKContext ltkContext,
            LocationProvider locationProvider) {
        // Replaces any earlier control, so calling initialize again discards the previous one.
        this.control = new EventListControl(mContext, ltkContext, locationProvider);
    }

}
