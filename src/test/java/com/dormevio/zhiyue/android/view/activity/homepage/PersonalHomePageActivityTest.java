/*
 * Checks two states of a user's home page. The first test runs AsyncTasks inline without
 * StartTest's launch, and expects a failure toast and a visible retry button. The second test
 * launches to main first. It then builds a header view by hand for a user whose only showcase ware
 * has an empty title-tag list, and reads the goods title that is shown.
 */
package com.dormevio.zhiyue.android.view.activity.homepage;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.model.meta.ShowCase;
import com.dormevio.zhiyue.android.api.model.meta.ShowCaseData;
import com.dormevio.zhiyue.android.model.meta.user.User;
import com.guanquan.R;
import com.guanquan.StartTest;

import java.util.ArrayList;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import app.userhome.PersonalHomeIntents;

@RunWith(RobolectricTestRunner.class)
@Config(application = ZhiyueApplication.class)
public class PersonalHomePageActivityTest {

    @Test
    public void offlineProfileShowsTheLoadFailedViewWithRetry() {
        // Running AsyncTasks on the calling thread means the profile load has finished by the time
        // the looper is idled.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // Only the user id "42" and the name "someone" are set. The other arguments are left
        // empty, null, false or -1.
        Intent intent = PersonalHomeIntents.createUserHomeIntent(RuntimeEnvironment.getApplication(), "42", "", "someone",
                null, null, false, "", false, -1);
        PersonalHomePageActivity activity = Robolectric.buildActivity(PersonalHomePageActivity.class, intent).setup().get();
        // Idling runs the main-thread work that is still queued, including the toast.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("加载失败", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.b_alf_retry).getVisibility());
    }

    /** A ware of the shown user's showcase that comes with an empty title-tag list shows its title. */
    @Test
    public void aShowcaseWareWithAnEmptyTitleTagListShowsItsTitle() throws Exception {
        // The app is launched first so the activity has a signed-in state to build in. Here the
        // activity serves only as the header's context.
        StartTest.launchToMain();
        Intent intent = PersonalHomeIntents.createUserHomeIntent(RuntimeEnvironment.getApplication(), "42", "", "someone",
                null, null, false, "", false, -1);
        PersonalHomePageActivity activity = Robolectric.buildActivity(PersonalHomePageActivity.class, intent).setup().get();
        ShowCase ware = new ShowCase();
        ware.title = "手工皂";
        ware.price = "25";
        ware.positionType = 2;
        // The case under test is an empty list, not a null one.
        ware.titleTags = new ArrayList<>();
        User user = new User();
        user.id = "42";
        user.name = "someone";
        user.showCase = new ShowCaseData();
        user.showCase.showOption = 1;
        user.showCase.showCaseDataWares = Collections.singletonList(ware);

        // The header is built and bound directly from this user, not from the activity's own load.
        PersonalHomePageHeaderView header = new PersonalHomePageHeaderView(activity, null, user, false);
        header.bindUser(user);

        assertEquals("手工皂", header.textGoodsTitle.getText().toString());
    }
}
