/*
 * Handles player errors by logging the code, showing a toast and closing the activity. Two codes
 * leave the activity open.
 */
package com.dormevio.zhiyue.android.view.activity.live2.activity;

import android.util.Log;

import com.dormevio.zhiyue.android.utils.live.ToastUtils;
import com.pili.pldroid.player.PLOnErrorListener;

class PlayerErrorListener implements PLOnErrorListener {
    final PLVideoViewActivity playerActivity;

    PlayerErrorListener(PLVideoViewActivity activity) {
        this.playerActivity = activity;
    }

    @Override
    public boolean onError(int errorCode) {
        Log.e(PLVideoViewActivity.TAG, "Error happened, errorCode = " + errorCode);
        // -4 shows a toast and returns true without finishing, and -3 only logs and returns false,
        // also without finishing. -5, -2 and any unlisted code show a toast, then fall through to
        // finish and return true.
        switch (errorCode) {
            case -5:
                ToastUtils.s(playerActivity, "failed to cache url !");
                break;
            case -4:
                ToastUtils.s(playerActivity, "failed to seek !");
                return true;
            case -3:
                Log.e(PLVideoViewActivity.TAG, "IO Error!");
                return false;
            case -2:
                ToastUtils.s(playerActivity, "failed to open player !");
                break;
            default:
                ToastUtils.s(playerActivity, "unknown error !");
                break;
        }

        playerActivity.finish();

        return true;
    }
}
