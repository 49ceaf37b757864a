/*
 * Runs a two-step server message check and an optional app update download.
 * startCheckServerMessageStatus sends a status request with the stored timestamp, language and
 * message IDs. If the server reports a pending message, a second request fetches the messages,
 * which are sorted into a EULA field, an MOTD/OTA list and an AOTA field. An AOTA message whose
 * file version is newer than the app version has its text, title and URL saved to preferences, and
 * its file is downloaded to external storage. Each handled outcome of either request ends in
 * onServerMessageComplete, which first resumes any interrupted download and then notifies the
 * listener on the main thread.
 */
package com.evridor.messagekit.internal;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;

import com.evridor.appsupport.download.DownloadManagerImpl;
import com.evridor.appsupport.servermessage.ServerMessage;
import com.evridor.appsupport.servermessage.ServerMessageInformation;
import com.evridor.appsupport.servermessage.ServerMessageListener;
import com.evridor.appsupport.servermessage.ServerMessageParameters;
import com.evridor.appsupport.servermessage.ServerMessageRequest;
import com.evridor.appsupport.servermessage.ServerMessageStatusInformation;
import com.evridor.appsupport.servermessage.ServerMessageStatusRequest;
import com.evridor.common.LTKContext;
import com.evridor.common.LTKException;
import com.evridor.common.LTKRequest;
import com.evridor.messagekit.MessageListener;
import com.evridor.messagekit.ServerMessageController;
import com.evridor.messagekit.util.Utils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * This class provides the server message controller implementation.
 */
public class ServerMessageControllerImpl extends ServerMessageController {
    /**
     * The current server message information.
     */
    private ServerMessageInformation messageInfo;

    /**
     * The context.
     */
    private Context mContext;

    /**
     * Persists the timestamp, message IDs and upgrade state across runs; it is created from the
     * context in the constructor.
     */
    private PreferenceController mPreferenceController;

    /**
     * The LTK context
     */
    private LTKContext mLTKContext;

    /**
     * The listener.
     */
    private MessageListener mListener;

    /**
     * Tag holder for logging.
     */
    public static String TAG = "ServerMessageControllerImpl";

    /**
     * Flag to indicate whether is downloading new message or not.
     */
    private boolean isNewMessageDownloading;

    /**
     * The Handler to post update on UI thread.
     */
    private Handler mHandler;

    /**
     * The received messages, kept by message type.
     */
    private ServerMessage eulaMessage;
    /**
     * Every MOTD and OTA message from the latest fetch, in arrival order; null when that fetch had
     * none.
     */
    private List<ServerMessage> motds;
    /**
     * The AOTA message from the latest fetch, the last one if several arrive; it is the only
     * message that can start a download.
     */
    private ServerMessage otaMessage;

    /**
     * Version parsed by checkVersion from the file name of the last checked OTA URL.
     */
    private String urlVersion;
    /**
     * Sent with the status request. The timestamp and IDs are reloaded from preferences on each
     * check, and the message request reuses the timestamp and language.
     */
    private long mTimeStamp;
    private String mLanguage;
    private String[] mMessageIds;

    /**
     * App version given at construction; null or empty lets any OTA file count as newer.
     */
    private String appVersion;

    public ServerMessageControllerImpl(LTKContext ltkContext, Context context, String version,
            MessageListener listener) {
        mLTKContext = ltkContext;
        mContext = context;
        mListener = listener;
        appVersion = version;
        mPreferenceController = new PreferenceController(mContext);
        // Bound to the main looper so listener callbacks run on the UI thread, whatever thread
        // delivers the request results.
        mHandler = new Handler(mContext.getMainLooper());
    }

    /**
     * Returns true only when it has started a download. In that case it has already fired
     * completion itself, so callers fire completion only on false.
     */
    private boolean checkDownload() {
        if (otaMessage == null) {
            return false;
        }

        String url = otaMessage.getUrl();
        if (!checkVersion(url)) {// The OTA version is not newer than the app version
            Log.d(TAG, "check version fail");
            return false;
        }
        // Joins the text of every formatted text item with nothing between them. Items with null
        // text are skipped, and a missing block gives an empty message.
        StringBuilder sb = new StringBuilder("");
        if (otaMessage.getFormattedTextBlock() != null) {
            for (int i = 0; i < otaMessage.getFormattedTextBlock().getFormattedTextCount(); i++) {
                if (otaMessage.getFormattedTextBlock().getFormattedText(i).getText() != null) {
                    sb.append(otaMessage.getFormattedTextBlock().getFormattedText(i).getText());
                }
            }
        }
        String strTitle = otaMessage.getTitle() == null ? "" : otaMessage.getTitle();
        mPreferenceController.saveInstallRequestMessage(sb.toString());
        mPreferenceController.saveInstallRequestMessageTitle(strTitle);
        mPreferenceController.saveUpgradeUrl(url);
        // Set before downloadUrl and onServerMessageComplete. downloadUrl then deletes any old
        // file at the target path, and checkResumeDownload, run inside onServerMessageComplete,
        // returns early instead of starting a second download of the same URL.
        isNewMessageDownloading = true;

        downloadUrl(url);
        onServerMessageComplete();
        return true;
    }

