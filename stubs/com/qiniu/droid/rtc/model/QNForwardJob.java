// Stand-in for the Qiniu RTC SDK (not served): sessions that start and stop, views that show nothing, no remote media.
package com.qiniu.droid.rtc.model;

import com.qiniu.droid.rtc.QNTrackInfo;

/** A single-stream forward job pushed to publishUrl. */
public class QNForwardJob {
    private String forwardJobId;
    private String publishUrl;
    private QNTrackInfo audioTrack;
    private QNTrackInfo videoTrack;
    private boolean internalForward;

    public String getForwardJobId() {
        return forwardJobId;
    }

    public void setForwardJobId(String forwardJobId) {
        this.forwardJobId = forwardJobId;
    }

    public String getPublishUrl() {
        return publishUrl;
    }

    public void setPublishUrl(String publishUrl) {
        this.publishUrl = publishUrl;
    }

    public void setAudioTrack(QNTrackInfo audioTrack) {
        this.audioTrack = audioTrack;
    }

    public void setVideoTrack(QNTrackInfo videoTrack) {
        this.videoTrack = videoTrack;
    }

    public void setInternalForward(boolean internalForward) {
        this.internalForward = internalForward;
    }
}
