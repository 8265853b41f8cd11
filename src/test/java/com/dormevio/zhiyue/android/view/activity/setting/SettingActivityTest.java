/*
 * Checks which rows the settings screen shows to a guest and to a signed-in user. It also checks
 * that the user agreement row opens the in-app browser with its title and the app's agreement URL.
 */
package com.dormevio.zhiyue.android.view.activity.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.model.meta.user.User;
import com.dormevio.zhiyue.android.view.activity.SimpleBorwser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;

/** The settings screen (opened from the user centre or a page's gotoSetting). */
@RunWith(RobolectricTestRunner.class)
@Config(application = ZhiyueApplication.class)
public class SettingActivityTest {

    /**
     * Collects every view under the window whose text contains the given string, ignoring case, so
     * a count of 1 means exactly one such row.
     */
    private static ArrayList<View> find(SettingActivity screen, String text) {
        ArrayList<View> views = new ArrayList<>();
        screen.getWindow().getDecorView().findViewsWithText(views, text, View.FIND_VIEWS_WITH_TEXT);
        return views;
    }

    @Test
    public void guestGetsCacheAndPoliciesButNoAccountItems() {
        SettingActivity screen = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertEquals("设置", screen.getTitle().toString());
        assertEquals(1, find(screen, "清除缓存").size());
        // Relies on no user being set in the model when this test starts.
        assertTrue(find(screen, "退出登录").isEmpty());

        find(screen, "用户协议").get(0).performClick();
        // The intent the click started is read from the shadow rather than launched.
        Intent opened = shadowOf(screen).getNextStartedActivity();
        assertEquals(SimpleBorwser.class.getName(), opened.getComponent().getClassName());
        assertEquals("用户协议", opened.getStringExtra("title"));
        assertEquals(ZhiyueApplication.getInstance().getUserAgreementUrl(), opened.getStringExtra("url"));
    }

    @Test
    public void signedInUserCanChangePasswordAndLogOut() {
        // Any User object in the model, even one with no fields set, is enough to bring up the
        // signed-in rows.
        ZhiyueApplication.getInstance().getZhiyueModel().setUser(new User());
        SettingActivity screen = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertEquals(1, find(screen, "修改密码").size());
        assertEquals(1, find(screen, "退出登录").size());
    }
}
