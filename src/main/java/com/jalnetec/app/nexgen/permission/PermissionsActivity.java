/*
 * Runs a permission request flow driven by intent extras. onCreate reads the requested permission
 * names and the rationale text. requestMissingPermissions keeps only the permissions not yet
 * granted and, if any remain, shows the rationale in a non-cancelable dialog whose OK button asks
 * the system for them. The system's answer arrives in onRequestPermissionsResult, which closes the
 * activity quietly when all are granted, or first shows an insufficient-permissions dialog.
 */
package com.jalnetec.app.nexgen.permission;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.KeyEvent;

import com.jalnetec.app.nexgen.util.DialogWrapper;
import com.alvedor.Generic.R;

import java.util.ArrayList;

public class PermissionsActivity extends Activity {

    /**
     * Callers put an ArrayList<String> under EXTRA_PERMISSIONS and a String under EXTRA_RATIONALE.
     */
    public final static String EXTRA_PERMISSIONS = "permissions";
    public final static String EXTRA_RATIONALE = "rationale";
    public final static String EXTRA_RESULTS = "results";

    private ArrayList<String> requestedPermissions;
    private ArrayList<String> deniedPermissions;
    private ArrayList<Integer> grantedResults;

    private Activity activity;
    /**
     * Starts true and is only ever cleared, by a denied result.
     */
    private boolean allGranted = true;
    private String rationale;
    private int requestCode;

    public void requestMissingPermissions() {
        // Rebuilt on each call from requestedPermissions, which must be non-null or the loop below
        // throws.
        deniedPermissions = new ArrayList<>();

        for (String p : requestedPermissions) {
            if (ContextCompat.checkSelfPermission(this, p) != PackageManager.PERMISSION_GRANTED) {
                deniedPermissions.add(p);
            }
        }

        if (deniedPermissions.size() > 0){

            final String[] permissions = deniedPermissions.toArray(new String[deniedPermissions.size()]);

            // Without rationale text, neither a dialog nor a system request happens.
            if (rationale == null || rationale.isEmpty()) return;

            DialogWrapper.DialogBuilder builder = new DialogWrapper.DialogBuilder(this)
                    .setMessage(rationale)
                    .setCancelable(false)
                    .setPositiveButton(getResources().getString(R.string.IDS_OK), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            // Uses the activity field captured in onCreate, because this inside
                            // the listener is the anonymous class. The requestCode field is never
                            // assigned, so 0 is passed.
                            ActivityCompat.requestPermissions(activity, permissions, requestCode);
                        }
                    });
            builder.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    if(keyCode == KeyEvent.KEYCODE_BACK) {
                        dialog.dismiss();
                        PermissionsActivity.this.finish();
                    }
                    // Returning true consumes every key, so the dialog can only be left through OK
                    // or Back, and Back also closes the activity.
                    return true;
                }
            });
            builder.create().showThemed();
        } else { // nothing missing, so close this window
            // Pairing finish with overridePendingTransition(0, 0) removes the close animation.
            finish();
            overridePendingTransition(0, 0);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Captured before super.onCreate so the dialog listener can hand the activity to
        // ActivityCompat.
        activity = this;

        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // getExtras returns null when the intent carries no extras, so launchers must always
        // supply them.
        Bundle b = intent.getExtras();
        requestedPermissions = b.getStringArrayList(EXTRA_PERMISSIONS);
        rationale = b.getString(EXTRA_RATIONALE);

        // The dialog is built before setContentView; the splash layout only gives the window a
        // view.
        requestMissingPermissions();

        // just to set a view for activity
        setContentView(R.layout.fragment_splash);
        // disable window animations
        getWindow().setWindowAnimations(0);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {

        // Holds only the granted result codes; denied ones are not recorded.
        grantedResults = new ArrayList<>(grantResults.length);

        for (int i = 0; i < grantResults.length; i++) {

            // Example: results {GRANTED, DENIED} add one entry and clear allGranted, so the
            // insufficient dialog appears. An empty array leaves allGranted true, and the activity
            // closes.
            if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                grantedResults.add(grantResults[i]);
            } else {
                this.allGranted = false;
            }
        }

        if (!allGranted) {

            DialogWrapper.DialogBuilder builder = new DialogWrapper.DialogBuilder(this)
                    .setMessage(getResources().getString(R.string.IDS_DUE_TO_INSUFFICIENT))
                    .setCancelable(false)
                    .setPositiveButton(getResources().getString(R.string.IDS_OK), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            PermissionsActivity.this.finish();
                        }
                    });
            builder.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    if(keyCode == KeyEvent.KEYCODE_BACK) {
                        dialog.dismiss();
                        PermissionsActivity.this.finish();
                    }
                    return true;
                }
            });
            builder.create().showThemed();

        }  else { // if all granted then close this window
            finish();
            overridePendingTransition(0, 0);
        }
    }
}
