/*
 * Makes a ListPreference store its value in PreferenceUIController's settings rather than its
 * default storage, by overriding getPersistedString, persistString and onSetInitialValue. Initial
 * setup restores a stored value only when it is one of the entry values; otherwise it applies the
 * XML default, and it shows the matching entry label as the summary. Writes notify an optional
 * TrafficSettingsListener. showDialog restyles the platform dialog after it opens and wraps its
 * list adapter to change each row's radio drawable and text color.
 */
package com.jalnetec.app.nexgen.preference;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.preference.ListPreference;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alvedor.Generic.R;

public class AppListPreference extends ListPreference {

    /**
     * Optional; set through setChangeListener and called from persistString.
     */
    PreferenceActivity.TrafficSettingsListener preferenceChangeListener;

    public AppListPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AppListPreference(Context context) {
        super(context);
    }

    /**
     * False for a null value or a null or empty array; otherwise compares with equals, in order.
     */
    private boolean containsValue(CharSequence[] sequences, CharSequence value) {

        if (sequences == null || sequences.length == 0) {
            return false;
        }

        if (value == null) {
            return false;
        }

        for ( CharSequence sequence : sequences) {
            if (value.equals(sequence)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Returns the index of the first entry value equal to the argument. Returns -1 when none
     * matches or either array is missing. The arrays are treated as parallel, so the index also
     * selects the label in getEntries.
     */
    public int findValueIndex(Object defaultValue) {
        CharSequence[] entries = getEntries();
        CharSequence[] entryValues = getEntryValues();
        if (entries == null || entryValues == null) {
            return -1;
        }
        for (int i = 0; i < entryValues.length; i++) {
            if (entryValues[i].equals(defaultValue)) {
                return i;
            }
        }
        return -1;
    }

    public void setChangeListener(PreferenceActivity.TrafficSettingsListener l) {
        preferenceChangeListener = l;
    }

    /*
     * (non-Javadoc)
     * @see android.preference.DialogPreference#getPersistedString(java.lang.String)
     */
    @Override
    protected String getPersistedString(String defaultReturnValue) {
        // When not persisting, the caller's default comes back unchanged.
        if (!shouldPersist()) {
            return defaultReturnValue;
        }
        return PreferenceUIController.getInstance().getSettings().getString(getKey(), defaultReturnValue);
    }

    /*
     * (non-Javadoc)
     * @see android.preference.DialogPreference#onSetInitialValue(boolean, java.lang.Object)
     */
    @Override
    protected void onSetInitialValue(boolean restoreValue, Object defaultValue) {
        // Example: entry values {"0","1"}, entries {"Off","On"}, stored "1": the restore branch
        // runs and the summary becomes "On". A stored "7" is not an entry value, so the default
        // branch runs instead. With no default either, the method returns and the summary is left
        // untouched.
        boolean restorDefault = shouldPersist();
        boolean exist = false;
        CharSequence entry = "";
        String key = PreferenceUIController.getInstance().getSettings().getString(getKey(), null);
        exist = (key != null && containsValue(getEntryValues(), key)) ? true : false;
        if (restorDefault && exist) {// restore
            restoreValue = true;
            defaultValue = null;// ignore defaultValue
            // The base restore reads through the overridden getPersistedString, so the value comes
            // from the PreferenceUIController settings.
            super.onSetInitialValue(true, defaultValue);
            if (findValueIndex(key) != -1) {
                entry = getEntries()[findValueIndex(key)];
            }
        } else if (defaultValue != null) {// not restore
            super.onSetInitialValue(false, defaultValue);
            // A default that is not an entry value is still applied, but the summary becomes
            // empty.
            if (defaultValue != null && findValueIndex(defaultValue) != -1) {
                entry = getEntries()[findValueIndex(defaultValue)];
            }
        } else {// no default value, nothing to set
            return;
        }
        setSummary(entry);
    }

    /*
     * (non-Javadoc)
     * @see android.preference.DialogPreference#persistString(java.lang.String)
     */
    @Override
    protected boolean persistString(String value) {
        if (shouldPersist()) {
            // == compares references, so this shortcut applies only when the same String object is
            // stored; otherwise the value is written again.
            if (value == getPersistedString(null)) {
                // It's already there, so the same as persisting
                return true;
            }
            
            // Read before the write so the listener can be skipped when nothing changed.
            String old = PreferenceUIController.getInstance().getSettings().getString(getKey(), "");
            PreferenceUIController.getInstance().getSettings().setString(getKey(), value);

            if (preferenceChangeListener != null) {
                // Example: old "1" and new "1" skips the listener, while old "1" and new "2" fires
                // it. An old value of "" (nothing stored) always fires it.
                if (!old.equals(value) || old.equals("")) {
                    preferenceChangeListener.onTrafficSettingsChanged();
                } 
            }
            return true;
        }
        return false;
    }

    /*
     * (non-Javadoc)
     * @see android.preference.DialogPreference#shouldPersist()
     */
    @Override
    protected boolean shouldPersist() {
        // Persisting needs both the persistent flag and a key, since storage is keyed by getKey.
        return isPersistent() && this.hasKey();
    }

    /**
     * Forwards the listed adapter calls to the wrapped adapter, so an anonymous subclass can
     * override just getView and isEnabled.
     */
    class DelegatingListAdapter extends BaseAdapter implements ListAdapter {
        private ListAdapter adapter;

        public DelegatingListAdapter(ListAdapter adapter) {
            this.adapter = adapter;
        }

        @Override
        public boolean areAllItemsEnabled() {
            return adapter.areAllItemsEnabled();
        }

        @Override
        public int getCount() {
            return adapter.getCount();
        }

        @Override
        public Object getItem(int position) {
            return adapter.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return adapter.getItemId(position);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            return adapter.getView(position, convertView, parent);
        }

        @Override
        public boolean hasStableIds() {
            return adapter.hasStableIds();
        }

        @Override
        public boolean isEnabled(int position) {
            return adapter.isEnabled(position);
        }
    }

    /*
     * (non-Javadoc)
     * @see android.preference.DialogPreference#showDialog(android.os.Bundle)
     */
    @Override
    protected void showDialog(Bundle state) {
        super.showDialog(state);
        // Platform view ids are looked up by name at runtime; a missing title view is skipped.
        int id = this.getContext().getResources().getIdentifier("android:id/alertTitle", null, null);
        TextView tv = (TextView) getDialog().findViewById(id);
        if (tv != null) {
            tv.setTextColor(ContextCompat.getColor(this.getContext(), R.color.dialog_title));
        }
        id = this.getContext().getResources().getIdentifier("android:id/button2", null, null);
        Button btn = (Button) getDialog().findViewById(id);
        // Button text color is changed only on Lollipop and later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            btn.setTextColor(ContextCompat.getColor(this.getContext(), R.color.dialog_button));
        }

        id = this.getContext().getResources().getIdentifier("android:id/text1", null, null);
        final ListView listView = ((AlertDialog) getDialog()).getListView();
        // The checked position is captured before the adapter is swapped, then re-applied row by
        // row in getView.
        final int checkedPosition = listView.getCheckedItemPosition();
        final ListAdapter originListAdapter = listView.getAdapter();
        final int text1Id = id;
        listView.setAdapter(new DelegatingListAdapter(originListAdapter) {

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View layout = super.getView(position, convertView, parent);
                CheckedTextView v = (CheckedTextView) layout.findViewById(text1Id);
                // From Marshmallow on, the radio drawable goes on the left as a compound drawable;
                // earlier versions use it as the check mark.
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
                    v.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(getContext(), R.drawable.radio_btn_bg), null, null, null);
                }else{
                    v.setCheckMarkDrawable(ContextCompat.getDrawable(getContext(), R.drawable.radio_btn_bg));
                }
                v.setTextColor(ContextCompat.getColor(AppListPreference.this.getContext(), R.color.dialog_message));

                // Re-marks the originally checked row when it is drawn, keeping the current choice
                // highlighted after the adapter swap.
                if (position == checkedPosition) {
                    listView.setItemChecked(position, true);
                }
                return layout;
            }

            @Override
            public boolean isEnabled(int position) {
                return originListAdapter.isEnabled(position);
            }

        });
    }
}
