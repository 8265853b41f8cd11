/*
 * Shows a coupon to its shop and, when allowed, verifies a customer's code against it.
 * onCreateScreen reads the coupon and the checkable flag from the intent, and shows a failure text
 * and stops if the coupon is missing. The panel is bound without client times and never started.
 * When checkable, an edit field and a button are added. The button sends the trimmed code to the
 * model's verifyCoupon in the background and reports the outcome in a toast.
 */
package com.dormevio.zhiyue.android.view.activity.coupon;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.dormevio.zhiyue.android.model.meta.coupon.CouponItemMeta;
import com.dormevio.zhiyue.android.view.activity.ContentScreenActivity;
import com.guanquan.R;

import app.coupon.view.CouponDetailPanel;
import app.util.StringUtils;
import app.util.ToastUtils2;

/**
 * A coupon as its shop sees it: what it is, when it is valid (CouponDetailPanel), how many are left; where the list
 * allows checking, the shop enters a customer's coupon code here and uses (verifies) it.
 */
public class CouponManageDetailCheckActivity extends ContentScreenActivity {
    static final String EXTRA_OWNER_ID = "owner_id";
    static final String EXTRA_COUPON = "coupon";
    static final String EXTRA_CHECKABLE = "checkable";
    static final String EXTRA_LIST_TYPE = "list_type";

    public static void start(Activity activity, String ownerId, CouponItemMeta coupon, boolean checkable, int listType) {
        Intent intent = new Intent(activity, CouponManageDetailCheckActivity.class);
        intent.putExtra(EXTRA_OWNER_ID, ownerId);
        intent.putExtra(EXTRA_COUPON, coupon);
        intent.putExtra(EXTRA_CHECKABLE, checkable);
        intent.putExtra(EXTRA_LIST_TYPE, listType);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreateScreen(Bundle savedInstanceState) {
        setHeaderTitle("礼券详情");
        setContent(getLayoutInflater().inflate(R.layout.coupon_detail, contentArea, false));
        LinearLayout column = findViewById(R.id.lay_coupon_actions);
        CouponItemMeta coupon = (CouponItemMeta) getIntent().getSerializableExtra(EXTRA_COUPON);
        // The coupon comes only from the intent; nothing loads it by id here.
        if (coupon == null) {
            addText(column, "礼券加载失败");
            return;
        }
        new CouponDetailPanel(this).bindCoupon(coupon.getTitle(), null, coupon.getFrom(), coupon.getTo(),
                coupon.getImages(), null);
        addText(column, "剩余：" + coupon.getLeft() + "/" + coupon.getTotal());
        if (getIntent().getBooleanExtra(EXTRA_CHECKABLE, false)) {
            final EditText code = addEdit(column, "输入顾客的礼券码");
            addButton(column, "验证使用", v -> {
                // Surrounding spaces are trimmed, so " AB12 " is sent as "AB12"; a blank entry
                // shows a toast and sends no request.
                final String token = code.getText().toString().trim();
                if (StringUtils.isBlank(token)) {
                    ToastUtils2.showToast(this, "请输入礼券码");
                    return;
                }
                // Verification goes through zhiyueModel, not zhiyueModel.api, and takes only the
                // code, not this coupon's id.
                runInBackground(() -> zhiyueModel.verifyCoupon(token), (error, used) -> {
                    if (error == null && used != null) {
                        // Clearing the field only on success leaves a rejected code in place so it
                        // can be corrected.
                        code.setText("");
                        ToastUtils2.showToast(this, "已使用：" + used.getTitle());
                    } else {
                        // Any error and a null result get the same message.
                        ToastUtils2.showToast(this, "礼券码无效或已使用");
                    }
                });
            });
        }
    }
}
