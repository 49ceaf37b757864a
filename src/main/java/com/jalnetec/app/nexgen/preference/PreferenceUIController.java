/*
 * Acts as a process-wide singleton behind the settings screen. It holds the SettingsStore passed
 * to setSettings and the PreferenceActivity that is currently attached. It implements
 * PreferenceController2 by starting activities, swapping fragments and showing dialogs on that
 * activity. The activity attaches in onNoSession and detaches in onDestroy. Some methods do
 * nothing when no activity is attached, while openEulaScreen, openInfoScreen and
 * showShareSettingsDialog require one. Favorites and recents are deleted only from a dialog's Yes
 * button. The share dialog writes its flags to AppContext and then asks the activity to refresh
 * its summaries.
 */
package com.jalnetec.app.nexgen.preference;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.FragmentTransaction;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import com.evridor.common.data.FavoritePlace;
import com.evridor.common.data.Place;
import com.evridor.search.place.DataFactory;
import com.evridor.search.place.FavoriteList;
import com.evridor.search.place.PlaceList;
import com.evridor.search.ui.internal.utils.PlaceUtil;
import com.jalnetec.app.nexgen.ActivityStack;
import com.jalnetec.app.nexgen.about.AboutActivity;
import com.jalnetec.app.nexgen.resources.AppContext;
import com.jalnetec.app.nexgen.core.settings.PreferenceController2;
import com.jalnetec.app.nexgen.core.settings.SettingsStore;
import com.jalnetec.app.nexgen.eula.EulaFragment;
import com.jalnetec.app.nexgen.privacy.PrivacyFragment;
import com.jalnetec.app.nexgen.search.SearchActionHandler;
import com.jalnetec.app.nexgen.support.Logger;
import com.alvedor.Generic.R;

public class PreferenceUIController implements PreferenceController2 {

	private final String TAG = "PreferenceUIController";
	/**
	 * Created lazily on the first getInstance call.
	 */
	private static PreferenceUIController instance = null;
	/**
	 * Null until setSettings is called; the settings fragment calls getSettings() without a null
	 * check, so the store must be set before the screen opens.
	 */
	private SettingsStore settings;
	/**
	 * Holds at most one activity; attachActivity and detachActivity set and clear it.
	 */
	private PreferenceActivity activity;
	/**
	 * Both list fields keep only the list fetched by the most recent delete call.
	 */
	private FavoriteList<FavoritePlace> favorites;
	private PlaceList<Place> recents;

	private PreferenceUIController() {
	}

	/**
	 * Synchronized, so concurrent first calls still create a single instance.
	 */
	public static synchronized PreferenceUIController getInstance() {
		if (instance == null) {
			instance = new PreferenceUIController();
		}
		return instance;
	}

	@Override
	public void setSettings(SettingsStore store) {
		this.settings = store;
	}

	/**
	 * The last activity to attach wins; any earlier reference is overwritten.
	 */
	synchronized void attachActivity(PreferenceActivity activity) {
		this.activity = activity;
	}

	public SettingsStore getSettings() {
		return settings;
	}

	synchronized void detachActivity(PreferenceActivity activity) {
		// Compares identity. Example: A attaches, B attaches, then A is destroyed; the field stays
		// B.
		if (this.activity != null && this.activity == activity) {
			this.activity = null;
		}
	}

	@Override
	public void showPreferenceScreen() {
		// Starts from the main activity, because no settings activity may exist yet; if none is
		// found, the call only logs.
		Activity mainActivity = ActivityStack.getInstance().findMainActivity();
		Logger.log(TAG, "[showPreferenceScreen] - getMainActivity() is null : " + (mainActivity == null));
		if (mainActivity != null) {
			Intent newIntent = new Intent(mainActivity, PreferenceActivity.class);
			mainActivity.startActivity(newIntent);
		}
	}

	@Override
	public void openHighwaySigns() {
		if (activity != null) {
			Intent newIntent = new Intent(activity, HighwaySignActivity.class);
			activity.startActivity(newIntent);
		}
	}

	@Override
	public void openEulaScreen() {
		EulaFragment newFragment = new EulaFragment();
		FragmentTransaction fragmentTransaction = activity.getFragmentManager().beginTransaction();
		// The attached activity's layout must contain R.id.eula_containter; addToBackStack lets
		// Back pop this fragment and return to the settings.
		fragmentTransaction.replace(R.id.eula_containter, newFragment, EulaFragment.class
				.getSimpleName());
		fragmentTransaction.addToBackStack(null);
		fragmentTransaction.commit();
	}

	@Override
	public void openInfoScreen() {
		PrivacyFragment newFragment = new PrivacyFragment();
		FragmentTransaction fragmentTransaction = activity.getFragmentManager().beginTransaction();
		fragmentTransaction.replace(R.id.eula_containter, newFragment, PrivacyFragment.class
				.getSimpleName());
		fragmentTransaction.addToBackStack(null);
		fragmentTransaction.commit();
	}

	@Override
	public void openAboutScreen() {
		if (activity != null) {
			Intent newIntent = new Intent(activity, AboutActivity.class);
			activity.startActivity(newIntent);
		}
	}

