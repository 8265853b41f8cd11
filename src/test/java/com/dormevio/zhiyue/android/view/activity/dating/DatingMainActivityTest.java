package com.dormevio.zhiyue.android.view.activity.dating;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TabWidget;
import android.widget.TextView;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.guanquan.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
@Config(application = ZhiyueApplication.class)
public class DatingMainActivityTest {

    @Test
    public void offlineMenuFallsBackToMatchmakingMessagesAndMe() {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DatingMainActivity.class).putExtra("clipId", "9");
        DatingMainActivity activity = Robolectric.buildActivity(DatingMainActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        TabWidget tabs = activity.findViewById(android.R.id.tabs);
        String[] labels = {"征婚", "消息", "我的"};
        assertEquals(labels.length, tabs.getTabCount());
        for (int i = 0; i < labels.length; i++) {
            assertEquals(labels[i], ((TextView) tabs.getChildTabViewAt(i).findViewById(R.id.lzmt_tab_tv_name)).getText().toString());
        }
    }
}
