package com.dormevio.zhiyue.android.view.activity.chatting;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.guanquan.StartTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The user's contacts (follows and fans): the new-friends screen opened from it reports back to the list shown. */
@RunWith(RobolectricTestRunner.class)
public class MyFollowActivityTest {

    @Test
    public void aScreenRecreatedUnderNewFriendsTakesItsResult() throws Exception {
        StartTest.signIn("13900139471");
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        MyFollowActivity.launch(from, ZhiyueApplication.getInstance().getZhiyueModel().getUserId());
        Intent open = shadowOf(from).getNextStartedActivity();
        ActivityController<MyFollowActivity> first = Robolectric.buildActivity(MyFollowActivity.class, open).setup().visible();
        Bundle saved = new Bundle();
        first.pause().saveInstanceState(saved).stop().destroy();

        // Back from new friends after the system dropped the screen: it is made again from its
        // saved state and gets the result before it resumes and lays out.
        ActivityController<MyFollowActivity> again = Robolectric.buildActivity(MyFollowActivity.class, open).create(saved).start();
        again.get().onActivityResult(1, Activity.RESULT_OK, null);
        again.postCreate(saved).resume().visible();

        assertNotNull(again.get().followFragment.getView());
    }
}
