/*
 * Resizes a VideoView after each measure pass by replacing its FrameLayout layout params to suit
 * the measured height-to-width proportion. onMeasure calls setDimension, which reads that
 * proportion through getVideoProportion. applyLayoutParams sets new params only when they differ
 * from the current ones.
 */
package com.wellatro.yac.ftvideoclip.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.VideoView;

import com.wellatro.yac.ftvideoclip.videoedit.util.Utils;

public final class AutoVideoView extends VideoView {

    public AutoVideoView(Context context) {
        super(context);
    }

    public AutoVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AutoVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public AutoVideoView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * This is height over width, so a value above 1 means the view is taller than it is wide.
     */
    private float getVideoProportion() {
        float videoHeight = getMeasuredHeight();
        float videoWight = getMeasuredWidth();
        return videoHeight / videoWight;
    }

    /**
     * This height in dp is kept free below the view. It is converted to pixels with Utils.dip2px
     * and subtracted from the screen height.
     */
    public final float defaultBottomHeight = 93;

    public float defaultTopHeight = 0;

    private void setDimension() {
        float videoProportion = getVideoProportion();
        int screenWidth = this.getResources().getDisplayMetrics().widthPixels;
        int screenHeight = this.getResources().getDisplayMetrics().heightPixels
                - Utils.dip2px(getContext(), defaultBottomHeight);
        // Tall content fills the remaining height and takes its width from the proportion. For
        // example, a proportion of 1.5 with 2000 px of height gives a width of 1333 px.
        if (videoProportion > 1) {
            FrameLayout.LayoutParams videoViewParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.MATCH_PARENT);
            videoViewParams.gravity = Gravity.CENTER_HORIZONTAL;
            videoViewParams.height = screenHeight;
            videoViewParams.width = (int) (screenHeight / videoProportion);
            applyLayoutParams(videoViewParams);
        } else {
            FrameLayout.LayoutParams videoViewParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT);
            videoViewParams.gravity = Gravity.CENTER;
            applyLayoutParams(videoViewParams);
        }
    }

    private void applyLayoutParams(FrameLayout.LayoutParams params) {
        // setLayoutParams requests a new layout, which measures again and calls back into
        // setDimension. Returning early on identical params stops that cycle from repeating.
        ViewGroup.LayoutParams current = getLayoutParams();
        if (current instanceof FrameLayout.LayoutParams
                && current.width == params.width
                && current.height == params.height
                && ((FrameLayout.LayoutParams) current).gravity == params.gravity) {
            return;
        }
        setLayoutParams(params);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        setDimension();
    }
}
