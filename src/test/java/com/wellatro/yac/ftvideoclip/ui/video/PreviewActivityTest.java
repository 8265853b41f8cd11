/*
 * Tests the video preview opened with recorded slices. Both tests register three-second durations
 * for two slice files under CameraContext.videoDir and pass the slices as the PREVIEW_VIDEO_LIST
 * extra, after CameraContext is initialised. The first checks one thumbnail per slice and the
 * summed length label. The second adds track data in which only the second slice has audio, taps
 * export, and checks that the failure reaches the clip listener while the export dialog's title
 * still shows the in-progress text.
 */
package com.wellatro.yac.ftvideoclip.ui.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.guanquan.StartTest;
import com.wellatro.yac.ftvideoclip.CameraContext;
import com.wellatro.yac.ftvideoclip.R;
import com.wellatro.yac.ftvideoclip.listener.VideoClipListener;
import com.wellatro.yac.ftvideoclip.template.CarmeraState;
import com.wellatro.yac.ftvideoclip.ui.camera.VideoSlice;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class PreviewActivityTest {

    /** Opened as the camera opens it after two recorded slices: a thumbnail for each, and their total length. */
    @Test
    public void showsEachRecordedSliceAndTheTotalLength() {
        CameraContext.INSTANCE.init(RuntimeEnvironment.getApplication());
        ArrayList<VideoSlice> slices = new ArrayList<>();
        for (int i = 0; i < 2; i++) { // where the camera records its slices
            String path = CameraContext.videoDir + "/record" + i + ".mp4";
            // The shadow retriever answers 3000 ms for this path, so two slices total 6000 ms,
            // shown as 00:06.
            ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_DURATION, "3000");
            slices.add(new VideoSlice(1, new ArrayList<>(Arrays.asList(path)), null));
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PreviewActivity.class)
                .putExtra("PREVIEW_VIDEO_LIST", slices)
                .putExtra("IS_HORIZONTAL_SCREEN", false);

        PreviewActivity activity = Robolectric.buildActivity(PreviewActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(activity.isFinishing());
        // The rpv_preview container gets one child per slice, here 2.
        assertEquals(2, ((ViewGroup) activity.findViewById(R.id.rpv_preview)).getChildCount());
        assertEquals("00:06", ((TextView) activity.findViewById(R.id.tv_total_duration)).getText().toString());
    }

    /** Export of two slices where the first has no sound: the export fails and is not then shown as done. */
    @Test
    public void failedExportIsNotShownAsDone() throws Exception {
        CameraContext.INSTANCE.init(RuntimeEnvironment.getApplication());
        ArrayList<VideoSlice> slices = new ArrayList<>();
        for (int i = 0; i < 2; i++) {
            String path = CameraContext.videoDir + "/record" + i + ".mp4";
            ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_DURATION, "3000");
            // Each file gets a 320 by 240 AVC video track; only the file with i equal to 1 also
            // gets a mono 44.1 kHz AAC audio track, leaving the first slice silent.
            ShadowMediaExtractor.addTrack(DataSource.toDataSource(path), MediaFormat.createVideoFormat("video/avc", 320, 240), new byte[8]);
            if (i == 1) {
                ShadowMediaExtractor.addTrack(DataSource.toDataSource(path), MediaFormat.createAudioFormat("audio/mp4a-latm", 44100, 1), new byte[8]);
            }
            // Unlike the first test, each slice here carries a CarmeraState, built with both
            // values 0.
            slices.add(new VideoSlice(1, new ArrayList<>(Arrays.asList(path)), new CarmeraState(0, 0)));
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PreviewActivity.class)
                .putExtra("PREVIEW_VIDEO_LIST", slices)
                .putExtra("IS_HORIZONTAL_SCREEN", false);
        // A one-element array lets the anonymous listener set a flag that the test thread reads.
        boolean[] failed = new boolean[1];
        // The listener is a static field shared with any other code that reads it, so the finally
        // block clears it whatever the outcome.
        CameraContext.videoClipListener = new VideoClipListener() {
            @Override public void onComplete(File file, Bitmap cover) { }
            @Override public void onFail() { failed[0] = true; }
            @Override public void onCancel() { }
            @Override public void onAudioDataRefresh() { }
            @Override public void onAudioDataLoadMore() { }
            @Override public void onAudioDataDownload(String audioId) { }
        };
        try {
            // Not resumed: onResume plays the first slice through FileProvider, whose cached roots break the other test.
            PreviewActivity activity = Robolectric.buildActivity(PreviewActivity.class, intent).create().start().get();

            activity.findViewById(R.id.btn_export).performClick();
            // Only onFail sets the flag; the export's merge runs on its own thread, so the flag is
            // polled.
            StartTest.waitUntil("the export fails", () -> failed[0]);
            Thread.sleep(300); // a late result of the merge thread
            shadowOf(Looper.getMainLooper()).idle();

            // The dialog is found by its tag; its title must still read 导出中, so no completed state
            // was drawn after the failure.
            View dialog = ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("dialog")).getView();
            assertEquals("导出中", ((TextView) dialog.findViewById(R.id.tv_title)).getText().toString());
        } finally {
            CameraContext.videoClipListener = null;
        }
    }
}
