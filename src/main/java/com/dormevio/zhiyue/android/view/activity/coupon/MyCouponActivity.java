/*
 * Shows the current user's coupons. The list, the loading view, the user id, a false flag, 0 and
 * the page size are handed to a CouponListLoader. The loader's listener only toasts errors;
 * successful pages need nothing from this screen.
 */
package com.dormevio.zhiyue.android.view.activity.coupon;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import com.dormevio.zhiyue.android.model.meta.coupon.CouponItemMetas;
import com.dormevio.zhiyue.android.view.activity.ContentScreenActivity;

import app.coupon.view.CouponListLoader;
import app.util.ToastUtils2;

/**
 * The user's coupons (礼券), loaded page by page by CouponListLoader.
 */
public class MyCouponActivity extends ContentScreenActivity {
    /**
     * The number of coupons asked for per page.
     */
    static final int PAGE_SIZE = 20;

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, MyCouponActivity.class));
    }

    @Override
    protected void onCreateScreen(Bundle savedInstanceState) {
        setHeaderTitle("我的礼券");
        ListView list = setListContent("还没有礼券");
        new CouponListLoader(this, zhiyueModel, list, loadingView, zhiyueModel.getUserId(), false, 0, PAGE_SIZE,
                new CouponListLoader.LoadListener() {
                    @Override
                    public void onSuccess(CouponItemMetas result) {
                    }

                    @Override
                    public void onError(String message) {
                        // The loader's message is shown as it is.
                        ToastUtils2.showToast(MyCouponActivity.this, message);
                    }
                });
    }
}
