package evridor.sdk;

import com.jalnetec.nb.data.MotionInfo;

/**
 * Receives per-item progress, errors and add/remove/update events, and decides whether an item is
 * valid.
 */
public interface ItemListener {

  void onError(MotionInfo info);

  void onItemError(Config2 item, MotionInfo info);

  void setProgress(int progress);

  void onItemAdded(Config2 item);

  void onItemRemoved(Config2 item);

  void onItemUpdated(Config2 item);

  boolean isItemValid(Config2 info);
}
