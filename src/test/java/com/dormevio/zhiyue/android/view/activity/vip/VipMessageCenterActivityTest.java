package com.dormevio.zhiyue.android.view.activity.vip;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.dormevio.zhiyue.android.ZhiyueApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
@Config(application = ZhiyueApplication.class)
public class VipMessageCenterActivityTest {

    @Test
    public void opensTheMessageCenterAndAnswersOkSoBadgesRefresh() {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        VipMessageCenterActivity activity = Robolectric.buildActivity(VipMessageCenterActivity.class,
                VipMessageCenterActivity.createIntent(RuntimeEnvironment.getApplication(), 0)).setup().get();

        assertEquals("消息中心", activity.getTitle().toString());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }
}
