// Stand-in for the Qiniu short-video SDK (not served): recorders and editors that start and stop and produce no file.
package com.qiniu.pili.droid.shortvideo;

import android.content.Context;

public class PLShortVideoTranscoder {
    public PLShortVideoTranscoder(Context context, String srcFilePath, String destFilePath) {
    }

    /** Nothing can be transcoded here: false, the transcode did not start. */
    public boolean transcode(int width, int height, int bitrate, int audioBitrate, PLVideoSaveListener listener) {
        return false;
    }
}
