/*
 * Glide target that turns a loaded bitmap into the background of a card holder's backgroundView,
 * building the drawable with the adapter context's resources.
 */
package com.dormevio.zhiyue.android.view.activity.article.topic;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

class ContextBackgroundTarget extends CustomTarget<Bitmap> {
    final TopicCardAdapter.CardHolder holder;
    final TopicCardAdapter adapter;

    @Override
    public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
        BitmapDrawable bitmapDrawable = new BitmapDrawable(this.adapter.context.getResources(), bitmap);
        // setBackground exists only from Jelly Bean, so on older devices the bitmap loads but no
        // background is set.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            this.holder.backgroundView.setBackground(bitmapDrawable);
        }
    }

    /**
     * Nothing is undone when the load is cleared; the view keeps whatever background it had.
     */
    @Override
    public void onLoadCleared(Drawable drawable) {
    }

    ContextBackgroundTarget(TopicCardAdapter adapter, TopicCardAdapter.CardHolder cardHolder) {
        this.adapter = adapter;
        this.holder = cardHolder;
    }
}
