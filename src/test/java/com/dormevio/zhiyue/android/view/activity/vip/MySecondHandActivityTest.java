/*
 * Two end-to-end tests of posting a second-hand item and finding it again in my second-hand. In
 * each test the user signs in, a MySecondHandActivity host starts the posting form through
 * PublishActivityFactory, the form is filled and saved, and a newly built MySecondHandActivity is
 * checked under the tab that matches the item. The wanted test uses a draft whose fifth argument
 * is 1 and the form ids with "fshtw"; the sale test uses 0 and the ids with "fshts". The sale test
 * also adds an album picture through the grid's add cell, closes the points notice, and runs the
 * upload service that the save started, all before the list is opened.
 */
package com.dormevio.zhiyue.android.view.activity.vip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.model.meta.draft.SecondHandTougaoDraft;
import com.dormevio.zhiyue.android.service.draft.VideoDraftUploadService;
import com.dormevio.zhiyue.android.view.activity.admin.PublishActivity;
import com.dormevio.zhiyue.android.view.activity.admin.PublishActivityFactory;
import com.guanquan.R;
import com.guanquan.StartTest;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@Config(application = ZhiyueApplication.class)
public class MySecondHandActivityTest {

    /** A wanted item posted on the second-hand form shows under "求购" in my second-hand, without the empty prompt. */
    @Test
    public void aWantedItemShowsUnderWanted() throws Exception {
        // Reaches the main screen and signs in before any screen is built, so the host and the
        // form both run as this user.
        StartTest.launchToMain();
        StartTest.signIn("13700137006");
        // The host serves only as the caller the factory starts from; the form is taken from the
        // next activity the host started.
        Activity host = Robolectric.buildActivity(MySecondHandActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MySecondHandActivity.class)).setup().get();
        // The fifth draft argument is 1 here and 0 in the sale test, and the view ids used below
        // match it (fshtw here, fshts there).
        PublishActivityFactory.startSecondHand(host, new SecondHandTougaoDraft(System.currentTimeMillis(), "", 0, "", 1, "20001"), 24);
        // The factory's start is only recorded on the host's shadow, so the form is built from
        // that recorded intent and receives the draft it carries.
        PublishActivity form = Robolectric.buildActivity(PublishActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        ((TextView) form.findViewById(R.id.et_fshtw_title)).setText("Old bike");
        ((TextView) form.findViewById(R.id.et_fshtw_desc)).setText("Any city bike");
        form.findViewById(R.id.btn_fshtw_save).performClick();
        // Saving does not finish the form at once, so the test polls until the form is finishing
        // before it looks for the item.
        StartTest.waitUntil("the item was not posted", form::isFinishing);

        // A second MySecondHandActivity is built, because the host was set up before the item
        // existed.
        MySecondHandActivity mine = Robolectric.buildActivity(MySecondHandActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MySecondHandActivity.class)).setup().get();
        View root = mine.getWindow().getDecorView();
        StartTest.tapItem(StartTest.findText(root, "求购"));
        // Finding the text is not enough; isShown also requires every ancestor to be visible, so
        // the item must sit on the page the tab made current.
        StartTest.waitUntil("the item is not under wanted", () -> StartTest.findText(root, "Old bike") != null
                && StartTest.findText(root, "Old bike").isShown());
        // Climbs from the item's view to the first ancestor that contains the empty-list button.
        // This only ends if some ancestor holds btn_fmsh_empty.
        View page = StartTest.findText(root, "Old bike");
        while (page.findViewById(R.id.btn_fmsh_empty) == null) {
            page = (View) page.getParent();
        }
        // On the page that lists the item, the empty prompt must be hidden.
        assertFalse(page.findViewById(R.id.btn_fmsh_empty).isShown());
    }

    /**
     * An item for sale: a picture added from the album (through the grid's add cell) reaches the form, which
     * saves the item; once uploaded it shows under "出售" in my second-hand.
     */
    @Test
    public void anItemForSaleWithAPictureShowsUnderSale() throws Exception {
        StartTest.launchToMain();
        StartTest.signIn("13700137016");
        Activity host = Robolectric.buildActivity(MySecondHandActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MySecondHandActivity.class)).setup().get();
        // A fifth argument of 0 gives the sale form, whose ids all carry "fshts".
        PublishActivityFactory.startSecondHand(host, new SecondHandTougaoDraft(System.currentTimeMillis(), "", 0, "", 0, "20001"), 24);
        PublishActivity form = Robolectric.buildActivity(PublishActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        ((TextView) form.findViewById(R.id.et_fshts_title)).setText("Desk lamp");
        ((TextView) form.findViewById(R.id.et_fshts_desc)).setText("Warm light, barely used");
        GridView grid = form.findViewById(R.id.gv_fshts_add_img);
        // Before any picture is added, the grid holds only one cell, the add cell.
        StartTest.waitUntil("the picture grid shows no add cell", () -> grid.getChildCount() == 1);
        // Storage permissions are granted before the add cell is tapped, so the album path runs
        // with them held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        grid.getChildAt(0).performClick();
        // The add cell opens a dialog, and the album option is picked from the latest dialog's
        // window.
        StartTest.tapItem(StartTest.findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "从相册中选"));
        StartTest.pickFromAlbum(form, "lamp");
        // Two entries means the one picked picture plus the add cell, which stays after it.
        assertEquals("the picture and the add cell", 2, grid.getAdapter().getCount());
        form.findViewById(R.id.btn_fshts_save).performClick();
        // A first post earns points: the notice closes the form.
        StartTest.findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "知道了").performClick();
        StartTest.waitUntil("the item was not saved", form::isFinishing);
        Application app = RuntimeEnvironment.getApplication();
        // The save started VideoDraftUploadService. It is built from that recorded intent and
        // given one start command (flags 0, start id 1).
        ServiceController<VideoDraftUploadService> upload = Robolectric.buildService(VideoDraftUploadService.class,
                shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
        // The upload counts as done when the service stops itself; it is destroyed only after
        // that, to end its lifecycle.
        StartTest.waitUntil("the item was not sent", () -> shadowOf(upload.get()).isStoppedBySelf());
        upload.destroy();

        MySecondHandActivity mine = Robolectric.buildActivity(MySecondHandActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MySecondHandActivity.class)).setup().get();
        View root = mine.getWindow().getDecorView();
        // The sale item is only checked after the tab switch, under the same visibility rule as in
        // the wanted test.
        StartTest.tapItem(StartTest.findText(root, "出售"));
        StartTest.waitUntil("the item is not under sale", () -> StartTest.findText(root, "Desk lamp") != null
                && StartTest.findText(root, "Desk lamp").isShown());
    }
}
