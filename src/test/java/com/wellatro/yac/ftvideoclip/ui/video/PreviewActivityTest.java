package com.wellatro.yac.ftvideoclip.ui.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.wellatro.yac.ftvideoclip.CameraContext;
import com.wellatro.yac.ftvideoclip.R;
import com.wellatro.yac.ftvideoclip.ui.camera.VideoSlice;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

@RunWith(RobolectricTestRunner.class)
public class PreviewActivityTest {

    /** Opened as the camera opens it after two recorded slices: a thumbnail for each, and their total length. */
    @Test
    public void showsEachRecordedSliceAndTheTotalLength() {
        CameraContext.INSTANCE.init(RuntimeEnvironment.getApplication());
        ArrayList<VideoSlice> slices = new ArrayList<>();
        for (int i = 0; i < 2; i++) { // where the camera records its slices
            String path = CameraContext.videoDir + "/record" + i + ".mp4";
            ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_DURATION, "3000");
            slices.add(new VideoSlice(1, new ArrayList<>(Arrays.asList(path)), null));
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PreviewActivity.class)
                .putExtra("PREVIEW_VIDEO_LIST", slices)
                .putExtra("IS_HORIZONTAL_SCREEN", false);

        PreviewActivity activity = Robolectric.buildActivity(PreviewActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(activity.isFinishing());
        assertEquals(2, ((ViewGroup) activity.findViewById(R.id.rpv_preview)).getChildCount());
        assertEquals("00:06", ((TextView) activity.findViewById(R.id.tv_total_duration)).getText().toString());
    }
}
