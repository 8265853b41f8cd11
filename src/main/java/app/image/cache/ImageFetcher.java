package app.image.cache;

import android.widget.ImageView;

import com.dormevio.zhiyue.android.ZhiyueApplication;

/**
 * The application's image loader: the app model's downloads into the disk cache, decoded to the
 * wanted size.
 */
public class ImageFetcher extends ZhiyueImageFetcher {

    public ImageFetcher(ZhiyueApplication application) {
        super(application, application.getZhiyueModel());
        this.cache = new ImageCacheUtils.ImageCacheParams(diskCache.cacheDir);
    }

    /** The full-size image, handed to the callback when loaded. */
    public boolean loadWithListener(String url, ImageView imageView, ImageWorker.ImageRequest.RequestCallback callback) {
        return loadFullSize(url, imageView, callback);
    }

    /**
     * The address of an uploaded image (by its id, or an absolute URL as it is); the info's own
     * size, when it has one, is asked for.
     */
    public String getImageUrl(String imageId, com.dormevio.zhiyue.android.api.model.meta.ImageInfo info) {
        if (imageId == null) {
            return null;
        }
        if (info != null && info.getWidth() > 0 && info.getHeight() > 0) {
            return app.api.request.ApiUrls.resolveResizedImageUrl(imageId, info.getWidth(), info.getHeight());
        }
        return app.api.request.ApiUrls.resolveImageUrl(imageId);
    }
}
