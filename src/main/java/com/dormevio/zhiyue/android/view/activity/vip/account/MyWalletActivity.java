/*
 * Shows four buttons, each opening another account screen. Only recharge is started for a result,
 * and when it answers with RESULT_OK a toast reports success.
 */
package com.dormevio.zhiyue.android.view.activity.vip.account;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;

import com.dormevio.zhiyue.android.view.activity.ContentScreenActivity;

/**
 * The user's wallet: the ways to the balance (recharge and the transaction details), the red
 * packets and the promotion earnings.
 */
public class MyWalletActivity extends ContentScreenActivity {
    /**
     * Lets onActivityResult tell the recharge screen's answer apart from any other.
     */
    static final int REQUEST_RECHARGE = 1;

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, MyWalletActivity.class));
    }

    @Override
    protected void onCreateScreen(Bundle savedInstanceState) {
        setHeaderTitle("我的钱包");
        LinearLayout column = setColumnContent();
        addButton(column, "充值", v -> MyRemainingRechargeActivity.start(this, REQUEST_RECHARGE));
        addButton(column, "交易明细", v -> DealDetailActivity.start(this));
        addButton(column, "我的红包", v -> MyRedPacketActivity.start(this));
        addButton(column, "推广收益", v -> BalanceOfPromotionActivity.start(this));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other request codes, or a recharge that does not return RESULT_OK, show nothing.
        if (requestCode == REQUEST_RECHARGE && resultCode == RESULT_OK) {
            showToast("充值成功");
        }
    }
}
