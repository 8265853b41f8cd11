/*
 * A Glide bitmap transformation that rotates each loaded bitmap by a fixed number of degrees. Its
 * disk cache key, equals and hashCode depend only on the degrees, so Glide can reuse results
 * cached for the same rotation and keep different rotations apart.
 */
package app.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/** Turns a loaded picture by the given degrees (e.g. a draft photo's EXIF rotation). */
public class RotateTransformation extends BitmapTransformation {

    private static final String ID = "app.util.RotateTransformation";

    private final int degrees;

    public RotateTransformation(Context context, int degrees) {
        this.degrees = degrees;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        // Any multiple of 360, including 0 and -360, returns the input bitmap unchanged, with no
        // copy.
        if (degrees % 360 == 0) {
            return toTransform;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        // A filtered copy is made; for 90 or 270 degrees its width and height swap, so 400x300
        // becomes 300x400.
        return Bitmap.createBitmap(toTransform, 0, 0, toTransform.getWidth(), toTransform.getHeight(), matrix, true);
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update((ID + degrees).getBytes(StandardCharsets.UTF_8));
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof RotateTransformation && ((RotateTransformation) o).degrees == degrees;
    }

    @Override
    public int hashCode() {
        return ID.hashCode() * 31 + degrees;
    }
}
