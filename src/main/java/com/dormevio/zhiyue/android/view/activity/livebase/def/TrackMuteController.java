/*
 * Keeps one mute code and changes the audio track's mute flag through the RTC engine, using the
 * codes noted on muteState. canMuteAudio adds the forced part and canMuteVideo removes it, while
 * canKickUser and canInviteMic move between open and self-muted. Each method returns false with no
 * change when the engine or the user's audio track is null, or when the current code does not
 * allow the step. On success it writes the new code to the user through setRetryCount.
 */
package com.dormevio.zhiyue.android.view.activity.livebase.def;

import com.dormevio.zhiyue.android.view.activity.livebase.LiveUser;
import com.dormevio.zhiyue.android.view.activity.livebase.UserStateChecker;
import com.qiniu.droid.rtc.QNRTCEngine;
import com.qiniu.droid.rtc.QNTrackInfo;

import java.util.Collections;

public class TrackMuteController implements UserStateChecker {
    // 0 open, 1 self-muted, 2 force-muted, 3 self- and force-muted
    private int muteState = 0;
    private QNRTCEngine mEngine;

    public TrackMuteController(QNRTCEngine engine) {
        this.mEngine = engine;
    }

    @Override
    public boolean canMuteAudio(LiveUser user) {
        QNTrackInfo trackInfo = (QNTrackInfo) user.getAudioTrack();
        if (mEngine == null || trackInfo == null) {
            return false;
        }
        if (muteState == 2 || muteState == 3) {
            return false;
        }

        // From 0 the code becomes 2. From 1, already self-muted, it becomes 3, so the self-mute
        // stays recorded.
        muteState = muteState != 0 ? 3 : 2;
        trackInfo.setMuted(true);
        mEngine.muteTracks(Collections.singletonList(trackInfo));

        user.setRetryCount(muteState);
        return true;
    }

    @Override
    public boolean canMuteVideo(LiveUser user) {
        QNTrackInfo trackInfo = (QNTrackInfo) user.getAudioTrack();
        if (mEngine == null|| trackInfo == null) {
            return false;
        }
        if (muteState == 0 || muteState == 1) {
            return false;
        }

        // 2 goes back to 0 and 3 goes back to 1. The track is unmuted only at 0, so a user who was
        // also self-muted stays silent after the force is lifted.
        muteState = muteState == 2 ? 0 : 1;
        if (muteState == 0) {
            trackInfo.setMuted(false);
            mEngine.muteTracks(Collections.singletonList(trackInfo));
        }

        user.setRetryCount(muteState);

        return true;
    }

    @Override
    public boolean canKickUser(LiveUser user) {
        QNTrackInfo trackInfo = (QNTrackInfo) user.getAudioTrack();
        if (mEngine == null || trackInfo == null) {
            return false;
        }
        // Only the open code 0 can become self-muted; every forced or self-muted code refuses.
        if (muteState != 0) {
            return false;
        }
        muteState = 1;

        trackInfo.setMuted(true);
        mEngine.muteTracks(Collections.singletonList(trackInfo));

        user.setRetryCount(muteState);
        return true;
    }

    @Override
    public boolean canInviteMic(LiveUser user) {
        QNTrackInfo trackInfo = (QNTrackInfo) user.getAudioTrack();
        if (mEngine == null || trackInfo == null) {
            return false;
        }
        // Only the plain self-muted code 1 returns to open. Code 3 stays blocked until the force
        // is lifted.
        if (muteState != 1) {
            return false;
        }
        muteState = 0;

        trackInfo.setMuted(false);
        mEngine.muteTracks(Collections.singletonList(trackInfo));

        user.setRetryCount(muteState);
        return true;
    }
}
