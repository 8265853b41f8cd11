/*
 * Receives the outcome of the camera switch that LocalTrackController.requestSubscribe starts. On
 * success it records back facing (1) in the controller's cameraFacing, which decides whether the
 * next publish or subscribe request switches again, and then tells the optional listener. On
 * failure it only forwards the error message.
 */
package com.dormevio.zhiyue.android.view.activity.livebase.def;

import com.dormevio.zhiyue.android.view.activity.livebase.CameraSwitchListener;
import com.dormevio.zhiyue.android.view.activity.livebase.LiveUser;
import com.qiniu.droid.rtc.QNCameraSwitchResultCallback;

class BackCameraSwitchCallback implements QNCameraSwitchResultCallback {
    final LocalTrackController controller;
    final LiveUser track;
    final CameraSwitchListener callback;
    BackCameraSwitchCallback(LocalTrackController controller, LiveUser liveUser, CameraSwitchListener callback) {
        this.controller = controller;
        this.track = liveUser;
        this.callback = callback;
    }

    @Override
    public void onCameraSwitchDone(boolean isFrontCamera) {
        // Facing is set to back whatever is reported, and the same value is copied into the user's
        // net quality.
        controller.cameraFacing = 1;
        track.setNetQuality(controller.cameraFacing);
        if (callback != null) {
            // The first argument is true here, unlike the false LocalTrackController sends when no
            // switch was needed; the second is the facing the engine reports.
            callback.onMuteStateChanged(true, isFrontCamera); // notify
        }
    }

    @Override
    public void onCameraSwitchError(String errorMessage) {
        if (callback != null) {
            callback.onCameraSwitchError(errorMessage); // notify
        }
    }
}
