/*
 * Shows a screen where the user picks a transportation mode and the road features to avoid, and in
 * plan-route mode also sets origin and destination, then hands the result to the route settings
 * presenter. RouteOptionsManager holds the shared state: the display mode, the presenter and the
 * current origin and destination cards. The activity registers itself there in onNoSession so the
 * manager can refresh its location texts. onNoSession builds the views, loads route options from a
 * pending set or from the presenter, and pushes them into the mode buttons and checkboxes. Edits
 * stay in transportationMode and avoidFeatures until submit, when saveChanges copies them into the
 * RouteOptions object only if they differ.
 */
package com.jalnetec.app.nexgen.routeoptions;

import android.content.res.Configuration;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.Menu;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.evridor.common.FeatureManager;
import com.evridor.common.data.RouteOptions;
import com.evridor.search.ui.model.Card;
import com.jalnetec.app.nexgen.BaseActivity;
import com.jalnetec.app.nexgen.features.FeatureGate;
import com.jalnetec.app.nexgen.resources.AppContext;
import com.jalnetec.app.nexgen.resources.route.RouteSettingsPresenter;
import com.jalnetec.app.nexgen.search.SearchActionHandler;
import com.jalnetec.app.nexgen.util.AddressFormatter;
import com.alvedor.Generic.R;

