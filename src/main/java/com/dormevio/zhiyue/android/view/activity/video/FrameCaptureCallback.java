/*
 * Saves a still frame from the recorder as a JPEG and then shows it on screen.
 * RecordCallback.takePictures passes an instance to the recorder's captureFrame. On success the
 * frame is written to the activity's capturedFramePath, and PreviewUpdateTask is posted to the UI
 * thread to display it. A null frame or an IO error instead posts restoreCapture. The callback may
 * arrive off the UI thread, so every view change goes through runOnUiThread.
 */
package com.dormevio.zhiyue.android.view.activity.video;

import android.graphics.Bitmap;

import com.guanquan.R;
import com.qiniu.pili.droid.shortvideo.PLCaptureFrameListener;
import com.qiniu.pili.droid.shortvideo.PLVideoFrame;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class FrameCaptureCallback implements PLCaptureFrameListener {
    public final RecordCallback recordCallback;

    public FrameCaptureCallback(RecordCallback callback) {
        recordCallback = callback;
    }

    @Override
    public void onFrameCaptured(PLVideoFrame capturedFrame) {
        if (capturedFrame == null) {
            restoreCapture();
            return;
        }

        try {
            // Any earlier capture at this path is deleted first. capturedFramePath is built once
            // in onActivityCreate, so each new photo overwrites the previous one at the same
            // location.
            File file = new File(recordCallback.activity.capturedFramePath);
            if (file.exists()) {
                file.delete();
            }

            FileOutputStream fos = new FileOutputStream(new File(recordCallback.activity.capturedFramePath));
            try {
                // 100 is the highest JPEG quality. The finally block closes the stream even if
                // compression throws; that exception then reaches the IOException handler below.
                capturedFrame.toBitmap().compress(Bitmap.CompressFormat.JPEG, 100, fos);
            } finally {
                fos.close();
            }

            recordCallback.activity.runOnUiThread(new PreviewUpdateTask(this));

        } catch (FileNotFoundException e) {
            // On a write error the trace is printed, the preview is not updated and the screen
            // says the photo failed and returns to capturing.
            e.printStackTrace();
            restoreCapture();
        } catch (IOException e) {
            e.printStackTrace();
            restoreCapture();
        }
    }

    /**
     * Shared failure path: re-enables the capture button, runs resetRecord to bring the controls
     * back, then shows the failure toast.
     */
    private void restoreCapture() {
        recordCallback.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                recordCallback.activity.captureLayout.setEnabled(true);
                recordCallback.activity.resetRecord();
                recordCallback.activity.showToast(R.string.alert_camera_take_fail);
            }
        });
    }
}
