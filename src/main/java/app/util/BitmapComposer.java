/*
 * Produces a new bitmap with a resource image drawn centered over a source image. Both images are
 * first scaled proportionally by scaleToFit so that one chosen side matches its bound. The output
 * has the scaled source's size. The scaled source and the decoded overlay are recycled before
 * returning.
 */
package app.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;

import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
public class BitmapComposer {

    public static Bitmap overlayCentered(
            Context ctx,
            Bitmap src,
            int overlayImageResourceId,
            int maxWidth,
            int maxHeight,
            int overlayMaxWidth,
            int overlayMaxHeight) {
        // If Bitmap.createBitmap returns the same object for an identity scale, the caller's
        // bitmap is the one recycled below.
        src = scaleToFit(src, maxWidth, maxHeight);
        Bitmap canvas = Bitmap.createBitmap(src.getWidth(), src.getHeight(), Bitmap.Config.ARGB_8888);

        Canvas comboImage = new Canvas(canvas);
        Bitmap overlayImage = NBSBitmapFactoryInstrumentation.decodeResource(ctx.getResources(), overlayImageResourceId);

        overlayImage = scaleToFit(overlayImage, overlayMaxWidth, overlayMaxHeight);

        Rect src1Rect = new Rect(0, 0, overlayImage.getWidth(), overlayImage.getHeight());

        // An overlay larger than the source gives negative offsets, so it is clipped equally on
        // both sides.
        int left = (src.getWidth() - overlayImage.getWidth()) / 2;
        int top = (src.getHeight() - overlayImage.getHeight()) / 2;
        Rect destRect = new Rect(left, top, left + overlayImage.getWidth(), top + overlayImage.getHeight());

        comboImage.drawBitmap(src, 0f, 0f, null);
        comboImage.drawBitmap(overlayImage, src1Rect, destRect, null);

        src.recycle();
        overlayImage.recycle();

        return canvas;
    }

    /**
     * Picks one axis to match. With bounds wider than tall, a landscape or square image scales by
     * height. Otherwise only a strictly landscape image scales by height, and every other image
     * scales by width. Only the chosen side is matched and the other is not checked. For example,
     * a 400x200 image with 100x50 bounds scales by 50/200 = 0.25 to 100x50.
     */
    public static Bitmap scaleToFit(Bitmap src, int maxWidth, int maxHeight) {
        float bitmapWidth = src.getWidth();
        float bitmapHeight = src.getHeight();
        boolean isHeightDominant = false;
        if (maxWidth > maxHeight) {
            if (bitmapWidth >= bitmapHeight) {
                isHeightDominant = true;
            }
        } else if (maxWidth < maxHeight) {
            if (bitmapWidth > bitmapHeight) {
                isHeightDominant = true;
            }
        } else {
            if (bitmapWidth > bitmapHeight) {
                isHeightDominant = true;
            }
        }

        // Division is in float because the dimensions are floats, so a ratio like 50/200 gives
        // 0.25 rather than 0.
        float scale = (isHeightDominant ? maxHeight / bitmapHeight : maxWidth / bitmapWidth);

        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);
        // The last argument enables filtering for smoother scaling.
        Bitmap result = Bitmap.createBitmap(src, 0, 0, (int) bitmapWidth, (int) bitmapHeight, matrix, true);
        return result;
    }

}
