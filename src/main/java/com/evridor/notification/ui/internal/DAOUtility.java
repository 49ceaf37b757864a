/*
 * Reads and changes notification rows through the content provider at DBContract's URI; the only
 * state is the log tag. loadListItem builds lightweight inbox rows, newest first, and fills in a
 * display title from fallbacks. mapToBean builds one full Notification, choosing place-message or
 * promo mapping by whether syncItemId is null. delete and asyncDelete remove a row by messageId,
 * and markAsRead clears its unread flag.
 */
package com.evridor.notification.ui.internal;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import com.evridor.common.data.Place;
import com.evridor.notification.ui.model.DBContract;
import com.evridor.notification.ui.model.Notification;
import com.evridor.notification.ui.model.NotificationListItem;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.ArrayList;

public class DAOUtility {
  private static final String TAG = DAOUtility.class.getSimpleName();

  /**
   * Runs delete on an AsyncTask worker thread so the provider call does not block the caller;
   * there is no callback, so the caller cannot tell when the row is gone.
   */
  public static void asyncDelete(final Context context, final NotificationListItem item) {
    new AsyncTask<NotificationListItem, Void, Void>() {

      @Override
      protected Void doInBackground(NotificationListItem... params) {
        delete(context, params[0]);
        return null;
      }
    }.execute(item);
  }

  public static void delete(Context context, NotificationListItem item) {
    Uri uri = DBContract.getContentURI(context);
    ContentResolver cr = context.getContentResolver();
    // The id is turned into a string selection argument; rows whose messageId differs are
    // untouched, and no match deletes nothing.
    cr.delete(uri, "messageId=?", new String[] {item.getId() + ""});
  }

  /**
   * Load Place Message from database and map to list item object. The list is sorted by id DESC
   */
  public static ArrayList<NotificationListItem> loadListItem(Context context) {
    Uri uri = DBContract.getContentURI(context);
    ContentResolver cr = context.getContentResolver();

    // Only these seven columns are fetched, so a new list-item field needs its column added here
    // or getColumnIndex will not find it.
    final String projection[] =
        new String[] {"messageId",
            "serverMessageTitle",
            "message",
            "placeName",
            "location",
            "isUnRead",
            "syncItemId"};

    // Sorting by messageId DESC puts the highest id first.
    Cursor cursor =
        cr.query(uri, projection, null, null, "messageId" + " DESC");
    ArrayList<NotificationListItem> items = new ArrayList<NotificationListItem>();
    while (cursor.moveToNext()) {
      long messageId =
          cursor.getLong(cursor.getColumnIndex("messageId"));

      NotificationListItem item = new NotificationListItem(messageId);
      String title =
          cursor.getString(cursor.getColumnIndex("serverMessageTitle"));
      String message =
          cursor.getString(cursor.getColumnIndex("message"));
      String syncItemId =
          cursor.getString(cursor.getColumnIndex("syncItemId"));

      // Title fallback chain: server title, then place name, then an address line decoded from the
      // location blob, and finally "". For example, an empty serverMessageTitle with a null
      // placeName falls through to the blob.
      if (title == null || title.isEmpty()) {
        title = cursor.getString(cursor.getColumnIndex("placeName"));

      }
      if (title == null || title.isEmpty()) {
        byte[] locationBlob =
            cursor.getBlob(cursor.getColumnIndex("location"));
        DataInputStream locationStream =
            new DataInputStream(new ByteArrayInputStream(locationBlob));
        try {
          String[] addresses =
              PlaceUtility.parseAddressFromLocationWithTwoLines(PlaceUtility.readLocation(locationStream));
          // Takes the first address line when it has text, otherwise the second, which may itself
          // be empty or null.
          if (!TextUtils.isEmpty(addresses[0])) {
            title = addresses[0];
          } else {
            title = addresses[1];
          }

        } catch (IOException e) {
          // On a decode failure the title keeps its null or empty value, and the null check below
          // still turns null into "".
          e.printStackTrace();
        }
        if (title == null) {
          title = "";
        }
      }

      // The message is blanked whenever syncItemId is empty, so such a row shows no message even
      // if the message column has text.
      if (TextUtils.isEmpty(syncItemId) || (message == null || message.isEmpty())) {
        message = ""; // this is basic place message
      }

      item.setTitle(title);
      item.setMessage(message);
      int isUnread =
          cursor.getInt(cursor.getColumnIndex("isUnRead"));
      // Only the stored value 1 counts as unread; markAsRead writes 0.
      item.setUnRead(isUnread == 1 ? true : false);
      item.setSyncItemId(cursor.getString(cursor
          .getColumnIndex("syncItemId")));
      items.add(item);
    }
    cursor.close();
    return items;
  }