    /**
     * Restarts a download whose URL is still stored, since the URL is cleared only when a download
     * finishes. It is skipped when a new download was already started in this session.
     */
    private void checkResumeDownload() {
        if (isNewMessageDownloading) {
            return;
        }
        String url = mPreferenceController.getUpgradeUrl();
        if (url == null || url.equals("")) {
            Log.d(TAG, "need not resume download, url is empty");
            return;
        }
        Log.d(TAG, "start resume download");
        downloadUrl(url);
    }

    /**
     * Also records urlVersion. Returns true when appVersion is null or empty; otherwise it returns
     * true only when Utils.compareVersions puts the URL version strictly above appVersion.
     */
    private boolean checkVersion(String url) {
        urlVersion = Utils.parseVersion(Utils.getFileNameFromURL(url));
        if (appVersion != null) {
            if (appVersion.equals("")) {
                // if app version is not set, all download is valid
                return true;
            }
            return Utils.compareVersions(urlVersion, appVersion) > 0;
        }
        return true;
    }

    /**
     * Download new apk file or resume previous un-complete downloads
     *
     * @param url the url
     */
    private void downloadUrl(String url) {
        Log.d(TAG, "downloadUrl start");
        String filename = Utils.getFileNameFromURL(url);
        File baseDir = Environment.getExternalStorageDirectory();
        // The file keeps the URL's file name and sits directly under the external storage root.
        final String filepath = baseDir + File.separator
                + filename;

        // A file name holding ".." or separators could resolve outside the storage root; such
        // paths are refused and nothing is downloaded.
        if (!isInsideFolder(baseDir, new File(filepath))) {
            Log.d(TAG, "download file path is outside of the storage directory");
            return;
        }

        // An existing file at the path is removed only for a new download; a resumed download
        // leaves it in place.
        if (isNewMessageDownloading) {
            File file = new File(filepath);
            if (file.exists()) {
                file.delete();
            }
        }

        DownloadManagerImpl dm = new DownloadManagerImpl(mLTKContext, mContext);
        dm.setUrlDownloadListener(new DownloadManagerImpl.UrlDownloadListener() {
            @Override
            public void onUrlDownloadProcessed(int progress) {
                Log.d(TAG, "onUrlDownloadProcessed, result:" + progress);
            }

            @Override
            public void onUrlDownloaded() {
                Log.d(TAG, "onUrlDownloaded ");
                // Marks the upgrade as ready, clears the URL so checkResumeDownload will not start
                // it again, and records where the file is.
                mPreferenceController.saveUpgradeFlag(true);
                mPreferenceController.saveUpgradeUrl("");
                mPreferenceController.saveUpgradeFilePath(filepath);
            }
        });
        dm.download(url, filepath);
    }

