/*
 * Android footer for route selection. It inflates its layout and wires three buttons: the left
 * button toggles the route details list, the right button opens the menu, and the start button
 * starts navigation. It shows either the start button or a route summary with a traffic indicator,
 * distance and arrival text. The expanded flag tracks the list state, and each expand or collapse
 * also updates the left button image and notifies the presenter. initView must run first because
 * it fills the view fields. The presenter must be set before clicks or show(), since only the
 * animation-end callback checks it for null.
 */
package com.evridor.navigation.widget.view.footer.rts2;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evridor.common.route.RouteInformation;
import com.evridor.navigation.ui.R;
import com.evridor.navigation.widget.view.BaseWidget;
import com.evridor.navigation.widget.view.footer.FooterWidget1;
import com.evridor.navigation.widget.view.utils.AnimatorHelper;
import com.evridor.navigation.widget.view.utils.TripUtils;

public class RouteSelectionFooterWidget extends BaseWidget implements RouteSelectionFooterPresenter.RouteSelectionFooterView {

    private RouteSelectionFooterPresenter presenter;
    private View view;
    private FooterWidget1 footer;
    protected View footerContent;
    private View routeDetailsList;
    private View startButton;
    private View routeInfoContent;
    /**
     * Open state of the route details list; it decides what the left button does and whether a
     * start press also collapses the list.
     */
    private boolean expanded = false;
    
    public RouteSelectionFooterWidget(Context context) {
        super(context);

    }
    
    public RouteSelectionFooterWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    
    public RouteSelectionFooterWidget(Context context, AttributeSet attrs, int defStyle){
        super(context, attrs, defStyle);
    }

    private void showCloseIcon() {
        footer.changeRightButtonImage(true);
    }

    private void showMenuIcon() {
        footer.changeRightButtonImage(false);
    }

    /**
     * Views are looked up by id on each call. Long trips, as judged by TripUtils.isLongTrip, show
     * "arriving in" with the remaining time; other trips show "arriving at" with an ETA based on
     * when the routes were received.
     */
    private void updateRouteInfo(RouteInformation rinfo) {
        ImageView indicator = (ImageView) findViewById(R.id.com_evridor_navui_widget_navfooter_traffic_indicator);
        indicator.setImageResource(TripUtils.getTrafficDelayResId(getContext(), rinfo));

        TextView distance = (TextView) findViewById(R.id.com_evridor_navui_widget_navfooter_distance);
        distance.setText(TripUtils.getDistanceText(getContext(), presenter.getNavuiContext().getPreference(), rinfo));

        TextView arriving = (TextView) findViewById(R.id.com_evridor_navui_widget_navfooter_arriving);
        TextView time = (TextView) findViewById(R.id.com_evridor_navui_widget_navfooter_time);
        String timeText;
        if (TripUtils.isLongTrip(rinfo)) {
            arriving.setText(R.string.com_evridor_navui_arriving_in);
            timeText = TripUtils.getTimeText(getContext(), rinfo);
        } else {
            arriving.setText(R.string.com_evridor_navui_arriving_at);
            timeText = TripUtils.getETAText(getContext(),
                    presenter.getNavuiContext().getReceivedRoutesTime(), rinfo);
        }
        time.setText(timeText);
    }

    /**
     * The flag, button image and LIST_OPENED notification are updated even if the list was already
     * open.
     */
    private void expandList(boolean animation) {
        if (!animation) {
            routeDetailsList.setVisibility(View.VISIBLE);
        } else {
            AnimatorHelper.show(routeDetailsList,
                    R.anim.com_evridor_navui_widget_lineguidence_bottom_slide_up);
        }
        expanded = true;
        footer.changLeftButtonImage(expanded, false);
        presenter.notifyListOpened();
    }
    
    private void collapseList(boolean animation) {
        if (!animation) {
            // INVISIBLE, not GONE, so the list keeps its layout space while hidden.
            routeDetailsList.setVisibility(View.INVISIBLE);
        } else {
            AnimatorHelper.hide(routeDetailsList,
                    R.anim.com_evridor_navui_widget_lineguidence_bottom_slide_down);
        }
        expanded = false;
        footer.changLeftButtonImage(expanded, false);
        presenter.notifyListClosed();
    }

    @Override
    public void enableActionBar(boolean enable) {
        if(enable) {
            AnimatorHelper.show(footer.getContentView(), R.animator.com_evridor_navui_widget_pure_fade_in);
        } else {
            AnimatorHelper.hide(footer.getContentView(), R.animator.com_evridor_navui_widget_pure_fade_out);
        }
    }
    
    @Override
    public void handleMenuKey() {
        presenter.notifyMenuPressed(footer.getRightButton());
    }

    @Override
    public void hide() {
        // Fades out the whole widget, not only its content.
        AnimatorHelper.hide(this, R.animator.com_evridor_navui_widget_pure_fade_out);
    }

