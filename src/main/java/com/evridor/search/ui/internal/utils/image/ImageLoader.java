/*
 * Loads bitmaps for image views from a memory cache, then a disk cache, then an HTTP download,
 * with the slow steps run on a background AsyncTask. loadImage looks up the in-memory LRU cache
 * using a key built from the url and the rounding options. On a miss, it puts a TaskDrawable into
 * the view that holds a weak reference to a new LoadTask, so a later request for the same view can
 * find that task and cancel it if its key differs. The task reads the file FileCache names for the
 * url, downloads into that file when it is missing or won't decode, and downsamples while
 * decoding. It may round the corners, then onPostExecute caches the result and passes it to the
 * listener only if the view still points at this task.
 */
package com.evridor.search.ui.internal.utils.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.support.v4.util.LruCache;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.evridor.search.ui.internal.utils.FileUtils;
import com.evridor.search.ui.internal.utils.ImageUtils;
import com.evridor.search.ui.internal.utils.StringUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;

public class ImageLoader {

    private static final String TAG = "ImageLoader";
    /**
     * Created once by instance(); the FileCache it builds is given the application context, not
     * the caller's context.
     */
    private static ImageLoader sInstance;
    /**
     * Keyed by Config.getCacheKey(), so the same url with different rounding options is cached as
     * separate entries.
     */
    private MemoryCache memoryCache = new MemoryCache();
    private FileCache diskCache;
    /**
     * Hides the view when the bitmap is null, which happens on failure or cancellation, and shows
     * it otherwise.
     */
    private OnImageDownloadedListener defaultListener = new OnImageDownloadedListener() {

        @Override
        public void onImageDownloaded(ImageView imageView, Bitmap bitmap) {
            if (imageView != null) {
                imageView.setVisibility(bitmap == null ? View.GONE : View.VISIBLE);
                imageView.setImageBitmap(bitmap);
            }
        }
    };

    private ImageLoader(Context context) {
        diskCache = new FileCache(context.getApplicationContext());
    }

    /**
     * Returns true when a new task should start: either no task is attached to the view, or the
     * attached task has a different key and is cancelled with interruption. Returns false when the
     * attached task already loads this key, so loadImage doesn't start a duplicate.
     */
    private static boolean cancelPotentialDownload(String cacheKey, ImageView imageView) {
        LoadTask task = getBitmapTask(imageView);

        if (task != null) {
            String value = task.config.getCacheKey();
            if (value == null || !(value.equals(cacheKey))) {
                task.cancel(true);
            } else {
                // The same URL is already being downloaded.
                return false;
            }
        }
        return true;
    }

    /**
     * Returns null when the view is null, when its drawable is not a TaskDrawable (for example a
     * finished image), or when the weak reference has been cleared.
     */
    private static LoadTask getBitmapTask(ImageView imageView) {
        if (imageView != null) {
            Drawable drawable = imageView.getDrawable();
            if (drawable instanceof TaskDrawable) {
                return ((TaskDrawable) drawable).getTask();
            }
        }
        return null;
    }

    /**
     * Synchronized so concurrent first calls create only one instance; only the first caller's
     * context is ever used.
     */
    public static synchronized ImageLoader instance(Context context) {
        if (sInstance == null) {
            sInstance = new ImageLoader(context);
        }
        return sInstance;
    }

    /**
     * Runs on the background thread. It tries the disk cache file first, then the network, and
     * returns null on a non-200 status or any exception.
     */
    private Bitmap downloadBitmap(ImageLoader.Config config) {

        if (!StringUtils.isEmpty(config.url)) {
            // config.url is changed in place, so the file name, the connection and any later
            // getCacheKey() call all see the encoded form.
            config.url = config.url.replace(" ", "%20");
        }

        // First try to load from cache
        File cacheFile = diskCache.getFile(config.url);

        // A cache file that exists but fails to decode falls through to a fresh download, which
        // overwrites it.
        if (cacheFile.exists()) {
            Bitmap cached = decodeFile(cacheFile);

            if (cached != null) {
                return cached;
            }
        }

        // No cache, try to download from network
        HttpURLConnection connection = null;
        InputStream is = null;
        OutputStream os = null;

        try {
            // HTTP GET request
            connection = (HttpURLConnection) new URL(config.url).openConnection();
            connection.setRequestProperty("User-Agent", "Android");
            // create the cache file if it does not exist
            cacheFile.createNewFile();
            // Sends the request and reads the status; no body is read when the status isn't 200.
            final int statusCode = connection.getResponseCode();
            if (statusCode != HttpURLConnection.HTTP_OK) {
                Log.w(TAG, "Error " + statusCode + " while retrieving bitmap from " + config.url);
                return null;
            }

            // download to cache
            is = connection.getInputStream();
            os = new FileOutputStream(cacheFile);

            copyStream(is, os);
            // Closed here so all bytes are written to the file before decodeFile reads it back.
            os.close();

            return decodeFile(cacheFile);
        } catch (Exception e) {
            Log.e(TAG, e.getClass().getSimpleName() + ": " + e.getMessage());
            // Closes the output before deleting, so a partly written file is removed and never
            // decoded later.
            FileUtils.close(os);
            cacheFile.delete();
        } finally {
            // Runs after the return in the try block as well, so the input stream and connection
            // are released on every path.
            FileUtils.close(is);
            FileUtils.close(os);
            if (connection != null) {
                connection.disconnect();
            }
        }

        return null;
    }

