/*
 * Persists notification state in SharedPreferences spread over three files: a legacy startup file
 * for the last sync time, a legacy sync file for the last place message id, generation and a
 * comma-separated list of deleted ids, and its own file for unsynced place and promo messages
 * stored as JSON array strings plus the intent action and product name. The single instance is
 * built on the application context at the first getInstance call. Counts are derived by parsing
 * the stored arrays, with absent or malformed data counting as zero. Every write uses apply, which
 * updates memory at once and disk later.
 */
package com.evridor.notification.ui.internal;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NotificationPreferenceEngine {
  private static final String TAG = "NotificationPreferenceEngine";

  /**
   * Legacy keys for place message.
   */
  private static final String KEY_LAST_NOTI_SYNC_TIME = "preference_gmcsync_ts";
  private static final String KEY_LAST_PLACE_ID = "lastID";
  private static final String KEY_LAST_PLACE_GENERATION = "lastGen";
  private static final String KEY_DELETED_PLACE_MESSAGE_IDS = "placemsg_delete";

  /**
   * Keys for unsynced messages and notification settings.
   */
  private static final String KEY_UNREAD_PLACE_MESSAGE = "unread_place_message";
  private static final String KEY_UNREAD_PROMO_MESSAGE = "unread_promo_message";
  private static final String KEY_NOTIFICATION_INTENT_ACTION = "notification_intent_action";
  private static final String KEY_PRODUCT_NAME = "product_name";

  private static final String LEGACY_STARTUP_PREFERENCE_FILE = "StartupController";
  private static final String LEGACY_SYNC_MSG_PREFERENCE_FILE = "sync_place_inbox";

  private static final String PREFERENCE_FILE = "notificationkit_preference";

  private static NotificationPreferenceEngine instance = null;

  /**
   * Holds the application context, so the long-lived singleton does not keep an activity alive.
   */
  private Context context;

  private NotificationPreferenceEngine(Context context) {
    this.context = context;
  }

  private SharedPreferences getDefaultSharePreference() {
    return context
        .getSharedPreferences(PREFERENCE_FILE, Context.MODE_PRIVATE);
  }


  /**
   * Synchronized creation: the first caller's application context is kept and contexts passed
   * later are ignored.
   */
  public static synchronized NotificationPreferenceEngine getInstance(Context context) {
    if (instance == null) {
      instance =
          new NotificationPreferenceEngine(context.getApplicationContext());
    }
    return instance;
  }

  private SharedPreferences getLegacyStartupPreference() {
    return context.getSharedPreferences(LEGACY_STARTUP_PREFERENCE_FILE,
        Context.MODE_PRIVATE);
  }

  private SharedPreferences getLegacySyncMsgPreference() {
    return context.getSharedPreferences(LEGACY_SYNC_MSG_PREFERENCE_FILE,
        Context.MODE_PRIVATE);
  }

  /**
   * Appends the given ids to the comma separated list of deleted place message ids.
   */
  public void addDeletedPlaceMessageIds(String[] deleteSids) {
    // Appends to the stored list: a stored "3,5" with ["7","9"] becomes "3,5,7,9", and an empty
    // store with ["7"] becomes "7".
    SharedPreferences prefs = getLegacySyncMsgPreference();
    SharedPreferences.Editor editor = prefs.edit();
    String value = prefs.getString(KEY_DELETED_PLACE_MESSAGE_IDS, "");

    StringBuffer sb = new StringBuffer(value);
    if (!value.equalsIgnoreCase("")) {
      sb.append(",");
    }
    for (int i = 0; i < deleteSids.length; i++) {
      if (i != 0) {
        sb.append(",");
      }
      sb.append(deleteSids[i]);
    }
    editor.putString(KEY_DELETED_PLACE_MESSAGE_IDS, sb.toString());
    editor.apply();
  }

  public void clearDeletedPlaceMessageIds() {
    SharedPreferences pref = getLegacySyncMsgPreference();
    SharedPreferences.Editor editor = pref.edit();
    // Stores "" rather than removing the key; getDeletedPlaceMessageIds reads that as no ids.
    editor.putString(KEY_DELETED_PLACE_MESSAGE_IDS, "");
    editor.apply();
  }

  public String[] getDeletedPlaceMessageIds() {
    SharedPreferences prefs = getLegacySyncMsgPreference();
    String value = prefs.getString(KEY_DELETED_PLACE_MESSAGE_IDS, "");

    // "".split(",") yields a single empty element, which the check below maps to null; callers get
    // null rather than an empty array, while "4,8" gives ["4","8"].
    String[] result = value.split(",");
    if (result.length == 1 && result[0].equalsIgnoreCase("")) {
      return null;
    }
    return result;

  }

  public void saveLastNotificationSyncTime(long time) {
    SharedPreferences pref = getLegacyStartupPreference();
    SharedPreferences.Editor editor = pref.edit();
    editor.putLong(KEY_LAST_NOTI_SYNC_TIME, time);
    editor.apply();
  }

  public long getLastNotificationSyncTime() {
    SharedPreferences pref = getLegacyStartupPreference();
    // Returns 0 when no sync time was ever saved.
    return pref.getLong(KEY_LAST_NOTI_SYNC_TIME, 0);
  }

  public void saveLastPlaceMessageID(long id) {
    SharedPreferences pref = getLegacySyncMsgPreference();
    SharedPreferences.Editor editor = pref.edit();
    editor.putLong(KEY_LAST_PLACE_ID, id);
    editor.apply();
  }

  public long getLastPlaceMessageID() {
    SharedPreferences pref = getLegacySyncMsgPreference();
    return pref.getLong(KEY_LAST_PLACE_ID, 0);
  }

  public void saveLastPlaceMessageGeneration(long generation) {
    SharedPreferences pref = getLegacySyncMsgPreference();
    SharedPreferences.Editor editor = pref.edit();
    editor.putLong(KEY_LAST_PLACE_GENERATION, generation);
    editor.apply();
  }

  public long getLastPlaceMessageGeneration() {
    SharedPreferences pref = getLegacySyncMsgPreference();
    return pref.getLong(KEY_LAST_PLACE_GENERATION, 0);
  }

  public String getUnSyncPlaceMessage() {
    return getDefaultSharePreference().getString(KEY_UNREAD_PLACE_MESSAGE, null);
  }

  /**
   * Counts entries in the stored JSON array; an absent value gives 0, and malformed JSON is logged
   * and also counted as 0.
   */
  public int getUnSyncPlaceMessageCount() {
    String messageString = this.getUnSyncPlaceMessage();
    int unSyncMessageCount = 0;
    try {
      if (messageString != null) {
        JSONArray msgArray = new JSONArray(messageString);
        unSyncMessageCount = msgArray.length();
      }
    } catch (JSONException e) {
      Log.e(TAG, "JSONException" + e.getMessage());
    }
    return unSyncMessageCount;
  }

  public String getUnSyncPromoMessage() {
    return getDefaultSharePreference().getString(KEY_UNREAD_PROMO_MESSAGE, null);
  }

  public int getUnSyncPromoMessageCount() {
    String messageString = this.getUnSyncPromoMessage();
    int unSyncMessageCount = 0;
    try {
      if (messageString != null) {
        JSONArray msgArray = new JSONArray(messageString);
        unSyncMessageCount = msgArray.length();
      }
    } catch (JSONException e) {
      Log.e(TAG, "JSONException" + e.getMessage());
    }
    return unSyncMessageCount;
  }

  /**
   * Sum of both lists; NotificationController uses it to choose single versus multiple message
   * type, and NotificationManagerInternal uses it as the unread count.
   */
  public int getUnSyncMessageCount() {
    return this.getUnSyncPromoMessageCount() + this.getUnSyncPlaceMessageCount();
  }

  /**
   * Read-modify-write of the whole array string with the new object appended last; a malformed
   * stored string throws JSONException to the caller instead of being replaced.
   */
  public void addUnSyncPlaceMessage(JSONObject messageJSON) throws JSONException {
    String messageString = this.getUnSyncPlaceMessage();
    JSONArray jsonArray;
    if (messageString != null) {
      jsonArray = new JSONArray(messageString);
    } else {
      jsonArray = new JSONArray();
    }
    jsonArray.put(messageJSON);

    SharedPreferences pref = getDefaultSharePreference();
    SharedPreferences.Editor editor = pref.edit();
    editor.putString(KEY_UNREAD_PLACE_MESSAGE, jsonArray.toString());
    editor.apply();
  }

  public void addUnSyncPromoMessage(JSONObject messageJSON) throws JSONException {
    String messageString = this.getUnSyncPromoMessage();
    JSONArray jsonArray;
    if (messageString != null) {
      jsonArray = new JSONArray(messageString);
    } else {
      jsonArray = new JSONArray();
    }
    jsonArray.put(messageJSON);

    SharedPreferences pref = getDefaultSharePreference();
    SharedPreferences.Editor editor = pref.edit();
    editor.putString(KEY_UNREAD_PROMO_MESSAGE, jsonArray.toString());
    editor.apply();
  }

  public void clearUnSyncPlaceMessage() {
    SharedPreferences pref = getDefaultSharePreference();
    SharedPreferences.Editor editor = pref.edit();
    // Putting null is equivalent to removing the key, so afterwards getUnSyncPlaceMessage returns
    // null and the count is 0.
    editor.putString(KEY_UNREAD_PLACE_MESSAGE, null);
    editor.apply();
  }

  public void clearUnSyncPromoMessage() {
    SharedPreferences pref = getDefaultSharePreference();
    SharedPreferences.Editor editor = pref.edit();
    editor.putString(KEY_UNREAD_PROMO_MESSAGE, null);
    editor.apply();
  }

  public String getNotificationIntentAction() {
    SharedPreferences pref = getDefaultSharePreference();
    // Defaults to "", which makes showNotification skip attaching a content intent.
    return pref.getString(KEY_NOTIFICATION_INTENT_ACTION, "");
  }

  public void saveNotificationIntentAction(String action) {
    SharedPreferences pref = getDefaultSharePreference();
    SharedPreferences.Editor editor = pref.edit();
    editor.putString(KEY_NOTIFICATION_INTENT_ACTION, action);
    editor.apply();
  }

  public String getProductName() {
    SharedPreferences pref = getDefaultSharePreference();
    // Defaults to "", which is then formatted into the notification title.
    return pref.getString(KEY_PRODUCT_NAME, "");
  }

  public void saveProductName(String productName) {
    SharedPreferences pref = getDefaultSharePreference();
    SharedPreferences.Editor editor = pref.edit();
    editor.putString(KEY_PRODUCT_NAME, productName);
    editor.apply();
  }
}
