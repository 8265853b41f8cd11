/*
 * Runnable that hides the activity's shared apply tip view by setting it GONE.
 */
package com.dormevio.zhiyue.android.view.activity.live2.nine;

import android.view.View;

class ApplyTipHideTask implements Runnable {

    ApplyTipHideTask(NineAudioLiveActivity activity) {
        this.activity = activity;
    }

    final NineAudioLiveActivity activity;

    @Override
    public void run() {
        // The show task creates the tip lazily, so it can still be null here.
        if (activity.applyTipView == null) {
            return;
        }
        activity.applyTipView.setVisibility(View.GONE);
    }
}
