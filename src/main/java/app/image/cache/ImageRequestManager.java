/*
 * Routes image loads from screens to an ImageFetcher and keeps a set of requests created through
 * the tracker so they can be cancelled or flagged together. Only loadWithTracker, and through it
 * loadMeasured and displayImage(url, view), register the shared RequestTracker. The tracker adds a
 * request when the fetcher reports it created and removes it once it has loaded. Other load paths
 * pass their own callback to the fetcher and are not tracked. pauseAll, prepare, cancelAll, clear
 * and cancelPending act only on that tracked set.
 */
package app.image.cache;

import android.graphics.Bitmap;
import android.widget.ImageView;

import java.util.Collection;
import java.util.HashSet;

/**
 * Thin wrapper over an ImageFetcher. Most methods return false or do nothing when loader is null,
 * but loadSized, loadWithListener, loadWithRadius, loadRounded and load(url) call it directly and
 * need a non-null loader.
 */
public class ImageRequestManager {

    public final ImageFetcher loader;

    /**
     * Within this class, the tracker fills this set and it is emptied by the load callback or by
     * cancelPending.
     */
    public HashSet<ImageWorker.ImageRequest> pendingRequests = new HashSet<>();
    public RequestTracker tracker = new RequestTracker();

    /**
     * One instance is shared by every tracked load, so all of them feed the single pending set.
     */
    public class RequestTracker extends ImageWorker.ImageRequest.RequestCallback {
        @Override
        public void onImageLoaded(ImageWorker.ImageRequest request, Bitmap result) {
            pendingRequests.remove(request);
        }

        @Override
        public void onRequestCreated(ImageWorker.ImageRequest request) {
            pendingRequests.add(request);
        }
    }

    public ImageRequestManager(ImageFetcher loader) {
        this.loader = loader;
    }

    public void pauseAll() {
        setPaused(true);
    }

    public void preload(Collection<String> urls, boolean forced) {
        if (loader != null) {
            loader.deliverCallbacksAll(urls, forced);
        }
    }

    public void cancelAll() {
        cancelPending();
    }

    public boolean load(String url, int width, int height, final ImageView view) {
        return loadInto(url, 100, 100, view);
    }

    public boolean loadInto(String url, int width, int height, final ImageView view) {
        // The callback first tries BitmapUtils.transform. If that returns a non-null bitmap, it is
        // shown and the fetched bitmap is recycled; otherwise the fetched bitmap is shown as it
        // is. A null result leaves the view untouched.
        return loadWithCallback(url, width, height, view, new ImageWorker.ImageRequest.RequestCallback() {
            @Override
            public void onImageLoaded(ImageWorker.ImageRequest request, Bitmap result) {
                if (result != null) {
                    Bitmap bitmap = BitmapUtils.transform(result);
                    if (bitmap != null) {
                        view.setImageBitmap(bitmap);
                        result.recycle();
                    } else {
                        view.setImageBitmap(result);
                    }
                }
            }
        });
    }

    public boolean loadWithTracker(String url, int width, int height, ImageView view) {
        if (loader == null) {
            return false;
        }
        return loader.loadThumbnail(url, width, height, view, tracker);
    }

    public boolean loadWithCallback(String url, int desireWidth,
                                    int desireHeight, ImageView view,
                                    ImageWorker.ImageRequest.RequestCallback callback) {
        if (loader == null) {
            return false;
        }
        return loader.loadThumbnail(url, desireWidth, desireHeight, view, callback);
    }

    public boolean loadMeasured(String url, ImageView view) {
        // Uses the view's measured size, which is 0 by 0 until the view has been through a measure
        // pass.
        return loadWithTracker(url, view.getMeasuredWidth(), view.getMeasuredHeight(), view);
    }

