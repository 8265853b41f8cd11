/*
 * Glide bitmap transformation, used by ForumPreview.FeedAdapter, that draws the iv_video_open icon
 * over a loaded image.
 */
package com.dormevio.zhiyue.android.view.activity.articleinfo;

import android.graphics.Bitmap;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.utils.ImageUtils;

import java.security.MessageDigest;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

class BitmapIconTransformation extends BitmapTransformation {
    final ForumPreview.FeedAdapter owner;

    BitmapIconTransformation(final ForumPreview.FeedAdapter owner) {
        super();
        this.owner = owner;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap bitmap, int outWidth, int outHeight) {
        // outWidth and outHeight are ignored; the overlay is always built with the fixed numbers
        // passed here, using the adapter holder's activity as context.
        return ImageUtils.overlayIcon(this.owner.holder.activity, bitmap, R.drawable.iv_video_open, 300, 300, 80, 80);
    }

    @Override
    public void updateDiskCacheKey(MessageDigest digest) {
        // Every instance writes the same fixed key, so Glide's disk cache treats all instances as
        // one transformation.
        String key = "ForumPreview2131232470";
        digest.update(key.getBytes());
    }

    @Override
    public int hashCode() {
        return "ForumPreview2131232470".hashCode();
    }

    @Override
    public boolean equals(Object other) {
        // Equality is by identity while hashCode is shared, so distinct instances hash alike but
        // never compare equal.
        return other == this;
    }
}
