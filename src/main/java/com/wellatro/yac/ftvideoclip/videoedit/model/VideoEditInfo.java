package com.wellatro.yac.ftvideoclip.videoedit.model;

/**
 * One extracted frame of the trim strip: the thumbnail file and its time in the video (ms).
 */
public class VideoEditInfo {
    public String path;
    public long time;

    public VideoEditInfo(String path, long time) {
        this.path = path;
        this.time = time;
    }
}
