/*
 * Loads images into ImageViews and image files for callers, along two paths. For a view,
 * loadBitmap cancels any different request still bound to it and sets an AsyncDrawable that holds
 * the placeholder and a weak link to a new BitmapWorkerTask. That task decodes through the
 * subclass's decodeBitmap in the background and shows the result only if the view still points at
 * it. For a file, loadAsync and download check the cache file named from the URL and register a
 * DownloadTask under that URL in pendingCallbacks. When a download ends, deliverCallbacks answers
 * every non-null callback registered for the URL; cache must be set through initCache before any
 * path that builds a cache file.
 */
package app.image.cache;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.FragmentManager;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import app.image.drawable.BitmapHolderDrawable;
import app.util.AppLogger;
import app.util.LogSwitch;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.ref.WeakReference;
import java.util.Collection;
import java.util.List;

@NBSInstrumented
public abstract class ImageWorker {

    /**
     * Placeholder shown while a request decodes, used whenever the request carries no bitmap of
     * its own.
     */
    public Bitmap loadingBitmap;

    public Resources resources;

    /**
     * Null until initCacheWithFragment assigns it, and getCacheFile reads its cacheDir, so file
     * loads need that call first.
     */
    public ImageCacheUtils.ImageCacheParams cache;

    /**
     * Each task is added before it executes, so its own onPostExecute finds it. The first task for
     * a URL to finish removes and answers every task listed under that URL. Later tasks for the
     * same URL find the list gone unless new tasks were added since.
     */
    public CallbackRegistry<String, DownloadTask> pendingCallbacks = new CallbackRegistry<>();

    /**
     * Implemented by subclasses and run on the DownloadTask background thread; its result becomes
     * the success value passed to every callback waiting on the URL.
     */
    public abstract boolean downloadImage(String url);

    /**
     * Runs on a BitmapWorkerTask background thread. A null return means no image: onBitmapLoaded
     * then skips display but still reports null to the request callback.
     */
    public abstract Bitmap decodeBitmap(ImageRequest request);

    public boolean fadeIn = true;

    /**
     * showBitmap sets this tag on every view it fills, and recycleImageViewWithTag checks for it
     * with equals before recycling.
     */
    public static String recycleTag = "REMOVE_ABLE_BITMAP";

    public ImageWorker(Context context) {
        resources = context.getResources();
    }

    public static void releaseBitmap(Bitmap bitmap) {
        recycleBitmap(bitmap);
    }

    /**
     * Null and already recycled bitmaps are ignored, so calling this twice on the same bitmap does
     * nothing the second time.
     */
    public static void recycleBitmap(Bitmap bitmap) {
        if (bitmap != null && !bitmap.isRecycled())
            bitmap.recycle();
    }

    public static void recycleImageView(ImageView imageView) {
        recycleImageViewWithTag(imageView, recycleTag);
    }

