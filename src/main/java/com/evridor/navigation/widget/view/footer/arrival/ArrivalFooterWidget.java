/*
 * Turns the base footer into an arrival footer. The left button is hidden, and a message label
 * shows the arrival text and ends the trip when tapped. The right button raises menu events. Both
 * taps and the hardware menu key go through the presenter, which setArrivalFooterPresenter must
 * supply first. Hiding slides the bar down and showing fades it in.
 */
package com.evridor.navigation.widget.view.footer.arrival;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.evridor.navigation.ui.R;
import com.evridor.navigation.widget.view.footer.FooterWidget1;
import com.evridor.navigation.widget.view.utils.AnimatorHelper;

public class ArrivalFooterWidget extends FooterWidget1 implements ArrivalFooterPresenter.ArrivalFooterView {

    private TextView messageText;
    
    private ArrivalFooterPresenter presenter;
    
    public ArrivalFooterWidget(Context context) {
        super(context);
        init();
    }

    public ArrivalFooterWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ArrivalFooterWidget(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        // Needs the base layout's views to exist already, otherwise getLeftButton returns null and
        // this throws; INVISIBLE rather than GONE keeps the button's space, so the rest of the bar
        // does not shift.
        getLeftButton().setVisibility(View.INVISIBLE);
        // The label is searched for in the widget's own hierarchy and must be present there for
        // setText below to work.
        messageText = (TextView) findViewById(R.id.com_evridor_navui_arrival_footer_message_text);
        messageText.setText(getResources().getString(R.string.com_evridor_navui_arrival_navigation));
        
        messageText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The presenter must be set through setArrivalFooterPresenter before any tap,
                // or this throws.
                presenter.endTrip();
            }
        });
        
        getRightButton().setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Passes the tapped view as the event source.
                presenter.notifyMenuPressed(v); 
            }
        });
    }
    
    @Override
    public void handleMenuKey() {
        // Uses the right button as the source, so a key press reports the same source as a tap on
        // that button.
        presenter.notifyMenuPressed(getRightButton());
    }

    @Override
    public void hide() {
        AnimatorHelper.hide(this, R.animator.com_evridor_navui_widget_footer_slide_down);
    }

    @Override
    public void setArrivalFooterPresenter(ArrivalFooterPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void show() {
        // Clears any vertical offset left by an earlier animation, so the fade-in appears at the
        // resting position.
        setTranslationY(0f);
        AnimatorHelper.show(this, R.animator.com_evridor_navui_widget_pure_fade_in);
    }

}
