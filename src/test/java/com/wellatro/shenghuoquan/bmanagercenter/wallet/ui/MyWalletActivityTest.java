/*
 * Opens the wallet through its route and checks its title. It also checks where its two entries
 * lead: the transaction details entry opens the transaction list, and the withdraw entry opens the
 * identity check. Every started activity is read back from the application's Robolectric shadow in
 * the order it was started.
 */
package com.wellatro.shenghuoquan.bmanagercenter.wallet.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.dormevio.zhiyue.android.ZhiyueApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.core.router.Router;

@RunWith(RobolectricTestRunner.class)
@Config(application = ZhiyueApplication.class)
public class MyWalletActivityTest {

    /** Opened by its route; its entries lead to the transactions and, for a withdrawal, to the identity check. */
    @Test
    public void routeOpensWalletWhoseDetailsEntryOpensTransactionList() {
        Application app = RuntimeEnvironment.getApplication();
        Router.getPage().dispatchToPage("/b/manager_center/my_wallet", null);
        // Dispatching only records the start, so the activity is built from this intent on the
        // next lines.
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(MyWalletActivity.class.getName(), started.getComponent().getClassName());

        MyWalletActivity activity = Robolectric.buildActivity(MyWalletActivity.class, started).setup().get();
        assertEquals("我的钱包", activity.getViewBinding().header.tvTitle.getText().toString());

        // Each click records one start, so getNextStartedActivity pairs each entry with its target
        // in order.
        activity.getViewBinding().tvTransactionDetails.performClick();
        assertEquals(TransactionListActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // No balance or account is set up here, yet a withdrawal still leads first to the identity
        // check.
        activity.getViewBinding().tvWithdraw.performClick();
        assertEquals(VerifyIdentityActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
