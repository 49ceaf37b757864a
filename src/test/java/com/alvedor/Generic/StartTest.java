package com.alvedor.Generic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;

/** The start, from the launcher to the purchase screen, through the replacement server. */
@RunWith(AppRunner.class)
public class StartTest {

    @Test
    public void theStartShowsTheServersMessageAndEndsAtItsOffersWhichTheLicenceServerRefuses() throws Exception {
        Activity startup = StartApp.run(120, false);

        assertEquals("the purchase screen", StartApp.ending);
        // Another app can start the launcher only: the main screen, search filter and all, is the app's own.
        assertFalse(startup.getPackageManager().getActivityInfo(
                new ComponentName(startup, com.jalnetec.app.nexgen.MainActivity.class), 0).exported);
        String shown = StartApp.shown.toString();
        assertTrue(shown, shown.contains("Welcome to Millbrook"));
        ListView prices = startup.findViewById(com.evridor.billing.R.id.com_evridor_billing_price_list);
        // The data's two offers, then the decline row.
        assertEquals(3, prices.getAdapter().getCount());
        assertEquals("$4.99 a month", price(prices, 0));
        assertEquals("$39.99 a year", price(prices, 1));

        // Both offers and the decline row show in the window.
        for (String row : new String[] {"$4.99 a month", "$39.99 a year", "No thanks"}) {
            StartApp.reveal(prices, row);
        }

        // Choosing an offer sends the licence request, which the server refuses.
        StartApp.touch(prices, "$4.99 a month", 50);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        Dialog confirm = ShadowDialog.getLatestDialog();
        ((AlertDialog) confirm).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        for (int i = 0; i < 40 && (ShadowDialog.getLatestDialog() == confirm || !ShadowDialog.getLatestDialog().isShowing()); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
            Thread.sleep(20);
        }
        String refusal = StartApp.text(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        assertTrue(refusal, refusal.contains("Purchase request is not authorized"));
    }

    private static String price(ListView list, int row) {
        return ((TextView) list.getAdapter().getView(row, null, list)
                .findViewById(com.evridor.billing.R.id.com_evridor_billing_price_text)).getText().toString();
    }
}