    @Override
    public void hideRouteInfo(boolean animation) {
        // The animated path fades the route info out to GONE and the start button in. The
        // immediate path sets the button's alpha to 1 so it is fully opaque after any earlier
        // fade.
        if(animation) {               
            AnimatorHelper.hide(routeInfoContent, R.animator.com_evridor_navui_widget_pure_fade_out, View.GONE);
            AnimatorHelper.show(startButton, R.animator.com_evridor_navui_widget_pure_fade_in);
        } else {
            startButton.setAlpha(1f);
            startButton.setVisibility(View.VISIBLE);
            routeInfoContent.setVisibility(View.GONE);
        }
    }


    @Override
    protected void initView() {
        // Inflating with a null parent means the XML root's layout attributes are not applied; the
        // view is then added as a child of this widget.
        view  = LayoutInflater.from(getContext()).inflate(
                R.layout.com_evridor_navui_widget_rtsfooter_1, null);
        addView(view);
        routeDetailsList = (View) findViewById(R.id.com_evridor_navui_widget_routedetailslist);
        footer = (FooterWidget1) findViewById(R.id.com_evridor_navui_widget_rtsfooter);

        footerContent = findViewById(R.id.com_evridor_navui_widget_rtsfooter_content);
        startButton = findViewById(R.id.com_evridor_navui_widget_rtsfooter_startbutton);
        routeInfoContent = findViewById(R.id.com_evridor_navui_widget_rtsfooter_navinfo_content);

        // Toggles the list with animation based on the current expanded flag.
        footer.getLeftButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (expanded) {
                    collapseList(true);
                } else {
                    expandList(true);
                }
            }
        });

        footer.getRightButton().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The menu state is read only after the press has been sent, so the icon follows
                // the menu state as it stands after the event: close icon if showing, menu icon if
                // not.
                presenter.notifyMenuPressed(v);
                if (presenter.getNavuiContext().isMenuShowing()) {
                    showCloseIcon();
                } else {
                    showMenuIcon();
                }
            }
        });

        startButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The button disables itself on the first press, so repeated taps send
                // START_BUTTON_PRESSED only once until show() re-enables it. An open list is
                // collapsed without animation.
                if (startButton.isEnabled()) {
                    startButton.setEnabled(false);

                    presenter.notifyStartButtonPressed();
                    if(expanded)
                        collapseList(false);
                }
            }

        });
    }
    
    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        
        // Top padding and left margin are re-read from resources, which can have different values
        // for the new configuration, such as another orientation.
        view.setPadding(view.getPaddingLeft(), getResources().getDimensionPixelSize(R.dimen.com_evridor_navui_maneuver_paddingTop),
                view.getPaddingRight(), view.getPaddingBottom());

        LinearLayout.LayoutParams params =
                (LinearLayout.LayoutParams)routeDetailsList.getLayoutParams();
        params.setMargins(getResources().getDimensionPixelSize(R.dimen.com_evridor_navui_maneuver_list_marginLeft), 0, 0, 0);
        routeDetailsList.setLayoutParams(params);
    }

    @Override
    public void onCloseList() {
        // Always animates and sends LIST_CLOSED, even if the list is already collapsed.
        collapseList(true);
    }

    @Override
    public void onContentScrolledToTop(boolean scrolledToTop) {

    }

    @Override
    public void setMenuButtonStyle() {
        showMenuIcon();
    }

    @Override
    public void setRouteSelectionFooterPresenter(RouteSelectionFooterPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void show() {
        // Re-enables the start button and collapses the list at once, which also sends
        // LIST_CLOSED, before fading the widget in.
        startButton.setEnabled(true);
        collapseList(false);
        
        AnimatorHelper.show(this, R.animator.com_evridor_navui_widget_pure_fade_in, new AnimatorHelper.AnimationCallback(){
            @Override
            public void onAnimationEnd() {
                // isShown also requires every ancestor to be visible, so the announcement is
                // skipped if the route info replaced the start button during the fade.
                if(startButton.isShown(
                        ) && presenter !=null) {
                    presenter.announceStartNav();               
                }
            }

            @Override
            public void onAnimationStart() {
                
                
            }
            
        });
    }

    @Override
    public void showRouteInfo(RouteInformation rinfo, boolean animation) {
        // Texts are filled before the swap so the summary never appears with stale values.
        updateRouteInfo(rinfo);
        if (animation) {
            AnimatorHelper.hide(startButton, R.animator.com_evridor_navui_widget_pure_fade_out, View.GONE);
            AnimatorHelper.show(routeInfoContent, R.animator.com_evridor_navui_widget_pure_fade_in);
        } else {
            // Alpha is reset to 1 so the route info is fully opaque after any earlier fade.
            routeInfoContent.setAlpha(1f);
            startButton.setVisibility(View.GONE);
            routeInfoContent.setVisibility(View.VISIBLE);
        }

    }

}
