package com.evridor.stubs;

import android.app.Activity;
import android.app.FragmentManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;

/**
 * Back as a device's framework takes it (Activity.onBackPressed): it pops the activity's fragment
 * back stack first, and only with none finishes the activity. Robolectric's own shadow finishes
 * the activity at once, with a viewer still on its back stack.
 */
@Implements(Activity.class)
public class ShadowBackActivity extends ShadowActivity {

    @RealObject
    private Activity real;

    @Implementation
    @Override
    protected void onBackPressed() {
        FragmentManager fragments = real.getFragmentManager();
        if (!fragments.isStateSaved() && fragments.popBackStackImmediate()) {
            return;
        }
        super.onBackPressed();
    }
}