  /**
   * Returns null both when no row has this messageId and when any blob fails to decode.
   */
  public static Notification mapToBean(Context context, long id) {
    Uri uri = DBContract.getContentURI(context);
    ContentResolver cr = context.getContentResolver();

    Cursor cursor =
        cr.query(uri, null, "messageId" + "=?", new String[] {id + ""},
            null);
    Notification item = null;

    if (cursor.moveToFirst()) {
      item = new Notification(id);
      String syncItemId =
          cursor.getString(cursor.getColumnIndex("syncItemId"));
      // A non-null syncItemId selects the place-message mapping, even an empty one, whereas
      // loadListItem tests it with TextUtils.isEmpty.
      if (syncItemId != null) { // single place message
        Place place = new Place();
        String placeMsg =
            cursor.getString(cursor.getColumnIndex("message"));
        String fromNumber =
            cursor.getString(cursor.getColumnIndex("sendPhoneNum"));
        String toNumber =
            cursor.getString(cursor.getColumnIndex("recipient"));
        try {
          byte[] buf =
              cursor.getBlob(cursor.getColumnIndex("location"));
          // The location, categories and phone blobs are each decoded into the Place; one
          // IOException from any of them abandons the whole result.
          place.setLocation(PlaceUtility.readLocation(new DataInputStream(
                        new ByteArrayInputStream(buf))));
          PlaceUtility.readCategories(new DataInputStream(new ByteArrayInputStream(cursor.getBlob(cursor
              .getColumnIndex("categories")))), place);
          PlaceUtility.readPhoneNumber(new DataInputStream(new ByteArrayInputStream(cursor.getBlob(cursor
              .getColumnIndex("phone")))), place);
        } catch (IOException e) {
          Log.e(TAG, "mapToBean()", e);
          // The cursor is closed here because this path returns before the close at the end.
          cursor.close();
          return null;
        }

        place.setName(cursor.getString(cursor
            .getColumnIndex("placeName")));
        item.setSenderNumber(fromNumber);
        item.setRecipient(toNumber);
        item.setPlace(place);
        item.setPlaceMessage(placeMsg);
        item.setBannerId(cursor.getString(cursor
            .getColumnIndex("bannerId")));
        item.setSyncItemId(cursor.getString(cursor
            .getColumnIndex("syncItemId")));
      } else {// promo message
        item.setServerMessageId(cursor.getString(cursor
            .getColumnIndex("serverMessageId")));
        item.setTitle(cursor.getString(cursor
            .getColumnIndex("serverMessageTitle")));
        item.setExpiration(cursor.getLong(cursor
            .getColumnIndex("expiration")));
        item.setActivation(cursor.getLong(cursor
            .getColumnIndex("activation")));
        item.setServerMessage(cursor.getString(cursor
            .getColumnIndex("message")));
      }
      // Sent time and unread flag are set for both place and promo messages.
      item.setSentTime(cursor.getLong(cursor
          .getColumnIndex("sentTime")));
      int isUnread =
          cursor.getInt(cursor.getColumnIndex("isUnRead"));
      item.setUnRead(isUnread == 1 ? true : false);
    }
    cursor.close();

    return item;
  }

  public static void markAsRead(Context context, long id) {
    // Addresses the row by appending the id to the content URI, while delete and the queries
    // select on the messageId column instead.
    Uri uri =
        ContentUris.withAppendedId(DBContract.getContentURI(context), id);

    ContentValues values = new ContentValues();
    values.put("isUnRead", 0);

    context.getContentResolver().update(uri, values, null, null);
  }
}
