package com.imagepicker.utils;

import android.widget.ImageView;

/** How the picker shows a file: small in the grid, full in the preview. */
public interface ImageLoader {

    void loadPreviewImage(ImageView imageView, String url);

    void loadImage(ImageView imageView, String url);

    void clearMemoryCache();
}
