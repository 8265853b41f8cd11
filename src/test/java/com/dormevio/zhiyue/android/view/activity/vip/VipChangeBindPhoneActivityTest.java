/*
 * Tests changing the bound phone from the "phone" link that LinkJumper handles. The user signs in,
 * and the id is kept. The new number is entered, a code is requested and the countdown is waited
 * for. A code is then entered and verified. Success must show the "please sign in again" toast,
 * start VipLoginActivity, and let the new number sign in as the same user id.
 */
package com.dormevio.zhiyue.android.view.activity.vip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.model.meta.LinkBvo;
import com.guanquan.R;
import com.guanquan.StartTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import app.comment.LinkJumper;

/** Changing the bound phone, as the user center's "phone" link opens it: a code is sent to the new number, then the user signs in again with it and is the same user. */
@RunWith(RobolectricTestRunner.class)
public class VipChangeBindPhoneActivityTest {

    @Test
    public void aCodeSentToTheNewNumberChangesIt() throws Exception {
        StartTest.launchToMain();
        StartTest.signIn("13900139031");
        // The id is read before the change, to be compared with the one the new number signs in as
        // at the end.
        String userId = ZhiyueApplication.getInstance().getZhiyueModel().getUserId();
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        // A "phone" link with an empty second argument is what opens VipChangeBindPhoneActivity
        // from a plain host activity.
        LinkJumper.jump(page, new LinkBvo("phone", ""));
        VipChangeBindPhoneActivity screen = Robolectric.buildActivity(VipChangeBindPhoneActivity.class,
                shadowOf(page).getNextStartedActivity()).setup().get();

        ((TextView) screen.findViewById(R.id.phone_num_new)).setText("13900139032");
        // The send text is searched only within lay_verify_send, so a similar text elsewhere on
        // the screen cannot match.
        TextView send = StartTest.findText(screen.findViewById(R.id.lay_verify_send), "获取验证码");
        assertTrue(send.isShown());
        StartTest.tapItem(send);
        // The "60s" countdown appears only after the code request has gone out, so the test waits
        // for it before entering a code.
        StartTest.waitUntil("no code was sent", () -> StartTest.findText(screen.getWindow().getDecorView(), "60s") != null);
        ((TextView) screen.findViewById(R.id.input_verify_code)).setText("5555");
        screen.findViewById(R.id.btn_phone_verify).performClick();

        StartTest.waitUntil("the phone was not changed", () -> "修改成功，请重新登录".equals(ShadowToast.getTextOfLatestToast()));
        // After a successful change, the next activity the screen starts must be the login screen.
        Intent login = shadowOf(screen).getNextStartedActivity();
        assertEquals(VipLoginActivity.class.getName(), login.getComponent().getClassName());
        StartTest.signIn("13900139032");
        assertEquals("the new number signs in another user", userId, ZhiyueApplication.getInstance().getZhiyueModel().getUserId());
    }
}