    /**
     * With a non-null tag, a bitmap is recycled only when the view's tag is a String equal to it;
     * with a null tag it is recycled whenever present and not yet recycled. Drawables that are
     * neither BitmapDrawable nor BitmapHolderDrawable, such as the TransitionDrawable set by
     * showBitmap when fading in, keep their bitmaps, but the drawing cache is still destroyed.
     */
    public static void recycleImageViewWithTag(ImageView imageView, String tag) {
        if (imageView == null || imageView.getDrawable() == null) {
            return;
        }

        Drawable drawable = imageView.getDrawable();
        if (drawable instanceof BitmapDrawable) {
            BitmapDrawable bitmapDrawable = (BitmapDrawable) imageView.getDrawable();

            Bitmap bitmap = bitmapDrawable.getBitmap();
            if (bitmap != null && !bitmap.isRecycled()) {
                AppLogger.logVerbose("ImageWorker","recycleImageView");
                int bitmapSize = app.image.cache.ImageCacheUtils.getBitmapSize(bitmap);
                if (tag != null) {
                    Object imgViewTag = imageView.getTag();
                    // AsyncDrawable is a BitmapDrawable too, but it holds the placeholder. A view
                    // that is loading again still carries the tag from its last showBitmap, so
                    // this exclusion keeps the placeholder alive.
                    if (!(drawable instanceof AsyncDrawable) && imgViewTag != null && imgViewTag instanceof String && tag.equals(imgViewTag)) {
                        AppLogger.logVerbose("ImageWorker","recycleImageView bitmapSize 0 = " + bitmapSize+", bitmap = "+bitmap);
                        bitmap.recycle();
                    }
                } else {
                    AppLogger.logVerbose("ImageWorker","recycleImageView bitmapSize 1 = " + bitmapSize+", bitmap = "+bitmap);
                    bitmap.recycle();
                }
            }
        } else if (drawable instanceof BitmapHolderDrawable) {
            BitmapHolderDrawable bitmapHolderDrawable = (BitmapHolderDrawable) imageView.getDrawable();
            Bitmap bitmap = bitmapHolderDrawable.getBitmap();
            if (bitmap != null && !bitmap.isRecycled()) {
                int bitmapSize = app.image.cache.ImageCacheUtils.getBitmapSize(bitmap);
                if (tag != null) {
                    Object imgViewTag = imageView.getTag();
                    if (imgViewTag != null && imgViewTag instanceof String && tag.equals(imgViewTag)) {
                        AppLogger.logVerbose("ImageWorker","recycleImageView bitmapSize 0 = " + bitmapSize+", bitmap = "+bitmap);
                        bitmap.recycle();
                    }
                } else {
                    AppLogger.logVerbose("ImageWorker","recycleImageView bitmapSize 1 = " + bitmapSize+", bitmap = "+bitmap);
                    bitmap.recycle();
                }
            }
        }

        imageView.destroyDrawingCache();
    }

    /** The same as recycleViewTree. */
    public static void recycleImages(View root) {
        recycleViewTree(root);
    }

    /**
     * Walks the whole tree depth first. Only ImageViews are recycled, always against recycleTag,
     * so views without that tag keep their bitmaps.
     */
    public static void recycleViewTree(View root) {
        if (root == null)
            return;

        if (root instanceof ViewGroup) {
            ViewGroup p = (ViewGroup) root;
            final int count = p.getChildCount();
            for (int i = 0; i < count; i++) {
                View child = p.getChildAt(i);
                if (child != null)
                    recycleViewTree(child);
            }
        } else if (root instanceof ImageView) {
            ImageView imageView = (ImageView) root;
            recycleImageViewWithTag(imageView, recycleTag);
        }
    }

    /**
     * Checks whether an image in the given view has been recycled. For a group only the first non-null child is
     * followed.
     */
    public static boolean hasRecycledImage(View root) {
        if (root == null)
            return false;

        if (root instanceof ViewGroup) {
            ViewGroup p = (ViewGroup) root;
            final int count = p.getChildCount();
            for (int i = 0; i < count; i++) {
                View child = p.getChildAt(i);
                if (child != null)
                    return hasRecycledImage(child);
            }
        } else if (root instanceof ImageView) {
            return isRecycledImage((ImageView) root);
        }
        return false;
    }

    /**
     * Only a plain BitmapDrawable is inspected; any other drawable, such as the TransitionDrawable
     * from a fade-in, reports false.
     */
    public static boolean isRecycledImage(ImageView imageView) {
        if (imageView != null && imageView.getDrawable() != null && imageView.getDrawable() instanceof BitmapDrawable) {
            BitmapDrawable bitmapDrawable = (BitmapDrawable) imageView.getDrawable();

            Bitmap bitmap = bitmapDrawable.getBitmap();
            if (bitmap != null) {
                return bitmap.isRecycled();
            }
        }
        return false;
    }

    /**
     * localFile is the cache file for the URL, and deliverCallbacks passes it even when success is
     * false.
     */
    public static interface LoadCallback {
        public void onResult(boolean success, String url, File localFile);
    }

    public void load(String url) {
        loadAsync(url, null);
    }

