/*
 * Pays a sale. It shows the price from the intent and hands the sale id and type to initPay from
 * PayFrameActivity, which reports back through onPayError and onPaySuccess. Success sets RESULT_OK
 * and finishes; an error shows the message and sets RESULT_CANCELED.
 */
package com.dormevio.zhiyue.android.view.activity.serviceprovider;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dormevio.zhiyue.android.view.activity.pay.PayFrameActivity;

import java.io.Serializable;

/**
 * Paying a ticket (or service) sale ("sell_id"): its price, then the way to pay. A paid sale
 * ends the screen with RESULT_OK.
 */
public class ServicePaymentPatternActivity extends PayFrameActivity {
    static final String EXTRA_SELL_ID = "sell_id";
    static final String EXTRA_PRICE = "price";
    static final String EXTRA_TYPE = "type";
    static final String EXTRA_TICKET = "ticket";
    static final String EXTRA_SOURCE = "source";

    public static void start(Activity activity, String sellId, String price, String type, int requestCode,
                             Object ticket, String source) {
        Intent intent = new Intent(activity, ServicePaymentPatternActivity.class);
        intent.putExtra(EXTRA_SELL_ID, sellId);
        intent.putExtra(EXTRA_PRICE, price);
        intent.putExtra(EXTRA_TYPE, type);
        // A ticket that is not Serializable is left out of the intent.
        if (ticket instanceof Serializable) {
            intent.putExtra(EXTRA_TICKET, (Serializable) ticket);
        }
        intent.putExtra(EXTRA_SOURCE, source);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        // 16 dp converted to pixels; for example, density 2.0 gives 32 px of padding on each side.
        int pad = Math.round(16 * getResources().getDisplayMetrics().density);
        root.setPadding(pad, pad, pad, pad);
        TextView price = new TextView(this);
        price.setText("应付：¥" + getIntent().getStringExtra(EXTRA_PRICE));
        root.addView(price);
        setContentView(root);
        // The sale id goes where initPay takes the order, the type where it takes the channel, and
        // the third argument is null.
        initPay(getIntent().getStringExtra(EXTRA_SELL_ID), getIntent().getStringExtra(EXTRA_TYPE), null);
    }

    @Override
    public void onPayError(String message, String tradeId) {
        // There is no finish here. After an error the screen stays open with RESULT_CANCELED set,
        // which the caller receives when the screen closes.
        showToast(message);
        setResult(RESULT_CANCELED);
    }

    @Override
    public void onPaySuccess(String tradeId) {
        setResult(RESULT_OK);
        finish();
    }
}
