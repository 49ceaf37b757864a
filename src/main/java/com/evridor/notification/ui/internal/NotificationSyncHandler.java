/*
 * Downloads new promotional server messages and then place messages, writes each one as a row
 * through the notification content provider, and reports the new row ids to a listener. A sync
 * runs as a chain started by syncMessage: the push request finishes or fails, and then either a
 * place sync runs at once when unsynced place messages are counted, or a status request first
 * compares the server's place inbox generation with the stored one. Sync markers such as the last
 * sync time, the generation and the last item id live in NotificationPreferenceEngine and shape
 * what each request sends. All dialog and listener work is posted to the activity's main looper.
 * One progress dialog and one current-request field are shared across the whole chain, so the back
 * key can cancel whichever step is running.
 */
package com.evridor.notification.ui.internal;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;

import com.evridor.appsupport.servermessage.ServerMessage;
import com.evridor.appsupport.servermessage.ServerMessageInformation;
import com.evridor.appsupport.servermessage.ServerMessageListener;
import com.evridor.appsupport.servermessage.ServerMessageParameters;
import com.evridor.appsupport.servermessage.ServerMessageRequest;
import com.evridor.appsupport.servermessage.ServerMessageStatusInformation;
import com.evridor.appsupport.sync.PlaceMessage;
import com.evridor.appsupport.sync.SyncInformation;
import com.evridor.appsupport.sync.SyncItem;
import com.evridor.appsupport.sync.SyncListener;
import com.evridor.appsupport.sync.SyncRequest;
import com.evridor.appsupport.sync.SyncStatusInformation;
import com.evridor.appsupport.sync.SyncStatusRequest;
import com.evridor.appsupport.sync.SyncType;
import com.evridor.common.LTKContext;
import com.evridor.common.LTKException;
import com.evridor.common.LTKRequest;
import com.evridor.notification.R;
import com.evridor.notification.ui.SyncNotificationListener;
import com.evridor.notification.ui.model.DBContract;

import evridor.sdk.TimeUtil;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Syncs push (promo) messages and place messages and stores them in the
 * notification content provider.
 */
public class NotificationSyncHandler {

    private static final String TAG = NotificationSyncHandler.class.getSimpleName();

    /**
     * Single spinner dialog reused by every step of a sync; it is only created, read or dismissed
     * inside runnables posted to uiHandler.
     */
    private ProgressDialog progressDialog;
    private Activity mContext;
    private LTKContext mLTKContext;
    /**
     * Row ids of push messages inserted during the current syncMessage run, cleared at its start
     * and handed to the listener on success; placeMessageIDs works the same way for place
     * messages.
     */
    private ArrayList<Long> pushMessageIDs = new ArrayList<Long>();
    private ArrayList<Long> placeMessageIDs = new ArrayList<Long>();
    /**
     * Request of the step now running; each step replaces it just before starting, so the back-key
     * handler cancels whichever of the push, status or place request is active.
     */
    private LTKRequest mCurrentRequest;
    private SyncNotificationListener mListener;
    /**
     * Bound to the activity's main looper, so dialogs and listener calls run on the UI thread
     * whichever thread delivers the request callbacks.
     */
    private Handler uiHandler;

    public NotificationSyncHandler(LTKContext ltkContext, Activity activity,
            SyncNotificationListener listener) {
        this.mContext = activity;
        this.mLTKContext = ltkContext;
        this.mListener = listener;
        uiHandler = new Handler(activity.getMainLooper());
    }

