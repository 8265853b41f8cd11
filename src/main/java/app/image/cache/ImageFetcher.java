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
}
