/*
 * A layered button whose layout, inflated directly into this FrameLayout, holds four image views
 * that are animated in two ways. startScaleInAnimation grows and fades in the first view over 50
 * ms, then hands over to a WaveAnimatorListener. startLoopAnimation runs endless 1500 ms alpha
 * fades on all four views together and keeps the set in loopAnimator. onDetachedFromWindow cancels
 * that set, and onAttachedToWindow restarts it.
 */
package com.dormevio.zhiyue.android.view.widget;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.dormevio.zhiyue.android.R;

public class WaveButton extends FrameLayout {

    /**
     * The single running set of endless fades, kept so it can be cancelled before a new one starts
     * and paused while the view is off the window.
     */
    private AnimatorSet loopAnimator;

    public WaveButton(Context context) {
        super(context);
        init();
    }

    public WaveButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public WaveButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public void init() {
        // Passing this as the root attaches the layout's views directly as children.
        View.inflate(getContext(), R.layout.view_wave_button, this);
    }

    public void startScaleInAnimation() {
        View v1 = findViewById(R.id.iv_vwb1);
        // The first view starts at half opacity and zero scale, and reaches full size in 50 ms.
        ObjectAnimator objS = ObjectAnimator.ofFloat(v1, "alpha", 0.5f, 1f).setDuration(50);
        ObjectAnimator objS0 = ObjectAnimator.ofFloat(v1, "scaleX", 0.0f, 1f).setDuration(50);
        ObjectAnimator objS1 = ObjectAnimator.ofFloat(v1, "scaleY", 0.0f, 1f).setDuration(50);
        AnimatorSet aniS = new AnimatorSet();
        aniS.playTogether(objS, objS0, objS1);
        aniS.addListener(new WaveAnimatorListener(this));
        aniS.start();
    }

    public void startLoopAnimation() {
        final View v1 = findViewById(R.id.iv_vwb1);
        final View v2 = findViewById(R.id.iv_vwb2);
        final View v3 = findViewById(R.id.iv_vwb3);
        final View v4 = findViewById(R.id.iv_vwb4);
        ObjectAnimator objS = ObjectAnimator.ofFloat(v1, "alpha", 0.5f, 1f).setDuration(1500);
        objS.setRepeatCount(ValueAnimator.INFINITE);
        ObjectAnimator objS1 = ObjectAnimator.ofFloat(v2, "alpha", 0f, 1f).setDuration(1500);
        objS1.setRepeatCount(ValueAnimator.INFINITE);
        ObjectAnimator objS2 = ObjectAnimator.ofFloat(v3, "alpha", 0f, 1f).setDuration(1500);
        objS2.setRepeatCount(ValueAnimator.INFINITE);
        ObjectAnimator objS3 = ObjectAnimator.ofFloat(v4, "alpha", 0f, 1f).setDuration(1500);
        objS3.setRepeatCount(ValueAnimator.INFINITE);
        // Cancels the previous set so two endless sets never drive the same views at once.
        if (loopAnimator != null) {
            loopAnimator.cancel();
        }
        AnimatorSet aniS = new AnimatorSet();
        // play(...).with(...) starts all four fades at the same moment.
        aniS.play(objS).with(objS1).with(objS2).with(objS3);
        loopAnimator = aniS;
        aniS.start();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A set cancelled on detach no longer counts as started, so returning to the window
        // resumes it; a set that is still running is left alone.
        if (loopAnimator != null && !loopAnimator.isStarted()) {
            loopAnimator.start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Otherwise, the endless animators would keep running after the view leaves the window.
        if (loopAnimator != null) {
            loopAnimator.cancel();
        }
        super.onDetachedFromWindow();
    }



}
