/*
 * Maps the media controller's three speed choices onto the player's packed play speed.
 */
package com.dormevio.zhiyue.android.view.activity.live2.activity;

import com.dormevio.zhiyue.android.view.activity.live2.view.MediaController;

// play speed is packed as (numerator << 16) | denominator
class PlayerSpeedListener implements MediaController.SpeedListener {
    final PLVideoViewActivity playerActivity;

    PlayerSpeedListener(PLVideoViewActivity activity) {
        this.playerActivity = activity;
    }

    @Override
    public void onNormalSpeed() {
        // 65537 is 1 << 16 | 1, a ratio of 1/1.
        playerActivity.mVideoView.setPlaySpeed(65537);
    }

    @Override
    public void onDoubleSpeed() {
        // 131073 is 2 << 16 | 1, a ratio of 2/1.
        playerActivity.mVideoView.setPlaySpeed(131073);
    }

    @Override
    public void onHalfSpeed() {
        // 65538 is 1 << 16 | 2, a ratio of 1/2.
        playerActivity.mVideoView.setPlaySpeed(65538);
    }
}
