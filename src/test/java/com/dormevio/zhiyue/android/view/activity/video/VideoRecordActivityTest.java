/*
 * Checks the video recorder's permission gate and its photo path. Opening the recorder asks for
 * permission until camera and microphone are granted, and it then offers photo capture only. A
 * frame that cannot be written is reported with a toast while the shutter stays usable. The second
 * test drives the recorder's inner RecordCallback and FrameCaptureListener directly.
 */
package com.dormevio.zhiyue.android.view.activity.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.guanquan.R;
import com.qiniu.pili.droid.shortvideo.PLVideoFrame;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
@Config(application = ZhiyueApplication.class)
public class VideoRecordActivityTest {

    /** Photo-only capture (button feature 257): opened only with camera and microphone granted. */
    @Test
    public void recorderOpensOnceCameraAndMicrophoneAreGrantedAndOffersPhotoOnly() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        VideoRecordActivity.startActivityForResult(host, 257, 6);
        // Without the permissions, no screen is started and a dialog titled "申请权限" is shown
        // instead.
        assertNull(shadowOf(host).getNextStartedActivity());
        assertEquals("申请权限", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.title)).getText().toString());

        // Granted on the application shadow, so the same call now starts the recorder.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        VideoRecordActivity.startActivityForResult(host, 257, 6);
        Intent intent = shadowOf(host).getNextStartedActivity();
        VideoRecordActivity recorder = Robolectric.buildActivity(VideoRecordActivity.class, intent).setup().get();
        assertEquals("轻触拍照", ((TextView) recorder.findViewById(R.id.tv_tip)).getText().toString());
    }

    /** A photo whose file cannot be written is reported and the shutter can be pressed again. */
    @Test
    public void unwritablePhotoIsReportedAndCaptureCanBeRetried() {
        VideoRecordActivity recorder = Robolectric.buildActivity(VideoRecordActivity.class).setup().get();
        // The "missing" subfolder under the cache directory is never created, so the frame write
        // fails.
        recorder.capturedFramePath = new File(RuntimeEnvironment.getApplication().getCacheDir(),
                "missing/captured_frame.jpg").getPath();
        // RecordCallback is an inner class, so it is created through the recorder instance;
        // FrameCaptureListener is created the same way through the callback.
        VideoRecordActivity.RecordCallback callback = recorder.new RecordCallback();
        callback.takePictures();

        callback.new FrameCaptureListener().onFrameCaptured(new PLVideoFrame());
        // Runs posted main-looper work so the toast and the shutter state settle before the
        // asserts.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("拍照失败，请重试", ShadowToast.getTextOfLatestToast());
        assertTrue(recorder.captureLayout.isEnabled());
    }
}