    public void clearCache() {
        memoryCache.clear();
        diskCache.clear();
    }

    public void clearDiskCache() {
        diskCache.clear();
    }

    public void clearMemoryCache() {
        memoryCache.clear();
    }

    public void loadImage(ImageLoader.Config config) {
        loadImage(config, defaultListener);
    }

    /**
     * A null url returns without touching the view. Otherwise the view is cleared first, so an old
     * image isn't shown while loading.
     */
    public void loadImage(ImageLoader.Config config, OnImageDownloadedListener listener) {
        ImageView imageView = config.getImageView();

        if (config.url == null) {
            return;
        }

        if (imageView != null) {
            imageView.setImageBitmap(null);
            imageView.setBackgroundDrawable(null);
            imageView.setImageDrawable(null);
        }

        // On a hit, any task for another key is cancelled and the listener is called right away on
        // the calling thread.
        Bitmap bitmap = memoryCache.get(config.getCacheKey());
        if (bitmap != null) {
            cancelPotentialDownload(config.getCacheKey(), imageView);
            listener.onImageDownloaded(config.getImageView(), bitmap);
        } else if (cancelPotentialDownload(config.getCacheKey(), imageView)) {
            LoadTask task = new LoadTask(config, listener);
            // The drawable marks which task owns the view; onPostExecute compares against it
            // before delivering.
            TaskDrawable downloadedDrawable = new TaskDrawable(task);
            if (imageView != null) {
                imageView.setImageDrawable(downloadedDrawable);
            }
            task.execute();
        }

    }

    /**
     * Copies in 1024-byte chunks until read returns -1 and does not close either stream. I/O
     * errors are rethrown unchecked, so downloadBitmap's catch handles them.
     */
    void copyStream(InputStream is, OutputStream os) {
        final int buffer_size = 1024;
        try {
            byte[] bytes = new byte[buffer_size];
            while (true) {
                // Read bytes from input stream

                int count = is.read(bytes, 0, buffer_size);
                if (count == -1) {
                    break;
                }

                // Write bytes to output stream
                os.write(bytes, 0, count);
            }
        } catch (Exception ex) {
            throw new RuntimeException(ex);
        }
    }

    private Bitmap decodeFile(File f) {
        FileInputStream outStream1 = null;
        FileInputStream outStream2 = null;
        try {
            // decode image size
            BitmapFactory.Options o = new BitmapFactory.Options();
            // The first pass reads only the dimensions into o.outHeight and allocates no pixels.
            o.inJustDecodeBounds = true;

            outStream1 = new FileInputStream(f);
            BitmapFactory.decodeStream(outStream1, null, o);

            // Find the scale value from the image height, rounded up to an even number.
            final int REQUIRED_SIZE = 200;
            final int height_tmp = o.outHeight;
            BitmapFactory.Options o2 = new BitmapFactory.Options();
            // ARGB_4444 stores 2 bytes per pixel, half of ARGB_8888.
            o2.inPreferredConfig = Bitmap.Config.ARGB_4444;
            o2.inPurgeable = true;
            o2.inInputShareable = true;
            // Only height is used. For example, 1000/200 = 5, which is odd, so it becomes 6;
            // 450/200 = 2 stays 2; 300/200 = 1 becomes 2. Heights under 200 give 0, which
            // BitmapFactory treats as 1.
            o2.inSampleSize = height_tmp / REQUIRED_SIZE;

            if (o2.inSampleSize % 2 != 0) {
                o2.inSampleSize = o2.inSampleSize + 1;
            }

            // decode bitmap with inSampleSize set
            outStream2 = new FileInputStream(f);
            return BitmapFactory.decodeStream(outStream2, null, o2);
        } catch (Exception ex) {
            // On failure, null is returned after the finally block closes both streams.
            Log.e(TAG, ex.getMessage());
        } finally {
            FileUtils.close(outStream1);
            FileUtils.close(outStream2);
        }

        return null;
    }

    /**
     * A placeholder Drawable that maintains a WeakReference to the task that will try to load the image data
     */
    static class TaskDrawable extends ColorDrawable {

        /**
         * Weak, so the placeholder doesn't keep a task alive; getTask can return null once the
         * task is collected.
         */
        private final WeakReference<LoadTask> taskRef;

        public TaskDrawable(LoadTask task) {
            taskRef = new WeakReference<LoadTask>(task);
        }

        public LoadTask getTask() {
            return taskRef.get();
        }
    }

    public interface OnImageDownloadedListener {
        public void onImageDownloaded(ImageView imageView, Bitmap bitmap);
    }

    public static class Config {

