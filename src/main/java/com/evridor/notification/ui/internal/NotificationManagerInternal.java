/*
 * Turns incoming GCM bundles into one status-bar notification and handles GCM registration.
 * processNotification first stores the short message and payload as JSON in
 * NotificationPreferenceEngine's unsynced promo or place list, chosen by parsing the payload, and
 * drops anything that parses as neither. It then optionally downloads a picture on a worker thread
 * before calling showNotification, which builds the notification with CustomNotificationBuilder
 * using the unsynced count and posts it under a fixed id that cancelNotification removes. The
 * object is a lazily created singleton that destory discards, and registerGCM blocks the activity
 * with a progress dialog while registering in the background.
 */
package com.evridor.notification.ui.internal;

import android.app.Activity;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.evridor.common.util.Logt;
import com.evridor.notification.R;
import com.evridor.notification.ui.remoteviews.CustomNotificationBuilder;
import com.evridor.notification.ui.widget.register.NotificationRegisterListener;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.text.MessageFormat;

import org.json.JSONException;
import org.json.JSONObject;

public class NotificationManagerInternal {
  private static final String TAG = NotificationManagerInternal.class.getSimpleName();
  
  /**
   * One fixed id means each new notification replaces the previous one instead of stacking, and
   * cancelNotification can remove it by the same id.
   */
  private static final int GCM_NOTIFICATION_ID = 80001;

  /**
   * This is used to read GCM message key value.
   */
  private static final String GCM_KEY_SHORT_MESSAGE = "short_msg";
  private static final String GCM_KEY_MESSAGE_DESC = "msg_description";
  private static final String GCM_KEY_PICTURE_URL = "msg_image_url";
  private static final String GCM_KEY_MESSAGE_PAYLOAD = "payload";

  /**
   * Created on the first getInstance call and set back to null by destory, so the next getInstance
   * builds a fresh object.
   */
  private static NotificationManagerInternal instance;

  private NotificationManagerInternal() {}

  public static NotificationManagerInternal getInstance() {
    if (instance == null) {
      instance = new NotificationManagerInternal();
    }
    return instance;
  }

  /**
   * The payload is split on semicolons and needs at least four fields: third "A" with fourth "P"
   * gives PROMOTION, third "M" with fourth "P" gives PLACE_MESSAGE. For example "x;y;A;P" is
   * PROMOTION, "x;y;M" (three fields) is INVALID, and "x;y; A;P" is INVALID because fields are
   * compared exactly without trimming.
   */
  private NotificationType parseNotificationType(String payload) {
    if (TextUtils.isEmpty(payload) || TextUtils.isEmpty(payload.trim())) {
      return NotificationType.INVALID;
    }

    payload = payload.trim();

    String[] messageString = payload.split(";");
    if (messageString != null && messageString.length >= 4) {
      if ("A".equals(messageString[2]) && "P".equals(messageString[3])) {
        return NotificationType.PROMOTION;
      } else if ("M".equals(messageString[2]) && "P".equals(messageString[3])) {
        return NotificationType.PLACE_MESSAGE;

      }
    }
    return NotificationType.INVALID;
  }

