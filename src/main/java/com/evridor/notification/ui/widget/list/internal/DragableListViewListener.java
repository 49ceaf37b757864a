/*
 * A callback told when a swiped item is removed and when a row is tapped.
 */
package com.evridor.notification.ui.widget.list.internal;

import com.evridor.notification.ui.model.NotificationListItem;

public interface DragableListViewListener {
	public void onItemRemoved(NotificationListItem item,int position);
	public void onItemClick(NotificationListItem item);
}
