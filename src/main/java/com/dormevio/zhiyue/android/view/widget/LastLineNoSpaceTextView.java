/*
 * A TextView that removes from its measured height the space left below the last line's descent.
 * After the normal measure, onMeasure subtracts getLastLineSpace, which is 0 when there are no
 * lines, when any error occurs, or when the measured height differs from the text layout's height.
 */
package com.dormevio.zhiyue.android.view.widget;

import android.content.Context;
import android.graphics.Rect;
import android.text.Layout;
import android.util.AttributeSet;
import android.util.Log;

import androidx.appcompat.widget.AppCompatTextView;

public class LastLineNoSpaceTextView extends AppCompatTextView {

    public LastLineNoSpaceTextView(Context context) {
        this(context, null);
    }

    /**
     * Reused on every measure instead of allocating a new Rect.
     */
    public Rect lastLineBounds = new Rect();

    public LastLineNoSpaceTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LastLineNoSpaceTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public int getLastLineSpace(){
        try {
            int lastLine = getLineCount() - 1;
            if (lastLine < 0) {
                return 0;
            }
            Layout layout = getLayout();
            // getLineBounds returns the line's baseline, and adding the descent gives the bottom
            // of the glyphs. For example, bounds bottom 120, baseline 100 and descent 8 give a
            // trim of 12.
            int top = getLineBounds(lastLine, lastLineBounds);
            // The trim applies only when the text layout fills the measured height exactly.
            if (getMeasuredHeight() != layout.getHeight()) {
                return 0;
            }
            top += layout.getPaint().getFontMetricsInt().descent;

            return lastLineBounds.bottom - top;
        } catch (Throwable e) {
            Log.e("LastLineNoSpaceTextView", "getLastLineSpace error ", e);
            return 0;
        }
    }


    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int newHeight = getMeasuredHeight() - getLastLineSpace();
        setMeasuredDimension(getMeasuredWidth(), newHeight);
    }
}
