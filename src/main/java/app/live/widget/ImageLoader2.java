/*
 * A lazily created singleton that loads images into ImageViews with Glide through the application
 * context. Avatars are circle-cropped with a default placeholder, and other images are
 * center-cropped with 4dp rounded corners, the radius in pixels being taken from display density
 * when the instance is built (density 3 gives 12 px). Both option sets skip the memory cache.
 */
package app.live.widget;

import android.widget.ImageView;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.guanquan.R;

import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.Glide;

public class ImageLoader2 {
    public static ImageLoader2 instance;

    // 头像加载配置
    public final RequestOptions avatarOptions = new RequestOptions()
            .transform(new CircleCrop())
            .skipMemoryCache(true);

    // 圆角图片配置
    public final RequestOptions roundedOptions = new RequestOptions()
            .transform(new CenterCrop(),
                    new RoundedCorners(Math.round(4 * ZhiyueApplication.getInstance().getResources().getDisplayMetrics().density))) // 4dp圆角
            .skipMemoryCache(true);

    public static ImageLoader2 getInstance() {
        // The second null check under the lock stops two racing threads from each creating an
        // instance.
        if (instance == null) {
            synchronized (ImageLoader2.class) {
                if (instance == null) {
                    instance = new ImageLoader2();
                }
            }
        }
        return instance;
    }

    /**
     * 加载头像
     */
    public void loadAvatar(ImageView imageView, String url) {
        // Using the application context ties the request to the app, not to an Activity's
        // lifecycle.
        Glide.with(ZhiyueApplication.getInstance())
                .load(url)
                .placeholder(R.drawable.default_avatar_ios7)
                .apply(avatarOptions)
                .into(imageView);
    }

    /**
     * 加载圆角图片
     */
    public void loadRoundedImage(ImageView imageView, String url) {
        // No placeholder is set, so the view stays as it was until the image arrives.
        Glide.with(ZhiyueApplication.getInstance())
                .load(url)
                .apply(roundedOptions)
                .into(imageView);
    }
}
