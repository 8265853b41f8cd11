package com.dormevio.zhiyue.android.view.activity.vip;

import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.model.meta.draft.SecondHandTougaoDraft;
import com.dormevio.zhiyue.android.view.activity.admin.PublishActivity;
import com.dormevio.zhiyue.android.view.activity.admin.PublishActivityFactory;
import com.guanquan.R;
import com.guanquan.StartTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = ZhiyueApplication.class)
public class MySecondHandActivityTest {

    /** A wanted item posted on the second-hand form shows under "求购" in my second-hand, without the empty prompt. */
    @Test
    public void aWantedItemShowsUnderWanted() throws Exception {
        StartTest.launchToMain();
        StartTest.signIn("13700137006");
        Activity host = Robolectric.buildActivity(MySecondHandActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MySecondHandActivity.class)).setup().get();
        PublishActivityFactory.startSecondHand(host, new SecondHandTougaoDraft(System.currentTimeMillis(), "", 0, "", 1, "20001"), 24);
        PublishActivity form = Robolectric.buildActivity(PublishActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        ((TextView) form.findViewById(R.id.et_fshtw_title)).setText("Old bike");
        ((TextView) form.findViewById(R.id.et_fshtw_desc)).setText("Any city bike");
        form.findViewById(R.id.btn_fshtw_save).performClick();
        StartTest.waitUntil("the item was not posted", form::isFinishing);

        MySecondHandActivity mine = Robolectric.buildActivity(MySecondHandActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MySecondHandActivity.class)).setup().get();
        View root = mine.getWindow().getDecorView();
        StartTest.tapItem(StartTest.findText(root, "求购"));
        StartTest.waitUntil("the item is not under wanted", () -> StartTest.findText(root, "Old bike") != null
                && StartTest.findText(root, "Old bike").isShown());
        View page = StartTest.findText(root, "Old bike");
        while (page.findViewById(R.id.btn_fmsh_empty) == null) {
            page = (View) page.getParent();
        }
        assertFalse(page.findViewById(R.id.btn_fmsh_empty).isShown());
    }
}
