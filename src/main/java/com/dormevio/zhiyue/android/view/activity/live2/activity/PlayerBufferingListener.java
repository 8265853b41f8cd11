/*
 * Logs each buffering percentage the player reports, under the activity's tag; it changes no
 * player or UI state.
 */
package com.dormevio.zhiyue.android.view.activity.live2.activity;

import android.util.Log;

import com.pili.pldroid.player.PLOnBufferingUpdateListener;

class PlayerBufferingListener implements PLOnBufferingUpdateListener {
    final PLVideoViewActivity playerActivity;

    PlayerBufferingListener(PLVideoViewActivity activity) {
        this.playerActivity = activity;
    }

    @Override
    public void onBufferingUpdate(int percent) {
        Log.i(PLVideoViewActivity.TAG, "onBufferingUpdate: " + percent);
    }
}
