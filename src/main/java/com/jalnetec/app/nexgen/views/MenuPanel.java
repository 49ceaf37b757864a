/*
 * Side menu panel that inflates the left_menu layout into itself, keeps references to its items,
 * and turns item taps into integer codes sent to a MenuListener. bindClickListeners makes this
 * panel the click handler for each item, and onClick maps the tapped view id to its code. The
 * developer-tool item and its divider are shown and wired only in debug builds. A group of query
 * methods forwards directly to the callbacks held by the SearchActionHandler singleton.
 */
package com.jalnetec.app.nexgen.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.jalnetec.app.nexgen.constants.Constants;
import com.jalnetec.app.nexgen.search.SearchActionHandler;
import com.alvedor.Generic.R;

public class MenuPanel extends LinearLayout implements OnClickListener {

    private View notificationsItem;
    private View roadsideAssistanceItem;
    private View preferenceItem;
    private View feedbackItem;
    private View eulaItem;
    private View privacyItem;
    private View aboutItem;

    private View myAccountItem;
    private View devToolItem;

    private View unusedViewOne;
    private View unusedViewTwo;
    private View unusedViewThree;
    private View unusedViewFour;
    private View unusedViewFive;

    private View unusedViewSix;
    private Context context;
    private MenuListener listener;
    private ScrollView scrollView;
    private View menuView;
    private View planRouteItem;
    private View whatsNewItem;

    public MenuPanel(Context context) {
        super(context);
        initViews(context);
    }

    public MenuPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }


    /**
     * The layout is inflated with no parent and added with wrap-content width and full height. The
     * scroll view is found before binding so that scrollToTop can use it.
     */
    private void initViews(Context context) {
        this.context = context;
        menuView = LayoutInflater.from(this.context).inflate(R.layout.left_menu, null);
        addView(menuView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        scrollView = (ScrollView) menuView.findViewById(R.id.scrollview);
        bindClickListeners();
    }

    /**
     * Each lookup expects its id to exist in left_menu, because setOnClickListener is called on
     * the result directly.
     */
    private void bindClickListeners() {
        notificationsItem = menuView.findViewById(R.id.notifications);
        notificationsItem.setOnClickListener(this);
        roadsideAssistanceItem = menuView.findViewById(R.id.roadside_assistance);
        roadsideAssistanceItem.setOnClickListener(this);

        preferenceItem = menuView.findViewById(R.id.preference);
        preferenceItem.setOnClickListener(this);
        feedbackItem = menuView.findViewById(R.id.feedback);
        feedbackItem.setOnClickListener(this);
        eulaItem = menuView.findViewById(R.id.eula);
        eulaItem.setOnClickListener(this);
        privacyItem = menuView.findViewById(R.id.privacy);
        privacyItem.setOnClickListener(this);
        aboutItem = menuView.findViewById(R.id.about);
        aboutItem.setOnClickListener(this);

        myAccountItem = menuView.findViewById(R.id.my_account);
        myAccountItem.setOnClickListener(this);

        // Outside debug builds, devToolItem stays null, and the item keeps the visibility the
        // layout gives it, with no click handler.
        if (Constants.isDebugBuild()) {
            devToolItem = menuView.findViewById(R.id.dev_tool);
            devToolItem.setVisibility(View.VISIBLE);
            // Looked up on the panel itself, which works because menuView was already added as a
            // child.
            findViewById(R.id.dev_tool_divider).setVisibility(View.VISIBLE);
            devToolItem.setOnClickListener(this);
        }

        planRouteItem = menuView.findViewById(R.id.plan_route);
        planRouteItem.setOnClickListener(this);

        whatsNewItem = menuView.findViewById(R.id.whats_new);
        whatsNewItem.setOnClickListener(this);
    }

    public void setFeedbackVisible(boolean visible) {
        // The item and its divider change together, and GONE also removes the space they take.
        View feedbackDivider = findViewById(R.id.feedback_divider);
        feedbackItem.setVisibility(visible ? View.VISIBLE : View.GONE);
        feedbackDivider.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Each call asks the singleton's callbacks again, so the result reflects their current state.
     * The other query methods below work the same way.
     */
    public boolean isNavigating() {
        return SearchActionHandler.getInstance().getCallbacks().isNavigating();
    }

    public boolean getRouteState() {
        return SearchActionHandler.getInstance().getCallbacks().getRouteState();
    }

    public boolean showSpeakerDialog() {
        return SearchActionHandler.getInstance().getCallbacks().showSpeakerDialog();
    }

    public boolean refreshMap() {
        return SearchActionHandler.getInstance().getCallbacks().refreshMap();
    }

    public boolean isRerouting() {
        return SearchActionHandler.getInstance().getCallbacks().isRerouting();
    }

    public void scrollToTop() {
        // Jumps to the top without animation.
        scrollView.scrollTo(0, 0);
    }

    @Override
    public void onClick(View v) {
        // Each known id sends one fixed code; for example, about sends 106 and whats_new sends
        // 116. With no listener set, the tap is dropped, and unknown ids do nothing.
        switch (v.getId()) {
        case R.id.notifications:
            if (listener != null)
                listener.onMenuItemSelected(104);
            break;
        case R.id.preference:
            if (listener != null)
                listener.onMenuItemSelected(105);
            break;
        case R.id.feedback:
            if (listener != null)
                listener.onMenuItemSelected(108);
            break;
        case R.id.eula:
            if (listener != null)
                listener.onMenuItemSelected(109);
            break;
        case R.id.privacy:
            if (listener != null)
                listener.onMenuItemSelected(110);
            break;
        case R.id.about:
            if (listener != null)
                listener.onMenuItemSelected(106);
            break;
              
        case R.id.my_account:
            if (listener != null)
                listener.onMenuItemSelected(115);
            break;
        case R.id.dev_tool:
            if (listener != null)
                listener.onMenuItemSelected(107);
            break;
        case R.id.plan_route:
            if (listener != null)
                listener.onMenuItemSelected(112);
            break;
        case R.id.roadside_assistance:
            if (listener != null)
                listener.onMenuItemSelected(114);
            break;
        case R.id.whats_new:
            if (listener != null)
                listener.onMenuItemSelected(116);
            break;
        default:
            break;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Consume all touches so they do not reach the views beneath the menu.
        return true;
    }

    /**
     * Replaces any previous listener. Passing null stops codes from being sent.
     */
    public void setLeftMenuListener(MenuListener l) {
        listener = l;
    }

    /**
     * Receives the integer codes chosen in onClick.
     */
    public interface MenuListener {
        public void onMenuItemSelected(int id);
    }
}