        /**
         * Corner radius passed to ImageUtils.getRoundedBitmap, used only when at least one round
         * flag is true.
         */
        public int roundPx = 15;
        public boolean roundLeft = false;
        public boolean roundRight = false;
        public boolean roundBottomLeft = false;
        public boolean roundBottomRight = false;
        public boolean reload = false;
        /**
         * Weak, so a pending request doesn't keep the view alive; getImageView returns null once
         * the view is collected.
         */
        public WeakReference<ImageView> imageView;
        public String url;

        public Config(String url, ImageView imageView) {
            this.url = url;
            this.setImageView(imageView);
        }

        public Config(String url,
                      ImageView imageView,
                      int roundPx,
                      boolean roundLeft,
                      boolean roundRight,
                      boolean roundBottomLeft,
                      boolean roundBottomRight) {
            this.setImageView(imageView);
            this.url = url;
            this.roundPx = roundPx;
            this.roundLeft = roundLeft;
            this.roundRight = roundRight;
            this.roundBottomLeft = roundBottomLeft;
            this.roundBottomRight = roundBottomRight;
        }

        /**
         * A null view leaves the field null rather than wrapping null.
         */
        void setImageView(ImageView imageView) {
            if (imageView == null) {
                return;
            }
            this.imageView = new WeakReference<ImageView>(imageView);
        }

        public ImageView getImageView() {
            if (imageView == null) {
                return null;
            }
            return imageView.get();
        }

        String getCacheKey() {
            return url + roundLeft + roundRight + roundBottomLeft + roundBottomRight + roundPx;
        }

    }

    class MemoryCache {
        private LruCache<String, Bitmap> cache;

        public MemoryCache() {
            // Capacity in KB, matching sizeOf: a tenth of the max heap. A 64 MB heap is 65536 KB,
            // which gives 6553 KB.
            final int memClass = ((int) (Runtime.getRuntime().maxMemory() / 1024)) / 10;
            cache = new LruCache<String, Bitmap>(memClass) {

                @Override
                protected int sizeOf(String key, Bitmap bitmap) {
                    return bitmapSizeKb(key, bitmap);
                }

                protected int bitmapSizeKb(String key, Bitmap bitmap) {
                    // Integer division, so a bitmap under 1 KB counts as 0 toward the capacity.
                    return bitmap.getByteCount() / 1024;
                }

            };
        }

        public void put(String url, Bitmap bitmap) {
            // LruCache rejects null values, so unusable bitmaps are not stored and any old entry
            // under the key is dropped.
            if (bitmap == null || bitmap.isRecycled() || bitmap.getByteCount() <= 0) {
                remove(url);
            } else {
                cache.put(url, bitmap);
            }
        }

        public Bitmap get(String id) {
            Bitmap bitmap = cache.get(id);
            // A recycled bitmap cannot be drawn, so it is evicted and reported as a miss.
            if (bitmap != null && bitmap.isRecycled()) {
                cache.remove(id);
                return null;
            }
            return bitmap;
        }

        public void clear() {
            cache.evictAll();
        }

        public void remove(String url) {
            cache.remove(url);
        }
    }

    class LoadTask extends AsyncTask<Void, Void, Bitmap> {

        Config config;
        OnImageDownloadedListener listener;

        LoadTask(Config config, OnImageDownloadedListener listener) {
            this.config = config;
            this.listener = listener;
        }

        @Override
        protected Bitmap doInBackground(Void... params) {

            Bitmap bitmap = null;

            try {

                // Checked again in the background because another task may have filled this key
                // since loadImage looked.
                bitmap = memoryCache.get(config.getCacheKey());

                if (bitmap == null || bitmap.isRecycled()) {
                    bitmap = downloadBitmap(config);
                    // clear cache so that a new bitmap with the same cache key can be put into it.
                    memoryCache.remove(config.getCacheKey());
                }

                // The rounded copy is what gets returned and cached, under a key that includes the
                // rounding options.
                if (config.roundLeft || config.roundRight
                    || config.roundBottomLeft
                    || config.roundBottomRight) {
                    return ImageUtils.getRoundedBitmap(bitmap, config.roundPx,
                        config.roundLeft, config.roundRight, config.roundBottomLeft,
                        config.roundBottomRight);
                }

                return bitmap;
            } catch (OutOfMemoryError e) {
                /*
                 * On OOM the view shows nothing instead of crashing; the memory cache is cleared to free memory.
                 */
                memoryCache.clear();
                Log.e(TAG, e.getMessage());
            }

            // After an out-of-memory error this holds whatever was assigned before it, either null
            // or the unrounded bitmap.
            return bitmap;
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            // Caching happens before the cancellation check, so the bitmap is kept even when the
            // view won't receive it.
            memoryCache.put(config.getCacheKey(), bitmap);

            if (isCancelled()) {
                bitmap = null;
            }

            ImageView iv = config.getImageView();
            LoadTask loadTask = getBitmapTask(iv);
            // Delivers only if the view's TaskDrawable still refers to this task; if a newer
            // request or a cache hit has replaced it, this result is dropped. With no view, the
            // listener is always called.
            if (listener != null && (this == loadTask || iv == null)) {
                listener.onImageDownloaded(iv, bitmap);
            }
        }

    }

}
