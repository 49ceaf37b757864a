/*
 * Turns speed-limit callbacks from navigation into an on-screen image. onActivate registers this
 * presenter as a speed-limit listener and onDeactivate removes it. While active, each non-empty
 * information byte array is decoded to a bitmap and passed to the SpeedLimitsView, which is then
 * shown. disableSpeedLimit and deactivation hide the view.
 */
package com.evridor.navigation.widget.view.speedlimits;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.evridor.navigation.Navigation;
import com.evridor.navigation.data.SpeedLimitInformation;
import com.evridor.navigation.event.listeners.SpeedLimitListener;
import com.evridor.navigation.widget.internal.NavuiContext;
import com.evridor.navigation.widget.internal.WidgetID;
import com.evridor.navigation.widget.presenters.PresenterBase;
import com.evridor.navigation.widget.view.Widget;

public class SpeedLimitsPresenter extends PresenterBase implements SpeedLimitListener {

    interface SpeedLimitsView extends Widget {
        void loadImage(Bitmap bitmap);
    }

    private SpeedLimitsView view;

    /**
     * {@inheritDoc}
     */
    @Override
    protected void onActivate(NavuiContext navuiContext) {
        // A null context or navigation simply skips registration instead of failing.
        if (navuiContext != null) {
            Navigation navigation = navuiContext.getNavigation();
            if (navigation != null) {
                navigation.addSpeedLimitListener(this);
            }
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void onDeactivate() {
        if (navuiContext != null) {
            Navigation navigation = navuiContext.getNavigation();
            if (navigation != null) {
                navigation.removeSpeedLimitListener(this);
            }
        }
        // The view is hidden even when there was no navigation to unregister from, so setWidget
        // must have been called before deactivation.
        view.hide();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setWidget(Widget widget) {
        // Passes the widget to the base class as well, then keeps it typed as SpeedLimitsView for
        // loadImage.
        super.setWidget(widget);
        view = (SpeedLimitsView) widget;
    }

    @Override
    public void speedLimit(SpeedLimitInformation speedLimit) {
        // Callbacks are ignored while inactive, and also when the information or its bytes are
        // null or empty.
        if (isActived && speedLimit != null) {
            byte[] data = speedLimit.information();
            if (data != null && data.length != 0) {
                Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
                assert view != null;
                view.loadImage(bitmap);
                view.show();
            }
        }
    }

    @Override
    public void disableSpeedLimit() {
        // Hiding is skipped while inactive, because onDeactivate has already hidden the view.
        if (isActived) {
            assert view != null;
            view.hide();
        }
    }

    @Override
    public WidgetID getWidgetID() {
        return WidgetID.SPEED_LIMITS;
    }

}
