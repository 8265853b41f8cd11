package com.dormevio.zhiyue.android.view.activity.admin;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.model.meta.clip.ClipMeta;
import com.dormevio.zhiyue.android.model.meta.clip.ClipMetaList;
import com.dormevio.zhiyue.android.model.meta.draft.TougaoDraft;
import com.dormevio.zhiyue.android.service.draft.VideoDraftUploadService;
import com.dormevio.zhiyue.android.view.activity.fixnav.FixNavActivity;
import com.guanquan.R;
import com.guanquan.StartTest;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import app.userhome.DraftNavigator;

/** Publishing a post in a clip: the form opens from PublishActivityFactory, checks its input and sends the post to its column. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ZhiyueApplication.class)
public class PostArticleActivityTest {

    @Test
    public void postFormOpensFromTheClipAndRefusesAPostWithoutTitle() throws Exception {
        ClipMeta clip = new ClipMeta();
        clip.id = "clip1";
        ZhiyueApplication.getInstance().getZhiyueModel()
                .setAppClips(new ClipMetaList(Collections.singletonList(clip), false, false));
        Activity feed = Robolectric.buildActivity(Activity.class).setup().get();
        PublishActivityFactory.startPublish(feed, new TougaoDraft(), "clip1", 3);
        Intent intent = shadowOf(feed).getNextStartedActivity();
        assertEquals(PostArticleActivity.class.getName(), intent.getComponent().getClassName());

        PostArticleActivity form = Robolectric.buildActivity(PostArticleActivity.class, intent).setup().get();
        form.contentEdit.setText("Lost a grey cat near the park");
        form.findViewById(R.id.btn_post).performClick();

        assertEquals("请填写标题", ShadowToast.getTextOfLatestToast());
    }

    /**
     * From nothing stored: starts the app, signs in, publishes a post in the home page's column
     * from its publishing screen (through the preview and the upload service) and returns the
     * intent of the main screen.
     */
    public static Intent publishOnTheHomeColumn(String title, String text) throws Exception {
        Intent main = StartTest.launchToMain();
        StartTest.signIn("13900139000");
        FixNavActivity home = Robolectric.buildActivity(FixNavActivity.class, main).setup().get();
        PublishActivityFactory.startPublish(home, new TougaoDraft(), "home", 3);
        PostArticleActivity form = Robolectric.buildActivity(PostArticleActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        form.titleEdit.setText(title);
        form.contentEdit.setText(text);
        form.findViewById(R.id.btn_post).performClick();
        Robolectric.buildActivity(TougaoPreviewActivity.class, shadowOf(form).getNextStartedActivity()).setup();
        Application app = RuntimeEnvironment.getApplication();
        ServiceController<VideoDraftUploadService> upload = Robolectric.buildService(VideoDraftUploadService.class,
                shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
        StartTest.waitUntil("the post was not sent", () -> shadowOf(app).getBroadcastIntents().stream()
                .anyMatch(sent -> DraftNavigator.UPLOAD_STATE.equals(sent.getAction())));
        // The service has stopped itself; the system destroys it.
        upload.destroy();
        return main;
    }

    @Test
    public void aPublishedPostShowsInItsColumnsFeed() throws Exception {
        Intent main = publishOnTheHomeColumn("Lost a grey cat", "Near the park, she answers to Mimi");
        FixNavActivity home = Robolectric.buildActivity(FixNavActivity.class, main).setup().get();
        StartTest.waitUntil("the post is not in the home column's feed",
                () -> StartTest.findText(home.getWindow().getDecorView(), "Lost a grey cat") != null);
    }
}
