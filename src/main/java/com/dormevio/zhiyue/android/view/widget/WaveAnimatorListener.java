package com.dormevio.zhiyue.android.view.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * Starts the endless wave of a WaveButton once its pop-in has finished.
 */
class WaveAnimatorListener extends AnimatorListenerAdapter {
    final WaveButton button;

    WaveAnimatorListener(WaveButton button) {
        this.button = button;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        button.startLoopAnimation();
    }
}
