/*
 * Receives each decoded audio frame from the replay player and writes one info line for it under
 * PLVideoViewActivity.TAG, with its size, sample rate, channels, sample width and timestamp; the
 * bytes in data are never read.
 */
package com.dormevio.zhiyue.android.view.activity.live2.activity;

import android.util.Log;

import com.pili.pldroid.player.PLOnAudioFrameListener;

/**
 * Logs each decoded audio frame of the replay player.
 */
class PlayerAudioFrameListener implements PLOnAudioFrameListener {
    final PLVideoViewActivity playerActivity;

    PlayerAudioFrameListener(PLVideoViewActivity activity) {
        this.playerActivity = activity;
    }

    @Override
    public void onAudioFrameAvailable(byte[] data, int size, int sampleRate, int channels, int dataWidth, long ts) {
        Log.i(PLVideoViewActivity.TAG, "onAudioFrameAvailable: " + size + ", " + sampleRate + ", " + channels + ", " + dataWidth + ", " + ts);
    }
}
