/*
 * Builds a coupon whose rush starts days ahead and opens the customer's detail screen for it from
 * a host. It checks the name, the validity dates and the countdown fields. It then taps the take
 * button and waits until the code area shows, with the unused status visible and the used status
 * hidden.
 */
package com.dormevio.zhiyue.android.view.activity.coupon;

import static org.junit.Assert.assertEquals;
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

/**
 * A coupon opened from a coupon list shows its name, its validity and the countdown to its rush;
 * a coupon taken shows its code, unused.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ZhiyueApplication.class)
public class CouponCustomerDetailCheckActivityTest {

    /**
     * Reads a TextView's text by id; the cast fails if the view is of another type.
     */
    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheCouponWithItsCountdownAndTheCodeOnceTaken() throws Exception {
        CouponItemMeta coupon = new CouponItemMeta();
        coupon.id = "c1";
        coupon.title = "满50减10";
        coupon.from = "2026-12-01";
        coupon.to = "2026-12-31";
        // Start is 2 × 86400 + 3600 + 30 = 176430 seconds and end is 5 × 86400 = 432000. The
        // countdown is expected to read 02 days and 01 hour, so the last 30 seconds fall below the
        // shown units.
        coupon.startTime = 2 * 86400 + 3600 + 30;
        coupon.endTime = 5 * 86400;
        // Both client times are refreshed only after the raw start and end are set, and before the
        // coupon is handed to the screen.
        coupon.reFreshClientStartTime();
        coupon.reFreshClientEndTime();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        CouponCustomerDetailCheckActivity.start(host, coupon, true, 2);
        CouponCustomerDetailCheckActivity screen = Robolectric.buildActivity(CouponCustomerDetailCheckActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();

        assertEquals("满50减10", text(screen, R.id.text_coupon_name));
        assertEquals("2026-12-01", text(screen, R.id.text_coupon_valid_time_begin));
        assertEquals("2026-12-31", text(screen, R.id.text_coupon_valid_time_end));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.lay_waiting_coupon).getVisibility());
        assertEquals("开始时间", text(screen, R.id.text_wait_title));
        assertEquals("02", text(screen, R.id.text_wait_day));
        assertEquals("01", text(screen, R.id.text_wait_hour));

        // The take button is found by its label. Its result arrives later, hence the wait on the
        // code area.
        StartTest.findText(screen.getWindow().getDecorView(), "领取").performClick();
        StartTest.waitUntil("the taken coupon's code is not shown",
                () -> screen.findViewById(R.id.lay_coupon_code).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.text_coupon_status_unused).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.text_coupon_status_used).getVisibility());
    }
}
