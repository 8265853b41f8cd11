package app.image.cache;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import java.io.FileDescriptor;

/**
 * Decoding (sampled to a wanted size), rotating and shaping (round, rounded corners, square) of
 * bitmaps. The shaping helpers return a new bitmap and leave the input to the caller; a helper may
 * answer its own input when there is nothing to change, and null when it fails.
 */
public final class BitmapUtils {

    /** Told the decode options (with the image's size) before the pixels are decoded. */
    public interface DecodeOptionsListener {
        void onDecodeOptions(BitmapFactory.Options options);
    }

    private BitmapUtils() {
    }

    /** The largest power of two that keeps the image at least the wanted size (0 = no limit). */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int inSampleSize = 1;
        if (reqWidth <= 0 && reqHeight <= 0) {
            return inSampleSize;
        }
        int height = options.outHeight;
        int width = options.outWidth;
        while ((reqHeight <= 0 || height / (inSampleSize * 2) >= reqHeight)
                && (reqWidth <= 0 || width / (inSampleSize * 2) >= reqWidth)
                && height / (inSampleSize * 2) > 0 && width / (inSampleSize * 2) > 0) {
            inSampleSize *= 2;
        }
        return inSampleSize;
    }

    /** The image's size and type only, no pixels; null when the file is no image. */
    public static BitmapFactory.Options getBitmapOptions(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        return options.outWidth > 0 ? options : null;
    }

    public static BitmapFactory.Options getImageOptions(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        return options;
    }

    public static Bitmap decodeWithOptions(String path, int reqWidth, int reqHeight, DecodeOptionsListener listener) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        if (listener != null) {
            listener.onDecodeOptions(options);
        }
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }

    public static Bitmap decodeFile(String path, int reqWidth, int reqHeight) {
        return decodeWithOptions(path, reqWidth, reqHeight, null);
    }

    public static Bitmap decodeSampledBitmap(String path, int reqWidth, int reqHeight) {
        return decodeWithOptions(path, reqWidth, reqHeight, null);
    }

    public static Bitmap decodeScaledBitmap(String path, int reqWidth, int reqHeight) {
        return decodeWithOptions(path, reqWidth, reqHeight, null);
    }

    public static Bitmap decodeBitmapFromDescriptor(FileDescriptor fd, int reqHeight, int reqWidth) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFileDescriptor(fd, null, options);
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFileDescriptor(fd, null, options);
    }

    public static Bitmap createBitmap(Bitmap source, int x, int y, int width, int height, Matrix m, boolean filter) {
        try {
            return Bitmap.createBitmap(source, x, y, width, height, m, filter);
        } catch (RuntimeException | OutOfMemoryError e) {
            return null;
        }
    }

    /** Turned by the degrees; the input itself when there is nothing to turn. */
    public static Bitmap rotateBitmap(Bitmap bitmap, int degrees) {
        if (bitmap == null || degrees % 360 == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        return createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    public static Bitmap rotate(Bitmap bitmap, int degrees) {
        return rotateBitmap(bitmap, degrees);
    }

    /** Without transparency (drawn on white), as a JPEG holds it; the input when it has none. */
    public static Bitmap convertToJpeg(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        if (!bitmap.hasAlpha()) {
            return bitmap;
        }
        try {
            Bitmap out = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.RGB_565);
            Canvas canvas = new Canvas(out);
            canvas.drawColor(Color.WHITE);
            canvas.drawBitmap(bitmap, 0, 0, null);
            return out;
        } catch (RuntimeException | OutOfMemoryError e) {
            return null;
        }
    }

    public static Bitmap convert(Bitmap bitmap) {
        return convertToJpeg(bitmap);
    }

    /** The centre square of the bitmap. */
    public static Bitmap normalize(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
        if (bitmap.getWidth() == bitmap.getHeight()) {
            return bitmap;
        }
        return createBitmap(bitmap, (bitmap.getWidth() - size) / 2, (bitmap.getHeight() - size) / 2, size, size, null, false);
    }

    /** Rounded corners of the given radius in pixels (0 = a tenth of the shorter side). */
    public static Bitmap transformBitmap(Bitmap bitmap, int radius) {
        if (bitmap == null) {
            return null;
        }
        float r = radius > 0 ? radius : Math.min(bitmap.getWidth(), bitmap.getHeight()) / 10f;
        try {
            Bitmap out = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(out);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setShader(new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
            canvas.drawRoundRect(new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight()), r, r, paint);
            return out;
        } catch (RuntimeException | OutOfMemoryError e) {
            return null;
        }
    }

    public static Bitmap transform(Bitmap bitmap) {
        return transformBitmap(bitmap, 0);
    }

    /** A circle cut from the centre square. */
    public static Bitmap toRoundBitmap(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
        try {
            Bitmap out = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(out);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
            Matrix shift = new Matrix();
            shift.setTranslate(-(bitmap.getWidth() - size) / 2f, -(bitmap.getHeight() - size) / 2f);
            shader.setLocalMatrix(shift);
            paint.setShader(shader);
            canvas.drawCircle(size / 2f, size / 2f, size / 2f, paint);
            return out;
        } catch (RuntimeException | OutOfMemoryError e) {
            return null;
        }
    }

    /** An avatar: the bitmap as a circle. */
    public static Bitmap processBitmap(Bitmap bitmap) {
        return toRoundBitmap(bitmap);
    }
}
