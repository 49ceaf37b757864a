/*
 * A popup implementing DetourRetryView that shows one line of text near the bottom of the widget
 * container and dismisses itself 5 seconds after appearing. showRetry and showNoDetour set the
 * text and whether retry is allowed, and then call show. Any touch posts the dismiss message; a
 * touch inside the text while retry is allowed also calls triggerRetry on the presenter. The
 * presenter must be set before show or any touch, since both use it.
 */
package com.evridor.navigation.widget.view.detourretry;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.evridor.navigation.ui.R;

public class DetourRetryWidget extends PopupWindow implements DetourRetryPresenter.DetourRetryView {

    private DetourRetryPresenter presenter;

    private Context mContext;

    /**
     * Set to true by showRetry and to false by showNoDetour, so tapping the no-detour message only
     * dismisses it.
     */
    private boolean retryAllowed;

    private TextView textView;

    /**
     * Message 0 arrives either from the timeout or from a touch; removing any other pending 0
     * cancels a leftover timeout, so it cannot hide a popup that is shown again later.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            removeMessages(0);
            if (isShowing()) {
                hide();
            }
        }

    };

    /**
     * The delay before the popup dismisses itself after show posts the timeout message.
     */
    private static final long detourRetryTimeoutMillis = 5000;


    /**
     * The edges count as inside; the coordinates are compared with the text view's bounds as
     * placed in its parent.
     */
    private boolean isPointInText(int x, int y) {
        return (x >= textView.getLeft() && x <= textView.getRight()
                && y >= textView.getTop() && y <= textView.getBottom());
    }

    public DetourRetryWidget(Context context) {
        super(context);
        initView(context);
    }

    public DetourRetryWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public DetourRetryWidget(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }
    @Override
    public void hide() {
        if (isShowing()) {
            dismiss();
        }
    }

    protected void initView(Context context) {
        this.mContext = context;

        // The layout's root must be a TextView, because it is cast to one and used as the whole
        // content.
        textView = (TextView) LayoutInflater.from(context).
                inflate(R.layout.com_evridor_navui_widget_detour_retry, null);
        setContentView(textView);

        setBackgroundDrawable(mContext.getResources().getDrawable(
                R.drawable.com_evridor_navui_toast));

        setFocusable(true);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        setTouchInterceptor(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Every touch event posts the dismiss message whatever the mode, and returning
                // true consumes the event.
                mHandler.sendEmptyMessage(0);

                if (retryAllowed && isPointInText((int) event.getX(), (int) event.getY())) {
                    presenter.triggerRetry();
                }
                return true;
            }
        });
    }

    @Override
    public void setDetourRetryPresenter(DetourRetryPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void show() {
        // Does nothing while the popup is already visible, so switching messages changes the text
        // but neither moves the popup nor restarts the timeout.
        if (!isShowing()) {
            showAtLocation(presenter.getNavuiContext().getWidgetContainer(),
                    Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, mContext.getResources().getDimensionPixelSize(R.dimen
                    .com_evridor_navui_detour_retry_marginbottom));
            // Any earlier pending timeout is dropped before the new 5-second one is scheduled.
            mHandler.removeMessages(0);
            mHandler.sendEmptyMessageDelayed(0, detourRetryTimeoutMillis);
        }
    }

    @Override
    public void showNoDetour() {
        retryAllowed = false;
        textView.setText(R.string.com_evridor_navui_no_detour);
        show();
    }

    @Override
    public void showRetry() {
        retryAllowed = true;
        textView.setText(R.string.com_evridor_navui_detour_retry);
        show();
    }

}