	@Override
	public void confirmDeleteFavorites() {
		if (activity != null) {
			AlertDialog.Builder alertDialog = new AlertDialog.Builder(activity);

			// this will show delete favorites
			alertDialog.setTitle(activity.getResources().getString(R.string.IDS_DELETE_FAVORITES_TITLE))
					.setCancelable(false)
					.setPositiveButton(R.string.IDS_YES, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							deleteFavorites();
						}
					}).setNegativeButton(R.string.IDS_NO, null);
			AlertDialog dialog = alertDialog.create();
			dialog.show();
			// The platform title view exists only after show(), so it is looked up by identifier
			// afterwards; the null check covers themes that lack it.
			TextView tv = (TextView) dialog.findViewById(activity.getResources().getIdentifier(
					"android:id/alertTitle", null, null));
			if (tv != null) {
				int color = ContextCompat.getColor(activity, R.color.dialog_title);
				tv.setTextColor(color);
			}
            // The button colors are changed only on Lollipop and later; earlier versions keep the
            // theme colors.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
                dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(ContextCompat.getColor(activity, R.color.dialog_button));
                dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(ContextCompat.getColor(activity, R.color.dialog_button));
            }
		}
	}

	@Override
	public void confirmDeleteRecents() {
		if (activity != null) {
			AlertDialog.Builder alertDialog = new AlertDialog.Builder(activity);

			// this will show delete recents
			alertDialog.setTitle(activity.getResources().getString(R.string.IDS_DELETE_RECENTS_TITLE))
					.setCancelable(false)
					.setPositiveButton(R.string.IDS_YES, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							deleteRecents();
						}
					}).setNegativeButton(R.string.IDS_NO, null);
			AlertDialog dialog = alertDialog.create();
			dialog.show();
			TextView tv = (TextView) dialog.findViewById(activity.getResources().getIdentifier(
					"android:id/alertTitle", null, null));
			if (tv != null) {
				int color = ContextCompat.getColor(activity, R.color.dialog_title);
				tv.setTextColor(color);
			}
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
                dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(ContextCompat.getColor(activity, R.color.dialog_button));
                dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(ContextCompat.getColor(activity, R.color.dialog_button));
            }
		}
	}

	private void deleteFavorites() {
		// Fetches a fresh list with the search handler's context, clears it and syncs it; the
		// toast appears only if a list was returned.
		favorites = PlaceUtil.getFavoriteList(SearchActionHandler.getInstance().getCallbacks().getContext());
		if (favorites != null) {
			favorites.clear();
			favorites.syncStatus();
			Toast.makeText(activity,
					activity.getResources().getString(R.string.IDS_ALL_FAVORITE_DELETED), Toast.LENGTH_SHORT)
					.show();
		}
		Logger.log(TAG, "No Favorites");
	}

	private void deleteRecents() {
		// Recents come from a DataFactory proxy; they are cleared and synced the same way as
		// favorites.
		recents = DataFactory.instance().createRecentListProxy();
		if (recents != null) {
			recents.clear();
			recents.syncStatus();
			Toast.makeText(activity, activity.getResources().getString(R.string.IDS_ALL_RECENTS_DELETED),
					Toast.LENGTH_SHORT).show();
		}
		Logger.log(TAG, "No Recents");
	}

	@Override
	public void showShareSettingsDialog() {
		// Uses activity without a null check, so an activity must be attached.
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(activity);
		LayoutInflater inflater = activity.getLayoutInflater();
		View dialogView = inflater.inflate(R.layout.shared_settings_layout, null);
		final CheckBox wifiBox = (CheckBox) dialogView.findViewById(R.id.cb_share_wifi);
		final CheckBox trafficBox = (CheckBox) dialogView.findViewById(R.id.cb_share_traffic);
		// Both checkboxes start from the current AppContext flags, so the dialog shows what is
		// saved; Cancel leaves those flags unchanged.
		wifiBox.setChecked(AppContext.getInstance().isShareWifiEnabled());
		trafficBox.setChecked(AppContext.getInstance().isShareTrafficEnabled());
		alertDialog.setTitle(activity.getResources().getString(R.string.IDS_SHARE_SETTINGS)).setCancelable(false)
				.setView(dialogView)
				.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// OK stores both flags, then refreshShareSettings makes the fragment
						// recompute the share summary.
						AppContext.getInstance().setShareWifiEnabled(wifiBox.isChecked());
						AppContext.getInstance().setShareTrafficEnabled(trafficBox.isChecked());
						activity.refreshShareSettings();
					}
				}).setNegativeButton(android.R.string.cancel, null);
		AlertDialog dialog = alertDialog.create();
		dialog.show();

		TextView tv = (TextView) dialog.findViewById(activity.getResources().getIdentifier(
				"android:id/alertTitle", null, null));
		if (tv != null) {
			tv.setTextColor(activity.getResources().getColor(R.color.dialog_title));
		}
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            // button1, button2 and button3 are the platform ids for the positive, negative and
            // neutral buttons; each one is recolored only if the dialog contains it.
            Button btnPostive = (Button) dialog.findViewById(activity.getResources().getIdentifier("android:id/button1", null,
                    null));
            if(btnPostive != null){
                btnPostive.setTextColor(activity.getResources().getColor(R.color.dialog_button));
            }
            Button btnNegative = (Button) dialog.findViewById(activity.getResources().getIdentifier("android:id/button2", null,
                    null));
            if(btnNegative != null){
                btnNegative.setTextColor(activity.getResources().getColor(R.color.dialog_button));
            }
            Button btnNeutral = (Button) dialog.findViewById(activity.getResources().getIdentifier("android:id/button3", null,
                    null));
            if(btnNeutral != null){
                btnNeutral.setTextColor(activity.getResources().getColor(R.color.dialog_button));
            }
        }
	}
}
