/*
 * Per-member record of a live room, generic in the track type T. It holds a user id fixed at
 * construction plus a mutable mic position, stream index, network quality, retry count and audio
 * and video tracks. BaseLiveRoom indexes these records by id and position.
 */
package com.dormevio.zhiyue.android.view.activity.livebase;

public class LiveUser<T> {

    private int streamIndex;
    private String userId;
    // 麦位
    private int position;
    private boolean isOffLine;
    private boolean speaking;
    private T audioTrack;
    private T videoTrack;
    private int netQuality;
    private int retryCount;

    /**
     * Only userId is set here; the int fields start at 0 and the tracks at null until setters run,
     * so position 0 is reported before setPosition is called.
     */
    public LiveUser(String userId) {
        this.userId = userId;
    }


    public boolean isOffLine() {
        return isOffLine;
    }


    public boolean isSpeaking() {
        return speaking;
    }


    public int getNetQuality() {
        return netQuality;
    }

    public void setNetQuality(int netQuality) {
        this.netQuality = netQuality;
    }

    public T getVideoTrack() {
        return videoTrack;
    }

    public void setVideoTrack(T videoTrack) {
        this.videoTrack = videoTrack;
    }

    public T getAudioTrack() {
        return audioTrack;
    }

    public void setAudioTrack(T audioTrack) {
        this.audioTrack = audioTrack;
    }

    public String getUserId() {
        return userId;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getStreamIndex() {
        return streamIndex;
    }

    public void setStreamIndex(int streamIndex) {
        this.streamIndex = streamIndex;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }
}
