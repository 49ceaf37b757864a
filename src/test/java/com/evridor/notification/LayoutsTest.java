/*
 * Inflates the notification list layout and builds the undo popup inside a Robolectric activity,
 * then asserts that the ids the list code looks up exist with the view types it expects.
 */
package com.evridor.notification;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.evridor.notification.ui.widget.list.internal.DragableListView;
import com.evridor.notification.ui.widget.list.internal.UndoPopup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class LayoutsTest {

    /**
     * JUnit makes a new instance for each test method, so each test gets its own set-up activity
     * for inflation.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void theNotificationListHoldsTheDragableListAndItsEmptyText() {
        // With a null parent the inflater returns the layout's root view, and the ids are searched
        // from that root.
        View list = LayoutInflater.from(activity).inflate(R.layout.com_evridor_notification_widget_list, null);

        assertTrue(list.findViewById(R.id.com_evridor_notification_list) instanceof DragableListView);
        assertTrue(list.findViewById(R.id.com_evridor_notification_empty) instanceof TextView);
    }

    @Test
    public void theUndoPanelHoldsItsUndoButton() {
        View panel = new UndoPopup(activity).getContentView();

        // Only the undo button's presence is checked, not its view type.
        assertTrue(panel.findViewById(R.id.com_evridor_notification_undo_icon_btn) != null);
    }
}
