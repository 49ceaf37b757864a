/*
 * Feeds the push receiver intents built by push() and, after running the main looper, counts what
 * was posted through Robolectric's NotificationManager shadow. An invalid payload posts nothing.
 * Two valid messages end as a single notification that carries their count and the latest text.
 */
package com.evridor.notification.ui.receiver;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PushMessageReceiverTest {

    /**
     * Carries the shown text as short_msg and a semicolon-separated payload; the dropped payload
     * and the accepted one below differ only in the third field.
     */
    private static Intent push(String shortMessage, String payload) {
        return new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("short_msg", shortMessage)
                .putExtra("payload", payload);
    }

    @Test
    public void placeMessagesArePostedWithTheUnreadCountAndInvalidOnesDropped() {
        Application app = RuntimeEnvironment.getApplication();
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        PushMessageReceiver receiver = new PushMessageReceiver();

        receiver.onReceive(app, push("Deal at Joe's", "1;2;X;P"));
        // Posting may be queued on the main looper, so it is idled before the notifications are
        // counted.
        ShadowLooper.idleMainLooper();
        assertEquals(0, shadowOf(manager).size());

        // Two accepted messages leave one notification whose number is 2 and whose text is the
        // later message, so the second replaces the first rather than adding an entry.
        receiver.onReceive(app, push("Deal at Joe's", "1;2;M;P"));
        receiver.onReceive(app, push("Free coffee", "3;4;A;P"));
        ShadowLooper.idleMainLooper();
        assertEquals(1, shadowOf(manager).size());
        Notification posted = shadowOf(manager).getAllNotifications().get(0);
        assertEquals(2, posted.number);
        assertEquals("Free coffee", posted.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    }
}
