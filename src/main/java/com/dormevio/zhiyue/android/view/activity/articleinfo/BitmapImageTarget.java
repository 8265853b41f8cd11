/*
 * Glide target that puts a loaded bitmap straight into the ImageView it was given.
 */
package com.dormevio.zhiyue.android.view.activity.articleinfo;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

class BitmapImageTarget extends CustomTarget<Bitmap> {
    final ForumPreview.FeedAdapter owner;

    BitmapImageTarget(ForumPreview.FeedAdapter owner, ImageView imageView) {
        this.owner = owner;
        this.imageView = imageView;
    }

    final ImageView imageView;

    @Override
    public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
        this.imageView.setImageBitmap(bitmap);
    }

    /**
     * Clearing and failure do nothing, so the view keeps whatever image it already showed, and the
     * target holds no bitmap that would need releasing.
     */
    @Override
    public void onLoadCleared(Drawable drawable) {
    }

    @Override
    public void onLoadFailed(Drawable drawable) {
    }
}
