/*
 * Runs a payment round trip on the order confirmation page. The page is opened by route with a
 * marketing_id, and Pingpp.createPayment is called with an empty charge. The result of the started
 * PaymentActivity is fed back to the page. The retry dialog that follows is then checked, and its
 * negative button must close the page.
 */
package com.wellatro.shenghuoquan.buserorder.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.pingplusplus.android.PaymentActivity;
import com.pingplusplus.android.Pingpp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Collections;
import java.util.HashMap;

import app.core.router.Router;

@RunWith(RobolectricTestRunner.class)
@Config(application = ZhiyueApplication.class)
public class ConfirmOrderActivityTest {

    /** Opened by its route; a charge that comes back unpaid (payment stand-in) offers a retry; cancel closes. */
    @Test
    public void unpaidResultAsksToRetryAndCancelClosesThePage() {
        // Route parameters are passed in a mutable HashMap, with marketing_id 7 as the only entry.
        Router.getPage().dispatchToPage("/b/user_order/confirm_order", new HashMap<>(Collections.singletonMap("marketing_id", 7)));
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        ConfirmOrderActivity activity = Robolectric.buildActivity(ConfirmOrderActivity.class, started).setup().get();
        // An empty charge object is enough to start PaymentActivity from the page.
        Pingpp.createPayment(activity, "{}");
        Intent pay = shadowOf(activity).getNextStartedActivity();
        PaymentActivity payment = Robolectric.buildActivity(PaymentActivity.class, pay).setup().get();
        // Robolectric does not return activity results by itself, so PaymentActivity's result code
        // and intent are handed to the page by hand.
        shadowOf(activity).receiveResult(pay, shadowOf(payment).getResultCode(), shadowOf(payment).getResultIntent());
        // Runs the handling posted by the page so the dialog exists before it is read.
        shadowOf(Looper.getMainLooper()).idle();

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("交易失败，是否继续支付？", shadowOf(dialog).getMessage().toString());
        // The negative button declines the retry.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Declining the retry must finish the confirmation page.
        assertTrue(activity.isFinishing());
    }
}