    /**
     * 加载指定尺寸的图片到 ImageView
     *
     * @param url           图片的 url
     * @param desiredWidth  希望图片的宽度
     * @param desiredHeight 希望图片的高度
     * @param view          展示图片的视图
     * @param callback      加载回调
     */
    public boolean loadSized(String url, int desiredWidth, int desiredHeight,
                             ImageView view, ImageWorker.ImageRequest.RequestCallback callback) {
        return loader.loadSized(url, view, desiredWidth, desiredHeight, callback);
    }

    public boolean loadWithListener(String imageUrl, ImageView imageView,
                                    ImageWorker.ImageRequest.RequestCallback callback) {
        return loader.loadWithListener(imageUrl, imageView, callback);
    }

    public void load(String url) {
        loader.load(url);
    }

    public void addProgressListener(String url, ImageWorker.LoadCallback callback) {
        if (this.loader != null) {
            this.loader.loadAsync(url, callback);
        }
    }

    public void removeProgressListener(String url, ImageWorker.LoadCallback callback) {
        if (this.loader != null) {
            this.loader.download(url, callback);
        }
    }


    /**
     * @param imageUrl      图片的完整url
     * @param desiredWidth  加载后图片期望的宽度
     * @param desiredHeight 加载后图片期望的高度
     * @param radius        图片期望显示的圆角尺寸
     * @param callback      图片下载回调接口实现类
     * @return boolean 是否成功
     */
    public boolean loadWithRadius(String imageUrl,
                                  int desiredWidth, int desiredHeight, int radius,
                                  ImageView view,
                                  ImageWorker.ImageRequest.RequestCallback callback) {
        return loader.loadWithPriority(imageUrl, desiredWidth, desiredHeight, radius, view, callback);
    }

    public boolean loadRounded(String imageUrl,
                               int desiredWidth, int desiredHeight,
                               ImageView view, ImageWorker.ImageRequest.RequestCallback callback) {
        // Passes a radius of 0 to loadWithRadius, so this is that same call with no corner size.
        return loadWithRadius(imageUrl, desiredWidth, desiredHeight, 0, view, callback);
    }

    public void setPaused(boolean pauseWork) {
        // Pausing flags each tracked request as cancelled and resuming clears the flag, but the
        // requests stay in the set either way.
        for (ImageWorker.ImageRequest request : pendingRequests) {
            request.setCancelled(pauseWork);
        }
    }


    // ---- the names other screens call ----

    /** Cancels the tracked requests still in flight (as when the screen goes away). */
    public void clear() {
        cancelAll();
    }

    /** Cancels the tracked requests still in flight. */
    public void cancelPending() {
        // Iterates over a copy of the set before emptying it, so a change to the set made while
        // flagging does not break the loop.
        for (ImageWorker.ImageRequest request : new java.util.ArrayList<>(pendingRequests)) {
            request.setCancelled(true);
        }
        pendingRequests.clear();
    }

    /** Empties the image cache. */
    public void clearCache() {
        if (loader != null) {
            loader.clearCache();
        }
    }

    /** Lets loading run (again). */
    public void prepare() {
        setPaused(false);
    }

    /**
     * The two displayImage overloads differ in tracking: this one is tracked through loadMeasured,
     * while the callback form is not.
     */
    public boolean displayImage(String url, ImageView view) {
        return loadMeasured(url, view);
    }

    public boolean displayImage(String url, ImageView view, ImageWorker.ImageRequest.RequestCallback callback) {
        return loadWithListener(url, view, callback);
    }

    public boolean loadImage(String url, ImageView view, ImageWorker.ImageRequest.RequestCallback callback) {
        return loadWithListener(url, view, callback);
    }

    public boolean loadResizedImage(String url, int width, int height, ImageView view,
                                    ImageWorker.ImageRequest.RequestCallback callback) {
        return loadWithCallback(url, width, height, view, callback);
    }

    /** Downloads the image to the cache; the callback gets the local file. */
    public void loadFile(String url, ImageWorker.LoadCallback callback) {
        if (loader != null) {
            loader.loadAsync(url, callback);
        } else if (callback != null) {
            callback.onResult(false, url, null);
        }
    }
}
