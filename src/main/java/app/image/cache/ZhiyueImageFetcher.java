/*
 * Connects the image loader to the model field. The constructor gives the parent fetcher a
 * DiskCache and registers itself as its disk callback. The load methods build ImageRequests and
 * pass them to the inherited loadBitmap, and downloadUrlToStream fetches the bytes through the
 * model's getStream.
 */
package app.image.cache;

import android.content.Context;
import android.widget.ImageView;

import com.dormevio.zhiyue.android.model.ZhiyueModel;

import app.api.request.ApiUrls;
import app.image.cache.ImageWorker.ImageRequest;
import app.util.AppLogger;
import app.util.LogSwitch;

import java.io.OutputStream;

import org.apache.http.HttpException;

public class ZhiyueImageFetcher extends ImageFileFetcher implements ImageCallback {

    public final ZhiyueModel model;

    public ZhiyueImageFetcher(Context context, ZhiyueModel model) {
        super(context, new DiskCache(context));
        this.model = model;
        setDiskCallback(this);
    }

    /**
     * Rewrites the URL before loading: with both sizes zero it is only resolved, otherwise the
     * resize variant receives the width and height. A null view is rejected unless
     * LogSwitch.enabled is set.
     */
    public boolean loadThumbnail(String url, int imgWidth, int imgHeight, ImageView imageView,
                                 ImageRequest.RequestCallback callback) {

        if (url == null)
            return false;

        if (!LogSwitch.enabled && imageView == null)
            return false;

        if (imgWidth == 0 && imgHeight == 0) {
            url = ApiUrls.resolveImageUrl(url);
        } else
            url = ApiUrls.resolveResizedImageUrl(url, imgWidth, imgHeight);

        ImageRequest request = new ImageRequest(url, imgHeight, imgWidth, 0, callback);
        return super.loadBitmap(request, imageView);
    }

    /**
     * Unlike loadThumbnail, this passes the URL through unchanged and checks neither the URL nor
     * the view for null.
     */
    public boolean loadSized(String url, ImageView imageView, int maxWidth, int maxHeight,
                             ImageRequest.RequestCallback callback) {
        ImageRequest request = new ImageRequest(url, maxHeight, maxWidth, 0, callback);
        return super.loadBitmap(request, imageView);
    }

    public boolean loadFullSize(String url, ImageView imageView,
                                ImageRequest.RequestCallback callback) {
        // Width and height of zero request the image at its full size.
        ImageRequest request = new ImageRequest(url, 0, 0, 0, callback);
        return super.loadBitmap(request, imageView);
    }

    public boolean loadWithPriority(String url, int maxWidth, int maxHeight, int priority, ImageView imageView,
                                    ImageRequest.RequestCallback callback) {

        if (url == null)
            return false;

        if (!LogSwitch.enabled && imageView == null)
            return false;

        ImageRequest request = new ImageRequest(url, maxHeight, maxWidth, priority, callback);

        // Set after construction, so the callback's onRequestCreated saw a non-progressive
        // request.
        request.setProgressive(true);
        return super.loadBitmap(request, imageView);
    }

    @Override
    public boolean downloadUrlToStream(String url, OutputStream outputStream) {
        long startTime = System.currentTimeMillis();
        boolean ret;

        try {
            ret = model.getStream(url, outputStream, null);
        } catch (HttpException e) {
            e.printStackTrace();
            AppLogger.logInfo("ZhiyueImageFetcher", "Error in downloadBitmap - " + e);
            ret = false;
        }
        AppLogger.logVerbose("ZhiyueImageFetcher", "downloadUrlToStream cost " +
                (System.currentTimeMillis() - startTime) + ", " + url);
        return ret;
    }
}
