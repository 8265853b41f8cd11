/*
 * Checks that when a captured frame cannot be written, FrameCaptureCallback makes the recording
 * screen show a retry toast and re-enables the shutter.
 */
package com.dormevio.zhiyue.android.view.activity.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.qiniu.pili.droid.shortvideo.PLVideoFrame;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
@Config(application = ZhiyueApplication.class)
public class FrameCaptureCallbackTest {

    /** A photo whose file cannot be written is reported and the shutter can be pressed again. */
    @Test
    public void unwritablePhotoIsReportedAndCaptureCanBeRetried() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoRecordPublishActivity.class)
                .putExtra("clipId", "1");
        VideoRecordPublishActivity screen = Robolectric.buildActivity(VideoRecordPublishActivity.class, intent).setup().get();
        // The path sits under a "missing" subfolder of the cache directory that nothing creates,
        // so writing the frame fails.
        screen.capturedFramePath = new File(RuntimeEnvironment.getApplication().getCacheDir(),
                "missing/captured_frame.jpg").getPath();
        // The capture is started with takePictures before any frame is delivered.
        RecordCallback callback = new RecordCallback(screen);
        callback.takePictures();

        new FrameCaptureCallback(callback).onFrameCaptured(new PLVideoFrame());
        // Runs work posted to the main looper, so the toast and the shutter state are final before
        // the asserts.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("拍照失败，请重试", ShadowToast.getTextOfLatestToast());
        assertTrue(screen.captureLayout.isEnabled());
    }
}
