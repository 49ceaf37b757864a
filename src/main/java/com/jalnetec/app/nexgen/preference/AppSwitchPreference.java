/*
 * Makes a SwitchPreference keep its state in PreferenceUIController's settings and drive a custom
 * ToggleButton in its layout. onCreateView binds the toggle to the current state. A toggle change
 * goes through callChangeListener, then persistBoolean, which writes the setting and notifies an
 * optional TrafficSettingsListener. onSetInitialValue restores a stored value when one exists;
 * otherwise it applies the XML default.
 */
package com.jalnetec.app.nexgen.preference;

import android.content.Context;
import android.preference.SwitchPreference;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.alvedor.Generic.R;

public class AppSwitchPreference extends SwitchPreference {

    PreferenceActivity.TrafficSettingsListener preferenceChangeListener;

    public AppSwitchPreference(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public AppSwitchPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AppSwitchPreference(Context context) {
        super(context);
    }

    public void setChangeListener(PreferenceActivity.TrafficSettingsListener l) {
        preferenceChangeListener = l;
    }

    /*
     * (non-Javadoc)
     * @see android.preference.TwoStatePreference#getPersistedBoolean(boolean)
     */
    @Override
    protected boolean getPersistedBoolean(boolean defaultReturnValue) {
        if (!shouldPersist()) {
            return defaultReturnValue;
        }
        return PreferenceUIController.getInstance().getSettings().getBoolean(getKey(), defaultReturnValue);
    }

    /*
     * (non-Javadoc)
     * @see android.preference.Preference#notifyChanged()
     */
    @Override
    protected void notifyChanged() {
        super.notifyChanged();
    }

    /*
     * (non-Javadoc)
     * @see android.preference.Preference#notifyDependencyChange(boolean)
     */
    @Override
    public void notifyDependencyChange(boolean disableDependents) {
        super.notifyDependencyChange(disableDependents);
    }

    /*
     * (non-Javadoc)
     * @see android.preference.Preference#onBindView(android.view.View)
     */
    @Override
    protected void onBindView(View view) {
        super.onBindView(view);
    }

    /*
     * (non-Javadoc)
     * @see android.preference.Preference#onCreateView(android.view.ViewGroup)
     */
    @Override
    protected View onCreateView(ViewGroup parent) {
        View view = super.onCreateView(parent);
        // The layout must provide R.id.title and a ToggleButton at R.id.switch1; otherwise the
        // cast or setText throws.
        TextView title = (TextView) view.findViewById(R.id.title);
        final ToggleButton switchToggle = (ToggleButton) view.findViewById(R.id.switch1);
        title.setText(getTitle());
        switchToggle.setChecked(isChecked());
        switchToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // A rejected change flips the button back to its previous state and skips storage.
                if (!callChangeListener(isChecked)) {// if check is forbidden,
                                                     // reset the state.
                    buttonView.setChecked(!isChecked);
                    return;
                }
                // Stored before setChecked updates the preference's own state.
                persistBoolean(isChecked);
                AppSwitchPreference.this.setChecked(isChecked);

            }
        });
        // Tapping anywhere on the row flips the toggle, which runs the listener above.
        view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                switchToggle.setChecked(!switchToggle.isChecked());
            }
        });
        return view;
    }

    /*
     * (non-Javadoc)
     * @see android.preference.SwitchPreference#onSetInitialValue(boolean, java.lang.Object)
     */
    @Override
    protected void onSetInitialValue(boolean restoreValue, Object defaultValue) {
        boolean restorDefault = shouldPersist();
        boolean exist = false;
        // Unlike the list preference, the stored value is not checked: any stored setting under
        // this key triggers a restore when persisting is enabled.
        exist = PreferenceUIController.getInstance().getSettings().hasSetting(getKey()) ? true : false;
        if (restorDefault && exist) {// restore
            restoreValue = true;
            defaultValue = null;// ignore defaultValue
            super.onSetInitialValue(true, defaultValue);
        } else if (defaultValue != null) {// not restore
            super.onSetInitialValue(false, defaultValue);
        } else {// no default value, nothing to set
            return;
        }
    }

    /*
     * (non-Javadoc)
     * @see android.preference.TwoStatePreference#persistBoolean(boolean)
     */
    @Override
    protected boolean persistBoolean(boolean value) {
        if (shouldPersist()) {
            // Passing !value as the fallback means a missing key never matches, so the first write
            // always happens. Example: value true with no stored key reads false, differs, and is
            // written. Stored true with value true returns early without notifying.
            if (value == getPersistedBoolean(!value)) {
                // It's already there, so the same as persisting
                return true;
            }
            PreferenceUIController.getInstance().getSettings().setBoolean(getKey(), value);

            // Notified only when the stored value actually changed.
            if (preferenceChangeListener != null) {
                preferenceChangeListener.onTrafficSettingsChanged();
            }

            return true;
        }
        return false;
    }

    /*
     * (non-Javadoc)
     * @see android.preference.Preference#shouldPersist()
     */
    @Override
    protected boolean shouldPersist() {
        // Same rule as the list preference: needs the persistent flag and a key.
        return isPersistent() && this.hasKey();
    }
}
