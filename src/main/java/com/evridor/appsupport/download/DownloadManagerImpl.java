/*
 * Downloads one URL at a time into a local file, resuming from the file's current length.
 * download() clears any queued entry, measures the existing file to set the byte offset, queues a
 * UrlDownloadItem and resumes the DownloadManager2. The manager then calls back to get the URL, to
 * hand over the response stream, and to report results or errors. The stream is appended to the
 * file in chunks of up to 1000 bytes, and an optional listener hears of completion and results;
 * the chunk-data variant also sees each chunk and can stop the write.
 */
package com.evridor.appsupport.download;

import android.content.Context;
import android.util.Log;

import com.evridor.appsupport.analytics.AnalyticsRequest;
import com.evridor.common.LTKContext;
import com.jalnetec.nb.NBException;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import evridor.sdk.ConnectionHandler;
import evridor.sdk.DataEntry;
import evridor.sdk.DownloadItemListener;
import evridor.sdk.DownloadManager2;

public class DownloadManagerImpl implements DownloadItemListener {

    /**
     * RESULT_FAILED is sent by this class when writing the file fails; onDownloadItemProcessed
     * passes the manager's own result through unchanged.
     */
    public final static int RESULT_SUCCESS = 0;

    public final static int RESULT_FAILED = 1;

    public final static int RESULT_CANCELED = 2;

    private final static int MAX_NUM_SESSION_RETRIES = 1;

    private DownloadManager2 downloader;

    /** filename to store downloaded data */
    private String filename;

    /** offset from where data will be downloaded */
    private int offset;

    private static String TAG = "DownloadManagerImpl";

    private UrlDownloadListener listener;

    /**
     * The Android context goes to the ConnectionHandler, and this object registers itself as the
     * manager's item listener.
     */
    public DownloadManagerImpl(LTKContext ltkContext, Context context) {
        super();

        if (ltkContext == null) {
            throw new IllegalArgumentException("ltkContext is null");
        }

        releaseDownloader();
        downloader = new DownloadManager2(new ConnectionHandler(context, true), this, MAX_NUM_SESSION_RETRIES);
    }

    /**
     * The file is opened in append mode, so new bytes go after what it already holds, matching the
     * offset sent with the request; reading stops when read returns -1.
     */
    private void writeStream(InputStream inputStream) throws IOException {
        FileOutputStream outputStream = new FileOutputStream(filename, true);
        BufferedOutputStream bos = new BufferedOutputStream(outputStream);

        byte[] buffer = new byte[1000];
        int read;
        try {
            while (true) {
                read = inputStream.read(buffer, 0, buffer.length);
                if (read == -1) {
                    // download finished
                    break;
                }
                bos.write(buffer, 0, read);

                // returns false means listener would like to cancel immediately
                if ((listener != null) && (listener instanceof UrlDownloadListenerWithChunkData)) {
                    if (!((UrlDownloadListenerWithChunkData) listener)
                            .onChunkDataDownloaded(buffer, 0, read)) {
                        break;
                    }
                }

            }

            bos.flush();
        }
        catch (Exception e) {
            e.printStackTrace();
            // Rethrown after printing so that onDownloadItemStreamAvailable can report the failure
            // to the listener.
            throw e;
        }
        finally {
            // Both streams are closed even on failure; closing the buffered stream first writes
            // any pending bytes to the file.
            bos.close();
            outputStream.close();
        }

    }

    /**
     * Example: a 4096-byte partial file gives offset 4096, so the request resumes there, and a
     * missing file gives 0; lengths above Integer.MAX_VALUE wrap when cast to int.
     */
    private void updateOffset(String filepath) {
        File file = new File(filepath);
        if (file.exists()) {
            offset = (int) file.length();
        }
        else {
            offset = 0;
        }
    }

    /**
     * Stops, empties and destroys the manager, then clears the field so that a second call does
     * nothing.
     */
    private void releaseDownloader() {
        if (downloader != null) {
            downloader.pause();
            downloader.removeAll();
            downloader.destroy();
            downloader = null;
        }
    }

