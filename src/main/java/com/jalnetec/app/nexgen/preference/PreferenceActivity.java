/*
 * Builds the settings screen: the activity attaches itself to the PreferenceUIController
 * singleton, shows a header with a back button and places a PreferenceFragment into the detail
 * container. The fragment loads the preference XML only when location and phone permissions are
 * granted. It then wires change and click listeners that send each key and value to the
 * controller's settings store. On every resume it recomputes summaries and the feature-gated
 * enabled states. The activity detaches from the controller in onDestroy and passes refresh and
 * padding requests on to its fragment.
 */
package com.jalnetec.app.nexgen.preference;

import android.app.FragmentTransaction;
import android.content.res.Configuration;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceCategory;
import android.preference.PreferenceFragment;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.evridor.common.FeatureManager;
import com.jalnetec.app.nexgen.BaseActivity;
import com.jalnetec.app.nexgen.resources.AppContext;
import com.jalnetec.app.nexgen.features.FeatureGate;
import com.jalnetec.app.nexgen.permission.PermissionChecker;
import com.alvedor.Generic.R;

public class PreferenceActivity extends BaseActivity {

	/**
	 * Created in onNoSession; refreshShareSettings and onConfigurationChanged use it, so they rely
	 * on onNoSession having run first.
	 */
	private PreferenceSettingsFragment preferenceFragment;

