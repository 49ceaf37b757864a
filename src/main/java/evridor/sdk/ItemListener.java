/*
 * Callbacks for ServiceRegistry3 item changes, progress and errors, plus a validity check on an
 * item.
 */
package evridor.sdk;

import com.jalnetec.nb.data.MotionInfo;

public interface ItemListener {

  void onError(MotionInfo info);

  void onItemError(ServiceRegistry3 item, MotionInfo info);

  void setProgress(int progress);

  void onItemAdded(ServiceRegistry3 item);

  void onItemRemoved(ServiceRegistry3 item);

  void onItemUpdated(ServiceRegistry3 item);

  boolean isItemValid(ServiceRegistry3 info);
}
