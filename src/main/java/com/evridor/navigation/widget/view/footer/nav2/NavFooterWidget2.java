/*
 * Navigation footer view that forwards user taps to a NavFooterPresenter2 and draws what the
 * presenter pushes back: remaining distance and time, a traffic colour and whether the navigation
 * list is open. initView inflates the layout and wires three click targets. The footer's left
 * button opens or closes the list, the right button passes a menu press to the presenter, and the
 * container switches between two time formats. The presenter must be set through
 * setNavFooterPresenter before any tap or any openList, closeList or show call, because those call
 * it directly. listOpen, rawTime, formattedTime and showFormattedTime are view state shared by the
 * click handlers and the presenter callbacks.
 */
package com.evridor.navigation.widget.view.footer.nav2;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evridor.navigation.ui.R;
import com.evridor.navigation.widget.view.BaseWidget;
import com.evridor.navigation.widget.view.footer.FooterWidget1;
import com.evridor.navigation.widget.view.utils.AnimatorHelper;

/**
 * Navigation footer widget.
 * <p/> 
 * This widget includes a {@link FooterWidget1} in conjunction with a 
 * navigation list, a traffic indicator and the remaining trip distance and time.
 */
public class NavFooterWidget2 extends BaseWidget implements NavFooterPresenter2.NavFooterView {
	public NavFooterWidget2(Context context) {
		super(context);
	}

