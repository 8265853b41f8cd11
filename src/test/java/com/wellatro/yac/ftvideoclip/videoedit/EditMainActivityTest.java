/*
 * Opens the video editor the way the app does, through YDVideoEditManager.startVideoEdit called
 * from a host activity, for an empty file whose shadow metadata gives it 1920 by 1080. One test
 * checks the preview's size; the other opens the music panel and feeds it one track.
 */
package com.wellatro.yac.ftvideoclip.videoedit;

import static com.guanquan.StartTest.findText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.media.MediaMetadataRetriever;
import android.os.Looper;
import android.view.View;

import com.wellatro.yac.ftvideoclip.CameraContext;
import com.wellatro.yac.ftvideoclip.R;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.util.DataSource;

/** Video editing: the editor opened with a video lays out its preview at the video's shape. */
@RunWith(RobolectricTestRunner.class)
public class EditMainActivityTest {

    @Test
    public void editorLaysOutThePreviewForTheVideo() throws Exception {
        EditMainActivity editor = openEditor();

        View preview = editor.findViewById(R.id.preview);
        int width = editor.getResources().getDisplayMetrics().widthPixels;
        assertEquals(width, preview.getLayoutParams().width);
        // The preview fills the screen width and keeps the video's shape, so its height is width
        // times 1080 over 1920; a 1080 px width gives 607.5, cast down to 607.
        assertEquals((int) (width * 1080f / 1920), preview.getLayoutParams().height);
    }

    @Test
    public void musicPanelListsTheOriginalSoundAndTheTracks() throws Exception {
        EditMainActivity editor = openEditor();
        editor.findViewById(R.id.tv_edit_video_music).performClick();
        // Track data reaches the panel as JSON through CameraContext.audioAction after the panel
        // is opened; its one entry, 晨光, must be listed beside the original-sound row 原声.
        CameraContext.audioAction.setAudioData(
                "[{\"audio_id\":\"a1\",\"name\":\"晨光\",\"type\":\"曲库\",\"source_path\":\"\"}]");
        shadowOf(Looper.getMainLooper()).idle();

        View root = editor.getWindow().getDecorView();
        assertNotNull(findText(root, "原声"));
        assertNotNull(findText(root, "晨光"));
    }

    private static EditMainActivity openEditor() throws Exception {
        Activity camera = Robolectric.buildActivity(Activity.class).setup().get();
        // The file only has to exist; its width and height come from the shadow retriever, keyed
        // by the same path.
        File video = new File(camera.getCacheDir(), "clip.mp4");
        video.createNewFile();
        DataSource source = DataSource.toDataSource(video.getPath());
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "1920");
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "1080");
        // startVideoEdit starts the editor from the host; its intent is then taken from the host's
        // shadow and built into the activity. The false is passed as it stands.
        YDVideoEditManager.Companion.getInstance().startVideoEdit(camera, video.getPath(), false);

        EditMainActivity editor = Robolectric.buildActivity(EditMainActivity.class,
                shadowOf(camera).getNextStartedActivity()).setup().get();
        // Runs work posted during setup, so the layout values set by it are in place before
        // callers check them.
        shadowOf(Looper.getMainLooper()).idle();
        return editor;
    }
}
