// Stand-in for the Qiniu short-video SDK (not served): recorders and editors that start and stop and produce no file.
package com.qiniu.pili.droid.shortvideo;

public interface PLVideoSaveListener {
    /** No video can be made here: the error every save, trim and transcode reports. */
    int ERROR_NOT_AVAILABLE = -1;

    void onSaveVideoSuccess(String filePath);

    void onSaveVideoFailed(int errorCode);

    void onSaveVideoCanceled();

    void onProgressUpdate(float percentage);
}
