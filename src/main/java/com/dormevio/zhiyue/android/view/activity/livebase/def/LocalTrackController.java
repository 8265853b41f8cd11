/*
 * Controls camera facing and video mute for the local user through the engine. cameraFacing (0
 * front, 1 back) is read by requestPublish and requestSubscribe to decide whether to switch. It is
 * changed only by the switch callbacks, after the engine reports success. muteState flips between
 * canPublish and canSubscribe.
 */
package com.dormevio.zhiyue.android.view.activity.livebase.def;

import com.dormevio.zhiyue.android.view.activity.livebase.CameraSwitchListener;
import com.dormevio.zhiyue.android.view.activity.livebase.LiveUser;
import com.dormevio.zhiyue.android.view.activity.livebase.MicRequestHandler;
import com.qiniu.droid.rtc.QNRTCEngine;
import com.qiniu.droid.rtc.QNTrackInfo;

import java.util.Collections;

public class LocalTrackController implements MicRequestHandler {
    private QNRTCEngine mEngine;

    /**
     * Flipped only by canPublish (to 1) and canSubscribe (to 0).
     */
    private int muteState = 0; // 0 未静音， 1 已静音

    /**
     * Package-private so the two switch callbacks can write it; it starts at 0, the front camera
     * that DefaultLiveRoom configures.
     */
    int cameraFacing = 0;
    
    public LocalTrackController(QNRTCEngine engine) {
        this.mEngine = engine;
    }
    
    @Override
    public boolean requestPublish(LiveUser liveUser, CameraSwitchListener callback) {
        // Returns false and notifies at once when already front. Otherwise it returns true before
        // the asynchronous switch finishes, and the outcome comes later through
        // FrontCameraSwitchCallback.
        boolean result = true;
        if(cameraFacing == 0) { // 如果在前置状态
            result = false;
            if (callback != null) {
                callback.onMuteStateChanged(false, true); // notify
            }
        } else { // 切到前置
            mEngine.switchCamera(new FrontCameraSwitchCallback(this, liveUser, callback));
        }
        return result;
    }

    @Override
    public boolean requestSubscribe(LiveUser liveUser, CameraSwitchListener callback) {
        boolean result = true;
        if(cameraFacing == 1) { // 如果在后置状态
            result = false;
            if (callback != null) {
                callback.onMuteStateChanged(false, false); // notify
            }
        }else { // 切到后置
            mEngine.switchCamera(new BackCameraSwitchCallback(this, liveUser, callback));
        }
        return result;
    }

    @Override
    public boolean canPublish(LiveUser liveUser) {
        boolean result = false;
        QNTrackInfo qnTrackInfo = (QNTrackInfo) liveUser.getVideoTrack();
        // Mutes only when the engine and the video track exist and the state is unmuted, so a
        // repeat call returns false; the new state is also copied into the user's stream index.
        if (mEngine != null && qnTrackInfo != null && muteState == 0) {
            muteState = 1;
            qnTrackInfo.setMuted(true);
            mEngine.muteTracks(Collections.singletonList(qnTrackInfo));
            liveUser.setStreamIndex(muteState);
            result = true;
        }
        return result;
    }

    @Override
    public boolean canSubscribe(LiveUser liveUser) {
        boolean result = false;
        QNTrackInfo qnTrackInfo = (QNTrackInfo) liveUser.getVideoTrack();
        // The mirror of canPublish: it unmutes only from the muted state, and a repeat call
        // returns false.
        if (mEngine != null && qnTrackInfo != null && muteState == 1) {
            muteState = 0;
            qnTrackInfo.setMuted(false);
            mEngine.muteTracks(Collections.singletonList(qnTrackInfo));
            liveUser.setStreamIndex(muteState);
            result = true;
        }
        return result;
    }
}
