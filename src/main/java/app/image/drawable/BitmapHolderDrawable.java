/*
 * A Drawable that draws a single bitmap unscaled at the canvas origin and reports the bitmap's
 * pixel size as its intrinsic and minimum size. A null bitmap gives a 0×0 size and draws nothing,
 * as does a recycled one. Alpha and color filter are applied through the one Paint.
 */
package app.image.drawable;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented

public class BitmapHolderDrawable extends Drawable{

    private Bitmap bitmap;
    private Paint paint;
    /**
     * The size is read once in the constructor and is not updated afterwards.
     */
    private int width;
    private int height;

    public BitmapHolderDrawable(Bitmap b) {
        this.bitmap = b;
        if (b != null) {
            this.width = bitmap.getWidth();
            this.height = bitmap.getHeight();
        } else {
            this.width = 0;
            this.height = 0;
        }
        paint = new Paint();
        // Dithering and filtering smooth the result when the canvas is scaled or transformed.
        paint.setDither(true);
        paint.setFilterBitmap(true);
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    @Override
    public void draw(Canvas canvas) {
        if (bitmap == null || bitmap.isRecycled()) {
            return;
        }
        // getBounds is ignored, so the bitmap keeps its own size and bounds larger than it are
        // left empty.
        canvas.drawBitmap(bitmap, 0.0f, 0.0f, paint);
    }

    @Override
    public int getIntrinsicHeight() {
        return height;
    }

    @Override
    public int getIntrinsicWidth() {
        return width;
    }

    @Override
    public int getMinimumHeight() {
        return height;
    }

    @Override
    public int getMinimumWidth() {
        return width;
    }

    @Override
    public int getOpacity() {
        // Always reported as translucent, since the bitmap may contain alpha and setAlpha can make
        // it partly transparent.
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(android.graphics.ColorFilter cf) {
        paint.setColorFilter(cf);
    }
}
