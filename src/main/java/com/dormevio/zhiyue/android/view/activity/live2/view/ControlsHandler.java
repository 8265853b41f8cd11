/*
 * Drives the media controller's timed UI on its looper: message 1 hides the controls, and message
 * 2 refreshes playback progress and reposts itself every 50 ms while the video plays, the controls
 * are showing and no drag is in progress.
 */
package com.dormevio.zhiyue.android.view.activity.live2.view;

import android.os.Handler;
import android.os.Message;

class ControlsHandler extends Handler {
    final MediaController controller;

    ControlsHandler(MediaController controller) {
        this.controller = controller;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            // hide the controls
            case 1:
                controller.hide();
                break;
            // refresh the progress while playing
            case 2:
                if (!controller.videoView.isPlaying())
                    return;
                long pos = controller.setProgress();
                // A result of -1 from setProgress ends the refresh loop without rescheduling it.
                if (pos == -1) {
                    return;
                }
                if (!controller.mDragging && controller.showing) {
                    msg = obtainMessage(2);
                    sendMessageDelayed(msg, 50);
                    controller.refreshProgress();
                }
                break;
        }
    }
}
