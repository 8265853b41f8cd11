// Stand-in for the Qiniu short-video SDK (not served): recorders and editors that start and stop and produce no file.
package com.qiniu.pili.droid.shortvideo;

public class PLRecordSetting {
    public PLRecordSetting setMaxRecordDuration(long durationMs) {
        return this;
    }

    public PLRecordSetting setVideoCacheDir(String dir) {
        return this;
    }

    public PLRecordSetting setVideoFilepath(String path) {
        return this;
    }
}
