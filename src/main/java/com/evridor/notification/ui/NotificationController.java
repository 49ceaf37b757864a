package com.evridor.notification.ui;

import android.app.Activity;
import android.content.Context;

import com.evridor.common.LTKContext;
import com.evridor.notification.ui.internal.DAOUtility;
import com.evridor.notification.ui.internal.NotificationPreferenceEngine;
import com.evridor.notification.ui.internal.NotificationSyncHandler;
import com.evridor.notification.ui.model.Notification;

/**
 * This class is intended as a central way to deal with important user data updating and other
 * notification related business logic. It only offers public static methods.
 * 
 *
 */
public class NotificationController {
  public enum MessageType {
    TYPE_MULTIPLE_MESSAGE, TYPE_SINGLE_PLACE_MESSAGE, TYPE_SINGLE_PROMO_MESSAGE
  };

  /**
   * This method is to get a Notification object by its message id.
   * 
   * @param context should be a {@link Context}
   * @param id the message id of the notification
   * @return a {@link Notification}, or null if none is found.
   */
  public static Notification getNotification(Context context, long id) {
    // Returns null when no row has this messageId, or when a stored place blob cannot be read.
    return DAOUtility.mapToBean(context, id);
  }

  /**
   * This method is to get the only allowed message type when there is only one message in the inbox.
   * If there are more than 1 message, the method just returns TYPE_MULTIPLE_MESSAGE.
   * 
   * @param context should be a {@link Context}
   * 
   * @return a {@link MessageType}.
   */
  public static MessageType getUnSyncMessageType(Context context) {
    NotificationPreferenceEngine engine =
        NotificationPreferenceEngine.getInstance(context);
    // Place is checked before promo. With a total of one, only one of the two counts can be 1. Any
    // other total, including zero, gives TYPE_MULTIPLE_MESSAGE.
    if (engine.getUnSyncMessageCount() == 1 && engine.getUnSyncPlaceMessageCount() ==
        1) {
      return MessageType.TYPE_SINGLE_PLACE_MESSAGE;
    } else if (engine.getUnSyncMessageCount() == 1 && engine.getUnSyncPromoMessageCount() ==
        1) {
      return MessageType.TYPE_SINGLE_PROMO_MESSAGE;
    } else {
      return MessageType.TYPE_MULTIPLE_MESSAGE;
    }
  }

  /**
   * This method is to sync notifications from server.
   * 
   * @param context should be a {@link LTKContext}
   * @param parent should be a {@link Activity}
   * @param listener should be a {@link SyncNotificationListener}
   */
  public static void syncNotificationFromServer(final LTKContext context, final Activity parent,
      final SyncNotificationListener listener) {
    // Each call builds its own handler. The listener is handed over as is, and the parent activity
    // is passed along with it.
    new NotificationSyncHandler(context, parent, listener).syncMessage();
  }
}
