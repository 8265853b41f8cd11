/*
 * Launches the share screen from a host with a coupon that has only a title and status 1. It then
 * checks the name, the expiry text and the share button, all read straight after setup.
 */
package com.dormevio.zhiyue.android.view.activity.coupon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.Button;
import android.widget.TextView;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.model.meta.coupon.CouponItemMeta;
import com.guanquan.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A coupon opened for sharing shows its name and validity; a used one cannot be shared. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ZhiyueApplication.class)
public class CouponCustomerInfoShareActivityTest {

    @Test
    public void showsTheCouponItWasLaunchedWith() {
        CouponItemMeta coupon = new CouponItemMeta();
        coupon.title = "满50减10";
        // Status 1 is the case under test: the share button must read as used and be disabled.
        // With no dates set, the expiry line shows the long-term wording asserted below.
        coupon.status = 1;
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        CouponCustomerInfoShareActivity.launch(host, coupon, 3);
        CouponCustomerInfoShareActivity screen = Robolectric.buildActivity(CouponCustomerInfoShareActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();

        assertEquals("满50减10", ((TextView) screen.findViewById(R.id.tv_coupon_name)).getText().toString());
        assertEquals("有效期：长期有效", ((TextView) screen.findViewById(R.id.tv_coupon_exp)).getText().toString());
        Button share = screen.findViewById(R.id.b_share_use);
        assertEquals("已使用", share.getText().toString());
        assertFalse(share.isEnabled());
    }
}
