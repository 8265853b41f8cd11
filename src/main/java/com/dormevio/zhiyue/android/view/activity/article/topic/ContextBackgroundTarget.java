package com.dormevio.zhiyue.android.view.activity.article.topic;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;

/**
 * Image target that sets a loaded bitmap as the background of the holder's background view.
 */
class ContextBackgroundTarget extends com.bumptech.glide.e.a.c_2<Bitmap> {
    final TopicCardAdapter.CardHolder holder;
    final TopicCardAdapter adapter;

    @Override
    public void a(Bitmap bitmap, com.bumptech.glide.e.b.b_2<? super Bitmap> transition) {
        // The drawable is built with the adapter context's Resources, so the bitmap is scaled for
        // that context.
        BitmapDrawable bitmapDrawable = new BitmapDrawable(this.adapter.context.getResources(), bitmap);
        // setBackground needs API 16. On older versions the bitmap is not applied at all.
        if (Build.VERSION.SDK_INT >= 16) {
            this.holder.backgroundView.setBackground(bitmapDrawable);
        }
    }

    @Override
    public void C(Drawable drawable) {
    }

    ContextBackgroundTarget(TopicCardAdapter adapter, TopicCardAdapter.CardHolder cardHolder) {
        this.adapter = adapter;
        this.holder = cardHolder;
    }
}