    /**
     * A non-empty cache file answers at once through postResult, which defers the callback to the
     * calling thread's Looper. A zero-length file is deleted and, like a missing file, leads to a
     * download. A null callback is allowed: the download still runs and fills the cache.
     */
    public void loadAsync(String url, final LoadCallback callback) {

        File cacheFile = getCacheFile(url);
        if (!cacheFile.exists()) {
            AppLogger.logVerbose("ImageWorker", "image not exist " + cacheFile.getAbsolutePath() + ", url = " + url);
        } else if (cacheFile.length() > 0) {
            postResult(callback, true, url, cacheFile);
            return;
        } else {
            cacheFile.delete();
        }

        // fromLocal is false because the cache was just checked on this thread, so the task only
        // downloads.
        DownloadTask task = new DownloadTask(url, callback, false);
        // Registered before execute so that this task's onPostExecute can find and answer it.
        pendingCallbacks.add(url, task);
        task.execute();
    }

    public static void deliverResult(LoadCallback callback, boolean success, String url, File localFile) {
        postResult(callback, success, url, localFile);
    }

    /**
     * Skips the cache check on the calling thread; the task makes that check in the background
     * because fromLocal is true.
     */
    public void download(String url, final LoadCallback callback) {
        DownloadTask task = new DownloadTask(url, callback, true);
        pendingCallbacks.add(url, task);
        task.execute();
    }

    /**
     * Runs one lifecycle hook off the calling thread, chosen by the Integer in params[0]: 0 pause,
     * 1 cache ready, 2 resume, 3 clear. Any other value does nothing. initCacheWithFragment sends
     * 1, resumeWork sends 2 and clearCache sends 3.
     */
    public class DispatchTask extends BaseAsyncTask<Object, Void, Void> {

        @Override
        public Void doInBackground(Object... params) {
            switch ((Integer) params[0]) {
                case 0:
                    onPauseWork();
                    break;
                case 1:
                    onCacheReady();
                    break;
                case 2:
                    onResumeWork();
                    break;
                case 3:
                    onClearCache();
                    break;
            }
            return null;
        }
    }

    /**
     * These empty hooks are for subclasses, and DispatchTask calls them on its background thread.
     */
    public void onPauseWork() {
    }

    public void onResumeWork() {
    }

    public void onCacheReady() {
    }

    public void onClearCache() {
    }

    /**
     * Called when the processing is complete and the final bitmap should be set on the ImageView.
     */
    public final void onBitmapLoaded(Bitmap bitmap, ImageRequest query, ImageView imageView) {
        // onBeforeDisplay runs before the view changes. showBitmap then lays the result over the
        // request's own bitmap, or over loadingBitmap when the request has none.
        if (bitmap != null) {
            if (query.getCallback() != null)
                query.getCallback().onBeforeDisplay(bitmap, query, imageView);

            Bitmap defaultBitmap = (query.getBitmap2() == null ? loadingBitmap : query.getBitmap2());
            showBitmap(imageView, bitmap, defaultBitmap);
        }

        // The callback hears of the result even when bitmap is null, and only after display when
        // there is one.
        if (query.getCallback() != null)
            query.getCallback().onImageLoaded(query, bitmap);
    }

    /**
     * Tags the view with recycleTag so recycleImageViewWithTag may later recycle it. With fadeIn,
     * the image fades from transparent to the bitmap over 200 ms while bitmap2 sits in the
     * background, so the placeholder shows through during the fade; the background stays set
     * afterwards.
     */
    public final void showBitmap(ImageView imageView, Bitmap bitmap, Bitmap bitmap2) {
        AppLogger.logVerbose("ImageWorker", "setImageBitmap " + imageView + ", " + bitmap);
        imageView.setTag(recycleTag);

        if (fadeIn) {
            AppLogger.logVerbose("ImageWorker", "setImageBitmap mFadeInBitmap");
            final TransitionDrawable td =
                    new TransitionDrawable(new Drawable[]{
                            new ColorDrawable(Color.TRANSPARENT),
                            new BitmapDrawable(resources, bitmap)
                    });
            imageView.setBackgroundDrawable(new BitmapDrawable(resources, bitmap2));
            imageView.setImageDrawable(td);
            td.startTransition(200);
        } else {
            AppLogger.logVerbose("ImageWorker", "setImageBitmap nomal");
            imageView.setImageBitmap(bitmap);
        }
    }

