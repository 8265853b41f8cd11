/*
 * Logs player info events. Every event is logged with its what and extra values, and a set of
 * known codes adds a second line that describes the event. No state is changed.
 */
package com.dormevio.zhiyue.android.view.activity.live2.activity;

import android.util.Log;

import com.pili.pldroid.player.PLOnInfoListener;

class PlayerInfoListener implements PLOnInfoListener {
    final PLVideoViewActivity playerActivity;

    PlayerInfoListener(PLVideoViewActivity activity) {
        this.playerActivity = activity;
    }

    @Override
    public void onInfo(int what, int extra) {
        Log.i(PLVideoViewActivity.TAG, "OnInfo, what = " + what + ", extra = " + extra);
        // A code that is not listed gets only the first log line, since there is no default
        // branch.
        switch (what) {
            case 340:
                // Reads the current metadata from the activity's video view when this event
                // arrives.
                Log.i(PLVideoViewActivity.TAG, playerActivity.mVideoView.getMetadata().toString());
                break;
            case 10003:
                // For this code, the rotation code and the two frame-rendering codes, the extra
                // value is printed under the label in the message.
                Log.i(PLVideoViewActivity.TAG, "Gop Time: " + extra);
                break;
            case 3:
                // Reads the response info from the video view for this event.
                Log.i(PLVideoViewActivity.TAG, "Response: " + playerActivity.mVideoView.getResponseInfo());
                break;
            case 200:
                Log.i(PLVideoViewActivity.TAG, "Connected !");
                break;
            case 10001:
                Log.i(PLVideoViewActivity.TAG, "Rotation changed: " + extra);
                break;
            case 8088:
                Log.i(PLVideoViewActivity.TAG, "Loop done");
                break;
            case 901:
                Log.i(PLVideoViewActivity.TAG, "Cache done");
                break;
            case 10004:
                Log.i(PLVideoViewActivity.TAG, "video frame rendering, ts = " + extra);
                break;
            case 10005:
                Log.i(PLVideoViewActivity.TAG, "audio frame rendering, ts = " + extra);
                break;
            case 802:
                Log.i(PLVideoViewActivity.TAG, "Hardware decoding failure, switching software decoding!");
                break;
            case 30009:
                Log.i(PLVideoViewActivity.TAG, "State released");
                break;
            case 30008:
                Log.i(PLVideoViewActivity.TAG, "State paused");
                break;
        }
    }
}
