package com.dormevio.zhiyue.android.view.activity.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.view.template.VideoTemplateBvo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;

import app.comment.panel.PhotoTemplateLoader;

@RunWith(RobolectricTestRunner.class)
@Config(application = ZhiyueApplication.class)
public class AKeyPieceActivityTest {

    /** A template that is not stored and fails to download is reported and the screen closes. */
    @Test
    public void failedTemplateDownloadIsShownAndClosesTheScreen() {
        PhotoTemplateLoader saved = PhotoTemplateLoader.instance;
        PhotoTemplateLoader.instance = new PhotoTemplateLoader() {
            @Override
            public void download(VideoTemplateBvo.DataDTO data, TemplateLoadCallback callback) {
                callback.onError(new IOException("network unreachable"));
            }
        };
        try {
            VideoTemplateBvo.DataDTO template = new VideoTemplateBvo.DataDTO();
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
}
