package com.dormevio.zhiyue.android.view.activity.pay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Paying an order for a web page: the page names the order and the way to pay (channel); the
 * result goes back with the page's callback URL ("WEBCB") when the payment gives one.
 */
public class WebPayActivity extends PayFrameActivity {
    static final String EXTRA_ORDER_ID = "order_id";
    static final String EXTRA_CHANNEL = "channel";

    public static void startForResult(Activity activity, String orderId, String channel, int requestCode) {
        Intent intent = new Intent(activity, WebPayActivity.class);
        intent.putExtra(EXTRA_ORDER_ID, orderId);
        intent.putExtra(EXTRA_CHANNEL, channel);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(this);
        title.setText("支付");
        root.addView(title);
        setContentView(root);
        initPay(getIntent().getStringExtra(EXTRA_ORDER_ID), getIntent().getStringExtra(EXTRA_CHANNEL), null);
        payController.pay2(getIntent().getStringExtra(EXTRA_CHANNEL));
    }

    @Override
    public void onPayError(String message, String tradeId) {
        showToast(message);
        setResult(RESULT_CANCELED, new Intent());
        finish();
    }

    @Override
    public void onPaySuccess(String tradeId) {
        setResult(RESULT_OK, new Intent());
        finish();
    }
}
