/*
 * Mirrors SwitchView on and off events onto PostaJobActivity. It sets the view's state and stores
 * the choice in switchState as 1 for on and 0 for off.
 */
package com.dormevio.zhiyue.android.view.activity.welvivo;

import com.dormevio.zhiyue.android.view.widget.SwitchView;

class SwitchStateListener implements SwitchView.OnStateChangedListener {
    final PostaJobActivity activity;

    SwitchStateListener(PostaJobActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSwitchedOn() {
        activity.switchView.setState(true);
        activity.switchState = 1;
    }

    @Override
    public void onSwitchedOff() {
        activity.switchView.setState(false);
        activity.switchState = 0;
    }
}
