/*
 * Checks how a coupon's rush state follows its start and end times, the number left and its
 * status.
 */
package com.dormevio.zhiyue.android.model.meta.coupon;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class CouponItemMetaTest {

    /**
     * The refresh calls follow the assignments, so they see the start and end times just set.
     */
    private static CouponItemMeta coupon(long startIn, long endIn, int left, int total) {
        CouponItemMeta coupon = new CouponItemMeta();
        coupon.startTime = startIn;
        coupon.endTime = endIn;
        coupon.left = left;
        coupon.total = total;
        coupon.reFreshClientStartTime();
        coupon.reFreshClientEndTime();
        return coupon;
    }

    @Test
    public void theRushStateFollowsTheClockAndWhatIsLeft() {
        // A start 60 ahead gives WAIT, and a start 60 back with the end 120 ahead gives BEGIN.
        // Both times in the past give END, and an open window with zero left also gives END.
        assertEquals(CouponItemMeta.CouponRushStateType.WAIT, coupon(60, 120, 5, 5).getCouponRushState());
        assertEquals(CouponItemMeta.CouponRushStateType.BEGIN, coupon(-60, 120, 5, 5).getCouponRushState());
        assertEquals(CouponItemMeta.CouponRushStateType.END, coupon(-120, -60, 5, 5).getCouponRushState());
        assertEquals(CouponItemMeta.CouponRushStateType.END, coupon(-60, 120, 0, 5).getCouponRushState());

        CouponItemMeta withdrawn = coupon(-60, 120, 5, 5);
        // A status of 1 gives INVALID, even inside the window with coupons left.
        withdrawn.status = 1;
        assertEquals(CouponItemMeta.CouponRushStateType.INVALID, withdrawn.getCouponRushState());
    }
}