    /**
     * Handler() binds this to the Looper of the thread that first initializes ImageWorker.
     * DownloadTask sends it what 1 messages from background threads.
     */
    public static final ResultHandler handler = new ResultHandler();

    public static ResultHandler getResultHandler() {
        return handler;
    }

    /**
     * The file name is hashKeyForDisk of the URL plus a fixed .jpg, placed in cache.cacheDir
     * whatever the image format is.
     */
    public final File getCacheFile(String url) {
        String filename = ImageCacheUtils.hashKeyForDisk(url);
        File cacheFile = new File(cache.cacheDir,
                File.separator + filename + ".jpg");
        return cacheFile;
    }

    /**
     * Decodes the bitmap of a request in the background and sets it on the attached ImageView.
     */
    public class BitmapWorkerTask extends BaseAsyncTask<Void, Void, Bitmap> {
        /**
         * Held weakly so a pending task does not keep a discarded view alive. A cleared reference
         * makes onPostExecute recycle the result.
         */
        public final WeakReference<ImageView> imageViewRef;
        public final ImageRequest request;
        /**
         * Creation time, used only to log how long the task waited before it began running.
         */
        public final long startTime;

        public BitmapWorkerTask(ImageRequest request, ImageView imgView) {
            this.request = request;
            this.imageViewRef = new WeakReference<>(imgView);
            this.startTime = System.currentTimeMillis();
        }

        @Override
        public Bitmap doInBackground(Void... params) {
            AppLogger.logVerbose("ImageWorker", "task wait cost " + (System.currentTimeMillis() - startTime));
            // Blocks while the worker is paused. An interrupt is swallowed and the loop checks the
            // condition again. onCancelled notifies pauseLock, so a cancelled task wakes, sees
            // isCancelled and leaves the loop.
            synchronized (pauseLock) {
                while (paused && !isCancelled()) {
                    try {
                        pauseLock.wait();
                    } catch (InterruptedException e) {
                    }
                }
            }

            long startTime = System.currentTimeMillis();
            Bitmap ret = null;
            // Checks both the task's own cancel state and the request's flag, which setCancelled
            // can change from another thread at any time.
            if (isCancelled() || request.isCancelled2()) {
                releaseBitmap(null);
                AppLogger.logVerbose("ImageWorker", "doInBackground - work canceled");
            } else {
                startTime = System.currentTimeMillis();
                ret = decodeImage(request);
            }
            AppLogger.logVerbose("ImageWorker", "doInBackground - finished work");
            return ret;
        }

        /**
         * When LogSwitch.enabled is set, an exception from decodeBitmap propagates out of the
         * task. Otherwise it is swallowed and the task yields null, handled like any failed
         * decode.
         */
        public final Bitmap decodeImage(ImageRequest query) {
            Bitmap bitmap = null;
            if (LogSwitch.enabled)
                bitmap = decodeBitmap(query);
            else {
                try {
                    bitmap = decodeBitmap(query);
                } catch (Exception e) {
                }
            }
            return bitmap;
        }

        @Override
        public void onPostExecute(Bitmap bitmap) {
            ImageView imageView = getAttachedImageView();
            if (isCancelled() || request.isCancelled2() || imageView == null) {
                AppLogger.logVerbose("ImageWorker", "query canceld, bitmap set null");
                releaseBitmap(bitmap);
            } else {
                if (isCancelled() || request.isCancelled2())
                    return;
                finishLoad(ImageWorker.this, bitmap, request, imageView);
            }
        }

