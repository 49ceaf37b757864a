/*
 * Decides when to ask the user to rate the app, using two countdowns kept in the settings store:
 * AppRateStartNavCountv10 starts at 10 and AppRateArrivalCountv10 starts at 2. recordEvent counts
 * each event down, and the prompt appears once both reach zero on an arrival event; reset shows it
 * whenever both are already zero. Choosing rate or feedback disables the prompt by storing -1 in
 * both counters, while later or cancelling restarts both countdowns.
 */
package com.jalnetec.app.nexgen.rating;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;

import com.jalnetec.app.nexgen.ActivityStack;
import com.jalnetec.app.nexgen.resources.rating.RateTracker;
import com.jalnetec.app.nexgen.core.settings.SettingsStore;
import com.jalnetec.app.nexgen.search.SearchActionHandler;
import com.jalnetec.app.nexgen.util.DialogWrapper;
import com.alvedor.Generic.R;

public class RateAppPrompt implements RateTracker {

	private SettingsStore preferences;
	/**
	 * Labels passed to the rate-action tracker for the rate, feedback and later choices.
	 */
	private static String rateNowKey = "rateapp:now";
	private static String rateFeedbackKey = "rateapp:feedback";
	private static String rateLaterKey = "rateapp:later";

	public RateAppPrompt() {
		preferences = com.jalnetec.app.nexgen.preference.PreferenceUIController.getInstance().getSettings();
	}

	private void decrementCount(String setting) {
		// Without the cap, a counter at 0 would drop to -1, which every reader treats as disabled;
		// with it, both 1 and 0 save 0.
		int count = getCount(setting);

		// cap to zero
		saveCount(--count > 0 ? count : 0, setting);
	}

	private int getPromptThreshold(String setting) {
		if (setting.equalsIgnoreCase("AppRateStartNavCountv10")) {
			return 10;
		} else if (setting.equalsIgnoreCase("AppRateArrivalCountv10")) {
			return 2;
		}

		// Any other key gets -1 as its default, so an unsaved unknown key reads as disabled and
		// recordEvent ignores it.
		return -1;
	}

	private void showRatePrompt() {
		final Context context = ActivityStack.getInstance().peekTop();

		// A no-argument Handler posts to the calling thread's Looper, so this must be called on a
		// thread that has one; the dialog is built and shown on that thread later.
		Handler handler = new Handler();
		handler.post(new Runnable() {
			@Override
			public void run() {
				DialogWrapper prompt = new DialogWrapper.DialogBuilder(context)
					.setTitle(R.string.IDS_LIKE_PRODUCT)
					.setMessage(R.string.IDS_PLEASE_TAKE_A_MOMENT)
					.setNegativeButton(R.string.IDS_RATE, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();

							SearchActionHandler.getInstance().getCallbacks().trackRateAppAction(rateNowKey);

							openMarketPage();
							disablePrompt();
						}
					})
					.setNeutralButton(R.string.IDS_RATE_GIVE_FEEDBACK, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {

							SearchActionHandler.getInstance().getCallbacks().showFeedback();
							SearchActionHandler.getInstance().getCallbacks().trackRateAppAction(rateFeedbackKey);

							dialog.dismiss();
							disablePrompt();

						}
					})
					.setPositiveButton(R.string.IDS_LATER, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {

							SearchActionHandler.getInstance().getCallbacks().trackRateAppAction(rateLaterKey);

							dialog.dismiss();
							resetCounts();
						}
					}).setOnCancelListener(new DialogInterface.OnCancelListener() {

						@Override
						public void onCancel(DialogInterface dialog) {
							dialog.dismiss();
							resetCounts();
						}
					})
					.setCancelable(true)
					.create();

				// Back still cancels the dialog, which restarts the countdowns through the cancel
				// listener, but touches outside it do nothing.
				prompt.setCanceledOnTouchOutside(false);
				prompt.showThemed();
			}
		});

	}

	private void openMarketPage() {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setData(Uri.parse("market://details?id=com.alvedor.Generic"));
		// Starting an activity from the application context rather than an activity requires a new
		// task.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		Context application = ActivityStack.getInstance().peekTop().getApplicationContext();
		try {
			application.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			// No installed app can open the store link.
		}
	}

	@Override
	public void reset() {
		// value of -1 indicates feature disabled
		if (getCount("AppRateStartNavCountv10") != -1 && getCount("AppRateArrivalCountv10") != -1) {
			if (getCount("AppRateStartNavCountv10") == 0 && getCount("AppRateArrivalCountv10") == 0) {
				showRatePrompt();
			}
		}
	}

	public void saveCount(int value, String setting) {
		preferences.setInt(setting, value);
	}

	@Override
	public void recordEvent(String setting) {
		// value of -1 indicates feature disabled
		if (getCount(setting) == -1) {
			return;
		}
		decrementCount(setting);

		// Example: with the start-nav count already 0 and the arrival count at 1, an arrival saves
		// 0 and shows the prompt. If arrivals reach 0 first, the prompt waits for the next arrival
		// after start-nav reaches 0, because start-nav events never show it.
		if (getCount("AppRateStartNavCountv10") == 0 && getCount("AppRateArrivalCountv10") == 0) {
			if (setting.equalsIgnoreCase("AppRateArrivalCountv10")) {
				showRatePrompt();
			}
		}
	}

	public int getCount(String setting) {
		preferences.hasSetting(setting);
		return preferences.getInt(setting, getPromptThreshold(setting));
	}

	public void resetCounts() {
		saveCount(10, "AppRateStartNavCountv10");
		saveCount(2, "AppRateArrivalCountv10");
	}

	public void disablePrompt() {
		saveCount(-1, "AppRateStartNavCountv10");
		saveCount(-1, "AppRateArrivalCountv10");
	}
}
