/*
 * Holds one user's audio and video merge options, built from the track list by splitting it on
 * isAudio. If the list has several tracks of one kind, the last one wins. A kind that is missing
 * from the list stays null in the constructor and keeps its old value in updateTracks, so an
 * update with only a video track keeps the earlier audio option.
 */
package app.live.room.qiniu;

import com.qiniu.droid.rtc.QNTrackInfo;

import app.live.room.StreamConfig;

import java.util.List;

public class UserTrackInfo{
    public String userId;
    public StreamConfig audioTrack;
    public StreamConfig videoTrack;

    public UserTrackInfo(String userId,int position, List<QNTrackInfo> trackInfoList) {
        this.userId = userId;
        for (QNTrackInfo trackInfo : trackInfoList) {
            if (trackInfo.isAudio()){
                audioTrack = new TrackMergeOption(trackInfo);
            }else {
                videoTrack = new TrackMergeOption(trackInfo);
            }
        }
    }

    public StreamConfig getAudioTrack() {
        return audioTrack;
    }

    public String getUserId() {
        return userId;
    }

    public StreamConfig getVideoTrack() {
        return videoTrack;
    }

    public void updateTracks(String userId,int position, List<QNTrackInfo> trackInfoList) {
        this.userId = userId;
        for (QNTrackInfo trackInfo : trackInfoList) {
            if (trackInfo.isAudio()){
                audioTrack = new TrackMergeOption(trackInfo);
            }else {
                videoTrack = new TrackMergeOption(trackInfo);
            }
        }
    }
}
