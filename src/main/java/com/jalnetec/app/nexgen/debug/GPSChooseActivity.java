/*
 * Debug screen for picking a GPS file with a GPSFileExplorer view that starts at the path stored
 * in AppContext. A selection stores the file as both the GPS file name and the user token, calls
 * pauseAndResume only when the file differs from the starting path, and closes the screen. Back
 * moves up one folder until the explorer cannot go up, then closes.
 */
package com.jalnetec.app.nexgen.debug;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.LinearLayout;

import com.jalnetec.app.nexgen.resources.AppContext;
import com.alvedor.Generic.R;

public class GPSChooseActivity extends Activity {
    private GPSFileExplorer fileExplorer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
 
        setContentView(R.layout.gps_choose_view);
        // Final so the listener below can compare the chosen file against it.
        final String currentPath = AppContext.getInstance().getGpsFileName();
        fileExplorer = new GPSFileExplorer(this, currentPath);

        LinearLayout layout = (LinearLayout) findViewById(R.id.fb_list_parent);
        fileExplorer.setGPSFileListener(new GPSFileExplorer.GPSFileListener() {
            @Override
            public void onFileSelected(String file) {
                AppContext.getInstance().setGpsFileName(file);
                AppContext.getInstance().setUserToken(file);
                // Reselecting the starting path skips pauseAndResume.
                if (!currentPath.equals(file)) {
                    AppContext.getInstance().pauseAndResume();
                }
                GPSChooseActivity.this.finish();
            }
        });
        // Weight 1 lets the explorer take the remaining height in the parent.
        layout.addView(fileExplorer, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f));
        fileExplorer.requestFocus();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            /* up one level */
            if (fileExplorer.canGoUp()) {
                fileExplorer.goUp();
            } else {
                finish();
            }
        }
        // Returns false for every key, including a handled back press.
        return false;
    }
}
