package com.dormevio.zhiyue.android.image;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.api.remote.image.ImageUrlHelper;

/**
 * Shows the server's images in image views through Glide: an image is named by its id or its
 * address ("drawable://id" names an app drawable), optionally at a size and with options
 * (placeholders, circle crop for avatars).
 */
public class ImageLoader {
    private static final String DRAWABLE_PREFIX = "drawable://";
    private static final ImageLoader INSTANCE = new ImageLoader();

    public static ImageLoader getInstance() {
        return INSTANCE;
    }

    /** The size avatars are requested at from the image server, in pixels. */
    public static final class AvatarSize {
        public static final int width = 160;
        public static final int height = 160;

        private AvatarSize() {
        }
    }

    /** Avatars: the default avatar while loading and on failure, cropped to a circle. */
    public static RequestOptions getAvatarOptions() {
        return new RequestOptions().placeholder(R.drawable.default_avatar_user)
                .error(R.drawable.default_avatar_user).circleCrop();
    }

    /** Pictures: a neutral picture while loading and on failure. */
    public static RequestOptions getDefaultOptions() {
        return new RequestOptions().placeholder(R.drawable.image_loading_thumbnail)
                .error(R.drawable.image_loading_thumbnail);
    }

    private static RequestBuilder<Drawable> request(ImageView view, String image, RequestOptions options,
                                                    int width, int height) {
        Object model;
        if (image != null && image.startsWith(DRAWABLE_PREFIX)) {
            model = Integer.valueOf(image.substring(DRAWABLE_PREFIX.length()));
        } else if (width > 0 && height > 0) {
            model = ImageUrlHelper.getImageUrlWithSize(image, width, height);
        } else {
            model = ImageUrlHelper.getImageUrl(image);
        }
        RequestBuilder<Drawable> builder = Glide.with(view).load(model);
        if (options != null) {
            builder = builder.apply(options);
        }
        return builder;
    }

    private static void show(ImageView view, String image, RequestOptions options, int width, int height,
                             RequestListener<Drawable> listener) {
        if (view == null) {
            return;
        }
        if (TextUtils.isEmpty(image)) {
            Glide.with(view).clear(view);
            view.setImageDrawable(null);
            if (options != null && options.getErrorId() != 0) {
                view.setImageResource(options.getErrorId());
            }
            return;
        }
        request(view, image, options, width, height).listener(listener).into(view);
    }

    public void displayImage(String image, ImageView view) {
        show(view, image, null, 0, 0, null);
    }

    public void displayImage(String image, ImageView view, RequestOptions options) {
        show(view, image, options, 0, 0, null);
    }

    public void displayImage(ImageView view, String image, RequestOptions options) {
        show(view, image, options, 0, 0, null);
    }

    /** The image at width x height pixels. */
    public void displayImage(ImageView view, String image, int width, int height) {
        show(view, image, null, width, height, null);
    }

    public void loadImage(String image, ImageView view) {
        show(view, image, null, 0, 0, null);
    }

    public void loadImage(String image, ImageView view, RequestOptions options) {
        show(view, image, options, 0, 0, null);
    }

    public void loadImage(ImageView view, String image, int width, int height) {
        show(view, image, null, width, height, null);
    }

    /** The image at width x height pixels; listener (may be null) hears how loading ended. */
    public void loadImageWithListener(ImageView view, String image, int width, int height,
                                      RequestListener<Drawable> listener) {
        show(view, image, null, width, height, listener);
    }

    public void displayAvatar(ImageView view, String image) {
        show(view, image, getAvatarOptions(), 0, 0, null);
    }

    public void displayAvatar(ImageView view, String image, RequestOptions options) {
        show(view, image, options, 0, 0, null);
    }

    public void displayIcon(String image, ImageView view) {
        show(view, image, null, 0, 0, null);
    }

    public void displayLogo(String image, ImageView view, RequestOptions options) {
        show(view, image, options, 0, 0, null);
    }
}