public class RouteOptionsActivity extends BaseActivity {
    public static final String SETTING_MODE_EXTRA = "setting_mode";
    private EditText originEdit;
    private EditText destinationEdit;
    /**
     * Bitmask of avoided features whose bits are the keys of avoidCheckBoxes; avoidCheckedListener
     * keeps it in step with the checkboxes.
     */
    private int avoidFeatures;
    /**
     * Orientation recorded at the last initViews, so onConfigurationChanged rebuilds the layout
     * only when it really changes.
     */
    private int orientation;
    private RouteSettingsPresenter.RouteSettingsMode mode;
    private TextView submitButton;
    private boolean trafficEnabled;
    /**
     * Maps a transportation mode number to its button (0 car, 1 truck, 2 bike, 3 walk); initViews
     * fills it.
     */
    private SparseArray<View> modeViews = new SparseArray();
    private SparseArray<CheckBox> avoidCheckBoxes = new SparseArray();
    /**
     * -1 means no mode is chosen yet, so the first selectMode finds no previous button to
     * deselect.
     */
    private int transportationMode = -1;
    private View.OnClickListener modeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(final View seletedMode) {
            // SparseArray.indexOfValue matches by reference, so the clicked view must be the
            // stored one; after a layout rebuild initViews stores the new views under the same
            // keys.
            int modeIndex = RouteOptionsActivity.this.modeViews.indexOfValue(seletedMode);
            int mode = RouteOptionsActivity.this.modeViews.keyAt(modeIndex);
            RouteOptionsActivity.this.selectMode(mode);
        }
    };
    private View.OnClickListener avoidClickListener = new View.OnClickListener() {
        @Override
        public void onClick(final View v) {
            CheckBox checkBox;
            // Tapping a whole row toggles its checkbox, and the checkbox's own listener then
            // updates avoidFeatures, so the bitmask is not touched here.
            switch (v.getId()) {
                case R.id.avoid_tolls:
                    checkBox = RouteOptionsActivity.this.tollsCheckBox;
                    checkBox.setChecked(!RouteOptionsActivity.this.tollsCheckBox.isChecked());
                    return;
                case R.id.avoid_carpool:
                    checkBox = RouteOptionsActivity.this.carpoolCheckBox;
                    checkBox.setChecked(!RouteOptionsActivity.this.carpoolCheckBox.isChecked());
                    return;
                case R.id.avoid_ferries:
                    checkBox = RouteOptionsActivity.this.ferriesCheckBox;
                    checkBox.setChecked(!RouteOptionsActivity.this.ferriesCheckBox.isChecked());
                    return;
                case R.id.avoid_highways:
                    checkBox = RouteOptionsActivity.this.highwaysCheckBox;
                    checkBox.setChecked(!RouteOptionsActivity.this.highwaysCheckBox.isChecked());
                    return;
                default:
                    return;
            }
        }
    };
    private CompoundButton.OnCheckedChangeListener avoidCheckedListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
            // The checkbox's key is its feature bit. Example: avoidFeatures 6 (tolls 2, highways
            // 4); unchecking tolls gives ~2 & 6 = 4, and then checking ferries gives 16 | 4 = 20.
            int num = RouteOptionsActivity.this.avoidCheckBoxes.keyAt(RouteOptionsActivity.this.avoidCheckBoxes.indexOfValue((CheckBox) buttonView));
            if (isChecked) {
                RouteOptionsActivity.this.avoidFeatures = num | RouteOptionsActivity.this.avoidFeatures;
                return;
            }
            RouteOptionsActivity.this.avoidFeatures = (~num) & RouteOptionsActivity.this.avoidFeatures;
        }
    };
    private CheckBox tollsCheckBox;
    private CheckBox carpoolCheckBox;
    private CheckBox ferriesCheckBox;
    private CheckBox highwaysCheckBox;
    private RouteOptions routeOptions;
    private View.OnClickListener locationClickListener = new View.OnClickListener() {
        @Override
        public void onClick(final View seletedEdit) {
            // Each field only asks the presenter to pick a new location under a prompt title; the
            // manager's showStartCard and showEndCard are what store a new card and refresh these
            // texts.
            if (seletedEdit.getId() == R.id.origin) {
                RouteOptionsActivity.this.getRouteRequester().loadRouteCard("", RouteOptionsActivity.this.getString(R.string.IDS_CHANGE_START_LOCATION));
            } else if (seletedEdit.getId() == R.id.destination) {
                RouteOptionsActivity.this.getRouteRequester().loadAlternateCard("", RouteOptionsActivity.this.getString(R.string.IDS_CHANGE_END_LOCATION));
            }
        }
    };
    private View.OnClickListener submitClickListener = new View.OnClickListener() {
        @Override
        public void onClick(final View v) {
            RouteOptionsActivity.this.submitRouteOptions();
        }
    };
    private View.OnClickListener switchClickListener = new View.OnClickListener() {
        @Override
        public void onClick(final View v) {
            // Only the manager's current cards are swapped, not its initial ones, so hasChanges
            // can later report the swap as a location change.
            RouteOptionsManager.getInstance().swapCards();
            RouteOptionsActivity.this.updateLocationTexts();
        }
    };

    /**
     * The ferries row is enabled whatever the argument, so it stays usable in every mode.
     */
    private void setAvoidOptionsEnabled(final boolean enabled) {
        this.findViewById(R.id.avoid_tolls).setEnabled(enabled);
        this.findViewById(R.id.avoid_carpool).setEnabled(enabled);
        this.findViewById(R.id.avoid_ferries).setEnabled(true);
        this.findViewById(R.id.avoid_highways).setEnabled(enabled);
    }

    private void selectMode(final int mode) {
        // The previous mode's button is deselected before the new one is selected, so only the new
        // one looks selected.
        int lastTransportationMode = this.transportationMode;
        if (this.modeViews.get(lastTransportationMode) != null) {
            this.modeViews.get(lastTransportationMode).setSelected(false);
        }
        this.modeViews.get(mode).setSelected(true);
        this.transportationMode = mode;
        // Bike (2) and walk (3) modes only keep the ferries option enabled.
        if (mode == 3 || mode == 2) {
            this.setAvoidOptionsEnabled(false);
            return;
        }
        this.setAvoidOptionsEnabled(true);
    }

    /**
     * Each setChecked call fires avoidCheckedListener, which sets or clears that checkbox's bit.
     * The final assignment then stores features exactly, including bits that have no checkbox.
     * Example: features 18 checks tolls (2) and ferries (16) and leaves carpool and highways
     * unchecked.
     */
    private void applyAvoidFeatures(final int features) {
        for (int i = 0; i < this.avoidCheckBoxes.size(); i++) {
            if ((this.avoidCheckBoxes.keyAt(i) & features) != 0) {
                this.avoidCheckBoxes.valueAt(i).setChecked(true);
            } else {
                this.avoidCheckBoxes.valueAt(i).setChecked(false);
            }
        }
        this.avoidFeatures = features;
    }

    private void initViews() {
        // This method runs again on an orientation change, so it must tolerate rerunning:
        // setContentView replaces the views, and the puts below overwrite the same keys.
        setContentView(R.layout.route_options_activity_layout);
        this.orientation = this.getResources().getConfiguration().orientation;
        View backButton = findViewById(R.id.header_back_icon);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                RouteOptionsActivity.this.onBackPressed();
            }
        });
        this.originEdit = (EditText) findView(R.id.origin);
        this.originEdit.setOnClickListener(this.locationClickListener);
        this.destinationEdit = (EditText) findView(R.id.destination);
        this.destinationEdit.setOnClickListener(this.locationClickListener);
        this.findViewById(R.id.switch_button).setOnClickListener(this.switchClickListener);
        // The manager's showMode sets the mode before it launches this activity. Each mode picks
        // the title and button text, and only plan-route keeps the location editor visible.
        this.mode = RouteOptionsManager.getInstance().getMode();
        this.submitButton = (TextView) findView(R.id.submit_btn);
        this.trafficEnabled = FeatureGate.getInstance().isFeatureUnlocked(FeatureManager.FeatureCode.FEATURE_CODE_NAVIGATION_TRAFFIC);
        String headTitle = null;
        String buttonText = null;
        switch (this.mode) {
        case MODE_PREFERENCE:
            // 8 is View.GONE.
            this.findViewById(R.id.location_edit).setVisibility(8);
            headTitle = this.getString(R.string.IDS_ROUTE_OPTIONS);
            buttonText = this.getString(R.string.IDS_SAVE);
            this.findViewById(R.id.give_feedback).setVisibility(View.GONE);
            break;
        case MODE_ROUTE_OPTIONS:
            this.findViewById(R.id.location_edit).setVisibility(8);
            headTitle = this.getString(R.string.IDS_ROUTE_OPTIONS);
            buttonText = this.getString(R.string.IDS_UPDATE);
            this.findViewById(R.id.give_feedback).setVisibility(View.GONE);
            break;
        case MODE_PLAN_ROUTE:
            headTitle = this.getString(R.string.IDS_PLAN_ROUTE);
            buttonText = this.getString(R.string.IDS_VIEW_ROUTE);
            // Fills the origin and destination fields from the manager's cards, which only this
            // mode shows.
            this.updateLocationTexts();
            break;
        default:
            throw new IllegalArgumentException("Unknown Setting Mode");
        }

        findViewById(R.id.give_feedback).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                SearchActionHandler.getInstance().getCallbacks().showFeedback();
            }
        });
        this.modeViews.put(0, this.findViewById(R.id.car_mode));
        this.modeViews.put(2, this.findViewById(R.id.bike_mode));
        this.modeViews.put(3, this.findViewById(R.id.walk_mode));
        this.modeViews.put(1, this.findViewById(R.id.truck_mode));
        for (int i = 0; i < this.modeViews.size(); i++) {
            this.modeViews.valueAt(i).setOnClickListener(this.modeClickListener);
        }

        this.tollsCheckBox = (CheckBox) this.findViewById(R.id.cb_avoid_tolls);
        this.carpoolCheckBox = (CheckBox) this.findViewById(R.id.cb_avoid_carpool);
        this.ferriesCheckBox = (CheckBox) this.findViewById(R.id.cb_avoid_ferries);
        this.highwaysCheckBox = (CheckBox) this.findViewById(R.id.cb_avoid_highways);
        // Keys are the avoid-feature bit flags.
        this.avoidCheckBoxes.put(2, this.tollsCheckBox);
        this.avoidCheckBoxes.put(1, this.carpoolCheckBox);
        this.avoidCheckBoxes.put(16, this.ferriesCheckBox);
        this.avoidCheckBoxes.put(4, this.highwaysCheckBox);

        // The listeners are attached after the map is filled because avoidCheckedListener looks up
        // its checkbox in the map.
        for (int i = 0; i < this.avoidCheckBoxes.size(); i++) {
            this.avoidCheckBoxes.valueAt(i).setOnCheckedChangeListener(this.avoidCheckedListener);
        }
        this.findViewById(R.id.avoid_tolls).setOnClickListener(this.avoidClickListener);
        this.findViewById(R.id.avoid_carpool).setOnClickListener(this.avoidClickListener);
        this.findViewById(R.id.avoid_ferries).setOnClickListener(this.avoidClickListener);
        this.findViewById(R.id.avoid_highways).setOnClickListener(this.avoidClickListener);
        ((TextView) this.findView(R.id.header_title)).setText(headTitle);
        this.submitButton.setText(buttonText);
        this.submitButton.setOnClickListener(this.submitClickListener);
    }

    /**
     * The presenter is whatever the manager last received in bindPresenter.
     */
    private RouteSettingsPresenter getRouteRequester() {
        return RouteOptionsManager.getInstance().getRouteService();
    }

    private void submitRouteOptions() {
        // Preference mode never reports a location change; the other modes ask the manager whether
        // origin or destination moved away from the initial cards. This is computed before
        // saveChanges, which does not touch the cards.
        boolean location_reset = (this.mode != RouteSettingsPresenter.RouteSettingsMode.MODE_PREFERENCE) ? RouteOptionsManager.getInstance().hasChanges() : false;
        boolean hasChange = this.saveChanges();
        // Both flags and the current cards go to the presenter; this method does not close the
        // screen itself.
        this.getRouteRequester().applyRouteSettings(this.mode, RouteOptionsManager.getInstance().getOriginCard(),
                RouteOptionsManager.getInstance().getDestinationCard(), hasChange, location_reset);

    }

    /**
     * Builds the text for a location field. It returns an empty string for a missing card or
     * location and the my-location string for type 5. Otherwise it uses the first non-empty of
     * name and address, falls back to a formatted place, and turns newlines into spaces so the
     * label fits one line.
     */
    String getLocationLabel(final Card card) {
        String label = "";
        if ((card == null) || (card.getLocation() == null)) {
            return label;
        }
        if (card.getLocation().getType() == 5) {
            label = this.getString(R.string.IDS_MY_LOCATION);
        } else {
            if (!TextUtils.isEmpty(card.getName()) || !TextUtils.isEmpty(card.getName())) {
                label = card.getName();
            } else if (!TextUtils.isEmpty(card.getAddress())) {
                label = card.getAddress();
            } else {
                label = AddressFormatter.formatPlace(card.getPlace());
            }
            label = label.replace('\n', ' ');
        }
        return label;
    }

    @Override
    public void onNoSession() {

        if (this.getActionBar() != null) {
            this.getActionBar().hide();
        }
        // The activity registers with the manager before initViews so manager callbacks can reach
        // this screen. initViews must run before selectMode and applyAvoidFeatures because it
        // fills the maps they read.
        RouteOptionsManager.setActivity(this);
        this.initViews();
        // Options waiting in the search callbacks take priority; otherwise the presenter's current
        // options are edited. saveChanges later updates this same object.
        this.routeOptions = SearchActionHandler.getInstance().getCallbacks().getPendingRouteOptions();
        if (routeOptions == null) {
            this.routeOptions = this.getRouteRequester().getRouteOptions();
        }
        this.selectMode(this.routeOptions.getTransportationMode());
        this.applyAvoidFeatures(this.routeOptions.getAvoidFeatures());

    }

    void updateLocationTexts() {
        this.originEdit.setText(this.getLocationLabel(RouteOptionsManager.getInstance().getOriginCard()));
        this.destinationEdit.setText(this.getLocationLabel(RouteOptionsManager.getInstance().getDestinationCard()));
    }

    /**
     * Writes back and returns true only when the mode or the avoid bitmask differs from the loaded
     * options. For example, toggling tolls on and then off restores the bitmask and yields false.
     * On a change it also stops the app service.
     */
    public boolean saveChanges() {
        if ((this.routeOptions.getAvoidFeatures() != this.avoidFeatures) || (this.routeOptions.getTransportationMode() != this.transportationMode)) {
            this.routeOptions.setAvoidFeatures(this.avoidFeatures);
            this.routeOptions.setTransportationMode(this.transportationMode);
            this.getRouteRequester().setRouteOptions(this.routeOptions);
            AppContext.getInstance().stopService();
            return true;
        }
        return false;
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public void onConfigurationChanged(final Configuration newConfig) {
        // Rebuilds only when the orientation changed, and restores the screen from the in-progress
        // fields rather than the saved options, so unsaved choices survive rotation.
        if (newConfig.orientation != this.orientation) {
            this.initViews();
            this.selectMode(this.transportationMode);
            this.applyAvoidFeatures(this.avoidFeatures);
        }
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        // Returning false shows no options menu.
        return false;
    }

    @Override
    protected void onDestroy() {
        // Clears the manager's reference only if it still points at this activity, then tells the
        // search callbacks that the screen closed.
        RouteOptionsManager.clearActivity(this);
        SearchActionHandler.getInstance().getCallbacks().onRouteOptionsClosed();
        super.onDestroy();
    }
}
