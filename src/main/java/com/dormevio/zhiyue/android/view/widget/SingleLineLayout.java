/*
 * Builds a horizontal row with one single-line TextView for each non-null tag, then, after every
 * layout pass, hides each label whose whole text would reach past the right padding edge. setData
 * rebuilds all children. onLayout lets LinearLayout place the labels first and then tests each
 * one's left plus its full text width. Hidden labels are INVISIBLE, not GONE, so they keep their
 * space and the labels after them stay where they are.
 */
package com.dormevio.zhiyue.android.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dormevio.zhiyue.android.model.meta.zennetra.ZenneTraTagsBean;

import java.util.List;

/**
 * One line of tag labels; tags that do not fit on the line are left out.
 */
public class SingleLineLayout extends LinearLayout {

    public SingleLineLayout(Context context) {
        this(context, null);
    }

    public SingleLineLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setData(List<ZenneTraTagsBean> tags) {
        // Old labels go first, so repeated calls never pile up; a null list leaves the row empty.
        removeAllViews();
        if (tags == null) {
            return;
        }
        // The 6dp gap is converted to pixels once per call and truncated; at density 2 it gives
        // 12px on each side of every label.
        int gap = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6, getResources().getDisplayMetrics());
        for (ZenneTraTagsBean tag : tags) {
            if (tag == null) {
                continue;
            }
            TextView label = new TextView(getContext());
            label.setText(tag.getName());
            label.setSingleLine(true);
            label.setPadding(gap, 0, gap, 0);
            addView(label);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // LinearLayout must place the children first, or getLeft would not be their final
        // position.
        super.onLayout(changed, l, t, r, b);
        // This is the inner right edge in this view's own coordinates, the same ones child lefts
        // use. Example: width 300 and right padding 10 give 290; a label at left 250 needing 50
        // reaches 300 and is hidden.
        int right = r - l - getPaddingRight();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.setVisibility(child.getLeft() + fullWidth(child) > right ? INVISIBLE : VISIBLE);
        }
    }

    /**
     * The width is taken from the padding plus the measured text, rounded up, so the test uses the
     * whole text even when the label was laid out narrower than its text needs.
     */
    private static int fullWidth(View child) {
        if (child instanceof TextView) {
            TextView tv = (TextView) child;
            return tv.getCompoundPaddingLeft() + tv.getCompoundPaddingRight()
                    + (int) Math.ceil(tv.getPaint().measureText(tv.getText().toString()));
        }
        // Views other than TextView fall back to their laid-out width.
        return child.getWidth();
    }
}
