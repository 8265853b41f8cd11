/*
 * Lazily created singleton that loads image URLs into ImageViews through Glide using the
 * application context. Avatars are circle-cropped and show a placeholder while loading; other
 * images are center-cropped with rounded corners. Both option sets skip Glide's memory cache.
 */
package com.dormevio.zhiyue.android.view.activity.live2.image;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.ZhiyueApplication;

public class ImageLoader {

    /**
     * Corner radius is 4 dp in pixels: a density of 3.0 gives round(12.0) = 12 px. The application
     * instance must exist when the first getInstance() call creates this object.
     */
    private final RequestOptions roundCornerOptions = new RequestOptions()
            .transform(new CenterCrop(), new RoundedCorners(Math.round(4.0f * ZhiyueApplication.getInstance().getResources().getDisplayMetrics().density)))
            .skipMemoryCache(true);

    private final RequestOptions avatarOptions = new RequestOptions().transform(new CircleCrop()).skipMemoryCache(true);

    private static ImageLoader instance;

    private ImageLoader() {

    }

    /**
     * The lock is only taken while instance is still null, and the second check keeps racing
     * callers from creating two instances.
     */
    public static ImageLoader getInstance() {
        if (instance == null) {
            synchronized (ImageLoader.class) {
                if (instance == null) {
                    instance = new ImageLoader();
                }
            }
        }
        return instance;
    }

    public void displayAvatar(ImageView target, String url) {
        Glide.with(ZhiyueApplication.getInstance())
                .load(url)
                .placeholder(R.drawable.default_avatar_ios7)
                .apply(avatarOptions)
                .into(target);
    }

    /**
     * No placeholder here, so the target keeps its current content until loading finishes.
     */
    public void displayRoundCornerImage(ImageView target, String url) {
        Glide.with(ZhiyueApplication.getInstance())
                .load(url)
                .apply(roundCornerOptions)
                .into(target);
    }
}
