package com.dormevio.zhiyue.android.view.activity.pay;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dormevio.zhiyue.android.model.meta.app.AppPayItem;
import com.dormevio.zhiyue.android.view.activity.ZhiyueSlideActivity;

import app.feed.ui.PayController2;

/**
 * Base of the screens that pay an order: initPay loads what the order costs and the ways the
 * app can pay, shows them under the screen's own content, and pays the order the way the user
 * picks (PayController2). The result comes to onPaySuccess or onPayError. directPay pays at once
 * when the app offers a single way.
 */
public abstract class PayFrameActivity extends ZhiyueSlideActivity {
    public boolean directPay;
    public PayController2 payController;
    private LinearLayout payPanel;

    public abstract void onPayError(String message, String tradeId);

    public abstract void onPaySuccess(String tradeId);

    /** Starts paying orderId (type tells what is paid for; the token is the user's, "" for the session). */
    public void initPay(String orderId, String type, String userToken) {
        payController = new PayController2(this, orderId, userToken == null ? "" : userToken, null,
                new PayController2.PayResultListener() {
                    @Override
                    public void onPayFailed(String errCode, String channelType) {
                        PayFrameActivity.this.onPayError("支付未完成", orderId);
                    }

                    @Override
                    public void onPaySuccess(String webCb) {
                        PayFrameActivity.this.onPaySuccess(orderId);
                    }

                    @Override
                    public void onPayError(String errCode, String errMsg, String webCb) {
                        PayFrameActivity.this.onPayError(errMsg, orderId);
                    }
                }, new PayController2.LoadingListener() {
                    @Override
                    public void showLoading() {
                        addLoadingShade(true);
                    }

                    @Override
                    public void hideLoading() {
                        addLoadingShade(false);
                    }
                });
        payPanel = new LinearLayout(this);
        payPanel.setOrientation(LinearLayout.VERTICAL);
        View content = ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
        if (content instanceof ViewGroup) {
            ((ViewGroup) content).addView(payPanel);
        }
        payController.fetchPayInfo(payInfo -> {
            if (payInfo != null) {
                TextView amount = new TextView(this);
                amount.setText("支付金额：¥" + payInfo.getPayAmount());
                payPanel.addView(amount, 0);
            }
            payController.fetchAppPayItems(items -> {
                if (items == null) {
                    return;
                }
                if (directPay && items.size() == 1) {
                    payController.pay2(items.get(0).getId());
                    return;
                }
                for (final AppPayItem item : items) {
                    Button way = new Button(this);
                    way.setText(item.getName());
                    way.setOnClickListener(v -> payController.pay2(item.getId()));
                    payPanel.addView(way);
                }
            });
        });
    }

    @Override
    protected void onDestroy() {
        if (payController != null) {
            payController.detach();
        }
        super.onDestroy();
    }
}
