// Stand-in for the Qiniu short-video SDK (not served): recorders and editors that start and stop and produce no file.
package com.qiniu.pili.droid.shortvideo;

import android.content.Context;

public class PLShortVideoTrimmer {
    public enum TRIM_MODE { FAST, ACCURATE }

    public PLShortVideoTrimmer(Context context, String srcFilePath, String destFilePath) {
    }

    public void trim(long beginMs, long endMs, TRIM_MODE mode, PLVideoSaveListener listener) {
        listener.onSaveVideoFailed(PLVideoSaveListener.ERROR_NOT_AVAILABLE);
    }

    public void cancelTrim() {
    }

    public void destroy() {
    }
}
