/*
 * When started with the string extra flag equal to exitApp, sets NexgenApplication's exiting flag,
 * which makes BaseActivity finish screens as they are created; it always finishes itself at once.
 */
package com.jalnetec.app.nexgen;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.jalnetec.app.nexgen.support.Logger;

public class Exitapp extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        Logger.info("ExitApp", "onCreate");

        Intent intent = getIntent();
        String extra = intent.getStringExtra("flag");
        if (extra != null && extra.equals("exitApp")) {
            Logger.info("ExitApp", "exitApp Intent Value ******");
            NexgenApplication.setExiting(true);
        } else {
            Logger.info("ExitApp", "Intent not found******");
        }

        finish();
    }

}
