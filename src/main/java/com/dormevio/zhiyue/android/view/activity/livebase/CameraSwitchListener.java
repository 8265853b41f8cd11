/*
 * Callback, passed to MicRequestHandler requests, for mute state changes and camera-switch errors.
 */
package com.dormevio.zhiyue.android.view.activity.livebase;

public interface CameraSwitchListener {
    void onMuteStateChanged(boolean isMuteVideo, boolean isMuteAudio);

    void onCameraSwitchError(String message);
}
