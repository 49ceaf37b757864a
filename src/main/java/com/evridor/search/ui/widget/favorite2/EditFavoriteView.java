/*
 * EditFavoriteView inflates the add/edit favorite layout, where the user picks a Home, Work or
 * Other name and whether to pin the place among the first three favorites. A save click either
 * passes the favorite straight to EditFavoriteControl or opens a ReplaceSuperFavoritePopup when an
 * existing home or work favorite, or pinning, is involved. initialize must run before refresh or
 * any click, because it creates the control, inflates the views and fills the widget fields. On an
 * orientation change the layout is inflated again and the user's choices are copied over from the
 * old widgets. The external save listener is called after each save this view performs.
 */
package com.evridor.search.ui.widget.favorite2;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.evridor.common.LTKContext;
import com.evridor.common.data.FavoritePlace;
import com.evridor.common.data.Place;
import com.evridor.search.place.FavoriteList;
import com.evridor.search.ui.R;
import com.evridor.search.ui.common.LocationProvider;
import com.evridor.search.ui.internal.utils.PlaceUtil;
import com.evridor.search.ui.internal.utils.StringUtils;
import com.evridor.search.ui.internal.views.popup.ReplaceSuperFavoritePopup;
import com.evridor.search.ui.model.Card;

/**
 * Implement the UI for add/edit favorite. This class should only be used to
 * inflate UI. All logic should go to {@link EditFavoriteControl}
 */

public class EditFavoriteView extends FrameLayout implements EditFavoriteWidget {
    /**
     * Set from getContext() in initStrings; used to inflate the layout, build the popup and look
     * up the current home and work favorites.
     */
    private Context context;

    private EditFavoriteControl control;

    /**
     * Fetched in initialize; its size decides pin eligibility for a place that has no position
     * yet.
     */
    private FavoriteList<FavoritePlace> favoriteList;

    /**
     * Set on each save click: the original card's place if there is one, otherwise the current
     * card's place.
     */
    private Place editedPlace = null;

    private LTKContext ltkContext;

    private LocationProvider locationProvider;

    private String homeLabel;

    private String workLabel;

    private String myHomeName;

    private String myWorkName;

    private View.OnClickListener externalSaveListener;

    private View.OnClickListener externalAddressListener;

    /**
     * These saved fields hold the widgets of the previous inflation, taken just before initialize
     * replaces the live fields, so restoreViewState can read what the user had chosen.
     */
    private TextView savedOtherName;

    private CheckBox savedPinCheckBox;

    private RadioButton savedHomeRadio;

    private RadioButton savedWorkRadio;

    private EditText otherNameEdit;

    private RadioButton homeRadio;

    private RadioButton workRadio;

    private RadioButton otherRadio;

    private CheckBox pinToMainCheckBox;

