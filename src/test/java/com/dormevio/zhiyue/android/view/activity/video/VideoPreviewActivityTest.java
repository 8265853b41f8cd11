/*
 * Checks that a preview started with looping turned off does not set its media player to loop.
 */
package com.dormevio.zhiyue.android.view.activity.video;

import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.media.MediaPlayer;
import android.widget.VideoView;

import com.dormevio.zhiyue.android.ZhiyueApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = ZhiyueApplication.class)
public class VideoPreviewActivityTest {

    /** A preview opened with looping off plays the clip once. */
    @Test
    public void previewOpenedWithoutLoopDoesNotLoop() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The started intent is captured and built into the preview rather than launched.
        VideoPreviewActivity.startPreviewLooping(host, "/sdcard/clip.mp4", false);
        VideoPreviewActivity preview = Robolectric.buildActivity(VideoPreviewActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();

        MediaPlayer player = new MediaPlayer();
        // Calls the prepared listener that the preview registered on its inner VideoView, passing
        // a fresh player, so any looping the listener sets shows on that player.
        shadowOf((VideoView) preview.videoView.getChildAt(0)).getOnPreparedListener().onPrepared(player);
        assertFalse(player.isLooping());
    }
}
