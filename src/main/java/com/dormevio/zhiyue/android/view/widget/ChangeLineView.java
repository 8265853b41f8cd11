/*
 * Flows the visible children into rows, left to right, with an 8dp gap between children and
 * between rows. onMeasure runs the wrap test against the parent's width spec to find the widest
 * row and the total height. onLayout repeats the same test against its own final width to place
 * each child. Children that are GONE take no space. The two passes must keep the same wrap rule,
 * or children land outside the measured height.
 */
package com.dormevio.zhiyue.android.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

/**
 * Lays its children out left to right and starts a new line when the next one does not fit.
 */
public class ChangeLineView extends ViewGroup {
    /**
     * The gap in pixels, converted once from 8dp (for example 16px at density 2) and used both
     * across and down.
     */
    private final int spacing;

    public ChangeLineView(Context context) {
        this(context, null);
    }

    public ChangeLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        spacing = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int maxWidth = MeasureSpec.getSize(widthMeasureSpec);
        // With an UNSPECIFIED width there is no limit to wrap against, so every child stays on the
        // first line.
        boolean bounded = MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED;
        int lineWidth = getPaddingLeft();
        int lineHeight = 0;
        int height = getPaddingTop();
        int widest = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            int w = child.getMeasuredWidth();
            // The lineWidth > paddingLeft test keeps the first child of a line on that line even
            // when it alone is wider than maxWidth, so no line is empty. Example with no padding,
            // maxWidth 300, spacing 16 and children 120 wide: after two children lineWidth is 272,
            // and 272 + 120 > 300, so the third child starts a new line.
            if (bounded && lineWidth > getPaddingLeft() && lineWidth + w + getPaddingRight() > maxWidth) {
                height += lineHeight + spacing;
                lineWidth = getPaddingLeft();
                lineHeight = 0;
            }
            // lineWidth carries a trailing gap after each child; the next line takes that gap back
            // out when it records the widest line.
            lineWidth += w + spacing;
            lineHeight = Math.max(lineHeight, child.getMeasuredHeight());
            widest = Math.max(widest, lineWidth - spacing + getPaddingRight());
        }
        // Adds the last line, which the loop never closes.
        height += lineHeight + getPaddingBottom();
        // resolveSize lets an EXACTLY spec win and caps the content size under AT_MOST.
        setMeasuredDimension(resolveSize(widest, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int maxWidth = r - l;
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            // The same wrap test as onMeasure, but against the width actually given, r - l.
            if (x > getPaddingLeft() && x + w + getPaddingRight() > maxWidth) {
                y += lineHeight + spacing;
                x = getPaddingLeft();
                lineHeight = 0;
            }
            child.layout(x, y, x + w, y + h);
            x += w + spacing;
            lineHeight = Math.max(lineHeight, h);
        }
    }
}