    private View.OnClickListener saveClickListener = new View.OnClickListener() {
        // Created on first use and reused for later saves.
        ReplaceSuperFavoritePopup replacePopup;

        // Run when the user confirms in the popup: rebuilds the favorite from the current card,
        // applies the chosen name and updates the list directly instead of going through the
        // control.
        private View.OnClickListener favoriteClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View source) {
                FavoritePlace place = PlaceUtil.getFavoritePlace(control.getCard().getPlace());
                place.setName(resolveFavoriteName(place));
                favoriteList.update(place);
                if (externalSaveListener!=null){
                    externalSaveListener.onClick(source);
                }
            }
        };

        // replacedFavorite is null when the only reason for the popup is pinning.
        private void showReplacePopup(FavoritePlace replacedFavorite, boolean shouldPutFirst) {
            if (replacePopup == null) {
                replacePopup = new ReplaceSuperFavoritePopup(context, ltkContext);
                replacePopup.setOnFavoriteClickListener(favoriteClickListener);
            }

            replacePopup.show(EditFavoriteView.this,
                    control.getCard(), replacedFavorite, shouldPutFirst);
        }

        // The first checked radio wins; with none checked the place keeps its own name. For Other,
        // resolveName can turn a typed home or work alias into the standard name, or return null
        // for empty text.
        private String resolveFavoriteName(Place place) {
            if (homeRadio.isChecked()) {
                return myHomeName;
            } else if (workRadio.isChecked()) {
                return myWorkName;
            } else if (otherRadio.isChecked()) {
                return resolveName(otherNameEdit.getText().toString());
            } else {
                // use original name;
                return place.getName();
            }
        }

        // A plain Place is wrapped in a new FavoritePlace before the control persists it.
        private void saveFavorite(View source) {
            Place place = control.getCard().getPlace();
            FavoritePlace favoritePlace;
            if (place instanceof FavoritePlace) {
                favoritePlace = (FavoritePlace) place;
            } else {
                favoritePlace = new FavoritePlace(place);
            }
            control.saveFavorite(favoritePlace, resolveFavoriteName(favoritePlace));
            if (externalSaveListener!=null){
                externalSaveListener.onClick(source);
            }
        }

        @Override
        public void onClick(View source) {
            // The original card is preferred so position and identity reflect the place before
            // this edit.
            editedPlace = (control.getOriginalCard() != null) ?
                          control.getOriginalCard().getPlace() : control.getCard().getPlace();

            // Typing a home alias under Other counts the same as checking Home.
            boolean changeHome = homeRadio.isChecked();
            if (!changeHome && otherRadio.isChecked()) {
                changeHome = matchesAnyName(otherNameEdit.getText().toString(), PlaceUtil.HOME_DB_PLACE_NAME,
                        PlaceUtil.MY_HOME_DB_PLACE_NAME, PlaceUtil.HOME_DB_PLACE_NAME_ES_MX,
                        PlaceUtil.MY_HOME_DB_PLACE_NAME_ES_MX);
            }
            boolean changeWork = workRadio.isChecked();
            if (!changeWork && otherRadio.isChecked()) {
                changeWork = matchesAnyName(otherNameEdit.getText().toString(), PlaceUtil.WORK_DB_PLACE_NAME,
                        PlaceUtil.MY_WORK_DB_PLACE_NAME, PlaceUtil.WORK_DB_PLACE_NAME_ES_MX,
                        PlaceUtil.MY_WORK_DB_PLACE_NAME_ES_MX);
            }
            FavoritePlace myHome = null;
            FavoritePlace myWork = null;
            // A home change only matters if a home favorite already exists; otherwise the flag
            // drops and the save goes ahead normally.
            if (changeHome) {
                myHome = PlaceUtil.getMyHomeFavoritePlace(context);
                changeHome = myHome!=null;
            }
            if (changeWork) {
                myWork = PlaceUtil.getMyWorkFavoritePlace(context);
                changeWork = myWork!=null;
            }
            // -1 means the place has no position in the list.
            int oldPosition = PlaceUtil.getPosition(editedPlace);

            // Examples: position 5 can be pinned; position 1 cannot, as it is already among the
            // first three; -1 with a list of 2 cannot, with a list of 3 it can.
            boolean canPinToMain = oldPosition >= 3 || (oldPosition == -1 && favoriteList.size() >= 3);
            boolean shouldPutFirst = pinToMainCheckBox.isChecked() && canPinToMain;
            boolean fromHomeToHome = changeHome && PlaceUtil.equals(editedPlace, myHome);
            boolean fromWorkToWork = changeWork && PlaceUtil.equals(editedPlace, myWork);

            // Nothing to replace or reorder, so save directly.
            if (!changeHome && !changeWork && !shouldPutFirst) {
                saveFavorite(source);
                return;
            }

            // From here myHome holds the favorite to replace: the home favorite if home changed,
            // otherwise the work favorite.
            if (!changeHome) {
                myHome = myWork;
            }

            // Re-saving a place as its own home or work needs no replacement; if it must also be
            // pinned, the popup is shown with no favorite to replace.
            if (fromHomeToHome || fromWorkToWork) {
                if (shouldPutFirst) {
                    myHome = null;
                } else {
                    saveFavorite(source);
                    return;
                }
            }

            showReplacePopup(myHome, shouldPutFirst);
        }
    };

    private View.OnClickListener addressClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View source) {
            if (externalAddressListener!=null){
                externalAddressListener.onClick(source);
            }
        }
    };

    public EditFavoriteView(Context context) {
        super(context);
        initStrings();
    }

    public EditFavoriteView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initStrings();
    }

    public EditFavoriteView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initStrings();
    }

    /**
     * Called from every constructor so the names are ready before initialize or any click.
     */
    private void initStrings() {
        context = getContext();

        myHomeName = getString(R.string.ltk_suk_my_home);
        myWorkName = getString(R.string.ltk_suk_my_work);
        homeLabel = getString(R.string.ltk_suk_home);
        workLabel = getString(R.string.ltk_suk_work);
    }

    /**
     * Compares the trimmed src with each name, ignoring case; an empty src returns false without
     * comparing.
     */
    private boolean matchesAnyName(String src, String... names) {
        boolean result = false;
        if (!StringUtils.isEmpty(src)) {
            for (String name : names) {
                if (src.trim().equalsIgnoreCase(name)) {
                    result = true;
                    break;
                }
            }
        }
        return result;
    }

    /**
     * Only references are kept; the old widgets keep their state after removeAllViews detaches
     * them.
     */
    private void saveViewState() {
        savedOtherName = otherNameEdit;
        savedHomeRadio = homeRadio;
        savedWorkRadio = workRadio;
        savedPinCheckBox = pinToMainCheckBox;
    }

    /**
     * The address is reloaded from the card because it is not saved; if neither Home nor Work was
     * checked, Other is checked.
     */
    private void restoreViewState() {
        TextView addressText = (TextView) findViewById(R.id.ltk_suk_address);
        addressText.setText(control.getCard().getAddress());
        if (savedHomeRadio.isChecked()) {
            homeRadio.setChecked(true);
        } else if (savedWorkRadio.isChecked()) {
            workRadio.setChecked(true);
        } else {
            otherRadio.setChecked(true);
        }
        otherNameEdit.setText(savedOtherName.getText());
        if (savedPinCheckBox.isEnabled()) {
            pinToMainCheckBox.setEnabled(true);
        } else {
            pinToMainCheckBox.setEnabled(false);
        }
        if (savedPinCheckBox.isChecked()) {
            pinToMainCheckBox.setChecked(true);
        } else {
            pinToMainCheckBox.setChecked(false);
        }
    }

    private String getString(int resId) {
        return getContext().getResources().getString(resId);
    }

    /**
     * Home aliases are checked before work aliases. Example: text matching a home alias in any
     * case and with extra spaces becomes myHomeName; "Gym " becomes "Gym"; empty text gives null.
     */
    private String resolveName(String name) {
        if (matchesAnyName(name, PlaceUtil.HOME_DB_PLACE_NAME, PlaceUtil.MY_HOME_DB_PLACE_NAME,
                PlaceUtil.HOME_DB_PLACE_NAME_ES_MX, PlaceUtil.MY_HOME_DB_PLACE_NAME_ES_MX)) {
            return myHomeName;
        } else if (matchesAnyName(name, PlaceUtil.WORK_DB_PLACE_NAME, PlaceUtil.MY_WORK_DB_PLACE_NAME,
                PlaceUtil.WORK_DB_PLACE_NAME_ES_MX, PlaceUtil.MY_WORK_DB_PLACE_NAME_ES_MX)) {
            return myWorkName;
        } else if (StringUtils.isEmpty(name)){
            return null;
        } else {
            return name.trim();
        }
    }

    /**
     * Any exception is logged and ignored, so a call before the layout is inflated, when the
     * button cannot be found, does nothing.
     */
    public void enableSave(boolean enabled) {
        try {
            ((TextView) findViewById(R.id.ltk_suk_btn_save)).setEnabled(enabled);
        }
        catch (Exception e) {
            Log.d(this.toString(), e.toString());
        }
    }

    @Override
    public EditFavoriteControl getControl() {
        return control;
    }

    /**
     * Each call creates a new control and records the current orientation; removeAllViews keeps a
     * repeated call from stacking a second layout.
     */
    @Override
    public void initialize(LTKContext ltkContext, LocationProvider locationProvider) {
        this.ltkContext = ltkContext;
        this.locationProvider = locationProvider;

        favoriteList = PlaceUtil.getFavoriteList(ltkContext);
        control = new EditFavoriteControl(ltkContext, locationProvider, this);
        orientation = getContext().getResources().getConfiguration().orientation;

        removeAllViews();
        LayoutInflater.from(context).inflate(R.layout.ltk_suk_favorite_edit2, this);

        findViewById(R.id.ltk_suk_btn_save).setOnClickListener(saveClickListener);
        // Listeners are bound again after every inflation because the inflated views are new
        // objects.
        findViewById(R.id.ltk_suk_address).setOnClickListener(addressClickListener);

        otherNameEdit = (EditText) findViewById(R.id.ltk_suk_other_name);
        homeRadio = (RadioButton) findViewById(R.id.ltk_suk_radio_home);
        workRadio = (RadioButton) findViewById(R.id.ltk_suk_radio_work);
        otherRadio = (RadioButton) findViewById(R.id.ltk_suk_radio_other);
        pinToMainCheckBox = (CheckBox) findViewById(R.id.ltk_suk_checkbox_pin_to_main);

        // The Other name field is editable only while Other is checked, and the listener below
        // keeps it that way.
        otherNameEdit.setEnabled(otherRadio.isChecked());

        otherRadio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                otherNameEdit.setEnabled(otherRadio.isChecked());
            }
        });
    }

    /**
     * -1 until initialize records the orientation at the time the layout was inflated.
     */
    private int orientation = -1;

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Only an orientation change rebuilds the layout; the state must be saved before
        // initialize replaces the widget fields, and restored after.
        if (newConfig.orientation != orientation) {
            saveViewState();
            initialize(ltkContext, locationProvider);
            restoreViewState();
            orientation = newConfig.orientation;
        }
    }

    @Override
    public void refresh() {
        // With no card there is nothing to show, and no view is touched.
        Card card = control.getCard();
        if (card == null) {
            return;
        }

        TextView addressText = (TextView) findViewById(R.id.ltk_suk_address);
        addressText.setText(card.getAddress());
        // The card's name chooses the radio; a name matching no alias goes under Other, with the
        // Done key action.
        if (matchesAnyName(card.getName(), PlaceUtil.HOME_DB_PLACE_NAME, PlaceUtil.MY_HOME_DB_PLACE_NAME,
                PlaceUtil.HOME_DB_PLACE_NAME_ES_MX, PlaceUtil.MY_HOME_DB_PLACE_NAME_ES_MX)) {
            homeRadio.setChecked(true);
        } else if (matchesAnyName(card.getName(), PlaceUtil.WORK_DB_PLACE_NAME, PlaceUtil.MY_WORK_DB_PLACE_NAME,
                PlaceUtil.WORK_DB_PLACE_NAME_ES_MX, PlaceUtil.MY_WORK_DB_PLACE_NAME_ES_MX)) {
            workRadio.setChecked(true);
        } else {
            otherRadio.setChecked(true);
            otherNameEdit.setText(resolveName(card.getName()));
            otherNameEdit.setImeOptions(EditorInfo.IME_ACTION_DONE);
        }

        // Examples: position 1 gives a checked, disabled box; position 4 gives an unchecked,
        // enabled box; -1 with a list of 2 gives checked and disabled, with a list of 5 unchecked
        // and enabled.
        int position = PlaceUtil.getPosition(card.getPlace());
        boolean originalShouldPutFirst = position < 3;
        if (position == -1) originalShouldPutFirst = favoriteList.size() < 3;
        pinToMainCheckBox.setEnabled(!originalShouldPutFirst);
        pinToMainCheckBox.setChecked(originalShouldPutFirst);
    }

    /**
     * set listener for address click
     *
     * @param listener the listener to register
     */
    public void setOnAddressClickListener(OnClickListener listener) {
        // Called on every tap of the address view; null means taps do nothing.
        externalAddressListener = listener;
    }

    /**
     * Set listener for save button click to do save favorite
     *
     * @param listener the listener to register 
     */
    public void setOnSaveButtonClickListener(OnClickListener listener) {
        // Called after a direct save and after the user confirms in the popup, but not when the
        // popup merely opens.
        externalSaveListener = listener;
    }
    
}
