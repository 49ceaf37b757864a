/*
 * Renders the detour route selection footer: a footer bar with left and right buttons, a start
 * button and a collapsible route details list. initView inflates the layout, looks up the child
 * views and wires click handlers. The left button toggles the list and reports each open or close
 * to the presenter. The right button reports menu presses, and the start button reports the start
 * of a detour once per showing. The presenter must be set before any click or callback, because
 * every handler calls it without a null check.
 */
package com.evridor.navigation.widget.view.footer.rts.detour2;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evridor.navigation.ui.R;
import com.evridor.navigation.widget.view.BaseWidget;
import com.evridor.navigation.widget.view.footer.FooterWidget1;
import com.evridor.navigation.widget.view.utils.AnimatorHelper;

public class DetourRTSFooterWidget extends BaseWidget implements DetourRTSFooterPresenter.DetourRTSFooterView
{
    private View view;
    private FooterWidget1 footerWidget;
    private DetourRTSFooterPresenter presenter;
    /**
     * Tracks whether the route list is open; the left button toggle and the start button both
     * decide from it.
     */
    private boolean listExpanded = false;
    private View startButton;
    private TextView startButtonText;
    private View routeDetailsList;

    public DetourRTSFooterWidget(Context context) {
        super(context);
    }

    public DetourRTSFooterWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DetourRTSFooterWidget(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    private void setRightButtonImageOn()
    {
        footerWidget.changeRightButtonImage(true);
    }

    private void setRightButtonImageOff()
    {
        footerWidget.changeRightButtonImage(false);
    }


    /**
     * The animated path is used for user toggles. The instant path is used when the list must
     * close at once, such as after starting a detour. Either way the flag, the left icon and the
     * presenter are updated together so they stay in step.
     */
    private void showRouteList(boolean isAnimation)
    {
        if (!isAnimation) {
            routeDetailsList.setVisibility(View.VISIBLE);
        } else {
            com.evridor.navigation.widget.view.utils.AnimatorHelper
            .show(routeDetailsList, R.anim.com_evridor_navui_widget_lineguidence_bottom_slide_up);
        }

        listExpanded = true;
        footerWidget.changLeftButtonImage(listExpanded, false);
        presenter.listOpened();
    }

    private void hideRouteList(boolean isAnimation)
    {
        if (!isAnimation) {
            // INVISIBLE keeps the list's layout space, so the footer does not reflow when it
            // closes.
            routeDetailsList.setVisibility(View.INVISIBLE);
        } else {
            com.evridor.navigation.widget.view.utils.AnimatorHelper
            .hide(routeDetailsList, R.anim.com_evridor_navui_widget_lineguidence_bottom_slide_down);
        }

        listExpanded = false;
        footerWidget.changLeftButtonImage(listExpanded, false);
        presenter.listClosed();
    }

    @Override
    protected void initView() {
        view = LayoutInflater.from(getContext()).inflate(
                R.layout.com_evridor_navui_widget_detour_rtsfooter_1, null);
        addView(view, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));

        routeDetailsList = findViewById(R.id.com_evridor_navui_widget_detour_routedetailslist);
        footerWidget = (FooterWidget1) findViewById(R.id.com_evridor_navui_widget_detour_rtsfooter);

        startButton = findViewById(R.id.com_evridor_navui_widget_rtsfooter_startbutton);
        // The same start button view is looked up twice, as a plain View for click handling and as
        // a TextView so onRouteSelected can set its label.
        startButtonText = (TextView) findViewById(R.id.com_evridor_navui_widget_rtsfooter_startbutton);

        footerWidget.getLeftButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listExpanded)
                    hideRouteList(true);
                else
                    showRouteList(true);
            }
        });

        footerWidget.getRightButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.menuPressed(v);

                // The icon is chosen from the menu state read after the press event has been sent.
                if(presenter.getNavuiContext().isMenuShowing())
                    setRightButtonImageOn();
                else
                    setRightButtonImageOff();
            }
        });

        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button disables itself on the first press, so repeated taps send only one
                // start event until show enables it again.
                if(startButton.isEnabled()){
                    startButton.setEnabled(false);
                    presenter.startDetourPressed();
                    if (listExpanded) {
                        // The list is closed instantly here, not animated, when the detour starts.
                        hideRouteList(false);
                    }
                }
            }
        });
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);

        // The top padding and list margin come from dimension resources that may differ per
        // configuration, so they are reapplied when the configuration changes. The cast assumes
        // the list's parent is a LinearLayout.
        view.setPadding(view.getPaddingLeft(), getResources().getDimensionPixelSize(R.dimen.com_evridor_navui_maneuver_paddingTop),
                view.getPaddingRight(), view.getPaddingBottom());
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams)routeDetailsList.getLayoutParams();
        lp.setMargins(getResources().getDimensionPixelSize(R.dimen.com_evridor_navui_maneuver_list_marginLeft), 0, 0, 0);
        routeDetailsList.setLayoutParams(lp);
    }

    @Override
    public void onCloseList(boolean isContentScrolled2Top)
    {
        hideRouteList(false);
    }

    @Override
    public void setDetourRTSFooterPresenter(DetourRTSFooterPresenter presenter)
    {
        this.presenter = presenter;
    }

    @Override
    public void setMenuButtonStyle()
    {
        setRightButtonImageOff();
    }

    @Override
    public void show()
    {
        // Showing the footer makes the start button usable again after an earlier press disabled
        // it.
        startButton.setEnabled(true);
        AnimatorHelper.show(this,
                R.animator.com_evridor_navui_widget_pure_fade_in,
                new AnimatorHelper.AnimationCallback() {
                    @Override
                    public void onAnimationStart() {
                    }

                    @Override
                    public void onAnimationEnd() {
                    }
                });
    }

    @Override
    public void hide()
    {
        AnimatorHelper.hide(this, R.animator.com_evridor_navui_widget_pure_fade_out);
    }

    @Override
    public void handleMenuKey()
    {
        // The menu key goes through the same presenter path as the right button, but it does not
        // change the right button's icon.
        presenter.menuPressed(footerWidget.getRightButton());
    }

    @Override
    public void onRouteSelected(boolean chosen)
    {
        startButtonText.setText(getResources().getString(
                chosen ? R.string.com_evridor_navui_resume : R.string.com_evridor_navui_start));
    }

    @Override
    public void onContentScrolledToTop(boolean isOverlay)
    {
    }
}
