package com.dormevio.zhiyue.android.view.activity.homepage;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.guanquan.R;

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
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        Intent intent = PersonalHomeIntents.createUserHomeIntent(RuntimeEnvironment.getApplication(), "42", "", "someone",
                null, null, false, "", false, -1);
        PersonalHomePageActivity activity = Robolectric.buildActivity(PersonalHomePageActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("加载失败", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.b_alf_retry).getVisibility());
    }
}
