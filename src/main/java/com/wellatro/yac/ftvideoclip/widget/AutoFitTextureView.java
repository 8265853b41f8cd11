/*
 * Sizes a TextureView so its measured box keeps a chosen width-to-height ratio while fitting
 * inside the space its parent offers. setAspectRatio stores the ratio in two public fields and
 * requests a layout, and onMeasure reads them on the next pass. A zero in either field leaves the
 * offered size unchanged.
 */
package com.wellatro.yac.ftvideoclip.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.TextureView;

/**
 * A {@link TextureView} that can be adjusted to a specified aspect ratio.
 */
public final class AutoFitTextureView extends TextureView {

    /**
     * These hold ratio terms, not pixel sizes. Both start at zero, which turns fitting off.
     */
    public float ratioWidth;
    public float ratioHeight;

    public AutoFitTextureView(Context context) {
        this(context, null, 0);
    }

    public AutoFitTextureView(Context context,
                              AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AutoFitTextureView(Context context,
                              AttributeSet attrs,
                              int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);

        if (ratioWidth != 0.0f && ratioHeight != 0.0f) {
            // This uses integer division, so the branch runs only when the width is at least twice
            // the height; a 1920x1080 space still goes to the else branch.
            if (height != 0 && (width / height) > 1) {
                int newW = (int) (height * ratioWidth / ratioHeight);
                if (newW > width) {
                    int newH = (int) (width * ratioHeight / ratioWidth);
                    setMeasuredDimension(width, newH);
                } else {
                    setMeasuredDimension(newW, height);
                }
            } else {
                // Fit to the full width first. For example, width 1080 with a 16:9 ratio gives
                // newH 607. If that exceeds the height, fit to the height instead.
                int newH = (int) (width * ratioHeight / ratioWidth);
                if (newH > height) {
                    int newW = (int) (height * ratioWidth / ratioHeight);
                    setMeasuredDimension(newW, height);
                } else {
                    setMeasuredDimension(width, newH);
                }
            }
        } else {
            setMeasuredDimension(width, height);
        }
    }

    public final void setAspectRatio(int width, int height) {
        if (width < 0 || height < 0) {
            throw new IllegalArgumentException("Size cannot be negative.");
        } else {
            ratioWidth = (float) width;
            ratioHeight = (float) height;
            requestLayout();
        }
    }
}
