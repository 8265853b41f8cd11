package app.image;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import i.c.a.o.j.c;
import i.c.a.o.k.b;

/**
 * Both callbacks are empty, so a delivered bitmap is discarded and clearing has nothing to
 * release.
 */
public class BitmapTarget extends c<Bitmap> {

    @Override
    public void onLoadCleared(
            Drawable placeholder) {

    }

    @Override
    public void onResourceReady(
            Bitmap resource,
            b<? super Bitmap> transition) {

    }
}
