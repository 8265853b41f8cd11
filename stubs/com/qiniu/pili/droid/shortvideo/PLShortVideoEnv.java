// Stand-in for the Qiniu short-video SDK (not served): recorders and editors that start and stop and produce no file.
package com.qiniu.pili.droid.shortvideo;

import android.content.Context;

public class PLShortVideoEnv {
    public static void init(Context context) {
    }
}
