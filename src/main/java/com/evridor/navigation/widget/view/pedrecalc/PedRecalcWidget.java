/*
 * Full-size inflated marker that fades in and out when its presenter asks. When a touch is lifted,
 * it hides itself and asks the presenter to recalculate the route. The presenter hands itself over
 * through setPedRecalcPresenter while attaching this view, and the touch handler calls that
 * reference.
 */
package com.evridor.navigation.widget.view.pedrecalc;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.evridor.navigation.ui.R;
import com.evridor.navigation.widget.view.BaseWidget;
import com.evridor.navigation.widget.view.utils.AnimatorHelper;

public class PedRecalcWidget extends BaseWidget implements PedRecalcPresenter.PedRecalcView {

    /**
     * Set only through setPedRecalcPresenter, and null until then.
     */
    private PedRecalcPresenter recalcPresenter;

    public PedRecalcWidget(Context context) {
        super(context);
    }

    public PedRecalcWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PedRecalcWidget(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void hide() {
        AnimatorHelper.hide(this,
                R.animator.com_evridor_navui_widget_fade_out);
    }

    @Override
    protected void initView() {
        addView(LayoutInflater.from(getContext()).inflate(
                R.layout.com_evridor_navui_widget_pedrecalc, null),
                new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.MATCH_PARENT));

        // Acts only when the finger is lifted, so one tap or drag sends one request; returning
        // true consumes the event.
        this.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getActionMasked() != MotionEvent.ACTION_UP) {
                    // Down and move events are consumed as well, so no other click or touch
                    // handling sees any part of the gesture.
                    return true;
                }
                // The marker fades out before the recalculation request is sent.
                hide();
                // setPedRecalcPresenter must have been called before the first touch, or
                // recalcPresenter is null here.
                recalcPresenter.requestRecalc();
                return true;
            }
        });
    }

    @Override
    public void setPedRecalcPresenter(PedRecalcPresenter presenter) {
        recalcPresenter = presenter;
    }

    @Override
    public void show() {
        AnimatorHelper.show(this,
                R.animator.com_evridor_navui_widget_fade_in);
    }
}
