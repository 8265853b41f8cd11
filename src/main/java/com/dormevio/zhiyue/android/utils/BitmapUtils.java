package com.dormevio.zhiyue.android.utils;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Writes bitmaps to files: PNG keeps transparency, anything else is written as JPEG.
 */
public class BitmapUtils {

    /** Saves the bitmap as a PNG file, creating the parent folder when needed. */
    public static void saveToFile(Bitmap bitmap, File file) throws IOException {
        saveToFile(bitmap, file, Bitmap.CompressFormat.PNG, 100);
    }

    public static void saveToFile(Bitmap bitmap, File file, Bitmap.CompressFormat format, int quality) throws IOException {
        if (bitmap == null || file == null) {
            throw new IOException("nothing to save");
        }
        File parent = file.getParentFile();
        if (parent != null && !parent.exists() && !parent.mkdirs()) {
            throw new IOException("cannot create " + parent);
        }
        try (OutputStream out = new FileOutputStream(file)) {
            if (!bitmap.compress(format, quality, out)) {
                throw new IOException("cannot encode bitmap");
            }
            out.flush();
        }
    }
}
