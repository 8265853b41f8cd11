/*
 * Seek-bar handler for the media controller: during a drag it pauses the progress refresh loop,
 * keeps the controls visible and maps the bar onto the duration, seeking after a 200 ms pause or
 * on release depending on delaySeek.
 */
package com.dormevio.zhiyue.android.view.activity.live2.view;

import android.media.AudioManager;
import android.widget.SeekBar;

class ProgressSeekListener implements SeekBar.OnSeekBarChangeListener {
    final MediaController controller;

    ProgressSeekListener(MediaController controller) {
        this.controller = controller;
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        controller.mDragging = true;
        // A one-hour timeout keeps the controls up through the drag, and removing message 2 stops
        // the refresh loop from moving the thumb under the finger.
        controller.show(3600000);
        controller.mHandler.removeMessages(2);
        if (controller.delaySeek) {
            controller.audioManager.setStreamMute(AudioManager.STREAM_MUSIC, true);
        }
    }

    @Override
    public void onProgressChanged(SeekBar bar, int progress, boolean fromuser) {
        if (!fromuser) {
            return;
        }

        // Progress counts thousandths of the duration: mDuration 120000 with progress 250 gives
        // 120000*250/1000 = 30000.
        long newposition = (controller.mDuration * progress) / 1000L;
        String time = MediaController.stringForTime(newposition);
        if (controller.delaySeek) {
            // Each change cancels the pending seek, so only a position held for 200 ms is sought.
            controller.mHandler.removeCallbacks(controller.seekRunnable);
            controller.seekRunnable = new SeekRunnable(ProgressSeekListener.this, newposition);
            controller.mHandler.postDelayed(controller.seekRunnable, 200);
        }
        if (controller.mCurrentTime != null) {
            controller.mCurrentTime.setText(time);
        }
    }

    @Override
    public void onStopTrackingTouch(SeekBar bar) {
        if (!controller.delaySeek) {
            controller.videoView.seekTo((controller.mDuration * bar.getProgress()) / 1000L);
        }
        controller.show(MediaController.DEFAULT_TIMEOUT);

        controller.mHandler.removeMessages(2);
        // Audio is unmuted on every release, and the refresh loop restarts one second later.
        controller.audioManager.setStreamMute(AudioManager.STREAM_MUSIC, false);
        controller.mDragging = false;
        controller.mHandler.sendEmptyMessageDelayed(2, 1000);
    }
}
