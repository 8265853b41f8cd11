/*
 * Drives the post form under Robolectric. Each test seeds what the form needs, such as a clip in
 * the app model, a draft or a signed-in user. It then opens the form through
 * PublishActivityFactory or the main screen's header button and builds the form from the intent
 * the caller queued. The shorter tests check the form's own input checks and widgets.
 * publishOnTheHomeColumn and send run the whole path from form to preview to
 * VideoDraftUploadService and wait for its UPLOAD_STATE broadcast; other test classes reuse
 * publishOnTheHomeColumn to get a published post. Results that arrive later are awaited with
 * StartTest.waitUntil and a failure message.
 */
package com.dormevio.zhiyue.android.view.activity.admin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.model.meta.clip.ClipMeta;
import com.dormevio.zhiyue.android.model.meta.clip.ClipMetaList;
import com.dormevio.zhiyue.android.model.meta.draft.ImageDraftImpl;
import com.dormevio.zhiyue.android.model.meta.draft.TougaoDraft;
import com.dormevio.zhiyue.android.service.draft.VideoDraftUploadService;
import com.dormevio.zhiyue.android.view.activity.fixnav.FixNavActivity;
import com.guanquan.R;
import com.guanquan.StartTest;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import app.db2.PostInfoDao;
import app.userhome.DraftNavigator;

