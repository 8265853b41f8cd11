package com.dormevio.zhiyue.android.view.widget.imagezoom;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An image view that lays its picture out by a display type and then keeps it scaled and moved by
 * a matrix (scale 1 = the laid-out size, at most maxScale), never leaving a gap at an edge the
 * picture could cover.
 */
public class ImageViewTouchBase extends ImageView {

    /** How the picture is laid out before any zoom. */
    public enum DisplayType {
        /** At its own size, centred. */
        NONE,
        /** Scaled to fit the view, centred. */
        FIT_TO_SCREEN,
        /** Scaled down to fit when larger than the view, else at its own size. */
        FIT_IF_BIGGER
    }

    protected final Matrix baseMatrix = new Matrix();
    protected final Matrix suppMatrix = new Matrix();
    private final Matrix displayMatrix = new Matrix();
    private final float[] values = new float[9];
    protected DisplayType displayType = DisplayType.FIT_TO_SCREEN;
    protected float maxScale = 3f;

    public ImageViewTouchBase(Context context) {
        this(context, null);
    }

    public ImageViewTouchBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
    }

    public void setDisplayType(DisplayType type) {
        displayType = type;
        suppMatrix.reset();
        layoutBase();
    }

    public DisplayType getDisplayType() {
        return displayType;
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        if (suppMatrix == null) {
            return;
        }
        suppMatrix.reset();
        layoutBase();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        layoutBase();
    }

    /** The zoom over the laid-out size. */
    public float getScale() {
        suppMatrix.getValues(values);
        return values[Matrix.MSCALE_X];
    }

    /** Lays the picture out by the display type, centred in the view. */
    void layoutBase() {
        Drawable d = getDrawable();
        baseMatrix.reset();
        if (d != null && getWidth() > 0 && getHeight() > 0 && d.getIntrinsicWidth() > 0 && d.getIntrinsicHeight() > 0) {
            float dw = d.getIntrinsicWidth();
            float dh = d.getIntrinsicHeight();
            float fit = Math.min(getWidth() / dw, getHeight() / dh);
            float scale = displayType == DisplayType.FIT_TO_SCREEN ? fit
                    : displayType == DisplayType.FIT_IF_BIGGER ? Math.min(1f, fit) : 1f;
            baseMatrix.postScale(scale, scale);
            baseMatrix.postTranslate((getWidth() - dw * scale) / 2f, (getHeight() - dh * scale) / 2f);
        }
        applyMatrix();
    }

    /** Zooms to scale (clamped to 1..maxScale) around the point (cx, cy) of the view. */
    public void zoomTo(float scale, float cx, float cy) {
        float target = Math.max(1f, Math.min(scale, maxScale));
        float factor = target / getScale();
        suppMatrix.postScale(factor, factor, cx, cy);
        applyMatrix();
    }

    /** Moves the picture by dx, dy, as far as its edges allow. */
    public void panBy(float dx, float dy) {
        suppMatrix.postTranslate(dx, dy);
        applyMatrix();
    }

    /** Pulls the picture back so that no edge shows a gap it could cover, then shows it. */
    void applyMatrix() {
        Drawable d = getDrawable();
        if (d != null) {
            displayMatrix.set(baseMatrix);
            displayMatrix.postConcat(suppMatrix);
            RectF rect = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
            displayMatrix.mapRect(rect);
            suppMatrix.postTranslate(correction(rect.left, rect.right, getWidth()),
                    correction(rect.top, rect.bottom, getHeight()));
        }
        displayMatrix.set(baseMatrix);
        displayMatrix.postConcat(suppMatrix);
        setImageMatrix(displayMatrix);
    }

    private static float correction(float start, float end, int size) {
        float length = end - start;
        if (length <= size) {
            return (size - length) / 2f - start;
        }
        if (start > 0) {
            return -start;
        }
        if (end < size) {
            return size - end;
        }
        return 0;
    }
}
