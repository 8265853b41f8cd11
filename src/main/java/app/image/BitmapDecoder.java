package app.image;

import android.graphics.Bitmap;

import app.image.cache.BitmapUtils;

/** Decodes an image file, scaled down to at most MAX_SIDE pixels on its sides. */
public class BitmapDecoder {
    public static final int MAX_SIDE = 1280;

    public final String path;

    public BitmapDecoder(String path) {
        this.path = path;
    }

    public Bitmap decode() {
        return BitmapUtils.decodeSampledBitmap(path, MAX_SIDE, MAX_SIDE);
    }
}
