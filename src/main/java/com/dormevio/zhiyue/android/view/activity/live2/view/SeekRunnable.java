/*
 * Deferred seek posted by ProgressSeekListener when delaySeek is on; it seeks the controller's
 * video view to the position captured at creation.
 */
package com.dormevio.zhiyue.android.view.activity.live2.view;

class SeekRunnable implements Runnable {
    final ProgressSeekListener parent;
    final long seekPosition;

    SeekRunnable(ProgressSeekListener parent, long seekPosition) {
        this.parent = parent;
        this.seekPosition = seekPosition;
    }

    @Override
    public void run() {
        parent.controller.videoView.seekTo(seekPosition);
    }
}
