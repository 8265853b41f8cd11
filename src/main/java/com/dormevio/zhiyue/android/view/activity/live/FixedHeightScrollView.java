/*
 * ScrollView whose height is capped at two thirds of the screen height, replacing the parent's
 * height limit; width measurement is unchanged.
 */
package com.dormevio.zhiyue.android.view.activity.live;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Display;
import android.widget.ScrollView;

public class FixedHeightScrollView extends ScrollView {
    /**
     * Kept so that onMeasure can reach the window manager. It must be an Activity for the cap to
     * apply.
     */
    public Context mContext;

    public FixedHeightScrollView(Context context) {
        super(context);
        mContext = context;
    }

    public FixedHeightScrollView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        mContext = context;
    }

    public FixedHeightScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    public FixedHeightScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Display display;
        try {
            display = ((Activity) mContext).getWindowManager().getDefaultDisplay();
            DisplayMetrics dm = new DisplayMetrics();
            display.getMetrics(dm);
            // AT_MOST lets content smaller than the cap shrink. On a display 1920 pixels high, the
            // limit is 1280.
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(dm.heightPixels * 2 / 3, MeasureSpec.AT_MOST);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