    public void download(String url, String filePath) {

        // Every call first stops the manager and clears its queue, so a new download replaces any
        // pending one; with a null or empty url it returns and leaves the manager paused and
        // empty.
        downloader.pause();

        // need to remove existing data entry
        downloader.removeAll();
        if ((url == null) || (url.length() == 0)) {
            return;
        }

        // filename must be set before updateOffset and before the stream callback, which appends
        // to it.
        filename = filePath;
        updateOffset(filename);
        // create new data entry based on url, and offset - which is no of bytes
        // currently downloaded
        UrlDownloadItem downloadItem = new UrlDownloadItem(0, url, offset);
        downloader.addItem(downloadItem);
        downloader.resume();
    }

    @Override
    public String onBuildDownloadItemUrl(DataEntry item) {
        // Only download queues items, so the cast holds and the stored URL is the one requested.
        return ((UrlDownloadItem) item).url;
    }

    @Override
    public void onDownloadItemError(int dataType, DataEntry item, NBException error) {
        // Errors are only logged and reported to analytics; the listener is not called here.
        Log.e(TAG, "onDownloadItemError, error", error);
        AnalyticsRequest.logAppError(error.getErrorCode(), "download error, error message:" + error.getMessage());
    }

    @Override
    public void onDownloadItemProcessed(int dataType, DataEntry item, int result) {
        Log.d(TAG, "onDownloadItemProcessed, result:" + result);
        if (listener != null) {
            listener.onUrlDownloadProcessed(result);
        }
    }

    @Override
    public boolean onDownloadItemStreamAvailable(int dataType, DataEntry item, InputStream inputStream) {

        // On a write failure the listener gets RESULT_FAILED and false is returned; otherwise it
        // gets onUrlDownloaded and true is returned, even when a chunk listener stopped the write
        // early.
        try {
            writeStream(inputStream);
        }
        catch (Exception e) {
            Log.e(TAG, "write file fail", e);
            if (listener != null) {
                listener.onUrlDownloadProcessed(RESULT_FAILED);
            }

            e.printStackTrace();
            return false;
        }
        if (listener != null) {
            listener.onUrlDownloaded();
        }


        return true;
    }

    /**
     * Download entry identified by its URL.
     */
    private static class UrlDownloadItem extends DataEntry {
        public final String url;

        public final int offset;

        public UrlDownloadItem(int dataType, String url, int offset) {
            // The offset is passed to DataEntry and also kept in this field.
            super(dataType, offset);
            this.url = url;
            this.offset = offset;
        } 

        @Override
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (!(obj instanceof UrlDownloadItem)) {
                return false;
            }
            UrlDownloadItem item = (UrlDownloadItem) obj;
            // Equality and hash use only the URL, so two items for the same URL match whatever
            // their offsets.
            return url.equals(item.url);
        }

        /**
         * Get hash code.
         * 
         * @return hash code.
         */
        @Override
        public int hashCode() {
            return url.hashCode();
        }

        /**
         * Get string representation.
         * 
         * @return {@link String} representation.
         */
        @Override
        public String toString() {
            return "url:" + url.toString();
        }
    }

    /**
     * onUrlDownloaded follows a finished file write; onUrlDownloadProcessed carries the manager's
     * result or RESULT_FAILED.
     */
    public interface UrlDownloadListener {
        void onUrlDownloaded();

        void onUrlDownloadProcessed(int result);
    }
    
    /**
     * Listener that also receives each downloaded chunk.
     * To cancel the download you need to return false.
     */
    public interface UrlDownloadListenerWithChunkData extends UrlDownloadListener{
        /**
         * Receives the shared read buffer, offset 0 and the count of valid bytes; the buffer is
         * reused for the next read, so the data must be copied to be kept.
         */
        boolean onChunkDataDownloaded(byte[] data, int offset, int bytesRead);
    }

    public void setUrlDownloadListener(UrlDownloadListener listener) {
        // The listener can be set or replaced at any time, and null turns off all listener
        // callbacks.
        this.listener = listener;
    }
}
