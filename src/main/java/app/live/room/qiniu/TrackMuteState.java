/*
 * Holds the local user's mic state as one code and mutes or unmutes the member's audio track on
 * the engine to match it. Each method checks that its change is allowed from the current code,
 * applies it, writes the new code to the member's sequence and returns true. A refused change, a
 * missing engine or a missing audio track returns false and changes nothing. canSubscribe
 * self-opens, canUnsubscribe cancels a force close, canPublish force-closes and canUnpublish
 * self-closes.
 */
package app.live.room.qiniu;

import com.qiniu.droid.rtc.QNRTCEngine;
import com.qiniu.droid.rtc.QNTrackInfo;

import app.live.room.RoomMember;
import app.live.room.TrackPolicy;

import java.util.Collections;

public class TrackMuteState implements TrackPolicy {
    public QNRTCEngine engine;
    // 0: open, 1: self-closed, 2: force-closed while open, 3: force-closed while self-closed
    public int state = 0;

    public TrackMuteState(QNRTCEngine engine) {
        this.engine = engine;
    }

    @Override
    public boolean canSubscribe(RoomMember member) {
        QNTrackInfo trackInfo = (QNTrackInfo) member.getAudioTrack();
        if (engine == null || trackInfo == null) {
            return false;
        }
        // Only a self-closed mic (1) can be reopened here; a force-closed mic stays muted.
        if (state == 1){
            state = 0;
            trackInfo.setMuted(false);
            engine.muteTracks(Collections.singletonList(trackInfo));
            member.setSequence(state);
            return true;
        }else {
            return false;
        }
    }

    @Override
    public boolean canUnsubscribe(RoomMember member) {
        QNTrackInfo trackInfo = (QNTrackInfo) member.getAudioTrack();
        if (engine == null || trackInfo == null) {
            return false;
        }

        if (state == 0 || state == 1){
            return false;
        }

        // For example, force-closed while open (2) returns to 0 and is unmuted. Force-closed while
        // self-closed (3) returns to 1 and stays muted, so no engine call is made.
        state = state == 2 ? 0 : 1;

        if (state == 0){
            trackInfo.setMuted(false);
            engine.muteTracks(Collections.singletonList(trackInfo));
        }

        member.setSequence(state);
        return true;
    }

    @Override
    public boolean canPublish(RoomMember member) {
        QNTrackInfo trackInfo = (QNTrackInfo) member.getAudioTrack();
        if (engine == null || trackInfo == null) {
            return false;
        }

        if (state == 2 || state == 3){
            return false;
        }

        // The earlier state is kept in the code, 0 to 2 and 1 to 3, so that canUnsubscribe can
        // restore it.
        state = state == 0 ? 2 : 3;

        trackInfo.setMuted(true);
        engine.muteTracks(Collections.singletonList(trackInfo));
        member.setSequence(state);
        return true;
    }

    @Override
    public boolean canUnpublish(RoomMember member) {
        QNTrackInfo trackInfo = (QNTrackInfo) member.getAudioTrack();
        if (engine == null || trackInfo == null) {
            return false;
        }

        if (state == 0){
            state = 1;
            trackInfo.setMuted(true);
            engine.muteTracks(Collections.singletonList(trackInfo));
            member.setSequence(state);
            return true;
        }else {
            return false;
        }
    }
}
