package com.dormevio.zhiyue.android.view.widget;

import android.view.animation.Animation;

/**
 * Ends a slide of a SwitchTextButtonView: takes the new state, pins the slider on its side, and
 * tells the listener.
 */
class SwitchAnimationListener implements Animation.AnimationListener {
    final SwitchTextButtonView view;
    final int state;

    SwitchAnimationListener(SwitchTextButtonView view, int state) {
        this.view = view;
        this.state = state;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        view.sliderText.clearAnimation();
        view.state = state;
        view.updateButtonState(state);
        view.anim = false;
        if (view.listener != null) {
            view.listener.onStateChanged(state, view.currentLabel);
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
