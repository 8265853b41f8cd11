/*
 * Larger variant of the mic avatar view that only swaps the inflated layout; binding and view
 * lookups come from LiveAudioView.
 */
package com.dormevio.zhiyue.android.view.activity.live2.view;

import android.content.Context;
import android.util.AttributeSet;

import com.guanquan.R;

public class BigLiveAudioView extends LiveAudioView {
    public BigLiveAudioView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BigLiveAudioView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Called from the superclass constructor, before this class's fields are initialized, so it
     * must return a constant.
     */
    @Override
    public int getLayoutResId() {
        return R.layout.view_live_audio_big;
    }
}