    /**
     * Call SyncRequest to sync place message
     *
     * @see SyncRequest
     */
    private void doSyncPlaceMessage() {

        // The stored generation, last item id and locally deleted place message ids are sent with
        // the request as the device's sync position and pending deletions.
        NotificationPreferenceEngine preference = NotificationPreferenceEngine
                .getInstance(mContext);

        long generation = preference.getLastPlaceMessageGeneration();

        long syncItemId = preference.getLastPlaceMessageID();

        String[] placeMessIds = preference.getDeletedPlaceMessageIds();

        // Call SyncRequest to sync place message
        LTKRequest request = new SyncRequest(mLTKContext, new SyncListener() {

            @Override
            public void onRequestTimeOut(LTKRequest request) {
                // The error dialog is posted before the dismissal, but the listener's onError is
                // posted from inside that runnable, so it runs after the progress dialog is gone.
                showErrorDialog();
                dismissProgressDialog();
            }

            @Override
            public void onRequestStart(LTKRequest request) {
                showProgressDialog();
            }

            @Override
            public void onRequestProgress(int progressPercentage, LTKRequest request) {

            }

            @Override
            public void onRequestError(LTKException error, LTKRequest request) {
                showErrorDialog();
                dismissProgressDialog();
            }

            @Override
            public void onRequestComplete(LTKRequest request) {

            }

            @Override
            public void onRequestCancelled(LTKRequest request) {
                // Cancellation, for instance from the back key on the progress dialog, ends the
                // chain with onCancelled and shows no error dialog.
                dismissProgressDialog();
                dispatchEvent(EventType.EVENT_CANCEL);
            }

            @Override
            public void onSync(SyncInformation[] syncInfo) {
                dismissProgressDialog();

                // Only the first SyncInformation is read; an empty array or a null first entry
                // leaves the stored markers unchanged and dispatches no event.
                if (syncInfo.length >= 1 && null != syncInfo[0]) {

                    NotificationPreferenceEngine preference = NotificationPreferenceEngine
                            .getInstance(mContext);

                    long generation = syncInfo[0].getGeneration();

                    long syncItemId = syncInfo[0].getId();

                    // The new generation and item id become the starting point of the next sync,
                    // and clearing the deleted ids and the unsynced count means the next
                    // syncPlaceMessage goes through the status check instead of syncing straight
                    // away.
                    preference.saveLastPlaceMessageGeneration(generation);

                    preference.saveLastPlaceMessageID(syncItemId);

                    preference.clearDeletedPlaceMessageIds();

                    preference.clearUnSyncPlaceMessage();

                    savePlaceMessage(syncInfo[0]);

                    dispatchEvent(EventType.EVENT_SUCCESS);
                }

            }

            // Inserts one row per sync item that carries place message info; null items and items
            // without that info are skipped.
            private void savePlaceMessage(SyncInformation syncInfo) {

                int size = syncInfo.getSyncCount();

                for (int i = 0; i < size; i++) {
                    SyncItem syncItem = syncInfo.getSyncItem(i);
                    if (syncItem != null && syncItem.getPlaceMessageInfo() != null) {
                        try {

                            ContentValues values = new ContentValues();

                            PlaceMessage placeMessage = syncItem.getPlaceMessageInfo()
                                    .getPlaceMessage();

                            // Location, categories and phone number are each serialized by
                            // PlaceUtility into their own byte array through a DataOutputStream
                            // and stored as blob columns.
                            ByteArrayOutputStream locationBios = new ByteArrayOutputStream();
                            DataOutputStream locationDos = new DataOutputStream(locationBios);
                            PlaceUtility.writeLocation(locationDos, syncItem.getSyncPlace()
                                            .getLocation()
                            );
                            values.put("location", locationBios
                                    .toByteArray());

                            ByteArrayOutputStream categoryBios = new ByteArrayOutputStream();
                            DataOutputStream categoryDos = new DataOutputStream(categoryBios);
                            PlaceUtility.writeCategory(
                                    categoryDos, syncItem.getSyncPlace());
                            values.put("categories",
                                    categoryBios.toByteArray());

                            ByteArrayOutputStream phoneBios = new ByteArrayOutputStream();
                            DataOutputStream phoneDos = new DataOutputStream(phoneBios);
                            PlaceUtility.writePhoneNum(
                                    phoneDos, syncItem.getSyncPlace());
                            values.put("phone",
                                    phoneBios.toByteArray());

                            values.put("placeName", placeMessage
                                    .getPlace().getName());

                            values.put("message", placeMessage
                                    .getMessage());

                            values.put("sendPhoneNum",
                                    syncItem.getPlaceMessageInfo().getSenderNumber());

                            values.put("sentTime",
                                    syncItem.getPlaceMessageInfo().getSendTime());

                            // New rows start unread and marked as received rather than sent.
                            values.put("isUnRead", 1);

                            values.put("isSent", 0);

                            values.put("bannerId", syncItem
                                    .getPlaceMessageInfo().getPlaceMessage().getBannerID());

                            values.put("recipient", syncItem
                                    .getPlaceMessageInfo().getRecipient());
                            values.put(
                                    "syncItemId",
                                    syncItem.getId()
                            );

                            // ContentUris.parseId gives -1 when the returned URI has no last path
                            // segment, so only real row ids reach placeMessageIDs.
                            Uri newItem = mContext.getContentResolver().insert(DBContract
                                    .getContentURI(mContext), values);
                            long itemId = ContentUris.parseId(newItem);

                            if (itemId != -1) {
                                placeMessageIDs.add(itemId);
                            }

                        } catch (IOException e) {
                            // A write failure while building the blobs skips only this item; the
                            // loop goes on with the next one.
                            Log.e(TAG, "onSync", e);
                        }

                    }
                }

            }

            @Override
            public void onStatusUpdate(SyncStatusInformation[] syncInfo) {
            }

        }, generation, syncItemId, placeMessIds);

        // Recorded before starting, so the back-key handler can cancel this request once the
        // progress dialog is up.
        mCurrentRequest = request;
        mCurrentRequest.startRequest();
    }

