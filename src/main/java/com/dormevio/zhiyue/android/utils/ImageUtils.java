package com.dormevio.zhiyue.android.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

/**
 * Bitmap helpers: decoding a file no larger than needed, copying with a transform, and drawing an
 * icon over the middle of a picture.
 */
public class ImageUtils {

    /** The largest power-of-two sample size that keeps the picture at least reqWidth x reqHeight. */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int height = options.outHeight;
        int width = options.outWidth;
        int inSampleSize = 1;
        if (reqWidth <= 0 || reqHeight <= 0) {
            return inSampleSize;
        }
        while ((height / (inSampleSize * 2)) >= reqHeight && (width / (inSampleSize * 2)) >= reqWidth) {
            inSampleSize *= 2;
        }
        return inSampleSize;
    }

    /** Decodes the file subsampled to about reqWidth x reqHeight; null when it is no picture. */
    public static Bitmap decodeSampledBitmap(String path, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }

    /** Bitmap.createBitmap, but null instead of an OutOfMemoryError or a bad argument. */
    public static Bitmap createBitmap(Bitmap source, int x, int y, int width, int height, Matrix m, boolean filter) {
        if (source == null || source.isRecycled()) {
            return null;
        }
        try {
            return Bitmap.createBitmap(source, x, y, width, height, m, filter);
        } catch (OutOfMemoryError | IllegalArgumentException e) {
            LogUtils2.e("ImageUtils", "createBitmap failed", e);
            return null;
        }
    }

    /**
     * The picture scaled to width x height with the icon drawable drawn iconWidth x iconHeight in
     * its centre (a video's play mark, for instance). The source bitmap is left as it is.
     */
    public static Bitmap overlayIcon(Context context, Bitmap source, int iconRes, int width, int height,
                                     int iconWidth, int iconHeight) {
        if (source == null) {
            return null;
        }
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        canvas.drawBitmap(source, new Rect(0, 0, source.getWidth(), source.getHeight()),
                new Rect(0, 0, width, height), paint);
        Drawable icon = ContextCompat.getDrawable(context, iconRes);
        if (icon != null) {
            int left = (width - iconWidth) / 2;
            int top = (height - iconHeight) / 2;
            icon.setBounds(left, top, left + iconWidth, top + iconHeight);
            icon.draw(canvas);
        }
        return result;
    }
}
