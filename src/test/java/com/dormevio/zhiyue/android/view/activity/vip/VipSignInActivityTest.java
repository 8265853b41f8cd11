/*
 * Tests the daily sign-in. The screen is opened with EXTRA_AUTO_SIGN, and the test waits for the
 * toast reporting 5 points. A plain VipSignInActivity is then opened and must show the kept points
 * and experience.
 */
package com.dormevio.zhiyue.android.view.activity.vip;

import android.content.Intent;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.guanquan.StartTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** The daily sign-in through the stand-in: signing in earns the site's points, and the screen shows them when opened again. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ZhiyueApplication.class)
public class VipSignInActivityTest {

    @Test
    public void aSignInEarnsPointsThatAreKept() throws Exception {
        StartTest.signIn("13900139013");
        Intent sign = new Intent(RuntimeEnvironment.getApplication(), VipSignInActivity.class)
                .putExtra(VipSignInActivity.EXTRA_AUTO_SIGN, true);
        Robolectric.buildActivity(VipSignInActivity.class, sign).setup();
        // The toast is the only sign that the sign-in worked; the activity itself is not kept.
        StartTest.waitUntil("the sign-in did not succeed", () -> "签到成功，获得5积分".equals(ShadowToast.getTextOfLatestToast()));

        // The second screen is opened without the extra, so any points it shows come from the
        // earlier sign-in.
        VipSignInActivity again = Robolectric.buildActivity(VipSignInActivity.class).setup().get();
        StartTest.waitUntil("the kept sign-in is not shown",
                () -> StartTest.findText(again.getWindow().getDecorView(), "签到积分：5    经验：5") != null);
    }
}