    /**
     * Compares canonical paths, which resolve ".." and links. The separator is appended so that a
     * sibling such as /storage2/x is not taken as inside /storage. Any IOException counts as
     * outside.
     */
    private static boolean isInsideFolder(File folder, File file) {
        try {
            String base = folder.getCanonicalPath();
            if (!base.endsWith(File.separator)) {
                base = base + File.separator;
            }
            return file.getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Fire onServerMessageComplete event
     */
    private void onServerMessageComplete() {
        // Runs before the listener is notified, so a download left unfinished by an earlier run
        // restarts whether or not this check found new messages.
        checkResumeDownload();
        if (mListener != null) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    mListener.onServerMessageComplete();
                }
            });
        }
    }

    /**
     * Save the current message information into preference.
     *
     * @param serverMessageInfo the message info
     */
    private void saveMessage(ServerMessageInformation serverMessageInfo) {
        // The timestamp is saved every time, but the IDs are saved only when the response held
        // messages, so an empty response keeps the IDs saved before.
        long timeStamp = serverMessageInfo.getTimestamp();
        mPreferenceController.saveLastTimeStamp(timeStamp);
        int size = serverMessageInfo.size();
        if (size > 0) {
            String[] messageIds = new String[size];
            for (int i = 0; i < size; i++) {
                ServerMessage message = serverMessageInfo.getMessage(i);
                messageIds[i] = message.getID();
            }
            mPreferenceController.saveServerMessagesIds(messageIds);
        }
    }

    /**
     * Keep the received messages by their type.
     *
     * @param messageInfo the message info
     */
    private void setMessage(ServerMessageInformation messageInfo) {
        // otaMessage and motds are reset for each fetch but eulaMessage is not, so a EULA from an
        // earlier fetch is still returned by getServerMessage when the new fetch has none. A later
        // message of a single-valued type replaces an earlier one.
        otaMessage = null;
        motds = null;
        int size = messageInfo.size();
        for (int i = 0; i < size; i++) {
            ServerMessage message = messageInfo.getMessage(i);
            switch (message.getType()) {
                case ServerMessage.TYPE_EULA:
                    eulaMessage = message;
                    break;
                case ServerMessage.TYPE_MOTD:
                case ServerMessage.TYPE_OTA:
                    if (motds == null) {
                        motds = new ArrayList<ServerMessage>();
                    }
                    motds.add(message);
                    break;
                case ServerMessage.TYPE_AOTA:
                    otaMessage = message;
                    break;
            }
        }
    }

    /**
     * Start to send the server message request
     */
    private void startServerMessageRequest() {
        ServerMessageParameters parameters = new ServerMessageParameters(mTimeStamp, mLanguage);
        ServerMessageRequest requerst = new ServerMessageRequest(mLTKContext,
                new ServerMessageAdapter() {
                    @Override
                    public void onMessage(ServerMessageInformation messageInfo) {
                        Log.d(TAG, "onMessage start");
                        // Kept so that saveServerMessageInfo can later persist this response's
                        // timestamp and IDs.
                        ServerMessageControllerImpl.this.messageInfo = messageInfo;
                        if (messageInfo.size() == 0) {
                            onServerMessageComplete();
                        } else {
                            setMessage(messageInfo);
                            // checkDownload fires completion itself when it returns true, so
                            // completion is fired here only on false.
                            if (!checkDownload()) {
                                onServerMessageComplete();
                            }
                        }
                    }

                    @Override
                    public void onRequestCancelled(LTKRequest request) {
                        onServerMessageComplete();
                    }

                    @Override
                    public void onRequestError(LTKException exception, LTKRequest request) {
                        onServerMessageComplete();
                    }

                    @Override
                    public void onRequestTimeOut(LTKRequest request) {
                        onServerMessageComplete();
                    }
                }, parameters);
        Log.d(TAG, "send servermessage request");
        requerst.startRequest();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getInstallRequestMessage() {
        return mPreferenceController.getInstallRequestMessage();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getInstallRequestMessageTitle() {
        return mPreferenceController.getInstallRequestMessageTitle();
    }

    /**
     * MOTD and OTA both return the shared list, AOTA and EULA return single messages, and any
     * other type gives null. Values reflect the latest fetch and are null before any fetch.
     */
    @Override
    public Object getServerMessage(byte messageType) {
        switch(messageType){
            case ServerMessage.TYPE_AOTA:
                return otaMessage;
            case ServerMessage.TYPE_EULA:
                return eulaMessage;
            case ServerMessage.TYPE_MOTD:
            case ServerMessage.TYPE_OTA:
                return motds;
            default:
                return null;
        }

    }

    /**
     * Persists the response last received by onMessage, so the next status check sends its
     * timestamp and IDs.
     */
    @Override
    public void saveServerMessageInfo() {
        saveMessage(messageInfo);
    }

    @Override
    public void startCheckServerMessageStatus(String language) {
        // The stored timestamp and IDs are sent to the server with the status request; the IDs are
        // null when none are stored.
        this.mTimeStamp = mPreferenceController.getLastTimeStamp();
        this.mLanguage = language;
        this.mMessageIds = mPreferenceController.getServerMessagesIds();
        mPreferenceController.saveCurrentAppVersion(appVersion);

        ServerMessageStatusRequest statusRequest = new ServerMessageStatusRequest(mLTKContext,
                new ServerMessageAdapter() {

                    @Override
                    public void onRequestCancelled(LTKRequest request) {
                        onServerMessageComplete();
                    }

                    @Override
                    public void onRequestError(LTKException exception, LTKRequest request) {
                        onServerMessageComplete();
                    }

                    @Override
                    public void onRequestTimeOut(LTKRequest request) {
                        onServerMessageComplete();
                    }

                    @Override
                    public void onStatusUpdate(ServerMessageStatusInformation messageStatusInfo) {
                        Log.d(TAG, "onStatusUpdate, has pending message:"
                                + messageStatusInfo.isMessageIsPending());
                        // Only a pending message triggers the second request, which fetches the
                        // messages; otherwise the check ends here.
                        if (messageStatusInfo.isMessageIsPending()) {
                            startServerMessageRequest();
                        } else {
                            onServerMessageComplete();
                        }
                    }
                }, mTimeStamp, mLanguage, mMessageIds);
        Log.d(TAG, "send servermessage status request");
        statusRequest.startRequest();
    }

    /**
     * Gives empty bodies for the listener callbacks, so each anonymous subclass overrides only the
     * ones it handles. onRequestComplete, onRequestStart and onRequestProgress are left empty in
     * each of them.
     */
    private class ServerMessageAdapter implements ServerMessageListener {
        @Override
        public void onMessage(ServerMessageInformation messageInfo) {

        }

        @Override
        public void onRequestCancelled(LTKRequest request) {

        }

        @Override
        public void onRequestComplete(LTKRequest request) {

        }
        @Override
        public void onRequestError(LTKException exception, LTKRequest request) {

        }

        @Override
        public void onRequestProgress(int percentage, LTKRequest request) {

        }

        @Override
        public void onRequestStart(LTKRequest request) {

        }

        @Override
        public void onRequestTimeOut(LTKRequest request) {

        }

        @Override
        public void onStatusUpdate(ServerMessageStatusInformation messageStatusInfo) {

        }
    }
}
