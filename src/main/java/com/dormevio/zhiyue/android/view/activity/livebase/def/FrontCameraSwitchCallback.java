package com.dormevio.zhiyue.android.view.activity.livebase.def;

import com.dormevio.zhiyue.android.view.activity.livebase.CameraSwitchListener;
import com.dormevio.zhiyue.android.view.activity.livebase.LiveUser;
import com.qiniu.droid.rtc.QNCameraSwitchResultCallback;

/**
 * Completes a switch started by requestPublish.
 */
class FrontCameraSwitchCallback implements QNCameraSwitchResultCallback {
    final LocalTrackController outer;
    final LiveUser track;
    final CameraSwitchListener callback;
    FrontCameraSwitchCallback(LocalTrackController outer, LiveUser liveUser, CameraSwitchListener callback) {
        this.outer = outer;
        this.track = liveUser;
        this.callback = callback;
    }

    @Override
    public void onCameraSwitchDone(boolean b) {
        // Facing is set to front whatever b reports, and the same value is copied into the user's
        // net quality.
        outer.cameraFacing = 0;
        track.setNetQuality(outer.cameraFacing);
        if (callback != null) {
            callback.onMuteStateChanged(true, b); // notify
        }
    }

    @Override
    public void onCameraSwitchError(String s) {
        if (callback != null) {
            callback.onCameraSwitchError(s); // notify
        }
    }
}
