/*
 * Holds one user's id, position and per-kind merge layouts, sorting the given tracks into audio
 * and video by isAudio. If the list has several tracks of one kind, the last one wins. update
 * sorts the same way, but a kind missing from a later list keeps its earlier layout rather than
 * being cleared.
 */
package com.dormevio.zhiyue.android.view.activity.livebase.def;

import com.dormevio.zhiyue.android.view.activity.livebase.TrackLayout;
import com.qiniu.droid.rtc.QNTrackInfo;

import java.util.List;

public class UserTracks {

    private int position;
    private String userId;
    private TrackLayout audioTrack;
    private TrackLayout videoTrack;

    public UserTracks(String userId, int position, List<QNTrackInfo> trackInfos) {
        this.userId = userId;
        this.position = position;
        for (QNTrackInfo track : trackInfos) {
            if (track.isAudio()) {
                this.audioTrack = new TrackMergeInfo(track);
            } else {
                this.videoTrack = new TrackMergeInfo(track);
            }
        }
    }

    public void update(String userId, int position, List<QNTrackInfo> trackInfos) {
        this.userId = userId;
        this.position = position;
        // Each track gets a fresh TrackMergeInfo, so layout values set on an earlier one are not
        // carried over.
        for (QNTrackInfo track : trackInfos) {
            if (track.isAudio()) {
                this.audioTrack = new TrackMergeInfo(track);
            } else {
                this.videoTrack = new TrackMergeInfo(track);
            }
        }
    }

    public TrackLayout getAudioTrack() {
        return audioTrack;
    }

    public TrackLayout getVideoTrack() {
        return videoTrack;
    }

    public String getUserId() {
        return userId;
    }
}
