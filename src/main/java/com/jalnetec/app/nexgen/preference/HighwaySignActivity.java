/*
 * Shows a single ToggleButton bound to the "highway_signs" setting in PreferenceUIController,
 * defaulting to on. Each change writes the setting and calls AppContext.stopService. The layout is
 * rebuilt when the orientation differs from the one recorded at the last setupViews, and the back
 * image behaves like Back.
 */
package com.jalnetec.app.nexgen.preference;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ToggleButton;

import com.jalnetec.app.nexgen.BaseActivity;
import com.jalnetec.app.nexgen.resources.AppContext;
import com.alvedor.Generic.R;

public class HighwaySignActivity extends BaseActivity {
    
    private int orientation;
    private ToggleButton switchButton;

    private void setupViews() {
        setContentView(R.layout.highway_signs_content);

        // Recorded so onConfigurationChanged can tell an orientation change from other
        // configuration changes.
        orientation = getResources().getConfiguration().orientation;

        switchButton = (ToggleButton) findViewById(R.id.highway_switch);
        // The default of true matches HighwaySignPreference, so a missing setting shows as on in
        // both places.
        boolean preference = PreferenceUIController.getInstance().getSettings().getBoolean("highway_signs", true);
        switchButton.setChecked(preference);
        switchButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {


            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                PreferenceUIController.getInstance().getSettings().setBoolean("highway_signs", isChecked);
                // Called on every toggle change, in either direction.
                AppContext.getInstance().stopService();
            }

        });

        findViewById(R.id.imageView1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                HighwaySignActivity.this.onBackPressed();

            }
        });
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        if (newConfig.orientation != orientation) {
            setupViews();
        }
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setupViews();
    }
}
