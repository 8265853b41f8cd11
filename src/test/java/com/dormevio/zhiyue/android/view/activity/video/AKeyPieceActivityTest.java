/*
 * Checks that the one-key video screen shows a toast and finishes when something fails. The first
 * test covers a failed template download. The second covers a stored template that cannot be made
 * into a video without storage permission. Each test swaps a static singleton, the template loader
 * or the photo album manager, for its own instance and restores the saved one in finally, so later
 * tests see the original.
 */
package com.dormevio.zhiyue.android.view.activity.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.view.template.VideoTemplateBvo;
import com.wellatro.framework.mobile.photoalbum.PhotoAlbumManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;

import app.comment.panel.PhotoTemplateLoader;

@RunWith(RobolectricTestRunner.class)
@Config(application = ZhiyueApplication.class)
public class AKeyPieceActivityTest {

    /** A template that is not stored and fails to download is reported and the screen closes. */
    @Test
    public void failedTemplateDownloadIsShownAndClosesTheScreen() {
        PhotoTemplateLoader saved = PhotoTemplateLoader.instance;
        // The stub calls onError at once on the calling thread, so the failure is reported during
        // setup and can be asserted right after it.
        PhotoTemplateLoader.instance = new PhotoTemplateLoader() {
            @Override
            public void download(VideoTemplateBvo.DataDTO data, TemplateLoadCallback callback) {
                callback.onError(new IOException("network unreachable"));
            }
        };
        try {
            VideoTemplateBvo.DataDTO template = new VideoTemplateBvo.DataDTO();
            // The test relies on id 4242 having no stored template, so the loader is asked to
            // download it.
            template.id = 4242;
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), AKeyPieceActivity.class)
                    .putExtra("template_data", template);
            AKeyPieceActivity screen = Robolectric.buildActivity(AKeyPieceActivity.class, intent).setup().get();

            assertEquals("下载失败", ShadowToast.getTextOfLatestToast());
            assertTrue(screen.isFinishing());
        } finally {
            PhotoTemplateLoader.instance = saved;
        }
    }

    /** A stored template whose video cannot be made (no storage permission) is reported and the screen closes. */
    @Test
    public void failedVideoMakingIsShownAndClosesTheScreen() throws IOException {
        // Builds a store in a temporary directory: one folder named after the template id, 4243,
        // holding a template.json with a duration of 10.
        File root = Files.createTempDirectory("photoTemplate").toFile();
        File folder = new File(root, "4243");
        folder.mkdirs();
        Files.write(new File(folder, "template.json").toPath(), "{\"duration\":10}".getBytes(StandardCharsets.UTF_8));
        PhotoAlbumManager saved = PhotoAlbumManager.instance;
        // A fresh manager, initialised with the temporary root, replaces the shared one while the
        // test runs.
        PhotoAlbumManager.instance = new PhotoAlbumManager();
        PhotoAlbumManager.instance.init(RuntimeEnvironment.getApplication(), root.getPath());
        try {
            VideoTemplateBvo.DataDTO template = new VideoTemplateBvo.DataDTO();
            template.id = 4243;
            // An empty list of selected items is passed along with the template.
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), AKeyPieceActivity.class)
                    .putExtra("template_data", template)
                    .putStringArrayListExtra("selectItems", new ArrayList<>());
            AKeyPieceActivity screen = Robolectric.buildActivity(AKeyPieceActivity.class, intent).setup().get();

            // Robolectric grants no runtime permissions unless a test grants them, so storage
            // access is denied here.
            assertEquals("没有读写存储权限", ShadowToast.getTextOfLatestToast());
            assertTrue(screen.isFinishing());
        } finally {
            PhotoAlbumManager.instance = saved;
        }
    }
}
