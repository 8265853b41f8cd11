/*
 * Runs on the UI thread after FrameCaptureCallback has written the JPEG, and swaps the live
 * preview for the captured photo. It sets savePath, which the activity's cancel and confirm
 * handlers need to be non-empty before they act. It then moves the capture layout into its result
 * state.
 */
package com.dormevio.zhiyue.android.view.activity.video;

import android.net.Uri;
import android.view.View;

import com.bumptech.glide.Glide;
import com.bumptech.glide.signature.ObjectKey;

public class PreviewUpdateTask implements Runnable {
    public final FrameCaptureCallback frameCallback;

    public PreviewUpdateTask(FrameCaptureCallback callback) {
        frameCallback = callback;
    }

    @Override
    public void run() {
        frameCallback.recordCallback.activity.photoView.setVisibility(View.VISIBLE);
        frameCallback.recordCallback.activity.photoView.setImageURI(Uri.parse(frameCallback.recordCallback.activity.capturedFramePath));
        frameCallback.recordCallback.activity.albumView.setImageURI(Uri.parse(frameCallback.recordCallback.activity.capturedFramePath));
        // A new timestamp signature gives Glide a fresh cache key on each run. Without it, the
        // reused file path could be served from cache and show the previous photo.
        Glide.with(frameCallback.recordCallback.activity).load(frameCallback.recordCallback.activity.capturedFramePath).signature(new ObjectKey(System.currentTimeMillis())).into(frameCallback.recordCallback.activity.photoView);
        frameCallback.recordCallback.activity.savePath = frameCallback.recordCallback.activity.capturedFramePath;
        frameCallback.recordCallback.activity.captureButton.setVisibility(View.INVISIBLE);
        frameCallback.recordCallback.activity.captureLayout.setEnabled(true);
        frameCallback.recordCallback.activity.captureLayout.showResultState();
    }
}