    /**
     * Requests the place inbox sync status and downloads place messages
     * only when the server generation is newer than the stored one.
     * @see SyncStatusRequest
     */
    private void doSyncPlaceMessageStatus() {
        SyncStatusRequest request = new SyncStatusRequest(mLTKContext, new SyncListener() {

            @Override
            public void onSync(SyncInformation[] syncInfo) {
                //no use here
            }

            @Override
            public void onStatusUpdate(SyncStatusInformation[] syncInfo) {

                NotificationPreferenceEngine preference = NotificationPreferenceEngine
                        .getInstance(mContext);

                // Only a reply with exactly one entry naming the place inbox can start a download;
                // any other reply falls through to dismissal and success.
                if (syncInfo.length == 1) {
                    String syncName = syncInfo[0].getSyncName();
                    new SyncType();
                    if (syncName.equalsIgnoreCase(SyncType.SYNC_PLACE_INBOX)) {
                        long messageGeneration = syncInfo[0].getSyncGeneration();
                        // Example: a stored generation of 4 and a server generation of 5 start
                        // doSyncPlaceMessage, while 5 against 5 ends here. The early return keeps
                        // the progress dialog up and leaves the success event to the place sync.
                        if (messageGeneration > preference
                                .getLastPlaceMessageGeneration()) {
                            Log.d(TAG, "Need download place messages");
                            doSyncPlaceMessage();
                            return;
                        }
                        Log.d(TAG, "No need to sync message");
                    }

                }

                dismissProgressDialog();
                dispatchEvent(EventType.EVENT_SUCCESS);
            }

            @Override
            public void onRequestTimeOut(LTKRequest request) {
                showErrorDialog();
                dismissProgressDialog();
            }

            @Override
            public void onRequestStart(LTKRequest request) {
                showProgressDialog();
            }

            @Override
            public void onRequestProgress(int progressPercentage, LTKRequest request) {

            }

            @Override
            public void onRequestError(LTKException error, LTKRequest request) {
                showErrorDialog();
                dismissProgressDialog();
            }

            @Override
            public void onRequestComplete(LTKRequest request) {

            }

            @Override
            public void onRequestCancelled(LTKRequest request) {
                dismissProgressDialog();
                dispatchEvent(EventType.EVENT_CANCEL);
            }
        });
        mCurrentRequest = request;
        mCurrentRequest.startRequest();
    }

