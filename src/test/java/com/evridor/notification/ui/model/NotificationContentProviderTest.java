/*
 * Round-trips one message through the notification content provider using the application's
 * ContentResolver. Insert returns a row URI, and querying that URI reads back exactly one row with
 * the stored message and id. Deleting the row then leaves the table empty.
 */
package com.evridor.notification.ui.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NotificationContentProviderTest {

    @Test
    public void storedMessageIsReadBackByItsRowUriAndDeleted() {
        Application app = RuntimeEnvironment.getApplication();
        ContentResolver resolver = app.getContentResolver();
        ContentValues values = new ContentValues();
        values.put(DBContract.COL_PLACENAME, "Coffee");
        values.put(DBContract.COL_MESSAGE, "Meet here");
        values.put(DBContract.COL_ISUNREAD, 1);

        Uri row = resolver.insert(DBContract.getContentURI(app), values);
        // The id is parsed from the returned row URI, and the query below ties it to the stored id
        // column.
        long id = ContentUris.parseId(row);
        try (Cursor c = resolver.query(row, null, null, null, null)) {
            assertTrue(c.moveToFirst());
            assertEquals(1, c.getCount());
            assertEquals("Meet here", c.getString(c.getColumnIndex(DBContract.COL_MESSAGE)));
            assertEquals(id, c.getLong(c.getColumnIndex(DBContract.COL_ID)));
        }
        // Deleting by row URI must report exactly one removed row.
        assertEquals(1, resolver.delete(row, null, null));
        // This queries the table URI rather than the row URI, so a count of 0 holds only if the
        // table held nothing before the insert.
        try (Cursor c = resolver.query(DBContract.getContentURI(app), null, null, null, null)) {
            assertEquals(0, c.getCount());
        }
    }
}
