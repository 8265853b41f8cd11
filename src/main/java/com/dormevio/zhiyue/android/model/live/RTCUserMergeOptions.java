/*
 * Holds one room user's id and data and the merge options of the tracks they published, adding,
 * replacing and removing those tracks by track id.
 */
package com.dormevio.zhiyue.android.model.live;

import com.qiniu.droid.rtc.QNTrackInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * One user of a live room and the tracks they published.
 */
public class RTCUserMergeOptions {

    public final String userId;
    public final String userData;
    public final List<RTCTrackMergeOption> tracks = new ArrayList<>();

    public RTCUserMergeOptions(String userId, String userData) {
        this.userId = userId;
        this.userData = userData;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserData() {
        return userData;
    }

    public List<RTCTrackMergeOption> getTracks() {
        return tracks;
    }

    /**
     * Republishing a track id first removes the old entry. Each id then appears once, and the new
     * entry starts included, with fresh merge options, at the end of the list.
     */
    void addTracks(List<QNTrackInfo> published) {
        for (QNTrackInfo track : published) {
            removeTrack(track.getTrackId());
            tracks.add(new RTCTrackMergeOption(track));
        }
    }

    void removeTracks(List<QNTrackInfo> unpublished) {
        for (QNTrackInfo track : unpublished) {
            removeTrack(track.getTrackId());
        }
    }

    /**
     * Walks backwards so that removing index i does not skip the element that shifts into it.
     */
    private void removeTrack(String trackId) {
        for (int i = tracks.size() - 1; i >= 0; i--) {
            if (tracks.get(i).getTrackId().equals(trackId)) {
                tracks.remove(i);
            }
        }
    }
}
