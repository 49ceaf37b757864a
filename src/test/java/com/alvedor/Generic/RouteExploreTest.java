package com.alvedor.Generic;

import static com.alvedor.Generic.RouteJobsTest.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.widget.PopupWindow;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;

/** Scratch (route3): not to be committed. */
@RunWith(AppRunner.class)
public class RouteExploreTest {
    @Test
    public void arrival() throws Exception {
        Activity main = RouteJobsTest.route();
        evridor.sdk.FeatureFlags.loggingEnabled = true; evridor.sdk.DebugLog.enabled = true; evridor.sdk.Log2.enableAll(); evridor.sdk.Log2.setEnabled(true); org.robolectric.shadows.ShadowLog.stream = System.out;
        main.findViewById(R.id.com_evridor_navui_widget_rtsfooter_startbutton).performClick();
        for (int i = 0; i < 2; i++) { fix(40.0, -99.995, 13); idle(1); }
        for (int i = 1; i <= 30; i++) {
            double d = i * 0.002;
            fix(d <= 0.005 ? 40.0 + d : 40.005, d <= 0.005 ? -99.995 : Math.min(-99.965, -99.995 + (d - 0.005) / 0.766), 13);
            idle(1);
            shown(main);
            PopupWindow p = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            if (p != null) System.out.println("[popup] " + p.isShowing() + " " + StartApp.text(p.getContentView()).replace('\n','|'));
            Dialog dlg = ShadowDialog.getLatestDialog();
            if (dlg != null && dlg.isShowing()) System.out.println("[dialog] " + StartApp.text(dlg.getWindow().getDecorView()).replace('\n','|'));
        }
    }
}