        /**
         * Returns the ImageView associated with this task as long as the ImageView's task still points to this task as
         * well. Returns null otherwise.
         */
        public final ImageView getAttachedImageView() {
            if (imageViewRef == null)
                return null;

            final ImageView imageView = imageViewRef.get();
            if (imageView == null)
                return null;

            final BitmapWorkerTask bitmapWorkerTask = getBitmapWorkerTask(imageView);

            // A view reused for another request holds the newer task's AsyncDrawable, so an older
            // task gets null here and recycles its bitmap instead of overwriting the newer image.
            if (this == bitmapWorkerTask) {
                return imageView;
            }

            return null;
        }

        @Override
        public void onCancelled(Bitmap bitmap) {
            super.onCancelled(bitmap);
            synchronized (pauseLock) {
                // notifyAll wakes every task waiting on pauseLock, not just this one; the others
                // check paused again and go back to waiting.
                pauseLock.notifyAll();
            }
        }
    }

    public class DownloadTask extends BaseAsyncTask<Void, Void, Boolean> {
        public final String url;
        public final LoadCallback callback;
        /**
         * When true, the cache file is checked on the background thread before downloading.
         */
        public boolean fromLocal = false;

        public DownloadTask(String url, LoadCallback callback, boolean fromLocal) {
            this.url = url;
            this.callback = callback;
            this.fromLocal = fromLocal;
        }

        @Override
        public Boolean doInBackground(Void... params) {
            if (isCancelled())
                return false;

            if (fromLocal) {
                File imgFile = cacheFileOf(ImageWorker.this, url);
                if (!imgFile.exists()) {
                    AppLogger.logVerbose("ImageWorker", "image not exist " + imgFile.getAbsolutePath() + ", url = " + url);
                    return downloadImage(url);
                } else if (imgFile.length() > 0) {
                    // A non-empty cache file is reported at once through ResultHandler as a
                    // success, and the download still runs. The same callback can therefore be
                    // called again by deliverCallbacks with the download's result.
                    Message message = Message.obtain();
                    message.what = 1;
                    message.obj = callback;
                    Bundle data = new Bundle();
                    // These keys and what 1 must match the ones ResultHandler reads back.
                    data.putBoolean("IMG_GET_TAG_SUCCESS", true);
                    data.putString("IMG_GET_TAG_URL", url);
                    data.putSerializable("IMG_GET_TAG_LOCAL_FILE", imgFile);
                    message.setData(data);
                    getResultHandler().sendMessage(message);
                    return downloadImage(url);
                } else {
                    imgFile.delete();
                    return downloadImage(url);
                }
            } else {
                return downloadImage(url);
            }
        }

        @Override
        public void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            // Answers every non-null callback registered under this URL with this task's result,
            // not only this task's own callback.
            deliverCallbacks(url, result);
        }

        public LoadCallback getCallback() {
            return callback;
        }

