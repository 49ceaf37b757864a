/*
 * Popup toast that counts down from five, one step per second, and then asks the presenter to
 * retry navigation; touching the popup retries at once. A Handler drives the countdown: show()
 * resets the state and posts one delayed message, and each message decrements countdown and posts
 * the next until zero. The userDismissed flag separates dismissals caused by a retry from other
 * dismissals; when the popup closes with the flag still false, the dismiss listener asks the
 * presenter to end the trip.
 */
package com.evridor.navigation.widget.view.navretry;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.evridor.navigation.ui.R;
import com.evridor.navigation.widget.view.Widget;

public class NavRetryWidget extends PopupWindow implements Widget, NavRetryPresenter.NavRetryView {
	private static final int COUNTDOWN_START = 5;
	private static final int COUNTDOWN_INTERVAL_MS = 1000;
	private TextView textView;
	private NavRetryPresenter presenter;
	/**
	 * Set true before a retry dismisses the popup so onDismiss skips endTrip; show() sets it back
	 * to false.
	 */
	private boolean userDismissed = false;
	/**
	 * Number shown in the text; show() sets it to COUNTDOWN_START and each handler message lowers
	 * it by one.
	 */
	int countdown = 0;
	
	
	private RetryCountdownHandler countdownHandler = new RetryCountdownHandler();
	class RetryCountdownHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			// A message still queued after the popup closed is dropped without posting another,
			// which ends the chain.
			if (isShowing() == false) {
				return;
			}
			countdown --;
			// Example: show() displays 5; the next four ticks display 4, 3, 2 and 1; the fifth
			// tick reaches 0 and retries without updating the text, about five seconds after
			// show().
			if (countdown == 0) {
				triggerRetry();
			} else {
				textView.setText(buildCountdownText());
				sleep(COUNTDOWN_INTERVAL_MS);
			}
		}
		
		/**
		 * Posts message code 0, the same code that hide() and show() remove, one interval later.
		 */
		public void sleep(long delayMillis) {
			this.sendMessageDelayed(this.obtainMessage(0), delayMillis);
		}
	}
	
	public NavRetryWidget(Context context) {
		super(context);
		initView(context);
	}
	
	public NavRetryWidget(Context context, AttributeSet attributeSet) {
		super(context, attributeSet);
		initView(context);
	}
	
	public NavRetryWidget(Context context, AttributeSet attributeSet, int style) {
		super(context, attributeSet, style);
		initView(context);
	}
	
	protected void initView(Context context) {
		LayoutInflater inflater = LayoutInflater.from(context);
		textView = (TextView) inflater.inflate(R.layout.com_evridor_navui_widget_nav_retry, null);
		setContentView(textView);
		final Drawable backgroundToast = context.getResources().getDrawable(R.drawable.com_evridor_navui_toast);
		setBackgroundDrawable(backgroundToast);
		setFocusable(true);
		final Resources resources = context.getResources();
		setWidth(resources.getDimensionPixelSize(R.dimen.com_evridor_navui_nav_retry_width));
		setHeight(resources.getDimensionPixelSize(R.dimen.com_evridor_navui_nav_retry_height));		
		setTouchInterceptor(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View view, MotionEvent arg1) {
				// Every touch the popup window receives is consumed and starts the retry
				// immediately.
				triggerRetry();
				return true;
			}
		});
		setOnDismissListener(new OnDismissListener() {
			
			@Override
			public void onDismiss() {
				if (userDismissed == false) {
					userDismissed = true;
					presenter.endTrip();
				}
			}
		});
	}
	
	@Override
	public void hide() {
		if (isShowing()) {
			// Removing pending ticks before dismissing keeps a queued message from decrementing a
			// hidden countdown.
			countdownHandler.removeMessages(0);
			dismiss();
		}
	}
	
	@Override
	public void show() {
		// Repeated show() calls while visible are ignored, so they neither restart the countdown
		// nor start a second chain.
		if (isShowing() == false) {
			userDismissed = false;
			setCountdown(COUNTDOWN_START);
			textView.setText(buildCountdownText());
			// Needs setNavRetryPresenter to have run first; the popup is placed at bottom centre
			// of the widget container, raised by the margin dimension.
			View parentView = presenter.getNavuiContext().getWidgetContainer();
			showAtLocation(parentView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, getContentView().getResources().getDimensionPixelSize(R.dimen.com_evridor_navui_nav_retry_marginbottom));
			// Clears any tick left over from an earlier showing so that only one chain runs.
			countdownHandler.removeMessages(0);
			countdownHandler.sleep(COUNTDOWN_INTERVAL_MS);
		}
	}


	@Override
	public void setNavRetryPresenter(NavRetryPresenter presenter) {
		this.presenter = presenter;
	}

	@Override
	public void showCountdownRetry() {
		show();
	}
	
	private String buildCountdownText() {
		StringBuilder sb = new StringBuilder();
		// Text is prefix, space, count, space, suffix, for example prefix + " 3 " + suffix.
		Resources resources = textView.getResources();
		sb.append(resources.getString(R.string.com_evridor_navui_navretry_prefix));
		sb.append(" ");
		sb.append(countdown);
		sb.append(" ");
		sb.append(resources.getString(R.string.com_evridor_navui_navretry_suffix));
		return sb.toString();
	}
	
	private void setCountdown(int value) {
		this.countdown = value;
	}
	
	private void triggerRetry() {
		// Setting the flag before hide() makes the dismiss listener skip endTrip, so this
		// dismissal does not also end the trip.
		userDismissed = true;
		this.hide();
		presenter.triggerNavRetry();
	}
}
