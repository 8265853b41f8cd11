/*
 * Creates one TextView per string in setData and places them left to right, starting a new line
 * when the next mark would not fit the inner width. onMeasure and onLayout run the same wrapping
 * walk. The first one totals the size, and the second places children with the sizes the first
 * measured, so the two walks must stay in step. Margins are kept in pixels and added around every
 * mark in both walks. Selection is only a text colour, which showSelection reapplies to all
 * children whenever the data, the default colour or the index changes.
 */
package com.dormevio.zhiyue.android.view.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

/**
 * Text marks (tags, hot words) laid out in lines that wrap; a tapped mark is told to the listener,
 * and the selected mark is shown in the highlight color.
 */
public class WrapLayout extends ViewGroup {

    public interface OnMarkClickListener {
        void onMarkClick(int index, String text);
    }

    private static final int SELECTED_COLOR = Color.parseColor("#1283FF");

    private OnMarkClickListener markClickListener;
    private int defaultTextColor = Color.parseColor("#666666");
    /**
     * -1 highlights nothing, and so does any index with no child at it.
     */
    private int selectIndex = -1;
    private int marginLeft;
    private int marginTop;
    private int marginRight;
    private int marginBottom;

    public WrapLayout(Context context) {
        this(context, null);
    }

    public WrapLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The pixel value is truncated; at density 2.75, 5dp gives 13.75 and becomes 13.
     */
    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    public void setMarkClickListener(OnMarkClickListener listener) {
        markClickListener = listener;
    }

    public void setDefaultTextColor(int color) {
        defaultTextColor = color;
        showSelection();
    }

    /** The mark shown selected (-1 for none). */
    public void setSelectIndex(int index) {
        selectIndex = index;
        showSelection();
    }

    /**
     * Selecting only recolours the marks; the click listener is not called.
     */
    public void selectMark(int index) {
        setSelectIndex(index);
    }

    /**
     * Shows texts as marks: textSize in sp, the padding inside a mark and the margins around it
     * in dp (left, top, right, bottom each).
     */
    public void setData(List<String> texts, Context context, int textSize, int paddingLeft, int paddingTop,
                        int paddingRight, int paddingBottom, int marginLeft, int marginTop, int marginRight,
                        int marginBottom) {
        removeAllViews();
        // Margins are replaced before the null check, so a null list still sets them while leaving
        // no marks.
        this.marginLeft = dp(marginLeft);
        this.marginTop = dp(marginTop);
        this.marginRight = dp(marginRight);
        this.marginBottom = dp(marginBottom);
        if (texts == null) {
            return;
        }
        for (int i = 0; i < texts.size(); i++) {
            // Each mark's listener captures its own index and text, so a tap reports that mark's
            // position and string.
            final int index = i;
            final String text = texts.get(i);
            TextView mark = new TextView(context);
            mark.setText(text);
            mark.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
            mark.setPadding(dp(paddingLeft), dp(paddingTop), dp(paddingRight), dp(paddingBottom));
            mark.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (markClickListener != null) {
                        markClickListener.onMarkClick(index, text);
                    }
                }
            });
            addView(mark);
        }
        // selectIndex survives setData, so the same position stays highlighted in the new marks.
        showSelection();
    }

    private void showSelection() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Children that are not TextViews are left uncoloured.
            if (child instanceof TextView) {
                ((TextView) child).setTextColor(i == selectIndex ? SELECTED_COLOR : defaultTextColor);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // When the spec size is 0 (or smaller than the padding), maxWidth is at most 0, and every
        // mark after the first starts a new line.
        int maxWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        int x = 0;
        int y = 0;
        int lineHeight = 0;
        int widest = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Marks are measured against this layout's specs minus its padding; the margins are
            // added only afterwards.
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            int w = marginLeft + child.getMeasuredWidth() + marginRight;
            int h = marginTop + child.getMeasuredHeight() + marginBottom;
            // The x > 0 test puts a mark wider than the line alone on a line, never after an empty
            // one. Example: with maxWidth 300 and three marks 120 wide including margins, the
            // third gives 360 > 300 and wraps.
            if (x > 0 && x + w > maxWidth) {
                y += lineHeight;
                x = 0;
                lineHeight = 0;
            }
            x += w;
            lineHeight = Math.max(lineHeight, h);
            // widest records the longest line, which becomes the wanted width.
            widest = Math.max(widest, x);
        }
        // The height is the top of the last line plus that line's height, with padding added.
        setMeasuredDimension(resolveSize(widest + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(y + lineHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // This uses the final width, so wrapping can differ from onMeasure if the parent lays the
        // view out at a width other than the one measured.
        int maxWidth = r - l - getPaddingLeft() - getPaddingRight();
        int x = 0;
        int y = 0;
        int lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int w = marginLeft + child.getMeasuredWidth() + marginRight;
            int h = marginTop + child.getMeasuredHeight() + marginBottom;
            if (x > 0 && x + w > maxWidth) {
                y += lineHeight;
                x = 0;
                lineHeight = 0;
            }
            // Each mark starts after the padding, the line so far and its own left margin.
            int left = getPaddingLeft() + x + marginLeft;
            int top = getPaddingTop() + y + marginTop;
            // Marks keep their measured size and are top-aligned within their line.
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
            x += w;
            lineHeight = Math.max(lineHeight, h);
        }
    }
}
