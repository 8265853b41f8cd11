package com.dormevio.zhiyue.android.view.activity.live2.activity;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

/**
 * Loads a bitmap into the given ImageView and picks its scale type from the aspect ratio.
 */
class ImageViewBitmapTarget extends com.bumptech.glide.e.a.c_2<Bitmap> {
    final PLVideoViewActivity playerActivity;
    final ImageView imageView;

    ImageViewBitmapTarget(PLVideoViewActivity activity, ImageView imageView) {
        this.playerActivity = activity;
        this.imageView = imageView;
    }

    @Override
    public void a(Bitmap resource, com.bumptech.glide.e.b.b_2<? super Bitmap> transition) {
        int width = resource.getWidth();
        int height = resource.getHeight();
        // A 1080x1920 bitmap has a height above 1620, so it is cropped. A 1000x1500 bitmap is not
        // above 1500, so it is fitted.
        if (height > 1.5 * width) {
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        } else {
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        }
        imageView.setImageBitmap(resource);
    }

    @Override
    public void C(Drawable placeholder) {
    }
}
