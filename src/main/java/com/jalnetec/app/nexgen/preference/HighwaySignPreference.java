/*
 * A settings row showing whether the "highway_signs" setting is on or off, read from
 * PreferenceUIController with a default of on. The inflated row view is kept so updateStatusText
 * can refresh the label after the row is created.
 */
package com.jalnetec.app.nexgen.preference;

import android.content.Context;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alvedor.Generic.R;

public class HighwaySignPreference extends Preference {

    /**
     * Set in onCreateView; null until then, which makes updateStatusText a no-op.
     */
    private View view;
    private Context context;

    public HighwaySignPreference(Context context) {
        super(context);
        this.context = context;
    }

    public HighwaySignPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public HighwaySignPreference(Context context, AttributeSet attrs,
            int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
    }

    public void updateStatusText() {
        if (view == null)
            return;
        TextView statusText = (TextView) view.findViewById(R.id.onOrOff);
        boolean status = PreferenceUIController.getInstance().getSettings().getBoolean("highway_signs", true);
        statusText.setText(status ? R.string.IDS_ON : R.string.IDS_OFF);
    }

    @Override
    protected View onCreateView(ViewGroup parent) {
        // Inflated from the stored context with no parent, and the on/off text is filled in before
        // the row is returned.
        view = LayoutInflater.from(context).inflate(R.layout.highway_signs_preference, null);
        updateStatusText();
        return view;
    }
}
