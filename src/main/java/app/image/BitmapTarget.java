/*
 * A Glide CustomTarget for bitmaps whose callbacks do nothing, so a loaded bitmap is not kept and
 * clearing needs no cleanup.
 */
package app.image;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

public class BitmapTarget extends CustomTarget<Bitmap> {

    @Override
    public void onLoadCleared(
            Drawable placeholder) {

    }

    @Override
    public void onResourceReady(
            Bitmap resource,
            Transition<? super Bitmap> transition) {

    }
}
