/*
 * Builds start-up data holding one post configuration for clip 7 whose top name carries a piece of
 * copy, and installs it on the application's model. It then launches the post screen for that clip
 * and checks that the header shows the copy. The launch goes through a plain host activity. The
 * intent that activity records is taken back from the host's shadow and used to build the real
 * screen.
 */
package com.dormevio.zhiyue.android.view.activity.article.topic;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.model.meta.AppStartup;
import com.dormevio.zhiyue.android.api.model.meta.PostArticleConfigItmeMeta;
import com.dormevio.zhiyue.android.api.model.meta.PostArticleConfigMeta;
import com.guanquan.R;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The post screen opened for a clip applies that clip's post settings from the start-up data. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ZhiyueApplication.class)
public class SubjectPostActivityTest {

    @Test
    public void theClipsPostSettingsNameTheScreen() {
        PostArticleConfigItmeMeta topName = new PostArticleConfigItmeMeta();
        topName.copyWriting = "Sell your bike";
        PostArticleConfigMeta config = new PostArticleConfigMeta();
        config.setClipId(7);
        config.topName = topName;
        AppStartup startup = new AppStartup();
        startup.postArticleConfigMeta = Collections.singletonList(config);
        // The model must hold this start-up data before the screen is created, because the header
        // is read right after setup with no waiting.
        ZhiyueApplication.getInstance().getZhiyueModel().appStartup = startup;

        Activity feed = Robolectric.buildActivity(Activity.class).setup().get();
        // The clip arrives here as the string "7" while the configuration holds the number 7. The
        // assertion only passes if the screen matches the two.
        SubjectPostActivity.launchForClip(feed, "7", "feed", 1);
        Intent intent = shadowOf(feed).getNextStartedActivity();
        // setup() runs create, start and resume, so the header has been filled by the time it is
        // read.
        Activity screen = Robolectric.buildActivity(SubjectPostActivity.class, intent).setup().get();

        assertEquals("Sell your bike", ((TextView) screen.findViewById(R.id.header_title)).getText().toString());
    }
}
