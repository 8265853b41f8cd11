/*
 * Opens the shop-side detail screen for a coupon that holds only a title. It checks the name and
 * that the whole-validity line shows while the dated block is hidden. It also checks that the
 * countdown block is hidden and that the check-code action is present by its label. Nothing is
 * waited for, so everything asserted must be set during setup.
 */
package com.dormevio.zhiyue.android.view.activity.coupon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.model.meta.coupon.CouponItemMeta;
import com.guanquan.R;
import com.guanquan.StartTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A shop's coupon opened from its coupon list shows its name and validity, without a countdown, and takes codes to check. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ZhiyueApplication.class)
public class CouponManageDetailCheckActivityTest {

    @Test
    public void showsTheCouponWithoutCountdown() {
        CouponItemMeta coupon = new CouponItemMeta();
        coupon.title = "满50减10";
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // No dates or times are set on the coupon, which is the case where the screen must show
        // the single validity line and no countdown.
        CouponManageDetailCheckActivity.start(host, "u1", coupon, true, 0);
        CouponManageDetailCheckActivity screen = Robolectric.buildActivity(CouponManageDetailCheckActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();

        assertEquals("满50减10", ((TextView) screen.findViewById(R.id.text_coupon_name)).getText().toString());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.text_coupon_valid_time_all).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.lay_coupon_valid_time).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.lay_waiting_coupon).getVisibility());
        assertNotNull(StartTest.findText(screen.getWindow().getDecorView(), "验证使用"));
    }
}
