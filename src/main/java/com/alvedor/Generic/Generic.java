/*
 * Trampoline entry activity: it passes its launch data on to StartupActivity and then removes
 * itself from the task.
 */
package com.alvedor.Generic;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.jalnetec.app.nexgen.StartupActivity;
import com.jalnetec.app.nexgen.support.Logger;

/**
 * Forwards the launching intent's extras to StartupActivity and finishes.
 */
public class Generic extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final Intent intent = new Intent(this, StartupActivity.class);
        // putExtras(Intent) copies only the incoming extras, not the launching intent's action,
        // data or flags.
        intent.putExtras(getIntent());
        startActivity(intent);

        Logger.log("DROIDX", "start StartupActivity");
        finish();
    }
}
