/*
 * When playback reaches its end, logs the event and notifies the activity's media controller
 * through onPlaybackCompleted.
 */
package com.dormevio.zhiyue.android.view.activity.live2.activity;

import android.util.Log;

import com.pili.pldroid.player.PLOnCompletionListener;

class PlayerCompletionListener implements PLOnCompletionListener {
    final PLVideoViewActivity playerActivity;

    PlayerCompletionListener(PLVideoViewActivity activity) {
        this.playerActivity = activity;
    }

    @Override
    public void onCompletion() {
        Log.i(PLVideoViewActivity.TAG, "Play Completed !");
        playerActivity.mediaController.onPlaybackCompleted();
    }
}
