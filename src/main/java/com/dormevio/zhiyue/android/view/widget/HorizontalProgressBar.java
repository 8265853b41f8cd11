/*
 * A ProgressBar that draws only one horizontal line, vertically centered, from the left padding up
 * to the current progress minus half the marker width. The field defaults are overridden by the
 * styleable attributes in the constructor. onSizeChanged caches the content width that onDraw
 * scales by the progress ratio. When the height is not exact, onMeasure makes it exact from the
 * stroke, the extra width and the paint metrics.
 */
package com.dormevio.zhiyue.android.view.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import com.dormevio.zhiyue.android.R;

import app.util.DensityUtils;

public class HorizontalProgressBar extends ProgressBar {
    /**
     * Field initializers run after the super constructor returns, so getContext is usable here,
     * and these values become the fallbacks that loadAttributes reads against.
     */
    public Paint paint = new Paint();
    public int barColor = 0xFFFC00D1;
    public int textSize = DensityUtils.sp2px(getContext(), 10);
    public int markerWidth = DensityUtils.dp2px(getContext(), 10);
    public int strokeWidth = DensityUtils.dp2px(getContext(), 2);
    public int progressColor = 0xFFFC00D1;
    public int extraWidth = DensityUtils.dp2px(getContext(), 2);
    public int contentWidth;

    public HorizontalProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HorizontalProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setHorizontalScrollBarEnabled(true);
        loadAttributes(attrs);

        // 初始化画笔，只需要draw的时候不断的重置参数就OK
        paint.setTextSize(textSize);
        paint.setColor(barColor);
    }

    /**
     * Reads the attributes by index. progressColor falls back to barColor, which was read just
     * before, so changing the order would change that default. recycle must come last.
     */
    public final void loadAttributes(AttributeSet attrs) {
        TypedArray attributes = getContext().obtainStyledAttributes(
                attrs, R.styleable.HorizontalProgressBar);
        this.barColor = attributes.getColor(2, 0xFFFC00D1);
        this.textSize = (int) attributes.getDimension(4, textSize);
        this.progressColor = attributes.getColor(1, barColor);
        // read but not used
        attributes.getColor(7, 0xFFD3D6DA);
        this.strokeWidth = (int) attributes.getDimension(0, strokeWidth);
        this.extraWidth = (int) attributes.getDimension(6, extraWidth);
        this.markerWidth = (int) attributes.getDimension(3, this.markerWidth);
        // read but not used
        attributes.getInt(5, 0);
        attributes.recycle();
    }

    @Override
    public synchronized void onDraw(Canvas canvas) {
        canvas.save();
        // Moves the origin to the left padding and the vertical middle, so y=0 is the centre line.
        canvas.translate(getPaddingLeft(), getHeight() / 2);

        // For example, progress 30 of max 100 with contentWidth 200 gives progressPosX 60, and
        // with markerWidth 10 endVal is 60-5=55.
        float radio = getProgress() * 1.0f / getMax();
        int progressPosX = (int) (contentWidth * radio);

        float endVal = progressPosX - markerWidth / 2;
        // At progress 0, or while contentWidth is still 0, endVal is not positive and nothing is
        // drawn.
        if (endVal > 0) {
            paint.setColor(progressColor);
            paint.setStrokeWidth(strokeWidth);
            canvas.drawLine(0, 0, endVal, 0, paint);
        }

        canvas.restore();
    }

    @Override
    public synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int heightVal;
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            // The height becomes the top and bottom padding plus the largest of strokeWidth,
            // extraWidth and the absolute value of descent+ascent. For example, 4, 4 and -20 with
            // no padding give an exact 20.
            float res = paint.descent() + paint.ascent();
            heightVal = MeasureSpec.makeMeasureSpec((int) (getPaddingTop() + getPaddingBottom() +
                    Math.max(Math.max(strokeWidth, extraWidth), Math.abs(res))), MeasureSpec.EXACTLY);
        } else {
            heightVal = heightMeasureSpec;
        }
        super.onMeasure(widthMeasureSpec, heightVal);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Horizontal padding is excluded because onDraw already translates by the left padding.
        contentWidth = w - getPaddingRight() - getPaddingLeft();
    }
}
