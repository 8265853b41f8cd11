/*
 * Glide target that puts a loaded bitmap into an ImageView and picks the scale type from the
 * bitmap's shape.
 */
package com.dormevio.zhiyue.android.view.activity.live2.activity;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

class ImageViewBitmapTarget extends CustomTarget<Bitmap> {
    final PLVideoViewActivity playerActivity;
    final ImageView imageView;

    ImageViewBitmapTarget(PLVideoViewActivity activity, ImageView imageView) {
        this.playerActivity = activity;
        this.imageView = imageView;
    }

    @Override
    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
        int width = resource.getWidth();
        int height = resource.getHeight();
        // Images taller than 1.5 times their width are cropped to fill. A 1080x1920 image is
        // cropped since 1920 > 1620, while 1080x1600, or exactly 1080x1620, is fitted and
        // centered.
        if (height > 1.5 * width) {
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        } else {
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        }
        imageView.setImageBitmap(resource);
    }

    @Override
    public void onLoadCleared(Drawable placeholder) {
    }
}
