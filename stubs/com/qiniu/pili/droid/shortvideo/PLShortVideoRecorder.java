// Stand-in for the Qiniu short-video SDK (not served): recorders and editors that start and stop and produce no file.
package com.qiniu.pili.droid.shortvideo;

import android.opengl.GLSurfaceView;

/** Camera recorder: no camera here, so no section ever begins and nothing is saved. */
public class PLShortVideoRecorder {
    public void prepare(GLSurfaceView preview, PLCameraSetting cameraSetting, PLMicrophoneSetting microphoneSetting,
                        PLVideoEncodeSetting videoEncodeSetting, PLAudioEncodeSetting audioEncodeSetting,
                        PLFaceBeautySetting faceBeautySetting, PLRecordSetting recordSetting) {
    }

    public void setRecordStateListener(PLRecordStateListener listener) {
    }

    public void setFocusListener(PLFocusListener listener) {
    }

    public void setVideoFilterListener(PLVideoFilterListener listener) {
    }

    public void setRecordSpeed(double speed) {
    }

    public void setFlashEnabled(boolean enabled) {
    }

    public void switchCamera() {
    }

    public boolean manualFocus(int indicatorWidth, int indicatorHeight, int x, int y) {
        return false;
    }

    public void resume() {
    }

    public void pause() {
    }

    public boolean beginSection() {
        return false;
    }

    public boolean endSection() {
        return false;
    }

    public boolean deleteAllSections() {
        return false;
    }

    public void captureFrame(PLCaptureFrameListener listener) {
    }

    public void concatSections(PLVideoSaveListener listener) {
        listener.onSaveVideoFailed(PLVideoSaveListener.ERROR_NOT_AVAILABLE);
    }

    public void destroy() {
    }
}
