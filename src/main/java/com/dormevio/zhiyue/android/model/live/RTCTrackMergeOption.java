package com.dormevio.zhiyue.android.model.live;

import com.qiniu.droid.rtc.QNTrackInfo;
import com.qiniu.droid.rtc.model.QNMergeTrackOption;

/**
 * One published track of a live room and where it sits in the merged stream. A track is
 * included in the merge until the host takes it out.
 */
public class RTCTrackMergeOption {

    public final String trackId;
    public final boolean audio;
    public boolean trackInclude = true;
    public QNMergeTrackOption mergeTrackOption = new QNMergeTrackOption();

    public RTCTrackMergeOption(QNTrackInfo track) {
        this.trackId = track.getTrackId();
        this.audio = track.isAudio();
        mergeTrackOption.setTrackId(trackId);
    }

    public String getTrackId() {
        return trackId;
    }

    public boolean isTrackInclude() {
        return trackInclude;
    }

    public void setTrackInclude(boolean trackInclude) {
        this.trackInclude = trackInclude;
    }

    public QNMergeTrackOption getQNMergeTrackOption() {
        return mergeTrackOption;
    }

    /** Takes over a new place in the merged stream for this track. */
    public void updateQNMergeTrackOption(QNMergeTrackOption option) {
        option.setTrackId(trackId);
        this.mergeTrackOption = option;
    }
}
