/*
 * Inserts a new image row in the shared MediaStore, named after the current time, then writes the
 * bitmap into it as a full-quality JPEG. If the stream cannot be opened or compression fails, the
 * empty row is deleted so no blank entry is left in the gallery.
 */
package app.util;

import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.OutputStream;

/** Saves a picture into the device's photo gallery as a JPEG. */
public class ImageSaver {

    /** True when the picture was written. */
    public static boolean saveToGallery(Context context, Bitmap bitmap) {
        if (context == null || bitmap == null) {
            return false;
        }
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, "IMG_" + System.currentTimeMillis() + ".jpg");
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        Uri uri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        if (uri == null) {
            return false;
        }
        try (OutputStream out = context.getContentResolver().openOutputStream(uri)) {
            if (out != null && bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out)) {
                return true;
            }
        } catch (Exception e) {
            AppLogger.logWarning("ImageSaver", "saveToGallery error ", e);
        }
        // Reached on any failure after the insert, including a null stream or compress returning
        // false.
        context.getContentResolver().delete(uri, null, null);
        return false;
    }
}
