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
    static void dump(Activity main) {
        shown(main);
        PopupWindow p = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        if (p != null) System.out.println("[popup] " + p.isShowing() + " " + StartApp.text(p.getContentView()).replace('\n','|'));
        Dialog dlg = ShadowDialog.getLatestDialog();
        if (dlg != null && dlg.isShowing()) System.out.println("[dialog] " + StartApp.text(dlg.getWindow().getDecorView()).replace('\n','|'));
        com.jalnetec.app.nexgen.core.settings.SettingsStore s = com.jalnetec.app.nexgen.preference.PreferenceUIController.getInstance().getSettings();
        System.out.println("[rate] " + s.getInt("AppRateStartNavCountv10", 99) + " " + s.getInt("AppRateArrivalCountv10", 99));
    }

    static void views(Activity main, int... ids) {
        for (int id : ids) {
            android.view.View v = main.findViewById(id);
            System.out.println("[view] " + main.getResources().getResourceEntryName(id) + " " + (v == null ? "null" : v.getVisibility() + " shown=" + v.isShown() + " " + v.getWidth() + "x" + v.getHeight() + " alpha=" + v.getAlpha() + " lr=" + v.isLayoutRequested() + " " + (v instanceof android.widget.TextView ? ((android.widget.TextView) v).getText() : "")));
        }
    }

    static Activity next(Activity from) throws Exception {
        android.content.Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null) intent = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (intent == null) { System.out.println("[next] none"); return null; }
        System.out.println("[next] " + intent);
        return org.robolectric.Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
    }

    static void screen(Activity a) {
        System.out.println("[screen " + a.getClass().getSimpleName() + "] " + StartApp.text(a.getWindow().getDecorView()).replace('\n', '|'));
        Dialog dlg = ShadowDialog.getLatestDialog();
        if (dlg != null && dlg.isShowing()) System.out.println("[dialog] " + StartApp.text(dlg.getWindow().getDecorView()).replace('\n','|'));
    }

    @Test
    public void planRoute() throws Exception {
        Activity main = StartApp.mainScreen();
        fix(40.0, -99.995, 13);
        idle(1);
        main.findViewById(R.id.slidlist).performClick();
        idle(1);
        main.findViewById(R.id.menu_panel).findViewById(R.id.plan_route).performClick();
        idle(1);
        Activity options = next(main);
        screen(options);
        options.findViewById(R.id.destination).performClick();
        idle(1);
        Activity picker = next(options);
        if (picker != null) screen(picker);
        idle(2);
        if (picker != null) screen(picker);
    }

    @Test
    public void routeError() throws Exception {
        Activity main = StartApp.mainScreen();
        fix(40.0, -99.995, 13);
        idle(1);
        com.evridor.common.data.MapLocation at = new com.evridor.common.data.MapLocation("1", "Far Rd", "", "Elsewhere", "KS", "67000", "USA");
        at.setLatLon(41.0, -98.0);
        com.jalnetec.app.nexgen.search.SearchActionHandler.getInstance().getCallbacks().navigateToCard(new com.evridor.search.ui.model.Card(new com.evridor.common.data.Place("Far Place", at)), null);
        for (int i = 0; i < 8; i++) {
            fix(40.0, -99.995, 13);
            idle(1);
            dump(main);
        }
    }

    @Test
    public void arrival() throws Exception {
        Activity main = RouteJobsTest.route();
        main.findViewById(R.id.com_evridor_navui_widget_rtsfooter_startbutton).performClick();
        for (int i = 0; i < 2; i++) { fix(40.0, -99.995, 13); idle(1); }
        for (int i = 1; i <= 22; i++) {
            double d = i * 0.002;
            fix(d <= 0.005 ? 40.0 + d : 40.005, d <= 0.005 ? -99.995 : Math.min(-99.965, -99.995 + (d - 0.005) / 0.766), 13);
            idle(1);
        }
        dump(main);
        int[] ids = {R.id.com_evridor_navui_arrivalheader, R.id.com_evridor_navui_widget_arrivalheader_container, R.id.com_evridor_navui_widget_arrivalheader_destination_name, R.id.com_evridor_navui_widget_arrivalheader_destination_address_line1, R.id.com_evridor_navui_arrivalfooter};
        views(main, ids);
        main.findViewById(R.id.com_evridor_navui_widget_arrivalheader_destination_name).requestLayout(); idle(1);
        views(main, ids);
        dump(main);
    }
}