	@Override
	public void onNoSession() {
		// Attached before any preference exists, so dialogs and screens that the controller opens
		// from preference clicks have an activity; onDestroy clears it again.
		PreferenceUIController.getInstance().attachActivity(this);
		setContentView(R.layout.preference_screen);
		hideActionBar();

		findViewById(R.id.header_back_icon).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});

		TextView tvHeaderTitle = (TextView) findView(R.id.header_title);
		tvHeaderTitle.setText(R.string.action_settings);
		FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
		preferenceFragment = new PreferenceSettingsFragment();
		// replace removes whatever fragment is already in R.id.detail, so repeated calls leave
		// only one settings fragment.
		fragmentTransaction.replace(R.id.detail, preferenceFragment, PreferenceSettingsFragment.class.getSimpleName());
		// Commits even if the activity state was already saved, without throwing; the transaction
		// may then be lost on restore.
		fragmentTransaction.commitAllowingStateLoss();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Returning false keeps any options menu from being shown.
		return false;
	}

	private void hideActionBar() {
		if (getActionBar() != null) {
			getActionBar().hide();
		}
	}

	/**
	 * Static with a default constructor, so the framework can re-create it without a reference to
	 * an outer activity instance.
	 */
	public static class PreferenceSettingsFragment extends PreferenceFragment implements
			Preference.OnPreferenceChangeListener, Preference.OnPreferenceClickListener, TrafficSettingsListener {

		/**
		 * Assigned in bindPreferenceListeners; stays null if onCreate skipped loading the
		 * preferences.
		 */
		private AppListPreference languagePreference;
		/**
		 * Set in onCreateView; applyListPadding needs it, so padding can only be applied after the
		 * view exists.
		 */
		private ListView listView;

		/**
		 * The XML must be added before binding, because findPreference finds only preferences
		 * already in the hierarchy.
		 */
		private void initPreferences() {
			addPreferencesFromResource(R.xml.preference);
			bindPreferenceListeners();
		}

		/**
		 * Example: newValue "1" with a stored warning_level_kph of "15" selects "15" and stores
		 * "0", so later calls keep the user's choice. Any other value, including null, takes the
		 * mph branch with default "10".
		 */
		private void applyWarningLevel(Object newValue) {
			AppListPreference listPreference = (AppListPreference) findPreference("warning_speed");
			String warningSpeed;
			// "1" selects kph; a stored warning level for the unit is applied once, then reset to "0"
			if ("1".equals(newValue)) {
				listPreference.setEntries(R.array.list_warning_speed_kph);
				warningSpeed = PreferenceUIController.getInstance().getSettings()
						.getString("warning_level_kph", "15");
				if (!warningSpeed.equalsIgnoreCase("0")) {
					listPreference.setValue(warningSpeed);
					PreferenceUIController.getInstance().getSettings().setString("warning_level_kph", "0");
				}
			} else {

				listPreference.setEntries(R.array.list_warning_speed_mph);
				warningSpeed = PreferenceUIController.getInstance().getSettings()
						.getString("warning_level_mph", "10");
				if (!warningSpeed.equalsIgnoreCase("0")) {
					listPreference.setValue(warningSpeed);
					PreferenceUIController.getInstance().getSettings().setString("warning_level_mph", "0");
				}
			}
			// Runs after the entries array is swapped, so the summary shows the label in the
			// current unit.
			listPreference.setSummary(listPreference.getEntry());

		}

		@Override
		public void onTrafficSettingsChanged() {
			AppContext.getInstance().stopService();
		}

		/**
		 * Landscape uses its own left and right inset; any other orientation value leaves the
		 * existing padding untouched. Bottom padding is always 0 in both branches.
		 */
		private void applyListPadding() {
			int landScapPadding = getResources().getDimensionPixelSize(
					R.dimen.preference_list_padding_left_landscape);
			int paddding = getResources().getDimensionPixelSize(R.dimen.preference_list_padding);

			if (getActivity().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
				listView.setPadding(landScapPadding, paddding, landScapPadding, 0);
			} else if (getActivity().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
				listView.setPadding(paddding, paddding, paddding, 0);
			}
		}

		private void bindPreferenceListeners() {
			// Every key used below must exist in R.xml.preference, because each result is
			// dereferenced or cast without a null check.
			languagePreference = (AppListPreference) findPreference("Language");

			// These preferences register through both the framework listener and their own
			// setChangeListener.
			findPreference("autodim_settings").setOnPreferenceChangeListener(this);
			((AppListPreference) findPreference("autodim_settings")).setChangeListener(this);
			languagePreference.setOnPreferenceChangeListener(this);
			findPreference("general_distance").setOnPreferenceChangeListener(this);
			((AppListPreference) findPreference("general_distance")).setChangeListener(this);
			findPreference("warning_speed").setOnPreferenceChangeListener(this);
			((AppListPreference) findPreference("warning_speed")).setChangeListener(this);
			findPreference("route_options").setOnPreferenceClickListener(this);
			PreferenceCategory navCategory = (PreferenceCategory) findPreference("navigation");

			// Removes these three from the navigation category, so they never appear; later
			// lookups of their keys return null.
			navCategory.removePreference(findPreference("highway_signs"));
			navCategory.removePreference(findPreference("speed_limit_signs"));
			navCategory.removePreference(findPreference("speed_alerts"));

			findPreference("speed_alert").setOnPreferenceClickListener(this);
			((AppSwitchPreference) findPreference("speed_alert")).setChangeListener(this);
			findPreference("audio_use_phone_speaker").setOnPreferenceChangeListener(this);
			findPreference("audo_in_call_prompt").setOnPreferenceChangeListener(this);

			// Delete Fav and Recents
			findPreference("delete_fav_settings").setOnPreferenceClickListener(this);
			findPreference("delete_recents_settings").setOnPreferenceClickListener(this);

			// Share Settings
			Preference sharePreference = findPreference("share_settings");
			sharePreference.setOnPreferenceClickListener(this);
			// Set once here; refreshSummaries recomputes it after the share dialog changes the
			// flags.
			sharePreference.setSummary(getShareSummary());

			// Feature gated preferences
			updateFeatureAvailability();
		}

		/**
		 * IDS_TRAFFIC follows isShareTrafficEnabled and IDS_WIFI follows isShareWifiEnabled, matching the
		 * share dialog's checkboxes. With both set this gives "traffic, wifi"; with neither it
		 * gives an empty string.
		 */
		private String getShareSummary() {
			String summary = "";

			if (AppContext.getInstance().isShareTrafficEnabled() && AppContext.getInstance().isShareWifiEnabled()) {
				summary = getString(R.string.IDS_TRAFFIC) + ", " + getString(R.string.IDS_WIFI);
			} else {
				if (AppContext.getInstance().isShareTrafficEnabled()) {
					summary = getString(R.string.IDS_TRAFFIC);
				} else if (AppContext.getInstance().isShareWifiEnabled()) {
					summary = getString(R.string.IDS_WIFI);
				}
			}
			return summary;
		}

		/**
		 * Four preferences are enabled only while the traffic feature is unlocked; this runs on
		 * bind and on every refresh, so an unlock shows up on the next resume.
		 */
		private void updateFeatureAvailability() {
			boolean bTrafficAccess = FeatureGate.getInstance().isFeatureUnlocked(
					FeatureManager.FeatureCode.FEATURE_CODE_NAVIGATION_TRAFFIC);
			findPreference("warning_speed").setEnabled(bTrafficAccess);
			findPreference("speed_alert").setEnabled(bTrafficAccess);
			findPreference("audo_in_call_prompt").setEnabled(bTrafficAccess);
			findPreference("audio_use_phone_speaker").setEnabled(bTrafficAccess);
		}

		public void refreshSummaries() {
			// A null screen means onCreate returned early for missing permissions, so there is
			// nothing to update.
			if (getPreferenceScreen() == null) {
				return;
			}
			findPreference("share_settings").setSummary(getShareSummary());
			// Re-applies the warning list using the stored distance unit, so the warning entries
			// match the unit whenever the screen resumes.
			applyWarningLevel(((AppListPreference) findPreference("general_distance")).getValue());
			updateFeatureAvailability();
		}

		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			PermissionChecker permissionChecker = new PermissionChecker(getActivity());
			// Without both permissions no preferences are added and the list stays empty.
			if (!permissionChecker.hasLocationAndPhonePermissions()) {
				return;
			}
			initPreferences();
		}

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			View view = super.onCreateView(inflater, container, savedInstanceState);
			listView = (ListView) view.findViewById(android.R.id.list);
			// Applied when the view is created; onConfigurationChanged applies it again after
			// rotation.
			applyListPadding();
			listView.setDivider(getResources().getDrawable(R.drawable.preference_list_divider));
			listView.setDividerHeight(getResources()
					.getDimensionPixelSize(R.dimen.preference_item_divider_height));
			listView.setSelector(R.drawable.list_item_selector);

			return view;
		}

		@Override
		public boolean onPreferenceChange(Preference preference, Object newValue) {

			if (preference instanceof AppListPreference) {
				AppListPreference listPreference = (AppListPreference) preference;
				// A value that is not in the list (index -1) gives an empty summary; for example,
				// a value at index 2 shows entries[2].
				preference.setSummary(listPreference.findValueIndex(newValue) != -1 ? listPreference
						.getEntries()[listPreference.findValueIndex(newValue)] : "");
			}

			// Only a general_distance change re-applies the warning entries, using the new unit
			// value before it is stored.
			if (!preference.getKey().equals("Language") && preference.getKey().equals("general_distance")) {
				applyWarningLevel(newValue);
			}

			// The UI is updated first, then every change goes to the settings store; returning
			// true lets the framework save the new value.
			PreferenceUIController.getInstance().getSettings().onSettingChanged(preference.getKey(), newValue);
			return true;
		}

		@Override
		public boolean onPreferenceClick(Preference preference) {
			// A click only forwards the key as an action, so the settings store decides what
			// happens; returning true marks the click as handled.
			PreferenceUIController.getInstance().getSettings().onSettingAction(preference.getKey());
			return true;
		}

		@Override
		public void onResume() {
			super.onResume();
			// Picks up changes made while the screen was away, such as new share flags or feature
			// unlocks.
			refreshSummaries();
		}
	}

	@Override
	public void onDestroy() {
		// Detaches only this instance, so a newer settings activity that is already attached keeps
		// its reference.
		PreferenceUIController.getInstance().detachActivity(this);
		super.onDestroy();
	}

	public void refreshShareSettings() {
		// Called from the controller's share dialog after the OK button stores the new flags.
		preferenceFragment.refreshSummaries();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Reapplies orientation-specific padding when the activity handles the change itself
		// instead of being re-created.
		preferenceFragment.applyListPadding();
	}

	/**
	 * Implemented by the settings fragment; onTrafficSettingsChanged stops the service held by
	 * AppContext.
	 */
	public interface TrafficSettingsListener {
		void onTrafficSettingsChanged();
	}

}
