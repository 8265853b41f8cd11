/*
 * Pays for an article's order through PayFrameActivity. startForArticle uses the article's item id
 * as the order id and waits for a result. onCreate sets a vertical layout holding the title as the
 * content view; initPay then adds its pay panel to that layout, since it attaches to the first
 * child of the content frame.
 */
package com.dormevio.zhiyue.android.view.activity.order.pay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dormevio.zhiyue.android.model.meta.article.Article;
import com.dormevio.zhiyue.android.view.activity.pay.PayFrameActivity;

/**
 * Paying for an article's order (e.g. a grab won): its title, then the way to pay. A paid order
 * ends the screen with RESULT_OK.
 */
public class PaymentPatternActivity extends PayFrameActivity {
    static final String EXTRA_ORDER_ID = "order_id";
    static final String EXTRA_TITLE = "title";

    public static void startForArticle(Activity activity, Article article, boolean directPay, int requestCode) {
        Intent intent = new Intent(activity, PaymentPatternActivity.class);
        intent.putExtra(EXTRA_ORDER_ID, article.getItemId());
        intent.putExtra(EXTRA_TITLE, article.getTitle());
        intent.putExtra("direct_pay", directPay);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        // 16dp converted to pixels with the screen density.
        int pad = Math.round(16 * getResources().getDisplayMetrics().density);
        root.setPadding(pad, pad, pad, pad);
        TextView title = new TextView(this);
        title.setText(getIntent().getStringExtra(EXTRA_TITLE));
        root.addView(title);
        setContentView(root);
        // Set before initPay, whose pay-item callback reads directPay to decide whether to pay at
        // once.
        directPay = getIntent().getBooleanExtra("direct_pay", false);
        initPay(getIntent().getStringExtra(EXTRA_ORDER_ID), "article", null);
    }

    @Override
    public void onPayError(String message, String tradeId) {
        // The screen stays open with RESULT_CANCELED, so the user can pick a way again or leave.
        showToast(message);
        setResult(RESULT_CANCELED);
    }

    @Override
    public void onPaySuccess(String tradeId) {
        setResult(RESULT_OK);
        finish();
    }
}
