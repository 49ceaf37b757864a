/*
 * Shows an about screen with version strings, the device id from AppContext, the model and the OS
 * release, plus eula and privacy links. A eula click calls onStart and a privacy click calls
 * onStop on the navigator held by AboutController. After either click, bindViews is blocked until
 * setShowContent(true) is called, so rotations in between do not rebuild the screen. onNoSession
 * registers the activity with the controller and binds views, onDestroy clears that registration,
 * and a configuration change rebinds only when the orientation differs from the one recorded at
 * the last bind.
 */
package com.jalnetec.app.nexgen.about;

import android.content.res.Configuration;
import android.os.Build;
import android.view.Menu;
import android.view.View;
import android.widget.TextView;

import com.jalnetec.app.nexgen.BaseActivity;
import com.jalnetec.app.nexgen.resources.AppContext;
import com.alvedor.Generic.R;

public class AboutActivity extends BaseActivity {

    /**
     * When false, bindViews returns at once; a eula or privacy click sets it false and only
     * setShowContent sets it back.
     */
    private boolean showContent = true;    

    /**
     * Orientation recorded at the last bind that ran; onOrientationChange compares against it.
     */
    private int lastOrientation;
    
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (view.getId() == R.id.eula) {
                AboutController.getInstance().getNavigator()
                          .onStart();
                
            } else if (view.getId() == R.id.privacy) {
                AboutController.getInstance().getNavigator()
                    .onStop();            
            }else {
                // Any other view returns here, so showContent stays true.
                return;
            }

            // Reached only after a eula or privacy click, so the about layout is not rebuilt over
            // that content.
            showContent = false;
        }
    };
    
    
    
    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        // Returning false means no options menu is shown.
        return false;
    }


    private void bindViews() {
        if (!showContent) {
            return;
        }

        // Recorded before the layout is set, so a later call with the same orientation skips
        // rebinding.
        lastOrientation = getResources().getConfiguration().orientation;

        // Setting the content view replaces the earlier views, which is why every listener below
        // is attached again on each bind.
        setContentView(R.layout.about);

        findViewById(R.id.header_back_icon).setOnClickListener(
            new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onBackPressed();
                }
            });

        ((TextView) findView(R.id.header_title)).setText(R.string.IDS_ABOUT);
       
        ((TextView) findViewById(R.id.app_version)).setText("10.7.9.214");
        ((TextView) findViewById(R.id.ltk_version)).setText("4.0.24.157");

        ((TextView) findViewById(R.id.server_name)).setText(AppContext.getInstance().getDeviceId());
        ((TextView) findViewById(R.id.device)).setText(Build.MODEL);
        ((TextView) findViewById(R.id.os_version)).setText(Build.VERSION.RELEASE);

        findViewById(R.id.eula).setOnClickListener(clickListener);
        findViewById(R.id.privacy).setOnClickListener(clickListener);
       
    }
    
    
    public void setShowContent(boolean showContent) {
        this.showContent = showContent;
    }
    
    
    public void onOrientationChange(int orientation) {
        // A call with the orientation already recorded does nothing, even right after
        // setShowContent(true).
        if (orientation != lastOrientation) {
            bindViews();
        }
    }

  
    @Override
    public void onNoSession() {
        // Registering before binding lets the controller's fragment callbacks reach this activity.
        AboutController.setActivity(this);
        
        if (getActionBar() != null) {
            getActionBar().hide();    
        }      
        
        bindViews();
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        onOrientationChange(newConfig.orientation);
    }


    @Override
    protected void onDestroy() {
        // clearActivity nulls the reference only if it still points to this instance, so a newer
        // activity's registration survives.
        AboutController.clearActivity(this);
        super.onDestroy();
    }    

}