  private void showNotification(Context context, Bundle bundle, Bitmap pictureBitmap) {
    NotificationPreferenceEngine engine =
        NotificationPreferenceEngine.getInstance(context);

    // An empty bundle posts nothing.
    if (bundle.isEmpty() == false) {
      // receive message
      NotificationManager notificationManager =
          (NotificationManager) context
              .getSystemService(Context.NOTIFICATION_SERVICE);
      // Read at display time, so the count already includes the message processNotification just
      // stored.
      int unsyncMessgeCount = engine.getUnSyncMessageCount();
      // create notification builder
      long cPostTime = System.currentTimeMillis();
      // The title formats a localized string with the stored product name, which is "" if none was
      // ever saved.
      String product =
          MessageFormat.format(
              context.getString(R.string.com_evridor_notikit_prodname_message),
              engine.getProductName());
      String contentTitle = product;
      String contentText = bundle.getString(GCM_KEY_SHORT_MESSAGE);

      // prepare notification builder
      CustomNotificationBuilder businessBuilder = new CustomNotificationBuilder(context);
      businessBuilder.setNormalContentText(contentText)
          .setNormalContentTitle(contentTitle)
          .setNormalLargeIcon(R.drawable.com_evridor_notikit_msg_large_icon)
          .setSmallIcon(R.drawable.com_evridor_notikit_msg_small_icon)
          .setWhen(cPostTime)
          .setSound(RingtoneManager.getActualDefaultRingtoneUri(context, RingtoneManager.TYPE_NOTIFICATION))
          .setAutoCancel(true)
          .setNotificationChannel(notificationManager, contentTitle, contentText)
          .setUnreadCount(unsyncMessgeCount);
      // The big-picture layout is used only for the sole unsynced message with a decoded bitmap;
      // with two or more unsynced messages the notification stays in the normal layout.
      if (pictureBitmap != null && unsyncMessgeCount == 1) {
        businessBuilder.setType(CustomNotificationBuilder.Type.BIG_PICTURE)
            .setExpandedContentTitle(contentTitle)
            .setExpandedContentText(contentText)
            .setExpandedLargeIcon(R.drawable.com_evridor_notikit_msg_large_icon)
            .setBigPicture(pictureBitmap);
      }


      // A content intent is attached only when an action has been saved. Request code 0 with
      // FLAG_UPDATE_CURRENT makes every notification reuse one broadcast PendingIntent whose
      // intent is updated in place.
      if (!TextUtils.isEmpty(engine.getNotificationIntentAction())) {
        Intent intent = new Intent();
        intent.setAction(engine.getNotificationIntentAction());
        PendingIntent pending =
            PendingIntent.getBroadcast(context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        businessBuilder.setContentIntent(pending);
      }

      notificationManager.notify(GCM_NOTIFICATION_ID, businessBuilder.build());
    }
  }

  public void cancelNotification(Context context) {
    NotificationManager notificationManager =
        (NotificationManager) context
            .getSystemService(Context.NOTIFICATION_SERVICE);
    notificationManager.cancel(GCM_NOTIFICATION_ID);
  }

  public void destory() {
    instance = null;
  }

  /**
   * Order matters: the message is stored before the count is read, so a count of 1 means this is
   * the only unsynced message.
   */
  public void processNotification(final Context context, final Bundle bundle) {
    if (bundle.isEmpty()) {
      Log.w(TAG, "[GCM] message is empty");
      return;
    }
    final NotificationPreferenceEngine engine =
        NotificationPreferenceEngine.getInstance(context);

    // save notification into shared preferences
    try {
      // Only the short message and payload are kept; the picture URL is used once and not stored.
      JSONObject jObject = new JSONObject();
      jObject.put(GCM_KEY_SHORT_MESSAGE, bundle.getString(GCM_KEY_SHORT_MESSAGE));
      jObject.put(GCM_KEY_MESSAGE_PAYLOAD, bundle.getString(GCM_KEY_MESSAGE_PAYLOAD));
      Log.i(TAG, "[GCM] JSON-GCM-message" + jObject.toString());

      NotificationType type =
          this.parseNotificationType(bundle.getString(GCM_KEY_MESSAGE_PAYLOAD));
      // Routing by payload type picks which unsynced list grows; an invalid type returns before
      // anything is stored or shown.
      if (type == NotificationType.PROMOTION) {
        engine.addUnSyncPromoMessage(jObject);
      } else if (type == NotificationType.PLACE_MESSAGE) {
        engine.addUnSyncPlaceMessage(jObject);
      } else {
        // invalid notification
        Log.i(TAG, "[GCM] Invalid notification type.");
        return;
      }
    } catch (JSONException e) {
      // A JSON failure, including malformed stored lists rethrown by the add methods, also drops
      // the message without a notification.
      Log.e(TAG, "[GCM] JSONException" + e.getMessage());
      return;
    }

    String pictureUrl = bundle.getString(GCM_KEY_PICTURE_URL);
    int unsyncMessgeCount =
        NotificationPreferenceEngine.getInstance(context)
            .getUnSyncMessageCount();
    // The picture is fetched only under the same one-message condition showNotification uses for
    // the big-picture layout; otherwise the notification is shown at once without a picture.
    if (pictureUrl != null && unsyncMessgeCount == 1) {
      new AsyncTask<String, Object, Bitmap>() {
        @Override
        protected Bitmap doInBackground(String... urls) {
          Bitmap bitmap = null;
          try {
            URL url = new URL(urls[0]);
            URLConnection connection = url.openConnection();

            InputStream stream = connection.getInputStream();
            ByteArrayOutputStream output = new ByteArrayOutputStream();
            try {
              // The whole response is buffered in memory in 8 KB chunks before decoding;
              // decodeByteArray returns null for data it cannot decode.
              byte[] chunk = new byte[8192];
              int read;
              while ((read = stream.read(chunk)) != -1) {
                output.write(chunk, 0, read);
              }
            } finally {
              stream.close();
            }

            byte[] buffer = output.toByteArray();

            bitmap =
                BitmapFactory.decodeByteArray(buffer, 0, buffer.length);
          } catch (FileNotFoundException e) {
            Log.e(TAG, "[GCM] FileNotFoundException", e);
          } catch (IOException e) {
            Log.e(TAG, "[GCM] IOException", e);
          }
          return bitmap;
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
          Log.i(TAG, "[GCM] Download picture " + ((bitmap != null) ? "success" : "failed"));
          // Runs on the main thread and shows the notification whether or not the download
          // succeeded, falling back to the normal layout on a null bitmap.
          showNotification(context, bundle, bitmap);
        }

      }.execute(pictureUrl);
    } else {
      showNotification(context, bundle, null);
    }
  }

  private enum NotificationType {
    INVALID, PROMOTION, PLACE_MESSAGE
  }

  public synchronized void registerGCM(final Activity activity, final NotificationRegisterListener listener,
      final String senderID) {
    new AsyncTask<Void, Void, String>() {
      ProgressDialog mProgressDialog;

      @Override
      protected void onPreExecute() {
        mProgressDialog = new ProgressDialog(activity);
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mProgressDialog
            .setMessage(activity
                .getString(R.string.com_evridor_notikit_wait_for_register));
        // The dialog cannot be dismissed by the user, so the activity stays blocked until
        // onPostExecute dismisses it.
        mProgressDialog.setCancelable(false);
        mProgressDialog.show();
      }

      @Override
      protected String doInBackground(Void... params) {
        // An empty string signals failure: any exception from register is collapsed to "", which
        // onPostExecute turns into onRegisterError.
        String registerId = "";
        GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(activity);
        try {
          registerId = gcm.register(senderID);
        } catch (Exception e) {
          Logt.e(TAG, "[GCM] Fail to register" + e.getMessage());
          registerId = "";
        }
        return registerId;
      }

      @Override
      protected void onPostExecute(String msg) {
        // The dialog is dismissed before the listener runs, so listener code sees the activity
        // unblocked.
        mProgressDialog.dismiss();
        if (!msg.isEmpty()) {
          listener.onRegisterSuccess(msg);
          Logt.d(TAG, "[GCM] Device registered, regID=" + msg);
        } else {
          listener.onRegisterError();
        }
      }

    }.execute(null, null, null);
  }
}
