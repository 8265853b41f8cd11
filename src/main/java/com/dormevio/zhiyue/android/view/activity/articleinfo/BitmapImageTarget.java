package com.dormevio.zhiyue.android.view.activity.articleinfo;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

/**
 * Puts the loaded bitmap straight into imageView. The two Drawable methods do nothing, so the view
 * keeps its current image.
 */
class BitmapImageTarget extends com.bumptech.glide.e.a.c_2<Bitmap> {
    final ForumPreview.FeedAdapter owner;

    BitmapImageTarget(ForumPreview.FeedAdapter owner, ImageView imageView) {
        this.owner = owner;
        this.imageView = imageView;
    }

    final ImageView imageView;

    @Override
    public void a(Bitmap bitmap, com.bumptech.glide.e.b.b_2<? super Bitmap> transition) {
        this.imageView.setImageBitmap(bitmap);
    }

    @Override
    public void C(Drawable drawable) {
    }

    @Override
    public void E(Drawable drawable) {
    }
}
