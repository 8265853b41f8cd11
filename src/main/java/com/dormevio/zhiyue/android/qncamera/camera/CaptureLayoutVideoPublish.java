package com.dormevio.zhiyue.android.qncamera.camera;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The shooting controls of the shoot-and-publish screen: the same controls as CaptureLayout,
 * under the names that screen uses (progress, result state, host pause).
 */
public class CaptureLayoutVideoPublish extends CaptureLayout {

    public CaptureLayoutVideoPublish(Context context) {
        super(context);
    }

    public CaptureLayoutVideoPublish(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void startProgress() {
        startRecording();
    }

    public void onHostPause() {
        pauseCapture();
    }

    public void showResultState() {
        showConfirmState();
    }

    public void restoreResultState() {
        restoreConfirmState();
    }

    public void resetState() {
        resetCaptureState();
    }
}
