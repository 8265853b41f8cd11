package com.dormevio.zhiyue.android.view.widget;

import android.view.View;

/**
 * Flips a SwitchTextButtonView between its two states on each tap: slides the slider when the
 * view animates (the new state is taken when the slide ends), else moves it at once and tells the
 * listener. Taps during a slide are ignored.
 */
class ToggleClickListener implements View.OnClickListener {
    final SwitchTextButtonView view;

    ToggleClickListener(SwitchTextButtonView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        if (view.anim) {
            return;
        }
        int next = view.state == 2 ? 1 : 2;
        if (view.haveAnim) {
            view.doAnimation(next);
            return;
        }
        view.state = next;
        view.updateButtonState(next);
        if (view.listener != null) {
            view.listener.onStateChanged(next, view.currentLabel);
        }
    }
}
