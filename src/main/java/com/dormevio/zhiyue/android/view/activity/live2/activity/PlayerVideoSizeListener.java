/*
 * Logs each video size change the player reports, with width and height, under the activity's tag;
 * no layout is adjusted.
 */
package com.dormevio.zhiyue.android.view.activity.live2.activity;

import android.util.Log;

import com.pili.pldroid.player.PLOnVideoSizeChangedListener;

class PlayerVideoSizeListener implements PLOnVideoSizeChangedListener {
    final PLVideoViewActivity playerActivity;

    PlayerVideoSizeListener(PLVideoViewActivity activity) {
        this.playerActivity = activity;
    }

    @Override
    public void onVideoSizeChanged(int width, int height) {
        Log.i(PLVideoViewActivity.TAG, "onVideoSizeChanged: width = " + width + ", height = " + height);
    }
}
