/*
 * Shows one coupon to a customer and lets them take it. Either start overload builds the intent;
 * only the second carries the coupon itself, along with the from-list flag and the source.
 * onCreateScreen binds the passed coupon directly, or else loads it by id in the background and
 * shows a failure text if nothing comes back. bind fills the detail panel and starts it, shows how
 * many are left, and adds a take button. That button calls the same customer API again, this time
 * with the coupon's item id, and on success shows the code in a CouponCodeView.
 */
package com.dormevio.zhiyue.android.view.activity.coupon;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;

import com.dormevio.zhiyue.android.model.meta.coupon.CouponItemMeta;
import com.dormevio.zhiyue.android.view.activity.ContentScreenActivity;
import com.guanquan.R;

import app.coupon.view.CouponCodeView;
import app.coupon.view.CouponDetailPanel;
import app.util.ToastUtils2;

/**
 * A coupon as the customer sees it (CouponDetailPanel: what it is, when it is valid, the countdown
 * to its start or end), how many are left; the customer takes one here and gets its code
 * (CouponCodeView). Opened with the coupon itself (from a list) or its id.
 */
public class CouponCustomerDetailCheckActivity extends ContentScreenActivity {
    static final String EXTRA_COUPON = "coupon";
    static final String EXTRA_COUPON_ID = "coupon_id";
    static final String EXTRA_FROM_LIST = "from_list";
    /**
     * Stored as an int and sent to the API as text; a screen opened by the id-only overload has no
     * source, so "0" is sent.
     */
    static final String EXTRA_SOURCE = "source";

    private CouponDetailPanel panel;

    public static void start(Activity activity, String couponId) {
        Intent intent = new Intent(activity, CouponCustomerDetailCheckActivity.class);
        intent.putExtra(EXTRA_COUPON_ID, couponId);
        activity.startActivity(intent);
    }

    public static void start(Activity activity, CouponItemMeta coupon, boolean fromList, int source) {
        Intent intent = new Intent(activity, CouponCustomerDetailCheckActivity.class);
        intent.putExtra(EXTRA_COUPON, coupon);
        // The id extra is guarded against a null coupon, so it may be null, and onCreateScreen
        // then loads with a null id.
        intent.putExtra(EXTRA_COUPON_ID, coupon == null ? null : coupon.getId());
        intent.putExtra(EXTRA_FROM_LIST, fromList);
        intent.putExtra(EXTRA_SOURCE, source);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreateScreen(Bundle savedInstanceState) {
        setHeaderTitle("礼券详情");
        setContent(getLayoutInflater().inflate(R.layout.coupon_detail, contentArea, false));
        panel = new CouponDetailPanel(this);
        final LinearLayout column = findViewById(R.id.lay_coupon_actions);
        CouponItemMeta coupon = (CouponItemMeta) getIntent().getSerializableExtra(EXTRA_COUPON);
        final String couponId = getIntent().getStringExtra(EXTRA_COUPON_ID);
        if (coupon != null) {
            bind(column, coupon);
        } else {
            // Loading passes a null item id where taking passes the coupon's item id. The error is
            // ignored here: only a null result counts as a failure.
            runInBackground(() -> zhiyueModel.api.getCouponForCustomer(couponId, null,
                    String.valueOf(getIntent().getIntExtra(EXTRA_SOURCE, 0))), (error, loaded) -> {
                if (loaded == null) {
                    addText(column, "礼券加载失败");
                } else {
                    bind(column, loaded);
                }
            });
        }
    }

    private void bind(LinearLayout column, final CouponItemMeta coupon) {
        panel.bindCouponWithTimes(coupon.getTitle(), null, coupon.getFrom(), coupon.getTo(), coupon.getImages(), null,
                coupon.getClientStartTime(), coupon.getClientEndTime());
        // The panel is started only once a coupon is bound; onDestroy stops it.
        panel.start();
        addText(column, "剩余：" + coupon.getLeft() + "/" + coupon.getTotal());
        // Each press sends a new request, and nothing disables the button while one is running.
        addButton(column, "领取", v -> runInBackground(() -> zhiyueModel.api.getCouponForCustomer(coupon.getId(),
                coupon.getItemId(), String.valueOf(getIntent().getIntExtra(EXTRA_SOURCE, 0))), (error, taken) -> {
            // Success needs both no error and a result. For example, an error-free call that
            // returns null still shows the failure toast and opens no code view.
            ToastUtils2.showToast(this, error == null && taken != null ? "领取成功" : "领取失败，请稍后再试");
            if (error == null && taken != null) {
                new CouponCodeView(this).showStatus(taken.getStatus(), Integer.toString(taken.getNum()));
            }
        }));
    }

    @Override
    protected void onDestroy() {
        // panel.stop runs even when no coupon was ever bound, because the panel is created in
        // onCreateScreen before loading starts.
        panel.stop();
        super.onDestroy();
    }
}
