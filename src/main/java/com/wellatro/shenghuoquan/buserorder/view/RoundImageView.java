/*
 * Draws its image clipped to a circle or to a rounded rectangle inside the padding, replacing
 * ImageView's own drawing because onDraw does not call super. onDraw turns the current drawable,
 * or the bitmap decoded from android:src when there is none, into a bitmap. In circle mode it
 * scales that bitmap uniformly to cover the content area and masks it with a centred circle;
 * otherwise it stretches it to the exact content size and masks it with a rounded rectangle of the
 * configured radius. Masking paints the shape first and then the bitmap with SRC_IN, so only
 * pixels inside the shape remain. Each draw allocates new bitmaps.
 */
package com.wellatro.shenghuoquan.buserorder.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.wellatro.shenghuoquan.buserorder.R;

@NBSInstrumented
public final class RoundImageView extends AppCompatImageView {

    /**
     * Corner radius in pixels from the radius attribute, defaulting to 0 for square corners; used
     * only in rounded-rectangle mode.
     */
    public final float radius;
    /**
     * When true, onDraw takes the circle path and radius is not used.
     */
    public final boolean circle;
    public final Paint paint;
    public final Paint roundPaint;
    /**
     * Bitmap decoded from android:src at construction, used only when getDrawable() returns null.
     */
    public Bitmap srcBitmap;

    public RoundImageView(Context context) {
        this(context, null);
    }

    public RoundImageView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        TypedArray obtainStyledAttributes = context.obtainStyledAttributes(attributeSet, R.styleable.RoundImageView);
        this.radius = obtainStyledAttributes.getDimension(R.styleable.RoundImageView_radius, 0.0f);
        this.circle = obtainStyledAttributes.getBoolean(R.styleable.RoundImageView_circle, false);
        // The android:src resource id is read straight from the attribute set; a missing attribute
        // or a null attribute set gives 0 and skips decoding.
        int resourceId = attributeSet != null
                ? attributeSet.getAttributeResourceValue("http://schemas.android.com/apk/res/android", "src", 0)
                : 0;
        if (resourceId != 0) {
            this.srcBitmap = NBSBitmapFactoryInstrumentation.decodeResource(getResources(), resourceId);
        }
        // The styled array is recycled only after both values are read and must not be touched
        // afterwards.
        obtainStyledAttributes.recycle();
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        this.paint = paint;
        Paint roundPaint = new Paint();
        roundPaint.setAntiAlias(true);
        this.roundPaint = roundPaint;
    }

    public final Bitmap makeCircleBitmap(Bitmap bitmap, int width, int height) {
        Paint maskPaint = new Paint();
        maskPaint.setAntiAlias(true);
        Bitmap createBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(createBitmap);
        // Integer division sets centre and radius, so a 100x80 target gives a circle centred at
        // (50,40) with radius 40.
        canvas.drawCircle((float) (width / 2), (float) (height / 2), (float) (Math.min(width, height) / 2), maskPaint);
        // SRC_IN keeps the source bitmap only where the circle already has pixels, leaving the
        // outside transparent.
        maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        // The bitmap is centred: a 200x100 bitmap in a 100x100 target is drawn at (-50,0),
        // trimming equal strips on both sides.
        canvas.drawBitmap(bitmap, (float) ((width - bitmap.getWidth()) / 2), (float) ((height - bitmap.getHeight()) / 2), maskPaint);
        return createBitmap;
    }

    public final Bitmap makeRoundRectBitmap(Bitmap bitmap, int width, int height) {
        Paint maskPaint = new Paint();
        maskPaint.setAntiAlias(true);
        Bitmap createBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(createBitmap);
        canvas.drawRoundRect(new RectF(0.0f, 0.0f, (float) width, (float) height), this.radius, this.radius, maskPaint);
        maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        // The bitmap is drawn at the origin without centring, since scaleBitmap already made it
        // exactly width by height.
        canvas.drawBitmap(bitmap, 0.0f, 0.0f, maskPaint);
        return createBitmap;
    }

    /** Returns the drawable as a bitmap, falling back to the bitmap decoded from android:src. */
    public final Bitmap getDrawableBitmap(Drawable drawable) {
        if (drawable == null) {
            return this.srcBitmap;
        }
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        // Non-bitmap drawables are rasterized at their intrinsic size, or at the view size when
        // they have none.
        int intrinsicWidth = drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : Math.max(1, getWidth());
        // A zero-width view still gets 1 pixel here, because Bitmap.createBitmap rejects sizes of
        // zero or less.
        int intrinsicHeight = drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : Math.max(1, getHeight());
        Bitmap createBitmap = Bitmap.createBitmap(intrinsicWidth, intrinsicHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(createBitmap);
        // Bounds are set to the full bitmap so the drawable fills the whole rasterized area.
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return createBitmap;
    }

    public final Bitmap scaleBitmap(Bitmap bitmap, int targetWidth, int targetHeight) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        Matrix matrix = new Matrix();
        // The axes scale independently, so a 400x200 bitmap into 100x100 uses 0.25 and 0.5 and
        // loses its aspect ratio.
        matrix.postScale(((float) targetWidth) / ((float) width), ((float) targetHeight) / ((float) height));
        return Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
    }

    /**
     * Scales the bitmap uniformly so that it covers the target in both dimensions.
     */
    public final Bitmap cropToFillBitmap(Bitmap bitmap, int targetWidth, int targetHeight) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // A 400x200 bitmap into 100x100 gets factor 0.5, giving 200x100.
        float scale = Math.max(((float) targetWidth) / ((float) width), ((float) targetHeight) / ((float) height));
        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);
        return Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
    }


    @Override
    public void onDraw(Canvas canvas) {
        // The content area is the canvas minus padding; a 120-wide canvas with padding 10 on each
        // side leaves 100.
        int width = (canvas.getWidth() - getPaddingLeft()) - getPaddingRight();
        int height = (canvas.getHeight() - getPaddingTop()) - getPaddingBottom();
        Bitmap drawableBitmap = getDrawableBitmap(getDrawable());
        // With neither a drawable nor a decoded android:src bitmap there is nothing to draw, so
        // the view stays empty.
        if (drawableBitmap == null) {
            return;
        }
        // Circle mode crops to fill so the circle is fully covered; the other mode stretches so
        // the rounded rectangle matches the content area exactly.
        if (this.circle) {
            canvas.drawBitmap(makeCircleBitmap(cropToFillBitmap(drawableBitmap, width, height), width, height), (float) getPaddingLeft(), (float) getPaddingTop(), null);
        } else {
            canvas.drawBitmap(makeRoundRectBitmap(scaleBitmap(drawableBitmap, width, height), width, height), (float) getPaddingLeft(), (float) getPaddingTop(), null);
        }
    }


    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Sizes come straight from the measure specs, ignoring both the mode and the image size,
        // so wrap_content takes all the space the parent offers.
        setMeasuredDimension(View.MeasureSpec.getSize(widthMeasureSpec), View.MeasureSpec.getSize(heightMeasureSpec));
    }
}
