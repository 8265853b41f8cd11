// Stand-in for the Qiniu short-video SDK (not served): recorders and editors that start and stop and produce no file.
package com.qiniu.pili.droid.shortvideo;

public class PLVideoEditSetting {
    public void setSourceFilepath(String path) {
    }

    public void setDestFilepath(String path) {
    }

    public void setKeepOriginFile(boolean keep) {
    }
}
