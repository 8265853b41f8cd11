/*
 * Runs two live-room flows, switching the signed-in user with StartTest between steps. The first
 * test creates a room with a generated cover and refreshes the list until the host's masked number
 * appears. A second user then taps into the room, and the host closes it and reads the audience
 * count. The second test opens the anchor application from the list's button, returns a video as
 * the picker's result, and checks the confirmation dialog after passing the application's result
 * back to the list. Each screen is built from the intent its predecessor recorded, and each
 * asynchronous step is polled.
 */
package com.dormevio.zhiyue.android.view.activity.live2.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.TextView;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.guanquan.R;
import com.guanquan.StartTest;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** Live rooms through the stand-in: a room created shows in the room list, a viewer enters it from there, and closing it gives its figures. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ZhiyueApplication.class)
public class LiveRoomListActivityTest {

    @Test
    public void aRoomCreatedShowsInTheRoomListAndClosesWithItsFigures() throws Exception {
        StartTest.signIn("13900139011");
        Intent listIntent = new Intent(RuntimeEnvironment.getApplication(), LiveRoomListActivity.class)
                .putExtra("clipID", "live");
        LiveRoomListActivity list = Robolectric.buildActivity(LiveRoomListActivity.class, listIntent).setup().get();

        // A 64x64 PNG in the cache directory gives the create screen a real image file for the
        // cover.
        File cover = new File(RuntimeEnvironment.getApplication().getCacheDir(), "cover.png");
        try (FileOutputStream out = new FileOutputStream(cover)) {
            Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        LiveCreateRoomActivity create = Robolectric.buildActivity(LiveCreateRoomActivity.class).setup().get();
        create.titleEdit.setText("夜市直播");
        // The cover path is set directly, without going through an image picker.
        create.setCoverPath(cover.getPath());
        create.startButton.performClick();
        Intent[] master = new Intent[1];
        // The host's room screen starts once creation succeeds. The array hands its intent out of
        // the polling lambda.
        StartTest.waitUntil("the room was not created", () -> (master[0] = shadowOf(create).getNextStartedActivity()) != null);
        // The host's room is built now so it can be closed later as the host.
        LiveMasterVideoRoomActivity room = Robolectric.buildActivity(LiveMasterVideoRoomActivity.class, master[0]).setup().get();

        // Calls the refresh callback directly, passing the list's own layout, to fetch the new
        // room.
        list.onBGARefreshLayoutBeginRefreshing(list.refreshLayout);
        // The row is identified by the creator's phone number with its middle digits masked.
        StartTest.waitUntil("the room is not in the room list", () -> list.adapter.getItemCount() > 0
                && StartTest.findText(list.recyclerView, "139****9011") != null);
        assertNotNull(StartTest.findText(list.recyclerView, list.getString(R.string.live_progress)));

        // Another user taps the room's row and enters it as a viewer.
        StartTest.signIn("13900139013");
        // Tapped while the second user is signed in, so that user enters as a viewer.
        StartTest.tapItem(StartTest.findText(list.recyclerView, "139****9011"));
        Intent[] viewer = new Intent[1];
        StartTest.waitUntil("the room did not open for a viewer", () -> (viewer[0] = shadowOf(list).getNextStartedActivity()) != null);
        // Viewers open the same room activity class the host uses.
        assertEquals(LiveMasterVideoRoomActivity.class.getName(), viewer[0].getComponent().getClassName());

        // Signing back in as the creator makes the close come from the host.
        StartTest.signIn("13900139011");
        room.onConfirm(true);
        Intent[] end = new Intent[1];
        StartTest.waitUntil("the room did not close", () -> (end[0] = shadowOf(room).getNextStartedActivity()) != null);
        LiveRoomEndActivity figures = Robolectric.buildActivity(LiveRoomEndActivity.class, end[0]).setup().get();
        // One audience member is expected: the viewer who tapped in above.
        assertEquals("1", ((TextView) figures.findViewById(R.id.tv_audience_num)).getText().toString());
    }

    /** A new user taps the list's 发布直播 button, applies as an anchor there with a video picked, and the list tells them it was received. */
    @Test
    public void aNewUserAppliesAsAnAnchorWithAVideoFromTheCreateButton() throws Exception {
        StartTest.launchToMain();
        // A new user number, so the tap leads to the anchor application and not to room creation.
        StartTest.signIn("13900139012");
        LiveRoomListActivity list = Robolectric.buildActivity(LiveRoomListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), LiveRoomListActivity.class).putExtra("clipID", "live")).setup().get();
        StartTest.tapItem(StartTest.findText(list.getWindow().getDecorView(), "发布直播"));
        Intent[] next = new Intent[1];
        StartTest.waitUntil("the anchor application did not open", () -> (next[0] = shadowOf(list).getNextStartedActivity()) != null);
        assertEquals(LiveAnchorApplyActivity.class.getName(), next[0].getComponent().getClassName());

        LiveAnchorApplyActivity apply = Robolectric.buildActivity(LiveAnchorApplyActivity.class, next[0]).setup().get();
        apply.directionEdit.setText("美食探店");
        apply.phoneEdit.setText("13900139012");
        // The 视频 cell of the grid opens a picker, whose recorded intent is read on the next line.
        StartTest.tapItem(StartTest.findText(apply.videoGrid, "视频"));
        Intent picker = shadowOf(apply).getNextStartedActivity();
        File video = new File(apply.getCacheDir(), "intro.mp4");
        // Writes a small file so the picked path exists.
        Files.write(video.toPath(), new byte[] {0, 0, 0, 24, 'f', 't', 'y', 'p'});
        // The picker's result returns the file path under selectItems.
        shadowOf(apply).receiveResult(picker, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("selectItems", new ArrayList<>(List.of(video.getPath()))));
        // Commit being enabled is taken as the sign that the video upload finished.
        StartTest.waitUntil("the video did not upload", apply.commitView::isEnabled);
        apply.commitView.performClick();
        StartTest.waitUntil("the application was not accepted", apply::isFinishing);
        // The application's result is handed to the list by hand, because the two screens were
        // built separately.
        shadowOf(list).receiveResult(next[0], shadowOf(apply).getResultCode(), shadowOf(apply).getResultIntent());
        assertNotNull(StartTest.findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(),
                "您想成主播的心愿我们已经收到啦 请耐心等候审核结果哈～"));
    }
}
