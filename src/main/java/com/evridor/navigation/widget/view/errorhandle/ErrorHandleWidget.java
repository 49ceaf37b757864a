/*
 * A fixed-size popup implementing ErrorHandleView that shows an error message near the bottom of
 * the widget container. Any touch dismisses it, and every dismissal calls endTrip on the
 * presenter, whether it comes from a touch or from the presenter's hide. updateUIPosition applies
 * the bottom offset again while the popup is showing. The presenter must be set before show or any
 * dismissal, since both use it.
 */
package com.evridor.navigation.widget.view.errorhandle;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.evridor.navigation.ui.R;
import com.evridor.navigation.widget.view.Widget;

public class ErrorHandleWidget extends PopupWindow implements Widget, ErrorHandlePresenter.ErrorHandleView {

    private ErrorHandlePresenter presenter;
    private TextView messageView;


    public ErrorHandleWidget(Context context) {
        super(context);
        initView(context);
    }
    
    public ErrorHandleWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ErrorHandleWidget(Context context, AttributeSet attrs, int defStyle) {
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
        // The layout's root must be a TextView, because it is cast to one and used as the whole
        // content.
        messageView = (TextView) LayoutInflater.from(context).
                inflate(R.layout.com_evridor_navui_widget_error_handle, null);
        setContentView(messageView);

        setBackgroundDrawable(context.getResources().getDrawable(
                R.drawable.com_evridor_navui_toast));
        setFocusable(true);

        Resources res = context.getResources();
        // Width and height come from dimension resources, so a long message must fit the fixed
        // box.
        setWidth(res.getDimensionPixelSize(R.dimen.com_evridor_navui_error_handle_width));
        setHeight(res.getDimensionPixelSize(R.dimen.com_evridor_navui_error_handle_height));

        setTouchInterceptor(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true consumes the touch after it has triggered the dismissal.
                hide(); // dismiss when touching the screen
                return true;
            }
            
        });
        
        // PopupWindow calls this on every dismiss(), so each way of closing the popup ends in
        // END_TRIP.
        setOnDismissListener(new OnDismissListener() {

            @Override
            public void onDismiss() {
                presenter.endTrip();
            }
        });
    }

    /**
     *{@inheritDoc} 
     */
    public void setErrorHandlePresenter(ErrorHandlePresenter presenter) {
        this.presenter = presenter;
    }

    /**
     *{@inheritDoc}
     */
    public void show() {
        // Does nothing while the popup is already visible; a new message replaces the text but
        // keeps the current position.
        if (!isShowing()) {
            showAtLocation(presenter.getNavuiContext().getWidgetContainer(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0,
                    getContentView().getResources().getDimensionPixelSize(R.dimen
                            .com_evridor_navui_error_handle_marginbottom));
        }
    }

    /**
     *{@inheritDoc} 
     */
    @Override
    public void showErrorMessage(String errMessage) {
        // The text is set first so that a newly shown popup appears with it.
        messageView.setText(errMessage);
        show();
    }

    public void updateUIPosition() {
        if (isShowing()) {
            // Applies the same bottom offset and the current size again, and true forces the
            // update even when nothing changed; nothing happens if the popup is hidden.
            update(0, getContentView().getResources().getDimensionPixelSize(R.dimen
                    .com_evridor_navui_error_handle_marginbottom), getWidth(), getHeight(),
                    true);
        }
    }


}