    /**
     * Posts one runnable that notifies the listener of the error and shows a modal alert whose
     * single OK button only closes it.
     */
    private void showErrorDialog() {
        uiHandler.post(new Runnable() {

            @Override
            public void run() {
                // dispatchEvent posts again, so onError runs after any runnable already queued,
                // such as the dismissal posted right after showErrorDialog.
                dispatchEvent(EventType.EVENT_ERROR);
                new AlertDialog.Builder(mContext)
                        .setTitle(R.string.com_evridor_notikit_request_error)
                        .setMessage(
                                R.string.com_evridor_notikit_could_not_process_your_request)
                        .setPositiveButton(
                                android.R.string.ok, new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                }).create().show();
            }
        });
    }

    /**
     * Does nothing when no dialog was ever created or it is already hidden, so repeated dismissals
     * along the chain have no effect.
     */
    private void dismissProgressDialog() {
        uiHandler.post(new Runnable() {

            @Override
            public void run() {
                if (null != progressDialog && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        });
    }

    /**
     * Turns an event into the matching listener call on the UI thread, and does nothing when no
     * listener was given. On success the handler's own id lists are passed, and the next
     * syncMessage clears those same lists.
     */
    private void dispatchEvent(final EventType type) {
        uiHandler.post(new Runnable() {

            @Override
            public void run() {

                if (null != mListener) {
                    switch (type) {
                        case EVENT_ERROR:
                            mListener.onError();
                            break;
                        case EVENT_CANCEL:
                            mListener.onCancelled();
                            break;
                        case EVENT_SUCCESS:
                            mListener.onSyncSuccess(pushMessageIDs,
                                    placeMessageIDs);
                            break;
                        default:
                            break;
                    }
                }

            }
        });
    }

    /**
     * Creates a dialog only when none is showing, so the status and place steps reuse the dialog
     * left open by the push step instead of stacking a second one.
     */
    private void showProgressDialog() {
        uiHandler.post(new Runnable() {

            @Override
            public void run() {
                if (null == progressDialog
                        || !progressDialog.isShowing()) {

                    progressDialog = new ProgressDialog(
                            mContext);
                    progressDialog
                            .setProgressStyle(ProgressDialog.STYLE_SPINNER);
                    progressDialog.setMessage(mContext
                            .getString(R.string.com_evridor_notikit_downloading_messages));
                    // Not cancelable, so back does not close the dialog by itself; the key
                    // listener below decides what back does.
                    progressDialog.setCancelable(false);
                    progressDialog
                            .setOnKeyListener(new DialogInterface.OnKeyListener() {
                                @Override
                                public boolean onKey(
                                        DialogInterface arg0,
                                        int keyCode, KeyEvent event) {
                                    // Back on key-down cancels the running request, and each
                                    // onRequestCancelled in this class dismisses the dialog. The
                                    // key is consumed even when no request is in progress, so the
                                    // dialog then stays up.
                                    if ((keyCode == KeyEvent.KEYCODE_BACK)
                                            && (event.getAction() == KeyEvent.ACTION_DOWN)) {

                                        if (null != mCurrentRequest
                                                && mCurrentRequest
                                                        .isRequestInProgress()) {
                                            mCurrentRequest.cancelRequest();
                                        }

                                        return true;
                                    } else {
                                        return false;
                                    }
                                }
                            });
                    progressDialog.show();
                }
            }
        });
    }

    /**
     * Outcomes a sync chain reports; each maps to one listener method in dispatchEvent.
     */
    private enum EventType {
        EVENT_ERROR, EVENT_CANCEL, EVENT_SUCCESS;
    }

    /**
     * Syncs place messages directly if there are un-synced ones,
     * otherwise checks the place inbox sync status first.
     */
    private void syncPlaceMessage() {

        // A positive count of unsynced place messages skips the status round trip and syncs
        // directly; zero asks the server first whether the inbox generation has moved.
        int unSyncCount = NotificationPreferenceEngine.getInstance(mContext)
                .getUnSyncPlaceMessageCount();

        if (unSyncCount > 0) {
            doSyncPlaceMessage();
        } else {
            doSyncPlaceMessageStatus();
        }
    }

    /**
     * Call Server Message Service to sync Push Messages
     * First it gets the last sync time to know the latest push message that has
     * been received. Then it calls ServerMessageRequest and sends this last sync time to server.
     * @see ServerMessageRequest
     */
    private void syncPushMessage() {

        // Without a context no request is sent, no event is dispatched and the place sync is never
        // reached.
        if (null == mLTKContext) {
            return;
        }

        long lastSyncTime = NotificationPreferenceEngine.getInstance(mContext)
                .getLastNotificationSyncTime();

        // Example: language en and country code US give en-US.
        String localeTag = mLTKContext.getLanguage() + "-"
                + mLTKContext.getCountryCode();

        ServerMessageParameters params = new ServerMessageParameters(
                lastSyncTime, localeTag);
        params.setWantMessageNotification(true);

        ServerMessageRequest request = new ServerMessageRequest(mLTKContext,
                new ServerMessageListener() {

                    // Converts a Java timestamp in milliseconds to whole seconds since the GPS
                    // epoch. GPS_EPOCH_MS is that epoch's offset from the Java epoch, in
                    // milliseconds. For example, 315964805000 gives 5. The int cast holds only
                    // while the difference stays below 2^31 seconds.
                    private int getGpsServerTimeFromJavaTime(long javaTime) {
                        return (int) ((javaTime - TimeUtil.GPS_EPOCH_MS) / 1000);
                    }

                    private void saveServerMessages(ServerMessageInformation message) {

                        // Only the messages kept by filter(8) are stored; an empty result writes
                        // nothing, though onMessage still updates the sync time afterwards.
                        ServerMessageInformation promoMess = message.filter(8);

                        if (promoMess.size() == 0) {
                            return;
                        }

                        // Each message is handled in its own try, so an exception on one is logged
                        // and the loop moves on to the next.
                        for (int i = 0; i < promoMess.size(); i++) {
                            ServerMessage item = promoMess.getMessage(i);
                            try {

                                ContentValues values = new ContentValues();
                                values.put("serverMessageTitle", item
                                        .getTitle());

                                // The body is the concatenation of every non-null formatted text
                                // piece in order; for example "Sale ", null and "today" give "Sale
                                // today".
                                String messageText = "";
                                for (int j = 0; j < item.getFormattedTextBlock()
                                        .getFormattedTextCount(); j++) {
                                    if (item.getFormattedTextBlock().getFormattedText(j).getText() != null) {
                                        messageText += item.getFormattedTextBlock()
                                                .getFormattedText(
                                                        j).getText();
                                    }
                                }

                                values.put("message", messageText);

                                values.put("serverMessageId", item
                                        .getID());

                                values.put("expiration", item
                                        .getMessageInfo().getExpirationTime());

                                values.put("activation", item
                                        .getMessageInfo().getActivationTime());

                                values.put("isUnRead", 1);

                                values.put("isSent", 0);

                                // sentTime is the device's current time when the row is stored,
                                // converted to GPS seconds, not a time taken from the message.
                                values.put("sentTime",
                                        (long) getGpsServerTimeFromJavaTime(System.currentTimeMillis()));

                                // Remove any earlier copy of the same server message before inserting it again
                                if (!TextUtils.isEmpty(item.getID())) {
                                    mContext.getContentResolver().delete(DBContract
                                            .getContentURI(mContext), "serverMessageId=?",
                                            new String[]{item.getID()});
                                }
                                Uri newItem = mContext.getContentResolver().insert(DBContract
                                        .getContentURI(mContext), values);
                                // Row ids reach pushMessageIDs under the same -1 check used for
                                // place rows.
                                long itemId = ContentUris.parseId(newItem);

                                if (itemId != -1) {
                                    pushMessageIDs.add(itemId);
                                }

                            } catch (Exception e) {
                                Log.e(TAG, "saveServerMessages", e);
                                e.printStackTrace();
                            }
                        }

                    }

                    @Override
                    public void onMessage(ServerMessageInformation serverMessageInfo) {
                        // Messages are stored before the server timestamp becomes the new last
                        // sync time. Then the unsynced promo marker is cleared, and the chain
                        // moves on to place messages with the dialog still showing.
                        saveServerMessages(serverMessageInfo);
                        NotificationPreferenceEngine.getInstance(mContext)
                                .saveLastNotificationSyncTime(
                                        serverMessageInfo.getTimestamp());

                        NotificationPreferenceEngine.getInstance(mContext)
                                .clearUnSyncPromoMessage();
                        syncPlaceMessage();
                    }

                    @Override
                    public void onRequestTimeOut(LTKRequest request) {
                        // A timeout or error on the push step shows no error dialog; the chain
                        // simply continues with place messages, and that step reports the final
                        // outcome.
                        syncPlaceMessage();
                    }

                    @Override
                    public void onRequestStart(LTKRequest request) {
                        showProgressDialog();
                    }

                    @Override
                    public void onRequestProgress(int progressPercentage, LTKRequest request) {
                    }

                    @Override
                    public void onRequestError(LTKException error,
                            LTKRequest request) {
                        syncPlaceMessage();
                    }

                    @Override
                    public void onRequestComplete(LTKRequest request) {

                    }

                    @Override
                    public void onRequestCancelled(LTKRequest request) {
                        // Cancelling the push step ends the whole chain; no place sync follows.
                        dismissProgressDialog();
                        dispatchEvent(EventType.EVENT_CANCEL);
                    }

                    @Override
                    public void onStatusUpdate(ServerMessageStatusInformation status) {
                    }
                }, params);
        mCurrentRequest = request;
        mCurrentRequest.startRequest();
    }

    /**
     * Cancels the shown notification, then syncs push messages followed by place messages.
     */
    public void syncMessage() {
        // Clears any shown notification and resets both id lists before the first request, so the
        // listener receives only ids from this run.
        NotificationManagerInternal.getInstance().cancelNotification(mContext);
        pushMessageIDs.clear();
        placeMessageIDs.clear();
        // Only the push step starts here; place syncing follows from its callbacks.
        syncPushMessage();
    }

}
