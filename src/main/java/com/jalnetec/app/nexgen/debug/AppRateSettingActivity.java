/*
 * Debug screen for viewing and editing the start-navigation and arrival counters that
 * RateAppPrompt keeps under fixed keys. onCreate stops before setting a layout when location and
 * phone permissions are missing; otherwise it loads both counts into edit fields and wires the
 * save, disable and reset buttons. Each button does its action and then the activity finishes.
 */
package com.jalnetec.app.nexgen.debug;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.jalnetec.app.nexgen.BaseActivity;
import com.jalnetec.app.nexgen.permission.PermissionChecker;
import com.jalnetec.app.nexgen.rating.RateAppPrompt;
import com.alvedor.Generic.R;

public class AppRateSettingActivity extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    /**
     * Created in onCreate only after the permission check passes.
     */
    private RateAppPrompt rateSettings;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // Returning here leaves the activity with no layout and no listeners.
        if (!new PermissionChecker(this).hasLocationAndPhonePermissions()) {
            return;
        }  
        
        setContentView(R.layout.app_rate_setting);

        rateSettings = new RateAppPrompt();
        // The fields are EditTexts, held as TextView since only getText and setText are used.
        TextView sNav = (EditText) findViewById(R.id.start_nav_count);
        TextView aNav = (EditText) findViewById(R.id.arrival_count);
        // Counts are shown as decimal text, so a stored 7 appears as "7".
        String startNavCount = Integer.toString(rateSettings.getCount("AppRateStartNavCountv10"));
        String arrivalCount = Integer.toString(rateSettings.getCount("AppRateArrivalCountv10"));
        sNav.setText(startNavCount);
        aNav.setText(arrivalCount);

        Button save = (Button) findViewById(R.id.save_btn);
        save.setOnClickListener(this);
        Button disable = (Button) findViewById(R.id.disable_btn);
        disable.setOnClickListener(this);
        Button reset = (Button) findViewById(R.id.reset_btn);
        reset.setOnClickListener(this);

    }

    
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.save_btn:
            TextView sNav = (TextView) findViewById(R.id.start_nav_count);
            TextView aNav = (EditText) findViewById(R.id.arrival_count);

            // A blank field skips saving and keeps the stored count, as does non-numeric text or a
            // value beyond int range.
            if (sNav.getText() != null && !sNav.getText().toString().trim().equals("")) {
                try {
                    // The blank check trims but the parse does not, so input such as " 5" throws
                    // and the stored count is kept.
                    rateSettings.saveCount(Integer.valueOf(sNav.getText().toString()).intValue(), "AppRateStartNavCountv10");
                } catch (NumberFormatException e) {
                    // keep the stored count
                }
            }

            if (aNav.getText() != null && !aNav.getText().toString().trim().equals("")) {
                try {
                    rateSettings.saveCount(Integer.valueOf(aNav.getText().toString()).intValue(), "AppRateArrivalCountv10");
                } catch (NumberFormatException e) {
                    // keep the stored count
                }
            }
            break;
        case R.id.disable_btn:
            rateSettings.disablePrompt();
            break;
            
        // Last case, so no break is needed before finish.
        case R.id.reset_btn:
            rateSettings.resetCounts();
        }
        // Every click reaching onClick closes the screen, including ids not matched by the switch.
        finish();
    }

}
