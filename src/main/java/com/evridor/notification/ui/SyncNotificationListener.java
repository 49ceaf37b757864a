package com.evridor.notification.ui;

import java.util.ArrayList;

/**
 * Receives the outcome of NotificationController.syncNotificationFromServer. The lists carry sids,
 * not local messageIds.
 */
public interface SyncNotificationListener {

  /**
   * This method will be invoked if sync to server success, all the actions in this method will be
   * execute in UI thread.
   * 
   * @param deletedList should be a list of deleted sid
   * @param reservedList should be a list of sid kept by the menu message
   */
  void onSyncSuccess(ArrayList<Long> deletedList, ArrayList<Long> reservedList);

  /**
   * This method will be invoked if gcm message is out of sync from server, the sub-class should
   * start sync to resolve this error.
   */
  void onError();

  /**
   * This method will be invoked when gcm message sync is cancel by user
   */
  void onCancelled();
}