	public NavFooterWidget2(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public NavFooterWidget2(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Tracks whether navigationList is shown. Only openList and closeList change it, and the
	 * left-button handler reads it to pick which of the two to call.
	 */
	private boolean             listOpen = false;
	private TextView            distanceText;
	private TextView            timeText;
	/**
	 * Two versions of the remaining time; showFormattedTime decides which one fills timeText. Each
	 * stays null until onTripRemainingTimeUpdated delivers that format.
	 */
	private String              formattedTime;
	private String              rawTime;
	/**
	 * Starts false, so rawTime is shown first; each footer tap flips it.
	 */
	private boolean             showFormattedTime = false;
	private LinearLayout        footerContainer;
	private View                navigationList;
	private FooterWidget1       footerWidget;
	private ImageView           trafficIndicator;
	private NavFooterPresenter2 presenter;

	@Override
	protected void initView() {
		addView(LayoutInflater.from(getContext()).inflate(R.layout.com_evridor_navui_widget_navfooter2, null),
				new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
		navigationList = findViewById(R.id.com_evridor_navui_widget_navigationlist);
		footerWidget = (FooterWidget1) findViewById(R.id.com_evridor_navui_widget_navfooter);
		trafficIndicator = (ImageView) findViewById(R.id.com_evridor_navui_widget_navfooter_traffic_indicator);
		// Stays hidden until enableActionBar decides whether the current trip mode shows it.
		trafficIndicator.setVisibility(View.INVISIBLE);
		footerContainer = (LinearLayout) findViewById(R.id.com_evridor_navui_navfooter_container);
		distanceText = (TextView) findViewById(R.id.com_evridor_navui_widget_navfooter_distance);
		timeText = (TextView) findViewById(R.id.com_evridor_navui_widget_navfooter_time);
		footerWidget.getLeftButton().setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listOpen) {
					closeList(true);
				} else {
					openList(true);
				}
			}
		});
		footerWidget.getRightButton().setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				presenter.notifyMenuPressed(v);
				// Read after notifying the presenter, so the button image matches the menu state
				// that the press produced.
				boolean menuShowing = presenter.getNavuiContext().isMenuShowing();
				if (menuShowing) {
					setRightButtonActive();
				} else {
					setRightButtonInactive();
				}
			}
		});
		// Tapping the footer toggles between the two remaining time formats
		footerContainer.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showFormattedTime = !showFormattedTime;
				refreshTimeText();
			}
		});
		applyOrientation(getResources().getConfiguration());
	}
	
	private void refreshTimeText() {
		// TextView shows an empty field for null, which is what appears when the chosen format has
		// not arrived yet.
		timeText.setText(showFormattedTime ? formattedTime : rawTime);
	}

	private void setRightButtonActive() {
		footerWidget.changeRightButtonImage(true);
	}

	private void setRightButtonInactive() {
		footerWidget.changeRightButtonImage(false);
	}

	private void applyOrientation(Configuration newConfig) {
	    footerContainer.setOrientation(LinearLayout.HORIZONTAL);
	}

	private void openList(boolean animate) {
		if (!animate){
			navigationList.setVisibility(View.VISIBLE);
		} else {
			AnimatorHelper.show(navigationList, R.anim.com_evridor_navui_widget_lineguidence_bottom_slide_up);
		}
		
		// The flag and the left-button image are set before the presenter is told, so a presenter
		// that calls isListOpen during the notification already sees true.
		listOpen = true;
		footerWidget.changLeftButtonImage(listOpen, true);
		presenter.notifyListOpened();
	}

	private void closeList(boolean animate) {
		if (!animate){
			// INVISIBLE rather than GONE keeps the list's space in the layout.
			navigationList.setVisibility(View.INVISIBLE);
		} else {
			AnimatorHelper.hide(navigationList, R.anim.com_evridor_navui_widget_lineguidence_bottom_slide_down);
		}
		listOpen = false;
		footerWidget.changLeftButtonImage(listOpen, true);
		presenter.notifyListClosed();
	}

	@Override
	public void setMenuButtonStyle() {
		setRightButtonInactive();
	}

	@Override
	protected void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		applyOrientation(newConfig);
		updateListTopMargin();
	}

	private void updateListTopMargin(){
		// Read again on every configuration change because the dimension may resolve to a
		// different value under the new configuration. The cast below requires navigationList's
		// parent to be a LinearLayout, and setLayoutParams then asks for a new layout pass.
		int topMargin = getResources().getDimensionPixelSize(R.dimen.com_evridor_navui_nextmaneuver_nextturn_layout_height);
		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) navigationList.getLayoutParams(); 
		layoutParams.topMargin = topMargin;
		navigationList.setLayoutParams(layoutParams);
	}
	
	@Override
	public void onTrafficColorUpdated(byte trafficColor) {
		// Codes 0, 1 and 2 select the green, yellow and red delay drawables. Any other value,
		// negatives included, falls back to gray.
		switch (trafficColor) {
		case 0:
			trafficIndicator.setImageResource(R.drawable.com_evridor_navui_traffic_delay_green1);
			break;
		case 1:
			trafficIndicator.setImageResource(R.drawable.com_evridor_navui_traffic_delay_yellow1);
			break;
		case 2:
			trafficIndicator.setImageResource(R.drawable.com_evridor_navui_traffic_delay_red1);
			break;
		default:
			trafficIndicator.setImageResource(R.drawable.com_evridor_navui_traffic_delay_gray1);
		}
	}

	@Override
	public void onTripRemainingDistanceUpdated(String remainingDistance) {
		distanceText.setText(remainingDistance);
	}

	@Override
	public void onTripRemainingTimeUpdated(String remainingTime, byte unit) {
		// Unit 1 replaces the raw text. Any other unit replaces the formatted text with one
		// leading '0' removed, so "05 min" becomes "5 min" while "15 min" is kept. remainingTime
		// must not be empty, because charAt(0) throws on an empty string. The visible text is
		// refreshed in both cases, so an update to the hidden format leaves the screen unchanged.
		if (unit == 1) {
			rawTime = remainingTime;
		} else {
			formattedTime = String.valueOf(remainingTime
					.charAt(0)).equals("0") ? remainingTime.substring(1) : remainingTime;
		}
		refreshTimeText();
	}

	@Override
	public void onOpenList(boolean animate) {
		openList(animate);
	}

	@Override
	public void onCloseList(boolean animate) {
		closeList(animate);
	}
	
	@Override
	public boolean isListOpen() {
		return listOpen;
	}

	@Override
	public void enableActionBar(boolean showFooter) {
		if(showFooter) {
			AnimatorHelper.show(footerWidget.getContentView(), R.animator.com_evridor_navui_widget_pure_fade_in);
		} else {
			AnimatorHelper.hide(footerWidget.getContentView(), R.animator.com_evridor_navui_widget_pure_fade_out);
		}
		
		// The indicator is made visible on every call, whichever way the footer fades, and is
		// hidden again only in pedestrian mode.
		trafficIndicator.setVisibility(View.VISIBLE);
		if (presenter.isPedestrian()) {
		    trafficIndicator.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	public void handleMenuKey() {
		// Sends the hardware menu key through the same presenter call as the right button, but
		// leaves the button image as it is.
		presenter.notifyMenuPressed(footerWidget.getRightButton());
	}

	@Override
	public void setNavFooterPresenter(NavFooterPresenter2 presenter) {
		this.presenter = presenter;
	}
	
	@Override
	public void onContentScrolledToTop(boolean scrollToTop) {
	}

	@Override
	public void hide() {
		AnimatorHelper.hide(this,
		        R.animator.com_evridor_navui_widget_pure_fade_out);
	}

	@Override
	public void show() {
		// Closes the list without animation so the footer always reappears with the list hidden.
		// This also tells the presenter that the list closed.
		closeList(false);
		AnimatorHelper.show(this, R.animator.com_evridor_navui_widget_pure_fade_in);
		presenter.notifyFooterBarStyleChanged(true);
	}
}
