package com.dormevio.zhiyue.android.view.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ImageView;

/**
 * Image clipped to a circle (type 0, the default) or to a rectangle with rounded corners (type 1,
 * corner radius in dp), with an optional outline and a drawable laid over the image.
 */
public class RoundImageView extends ImageView {
    public static final int TYPE_CIRCLE = 0;
    public static final int TYPE_ROUND = 1;

    private final Path clipPath = new Path();
    private final RectF bounds = new RectF();
    private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int type = TYPE_CIRCLE;
    private float borderRadius = dp(10);
    private Drawable foreground;

    public RoundImageView(Context context) {
        this(context, null);
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(0);
    }

    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    public void setType(int type) {
        if (this.type != type) {
            this.type = type;
            invalidate();
        }
    }

    /** Corner radius in dp, used by type 1. */
    public void setBorderRadius(int radiusDp) {
        borderRadius = dp(radiusDp);
        invalidate();
    }

    public void setStrokeColor(int color) {
        strokePaint.setColor(color);
        invalidate();
    }

    /** Outline width in dp; 0 draws no outline. */
    public void setStrokeWidth(int widthDp) {
        strokePaint.setStrokeWidth(dp(widthDp));
        invalidate();
    }

    /** Drawable drawn over the image inside the same shape; 0 removes it. */
    public void setForgground(int resId) {
        foreground = resId == 0 ? null : getResources().getDrawable(resId);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float stroke = strokePaint.getStrokeWidth();
        bounds.set(getPaddingLeft() + stroke / 2, getPaddingTop() + stroke / 2,
                getWidth() - getPaddingRight() - stroke / 2, getHeight() - getPaddingBottom() - stroke / 2);
        clipPath.reset();
        if (type == TYPE_CIRCLE) {
            float radius = Math.min(bounds.width(), bounds.height()) / 2;
            clipPath.addCircle(bounds.centerX(), bounds.centerY(), radius, Path.Direction.CW);
        } else {
            clipPath.addRoundRect(bounds, borderRadius, borderRadius, Path.Direction.CW);
        }
        int save = canvas.save();
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
        if (foreground != null) {
            foreground.setBounds((int) bounds.left, (int) bounds.top, (int) bounds.right, (int) bounds.bottom);
            foreground.draw(canvas);
        }
        canvas.restoreToCount(save);
        if (stroke > 0) {
            canvas.drawPath(clipPath, strokePaint);
        }
    }
}
