// Stand-in for PinterestLikeAdapterView's PLA_AbsListView (not served by any registry): the list
// base with the layout params of its rows and the rows' pressed-state selector.
package com.huewu.pla.lib.internal;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ListAdapter;

public abstract class PLA_AbsListView extends PLA_AdapterView<ListAdapter> {

    /** A row's size; the rows sit in frames, so these are frame layout params. */
    public static class LayoutParams extends FrameLayout.LayoutParams {
        public LayoutParams(int width, int height) {
            super(width, height);
        }
    }

    protected int mSelectorRes;

    public PLA_AbsListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The drawable drawn over a row while it is pressed. */
    public void setSelector(int resId) {
        mSelectorRes = resId;
    }
}