        public String getUrl() {
            return url;
        }
    }

    /**
     * Removes the URL's list under the registry lock, so each registration is answered at most
     * once. Callbacks run inline on the calling thread, and each receives the cache file even when
     * success is false.
     */
    public void deliverCallbacks(String url, boolean success) {
        List<DownloadTask> callbackList = pendingCallbacks.remove(url);
        if (callbackList != null) {
            for (DownloadTask dlFInishedTask : callbackList) {
                LoadCallback callback = dlFInishedTask.getCallback();
                if (callback != null)
                    callback.onResult(success, dlFInishedTask.getUrl(), getCacheFile(dlFInishedTask.getUrl()));
            }
        }
    }

    /**
     * URLs with no pending tasks are skipped, and an empty collection does nothing.
     */
    public void deliverCallbacksAll(Collection<String> urls, boolean success) {
        for (String url : urls) {
            deliverCallbacks(url, success);
        }
    }

    /**
     * Handles only what 1. It hands the result to postResult, which posts the callback again on
     * this handler's thread instead of calling it inline.
     */
    public static class ResultHandler extends Handler {

        @Override
        public void handleMessage(Message message) {
            if (message.what == 1) {
                LoadCallback callback = (LoadCallback) message.obj;
                Bundle data = message.getData();
                if (data != null) {
                    deliverResult(callback, data.getBoolean("IMG_GET_TAG_SUCCESS"), data.getString("IMG_GET_TAG_URL"),
                            (File) data.getSerializable("IMG_GET_TAG_LOCAL_FILE"));
                }
            }
        }
    }

    /**
     * new Handler() binds to the calling thread's Looper, so the caller must run on a thread that
     * has one. The callback runs later on that thread, never inline, and a null callback posts
     * nothing.
     */
    public static void postResult(final LoadCallback callback, final boolean success, final String url,
                                  final File localFile) {
        if (callback != null) {
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    if (callback != null)
                        callback.onResult(success, url, localFile);
                }
            });
        }
    }

    /**
     * equals compares URL, width, height and priority only. cancelPotentialWork relies on this to
     * decide that a running task already serves a new request.
     */
    public static class ImageRequest {

        public final String url;

        public final RequestCallback callback;

        /**
         * Optional placeholder for this request; when it is null, loadingBitmap is used instead.
         */
        public Bitmap bitmap;

        public final int width;

        public final int height;

        /**
         * Atomic so that a cancel from another thread is seen by the background decode. It is
         * checked before decoding and again in onPostExecute.
         */
        public BooleanFlag cancelled;

        public int priority;

        public boolean progressive = false;

        /**
         * Height comes before width here, and toString prints height first. For example,
         * ImageRequest(u, 300, 200, 0, cb) stores width 200 and height 300 and prints 300x200.
         */
        public ImageRequest(String url, int height, int width, int priority, RequestCallback callback) {
            this.url = url;
            this.width = width;
            this.height = height;
            this.cancelled = new BooleanFlag();
            this.callback = callback;
            this.priority = priority;

            // onRequestCreated runs inside the constructor, before any setter such as
            // setProgressive, so the callback sees progressive as false.
            if (callback != null)
                callback.onRequestCreated(this);
        }

        public String getUrl() {
            return url;
        }

        public RequestCallback getCallback() {
            return callback;
        }

        public Bitmap getBitmap2() {
            return bitmap;
        }

        public final boolean isCancelled2() {
            return cancelled.isSet();
        }

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }

        public int getPriority() {
            return priority;
        }

        public boolean isProgressive() {
            return progressive;
        }

        public void setProgressive(boolean progressive) {
            this.progressive = progressive;
        }

        public void setCancelled(boolean cancelled) {
            this.cancelled.setFlag(cancelled);
        }

        @Override
        public boolean equals(Object o) {
            ImageRequest oq = (ImageRequest) o;
            return (url.equals(oq.getUrl()))
                    && (width == oq.getWidth()) && (height == oq.getHeight()) && (priority == oq.getPriority());
        }

        @Override
        public String toString() {
            return height + "x" + width + "\t" + url;
        }

        /**
         * Scales down images that are more than four screen widths tall before passing them on.
         */
        public static class ScaleCallback extends RequestCallback {

            public final DisplayMetrics displayMetrics;

            public final RequestCallback next;

            public ScaleCallback(DisplayMetrics displayMetrics, RequestCallback next) {
                this.displayMetrics = displayMetrics;
                this.next = next;
            }

            @Override
            public void onImageLoaded(ImageRequest query, Bitmap bitmap) {
                if (bitmap != null) {
                    AppLogger.logVerbose("ImageWorker", "got image : " + query.getUrl());
                    int bitmapHeight = bitmap.getHeight();
                    int bitmapWidth = bitmap.getWidth();
                    // r compares the bitmap's height with the screen width. Example: a 1000x5000
                    // bitmap on a 1080 px wide screen gives r of about 4.63, above 4, so
                    // targetHeight is 4320, scale is 0.864 and width is 864, and the scaled bitmap
                    // is 864x4320.
                    float r = (bitmapHeight / (float) displayMetrics.widthPixels);

                    if (r > 4) {

                        float targetHeight = displayMetrics.widthPixels
                                * 4;
                        float scale = targetHeight
                                / (float) bitmapHeight;

                        float width = scale * bitmapWidth;
                        // The width is truncated to whole pixels and the x scale is recomputed
                        // from it, so the output width is exactly widthInt while the height keeps
                        // the unrounded scale.
                        int widthInt = (int) width;
                        float widthFloat = widthInt / (float) bitmapWidth;

                        Matrix matrix = new Matrix();
                        matrix.setScale(widthFloat, scale);
                        Bitmap bitmapScaled = null;

                        bitmapScaled = BitmapUtils.createBitmap(bitmap, 0, 0, bitmapWidth,
                                bitmapHeight, matrix, true);

                        // The original is still shown by the view, so it is not recycled here.
                        // Only the scaled bitmap is passed on to next.
                        bitmap = bitmapScaled;
                        AppLogger.logVerbose("ImageWorker", "resized image : " + query.getUrl());
                    }
                    AppLogger.logVerbose("ImageWorker", "finish load image : " + query.getUrl());
                } else
                    AppLogger.logVerbose("ImageWorker", "got image : " + query.getUrl() + ", failed");

                // next gets the scaled bitmap, or the original or null when no scaling happened; a
                // null next ends the chain.
                if (next != null)
                    next.onImageLoaded(query, bitmap);

            }
        }

        /**
         * onImageLoaded gets null on a failed decode from onBitmapLoaded. loadBitmap also passes
         * null when an equal request is already running for the view. The other two hooks are
         * optional.
         */
        public static abstract class RequestCallback {

            public abstract void onImageLoaded(ImageRequest query, Bitmap bitmap);

            public void onRequestCreated(ImageRequest request) {
            }

            public void onBeforeDisplay(Bitmap bitmap, ImageRequest query, ImageView imageView) {
            }

        }

    }

    /**
     * BitmapWorkerTask reads this only while holding pauseLock. Setting it back to false wakes
     * waiting tasks only if pauseLock is also notified.
     */
    public boolean paused = false;

    public final Object pauseLock = new Object();

    public void setFadeIn(boolean fadeIn) {
        this.fadeIn = fadeIn;
    }

    /**
     * Assigns cache on the calling thread before firing onCacheReady in the background, so
     * getCacheFile works as soon as this returns.
     */
    public void initCacheWithFragment(FragmentManager fragmentManager, ImageCacheUtils.ImageCacheParams cacheParams) {
        this.cache = cacheParams;
        new DispatchTask().execute(1);
    }

    public void initCache(ImageCacheUtils.ImageCacheParams cacheParams) {
        initCacheWithFragment(null, cacheParams);
    }

    public void resumeWork() {
        new DispatchTask().execute(2);
    }

    public void clearCache() {
        new DispatchTask().execute(3);
    }

    public static File cacheFileOf(ImageWorker worker, String url) {
        return worker.getCacheFile(url);
    }

    public static Object getPauseLock(ImageWorker worker) {
        return worker.pauseLock;
    }

    public static void finishLoad(ImageWorker worker, Bitmap bitmap, ImageRequest query, ImageView imageView) {
        worker.onBitmapLoaded(bitmap, query, imageView);
    }

    public static BitmapWorkerTask getBitmapWorkerTask(ImageView imageView) {
        return getAttachedTask(imageView);
    }

    /**
     * Redraws the bitmap into an RGB_565 copy, which drops any alpha, then compresses that copy as
     * JPEG at quality 100. The source is recycled only when releaseBitmap is true, and only after
     * drawing; the copy is always recycled. A null bitmap throws at getWidth.
     */
    public static byte[] toJpegBytes(Bitmap bitmap, boolean releaseBitmap) {
        Bitmap bitmapCopy = bitmap;
        int width = bitmapCopy.getWidth();
        int height = bitmapCopy.getHeight();
        Bitmap newBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(newBitmap);
        canvas.drawBitmap(bitmapCopy, new Rect(0, 0, width, height), new Rect(0, 0, width, height), null);

        if (releaseBitmap) {
            bitmapCopy.recycle();
        }

        ByteArrayOutputStream os = new ByteArrayOutputStream();
        newBitmap.compress(Bitmap.CompressFormat.JPEG, 100, os);
        newBitmap.recycle();
        byte[] buf = os.toByteArray();
        try {
            os.close();
        } catch (Exception e) {
        }
        return buf;
    }

    /**
     * Returns true if the current download has been canceled or if there was no download in progress on this ImageView.
     * Returns false if the download in progress deals with an equal request. The download is not stopped in that case.
     */
    public static boolean cancelPotentialWork(Object query, ImageView imageView) {
        // A view with no AsyncDrawable, including a null view, has no task, so the method returns
        // true.
        final BitmapWorkerTask bitmapWorkerTask = getAttachedTask(imageView);

        if (bitmapWorkerTask != null) {
            final ImageRequest bitmapQuery = bitmapWorkerTask.request;
            // If bitmapData is not yet set or it differs from the new data
            if (bitmapQuery == null || !bitmapQuery.equals(query)) {
                bitmapWorkerTask.cancel(true);
                if (LogSwitch.enabled) {
                    AppLogger.logVerbose("ImageWorker", "cancelPotentialWork - cancelled work for " + query);
                }
            } else {
                return false;
            }
        }
        return true;
    }

    /**
     * @param imageView Any imageView
     * @return Retrieve the currently active work task (if any) associated with this imageView. null if there is no such
     * task.
     */
    public static BitmapWorkerTask getAttachedTask(ImageView imageView) {
        if (imageView != null) {
            final Drawable drawable = imageView.getDrawable();
            if (drawable instanceof AsyncDrawable) {
                final AsyncDrawable downloadedDrawable = (AsyncDrawable) drawable;
                return downloadedDrawable.getBitmapWorkerTask();
            }
        }
        return null;
    }

    /**
     * A custom Drawable that will be attached to the imageView while the bitmap query is ongoing. Contains a reference
     * to the actual query task, so that it can be stopped if a new binding is required, and makes sure that only the
     * last started task can bind its result to the imageView.
     */
    public static class AsyncDrawable extends BitmapDrawable {
        public final WeakReference<BitmapWorkerTask> bitmapWorkerTaskReference;

        public AsyncDrawable(Resources res, Bitmap bitmap, BitmapWorkerTask bitmapWorkerTask) {
            super(res, bitmap);
            bitmapWorkerTaskReference =
                    new WeakReference<>(bitmapWorkerTask);
        }

        public BitmapWorkerTask getBitmapWorkerTask() {
            return bitmapWorkerTaskReference.get();
        }
    }

    /**
     * Returns false on every path. When an equal request is already running for the view, no new
     * task starts and the callback gets onImageLoaded with null at once. With a null view the task
     * still runs, but getAttachedImageView finds no view, so the decoded bitmap is recycled and
     * the callback is not called.
     */
    public boolean loadBitmap(ImageRequest query, ImageView imageView) {
        if (query == null)
            return false;

        if (cancelPotentialWork(query, imageView)) {
            final BitmapWorkerTask task = new BitmapWorkerTask(query, imageView);

            final Bitmap defaultBitmap = (query.getBitmap2() == null ? loadingBitmap : query.getBitmap2());

            // This drawable shows the placeholder and links the view to the new task; later calls
            // find that task through it and cancel it.
            final AsyncDrawable asyncDrawable = new AsyncDrawable(resources, defaultBitmap, task);
            if (imageView != null)
                imageView.setImageDrawable(asyncDrawable);

            // Uses BaseAsyncTask.DUAL_THREAD_EXECUTOR instead of the plain execute used by
            // DispatchTask and DownloadTask.
            task.executeOnExecutor(BaseAsyncTask.DUAL_THREAD_EXECUTOR);
        } else {
            if (query.getCallback() != null) {
                AppLogger.logVerbose("ImageWorker", "query.getCallback() != null");
                query.getCallback().onImageLoaded(query, null);
            }
        }
        return false;
    }

}
