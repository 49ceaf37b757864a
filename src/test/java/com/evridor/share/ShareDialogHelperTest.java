/*
 * Registers a fake messaging app as a handler for plain-text ACTION_SEND in Robolectric's package
 * manager, then opens the share dialog and clicks its first row. The test checks the item reported
 * to the listener and the intent that was started. That intent must target the registered
 * component and carry the text, the link text with its link, and the signature as sms_body.
 */
package com.evridor.share;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ShareDialogHelperTest {

    @Test
    public void pickingAMessagingAppSendsTheTextAsSmsBody() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ResolveInfo sms = new ResolveInfo();
        sms.activityInfo = new ActivityInfo();
        sms.activityInfo.packageName = "com.android.mms";
        sms.activityInfo.name = "com.android.mms.ui.ComposeMessageActivity";
        sms.activityInfo.applicationInfo = new ApplicationInfo();
        sms.activityInfo.applicationInfo.packageName = "com.android.mms";
        sms.nonLocalizedLabel = "Messaging";
        // The resolve info is registered for ACTION_SEND with type text/plain, so a share query
        // for plain text finds the messaging activity.
        shadowOf(activity.getPackageManager())
                .addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("text/plain"), sms);

        // A one-element array lets the anonymous listener record the picked item, since a local
        // int could not be assigned from inside it.
        final int[] picked = {0};
        ShareDialogHelper helper = new ShareDialogHelper(activity);
        helper.setItemSelectedListener(new ShareDialogHelper.ItemSelectedListener() {
            @Override
            public void onItemSelected(int item) {
                picked[0] = item;
            }
        });
        AlertDialog dialog = helper.createShareDialog(new ShareMessage().setText("Lunch?")
                .setLinkText("Map: ").setLink("http://example.org/p").setSignature("Sent from my phone"));
        dialog.show();
        // Runs work that show() posted to the main looper before the row is clicked.
        ShadowLooper.idleMainLooper();
        // Position 0 is the messaging entry, which the helper reports as MESSAGE_ITEM.
        dialog.getListView().performItemClick(null, 0, 0);

        Intent sent = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShareDialogHelper.MESSAGE_ITEM, picked[0]);
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("com.android.mms.ui.ComposeMessageActivity", sent.getComponent().getClassName());
        // The body puts the text on one line and the link text plus link on the next, then sets
        // the signature off with an empty line.
        assertEquals("Lunch?\nMap: http://example.org/p\n\nSent from my phone", sent.getStringExtra("sms_body"));
    }
}
