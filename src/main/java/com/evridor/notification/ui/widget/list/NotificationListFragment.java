/*
 * Shows the stored notifications in a list whose items can be dragged away. Each time the
 * fragment's activity is created it syncs with the server, then loads the list from the database.
 * A removed item waits in pendingDelete while an undo popup shows. Tapping undo puts the item back
 * at its old index. Dismissing the popup, stopping the fragment or removing another item deletes
 * the waiting item from the database and records its sync item id. Item clicks are passed to the
 * activity's listener by database id.
 */
package com.evridor.notification.ui.widget.list;

import android.app.Fragment;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.evridor.common.LTKContext;
import com.evridor.notification.R;
import com.evridor.notification.ui.SyncNotificationListener;
import com.evridor.notification.ui.internal.DAOUtility;
import com.evridor.notification.ui.internal.NotificationPreferenceEngine;
import com.evridor.notification.ui.internal.NotificationSyncHandler;
import com.evridor.notification.ui.model.NotificationListItem;
import com.evridor.notification.ui.widget.list.internal.DragableListView;
import com.evridor.notification.ui.widget.list.internal.DragableListViewListener;
import com.evridor.notification.ui.widget.list.internal.UndoPopup;

import java.util.ArrayList;

/**
 * The message list fragment will display the list of the messages.
 * <p>
 * This fragment will manage the interaction with the list such as delete some list items or handle click action on each item
 */
public class NotificationListFragment extends Fragment {

    /**
     * Set in onCreateView and nulled in onDestroyView; showList returns early when it is null,
     * because sync callbacks can arrive after the view is destroyed.
     */
    private DragableListView listView;

    private TextView emptyView;

    /**
     * Shared by the remove, undo and dismiss handlers, which together decide whether pendingDelete
     * is restored or committed.
     */
    private UndoPopup undoPopup;

    /**
     * When it is null, clicks are ignored and unread items stay unread.
     */
    private OnNotificationListItemClickListener listener;

    // Represent the item will be removed and the index of this item, pending the request to delete this item.
    private Pair<NotificationListItem, Integer> pendingDelete;
    
    /**
     * Passed to NotificationSyncHandler in syncMessage; only the one-argument constructor sets it.
     */
    private LTKContext mLTKContext;

    public NotificationListFragment() {
    }
    
    public NotificationListFragment(LTKContext ltkContext) {
        mLTKContext = ltkContext;
    }

    /**
     * Deletes the message and insert the sync item id of that message in the deleted message id list.
     */
    private void deleteMessage(NotificationListItem item) {
        DAOUtility.delete(getActivity(), item);
        // Only messages with a sync item id are added to the deleted id list in preferences; the
        // others are just removed from the database.
        if (!TextUtils.isEmpty(item.getSyncItemId())) {
            NotificationPreferenceEngine.getInstance(getActivity()).addDeletedPlaceMessageIds(new String[]{item.getSyncItemId()});
        }
    }

    /**
     * Shows the text view for the empty message
     */
    private void showEmptyText(String emptyMsg) {
        emptyView.setVisibility(View.VISIBLE);
        emptyView.setText(emptyMsg);
    }

    /**
     * Queries the list from the database and initializes it by {@link DragableListView}
     */
    private void showList() {
        // Guards against a sync callback that arrives before the activity is attached or after the
        // view is destroyed.
        if (getActivity() == null || listView == null) {
            return;
        }
        ArrayList<NotificationListItem> listItem = DAOUtility.loadListItem(getActivity());

        // With no items, only the empty text is shown, and no adapter, drag listener or popup
        // handlers are set up.
        if (listItem.size() == 0) {
            showEmptyText(getActivity().getString(R.string.com_evridor_notikit_list_empty_text));
        } else {

            listView.initAdapter(listItem);

            listView.setDragableListViewListener(new DragableListViewListener() {

                @Override
                public void onItemClick(NotificationListItem item) {
                    if (listener != null) {
                        listener.onNotificationListItemClick(item.getId());
                        // Only the in-memory item changes here; notifying the adapter redraws the
                        // row with its new read state.
                        if (item.isUnRead()) {
                            item.setUnRead(false);
                            listView.getListAdapter().notifyDataSetChanged();
                        }
                    }
                }

                @Override
                public void onItemRemoved(NotificationListItem instance, int position) {

                    // One undo at a time: a second removal while one is pending commits the
                    // earlier one first. For example, removing A at index 2 and then B at 5
                    // deletes A and leaves (B, 5) pending.
                    if (pendingDelete != null) {
                        deleteMessage(pendingDelete.first);
                    }

                    pendingDelete = new Pair<NotificationListItem, Integer>(instance, position);
                    undoPopup.show(getView().findViewById(R.id.com_evridor_notification_listContainer));
                }
            });

            undoPopup.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Reinserts at the saved index. pendingDelete is cleared before dismiss, so
                    // the dismiss listener does not delete the restored item.
                    if (pendingDelete != null) {
                        listView.getListAdapter()
                                .insert(pendingDelete.first, pendingDelete.second.intValue());
                        pendingDelete = null;
                    }
                    undoPopup.dismiss();
                }
            });

            undoPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {

                @Override
                public void onDismiss() {
                    // Any dismissal not preceded by an undo commits the delete, including the
                    // dismiss done in onStop.
                    if (pendingDelete != null) {
                        deleteMessage(pendingDelete.first);
                        pendingDelete = null;
                    }

                }
            });
        }
    }
    
    /**
     * Synchronizes the message with the server
     */
    private void syncMessage() {
        // Every outcome (cancel, error or success) reloads the list from the database, so stored
        // items show even when the sync fails. The synced id lists are not used.
        NotificationSyncHandler notificationSync = new NotificationSyncHandler(mLTKContext, getActivity(), new SyncNotificationListener() {

            @Override
            public void onCancelled() {
                showList();
            }

            @Override
            public void onError() {
                showList();
            }

            @Override
            public void onSyncSuccess(ArrayList<Long> plIds, ArrayList<Long> spIds) {
                showList();
            }
        });
        notificationSync.syncMessage();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The sync starts only once getActivity is available, since the handler and showList both
        // need it.
        syncMessage();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.com_evridor_notification_widget_list, container, false);
        listView = (DragableListView) view.findViewById(R.id.com_evridor_notification_list);
        listView.setTouchableViewId(R.id.com_evridor_notification_widget_list_item_container);

        emptyView = (TextView) view.findViewById(R.id.com_evridor_notification_empty);
        emptyView.setVisibility(View.GONE);

        // A new popup is made for each view and dropped in onDestroyView, so its handlers are set
        // again by showList.
        undoPopup = new UndoPopup(getActivity());
        return view;
    }

    @Override
    public void onDestroyView() {
        // Nulling these views makes showList return early for late sync callbacks, and makes
        // onStop skip the popup.
        listView = null;
        emptyView = null;
        undoPopup = null;
        super.onDestroyView();
    }

    /**
     * Dismisses the {@link UndoPopup} when this fragment stops
     */
    @Override
    public void onStop() {
        // Dismissing fires the dismiss listener, so a pending removal is committed to the database
        // before the fragment stops.
        if (undoPopup != null && undoPopup.isShowing()) {
            undoPopup.dismiss();
        }
        super.onStop();
    }

    /**
     * Represents the click listener for the {@link DragableListView} by activity to handle the click action
     *
     */
    public interface OnNotificationListItemClickListener {
        /**
         * Receives the database id of the clicked item.
         */
        void onNotificationListItemClick(long id);
    }

    public void setOnNotificationListItemClickListener(OnNotificationListItemClickListener listener) {
        this.listener = listener;
    }
}