/** Publishing a post in a clip: the form opens from PublishActivityFactory, checks its input and sends the post to its column. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ZhiyueApplication.class)
public class PostArticleActivityTest {

    @Test
    public void postFormOpensFromTheClipAndRefusesAPostWithoutTitle() throws Exception {
        // startPublish is given the id "clip1", so a clip with that id is put into the app model's
        // clip list first.
        ClipMeta clip = new ClipMeta();
        clip.id = "clip1";
        ZhiyueApplication.getInstance().getZhiyueModel()
                .setAppClips(new ClipMetaList(Collections.singletonList(clip), false, false));
        Activity feed = Robolectric.buildActivity(Activity.class).setup().get();
        PublishActivityFactory.startPublish(feed, new TougaoDraft(), "clip1", 3);
        Intent intent = shadowOf(feed).getNextStartedActivity();
        assertEquals(PostArticleActivity.class.getName(), intent.getComponent().getClassName());

        PostArticleActivity form = Robolectric.buildActivity(PostArticleActivity.class, intent).setup().get();
        // Only the body is filled, so pressing post stops at the title check. The form then shows
        // the toast checked below and does not move on to the preview.
        form.contentEdit.setText("Lost a grey cat near the park");
        form.findViewById(R.id.btn_post).performClick();

        assertEquals("请填写标题", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aPostSentAfterTheFormWasPausedStillClosesItWhenUploaded() throws Exception {
        ClipMeta clip = new ClipMeta();
        clip.id = "clip1";
        ZhiyueApplication.getInstance().getZhiyueModel()
                .setAppClips(new ClipMetaList(Collections.singletonList(clip), false, false));
        Activity feed = Robolectric.buildActivity(Activity.class).setup().get();
        PublishActivityFactory.startPublish(feed, new TougaoDraft(), "clip1", 3);
        ActivityController<PostArticleActivity> controller = Robolectric.buildActivity(PostArticleActivity.class,
                shadowOf(feed).getNextStartedActivity()).setup();
        // Pausing and resuming is the case under test: the success broadcast must still reach the
        // form after it has been through onPause.
        controller.pause().resume();
        PostArticleActivity form = controller.get();

        // buildSuccessIntent builds the upload's success broadcast for clip1. Idling the main
        // looper delivers it to the form, which must then be finishing.
        form.sendBroadcast(DraftNavigator.buildSuccessIntent("clip1", 2, "item1", null));
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue("the upload's success did not reach the form", form.isFinishing());
    }

    @Test
    public void aNewPostShowsNoTopicOrLinkRowsThatItHasNoneFor() throws Exception {
        // The form is opened from the main screen's header button with a new post that has no
        // topic and no link, so neither row may be shown.
        FixNavActivity home = Robolectric.buildActivity(FixNavActivity.class, StartTest.launchToMain()).setup().get();
        home.findViewById(R.id.ll_header_right_0).performClick();
        PostArticleActivity form = Robolectric.buildActivity(PostArticleActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();

        assertFalse(form.topicMoreView.isShown());
        assertFalse(form.linkBar.isShown());
    }

    @Test
    public void picturesChosenForAPostShowInTheGridAndClear() throws Exception {
        Activity feed = Robolectric.buildActivity(Activity.class).setup().get();
        PublishActivityFactory.startTougao(feed, new TougaoDraft());
        PostArticleActivity form = Robolectric.buildActivity(PostArticleActivity.class,
                shadowOf(feed).getNextStartedActivity()).setup().get();
        // Empty files are created in the cache directory so that each picked path names a file
        // that exists.
        ArrayList<String> picked = new ArrayList<>();
        for (String name : new String[]{"cat.jpg", "park.jpg"}) {
            File file = new File(form.getCacheDir(), name);
            file.createNewFile();
            picked.add(file.getPath());
        }
        // The picker's result is handed straight to onActivityResult, with request code 1990 and
        // the paths under "selectItems".
        form.onActivityResult(1990, Activity.RESULT_OK, new Intent().putStringArrayListExtra("selectItems", picked));

        GridView grid = form.imageGrid;
        // Two pictures give three cells, because the grid's adapter counts one cell for adding
        // more.
        assertEquals("two pictures and the add cell", 3, grid.getAdapter().getCount());
        View first = grid.getAdapter().getView(0, null, grid);
        // Clearing the first cell removes cat.jpg. The count drops from 3 to 2 and park.jpg
        // becomes the picker's first image.
        first.findViewById(R.id.paiui_iv_clear).performClick();
        assertEquals(2, grid.getAdapter().getCount());
        assertEquals(picked.get(1), form.imagePicker.getImages().get(0).getPath());
    }

    @Test
    public void thePreviewShowsAPostWhosePictureHasAPlainWebAddress() throws Exception {
        TougaoDraft draft = new TougaoDraft();
        draft.setTitle("Lost a grey cat");
        // The only picture is an http address rather than a local file; the preview must still
        // open and show the title.
        draft.setImages(new ArrayList<>(Collections.singletonList(new ImageDraftImpl("http://img.example.com/cat.jpg", false))));
        Activity feed = Robolectric.buildActivity(Activity.class).setup().get();
        TougaoPreviewActivity.startPreview(feed, draft, "clip1", null, 1, null, null, false);
        TougaoPreviewActivity preview = Robolectric.buildActivity(TougaoPreviewActivity.class,
                shadowOf(feed).getNextStartedActivity()).setup().get();
        // Idling runs the work the preview posted to the main thread before its decor view is
        // searched for the title.
        shadowOf(Looper.getMainLooper()).idle();

        assertNotNull(StartTest.findText(preview.getWindow().getDecorView(), "Lost a grey cat"));
    }

    /**
     * From nothing stored: starts the app, signs in, publishes a post in the home page's column
     * from its publishing screen (through the preview and the upload service) and returns the
     * intent of the main screen.
     */
    public static Intent publishOnTheHomeColumn(String title, String text) throws Exception {
        // The phone number signs a user in, so the post is published by that user.
        Intent main = StartTest.launchToMain();
        StartTest.signIn("13900139000");
        FixNavActivity home = Robolectric.buildActivity(FixNavActivity.class, main).setup().get();
        // Opening the form for column "home" queues its intent on the main screen, where send
        // picks it up.
        PublishActivityFactory.startPublish(home, new TougaoDraft(), "home", 3);
        send(home, title, text);
        return main;
    }

    /** Fills the publishing screen the main screen opened and sends the post, through the preview and the upload service. */
    static void send(FixNavActivity home, String title, String text) throws Exception {
        // Precondition: the main screen's next started activity is the post form, so the caller
        // must have opened it just before calling.
        ActivityController<PostArticleActivity> formScreen = Robolectric.buildActivity(PostArticleActivity.class,
                shadowOf(home).getNextStartedActivity()).setup();
        PostArticleActivity form = formScreen.get();
        form.titleEdit.setText(title);
        form.contentEdit.setText(text);
        // With both title and body set, pressing post passes the form's checks and starts the
        // preview instead of showing a toast.
        form.findViewById(R.id.btn_post).performClick();
        // The form has finished itself for the preview; the system pauses and destroys it.
        formScreen.pause().stop().destroy();
        // The preview is built from the intent the form queued. After its setup, the application's
        // next started service is the upload, whose intent builds the service below.
        Robolectric.buildActivity(TougaoPreviewActivity.class, shadowOf(form).getNextStartedActivity()).setup();
        Application app = RuntimeEnvironment.getApplication();
        ServiceController<VideoDraftUploadService> upload = Robolectric.buildService(VideoDraftUploadService.class,
                shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
        // The post counts as sent once any broadcast with action DraftNavigator.UPLOAD_STATE has
        // gone out from the application.
        StartTest.waitUntil("the post was not sent", () -> shadowOf(app).getBroadcastIntents().stream()
                .anyMatch(sent -> DraftNavigator.UPLOAD_STATE.equals(sent.getAction())));
        // The service has stopped itself; the system destroys it.
        upload.destroy();
    }

    @Test
    public void aPublishedPostShowsInItsColumnsFeed() throws Exception {
        Intent main = publishOnTheHomeColumn("Lost a grey cat", "Near the park, she answers to Mimi");
        // The main screen is built again from the same intent after the upload, so its feed can
        // contain the new post's title.
        FixNavActivity home = Robolectric.buildActivity(FixNavActivity.class, main).setup().get();
        StartTest.waitUntil("the post is not in the home column's feed",
                () -> StartTest.findText(home.getWindow().getDecorView(), "Lost a grey cat") != null);
    }

    @Test
    public void aPublishedPostIsNotifiedAsPublished() throws Exception {
        publishOnTheHomeColumn("Found a set of keys", "By the bus stop");
        Application app = RuntimeEnvironment.getApplication();
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        StartTest.waitUntil("the post is not notified as published", () -> {
            // The notice is looked up under tag "10001" and id 10001, and its title must contain
            // the upload-success string.
            Notification shown = shadowOf(notifications).getNotification("10001", 10001);
            return shown != null && String.valueOf(shown.extras.getCharSequence(Notification.EXTRA_TITLE))
                    .contains(app.getString(R.string.notification_uploadsuccess_post));
        });
    }

    @Test
    public void aPostPublishedInAHomeSubColumnShowsInThatSubColumnOnly() throws Exception {
        Intent main = StartTest.launchToMain();
        StartTest.signIn("13900139001");
        FixNavActivity home = Robolectric.buildActivity(FixNavActivity.class, main).setup().get();
        // The sub-column is chosen by its tab text before the header button opens the form, so
        // send publishes into that sub-column.
        StartTest.findText(home.findViewById(R.id.main_frame_manager), "生活求助").performClick();
        home.findViewById(R.id.ll_header_right_0).performClick();
        send(home, "Who can fix a bike", "The chain came off");

        // A new main screen built from the same intent must first show the post on the home page.
        // Switching to the other sub-column must hide it, and switching back must show it again.
        View page = Robolectric.buildActivity(FixNavActivity.class, main).setup().get().findViewById(R.id.main_frame_manager);
        StartTest.waitUntil("the post is not on the home page", () -> StartTest.findText(page, "Who can fix a bike") != null);
        StartTest.findText(page, "邻里闲聊").performClick();
        StartTest.waitUntil("the post is in another sub-column", () -> StartTest.findText(page, "Who can fix a bike") == null);
        StartTest.findText(page, "生活求助").performClick();
        StartTest.waitUntil("the post is not in its sub-column", () -> StartTest.findText(page, "Who can fix a bike") != null);
    }

    @Test
    public void aPostLeftUnsentIsFilledBackWhenItsFormIsOpenedAgain() throws Exception {
        // A user is signed in so that PostInfoDao below is opened with that user's id.
        StartTest.signIn("13900139002");
        Activity feed = Robolectric.buildActivity(Activity.class).setup().get();
        PublishActivityFactory.startPublish(feed, new TougaoDraft(), "clip1", 3);
        ActivityController<PostArticleActivity> first = Robolectric.buildActivity(PostArticleActivity.class,
                shadowOf(feed).getNextStartedActivity()).setup();
        first.get().titleEdit.setText("Lost a grey cat");
        // The user leaves the form; it keeps what was typed.
        first.pause().saveInstanceState(new Bundle()).stop();
        PostInfoDao rows = new PostInfoDao(RuntimeEnvironment.getApplication(), ZhiyueApplication.getInstance().getZhiyueModel().getUserId());
        // The wait ends once the row kept for clip1 holds the typed title.
        StartTest.waitUntil("the post was not kept", () -> "Lost a grey cat".equals(rows.findPost("clip1").title));
        // The first form is destroyed only after the row is kept, so the second form can get the
        // title only from that row.
        first.destroy();

        // A second startPublish with a new empty draft must fill the title back from the kept row.
        PublishActivityFactory.startPublish(feed, new TougaoDraft(), "clip1", 3);
        PostArticleActivity again = Robolectric.buildActivity(PostArticleActivity.class,
                shadowOf(feed).getNextStartedActivity()).setup().get();
        StartTest.waitUntil("the kept post was not filled back",
                () -> "Lost a grey cat".equals(again.titleEdit.getText().toString()));
    }
}
