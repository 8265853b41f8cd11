/*
 * Lists, by name only, the customers who took one coupon. The names are fetched in the background
 * by the coupon id from the intent and shown in a plain one-line list.
 */
package com.dormevio.zhiyue.android.view.activity.coupon;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.dormevio.zhiyue.android.api.model.meta.UserInfo;
import com.dormevio.zhiyue.android.view.activity.ContentScreenActivity;

import java.util.ArrayList;
import java.util.List;

import app.util.ToastUtils2;

/**
 * The customers who took one coupon (礼券), opened from the coupon's message.
 */
public class CouponCustomerListActivity extends ContentScreenActivity {
    static final String EXTRA_COUPON_ID = "coupon_id";

    public static void start(Activity activity, String couponId) {
        Intent intent = new Intent(activity, CouponCustomerListActivity.class);
        intent.putExtra(EXTRA_COUPON_ID, couponId);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreateScreen(Bundle savedInstanceState) {
        setHeaderTitle("领券顾客");
        // The text is what setListContent is given for a list with no customers.
        final ListView list = setListContent("还没有顾客领取");
        final String couponId = getIntent().getStringExtra(EXTRA_COUPON_ID);
        runInBackground(() -> zhiyueModel.api.couponUsers(couponId), (error, users) -> {
            // On an error, only a toast is shown and no adapter is set.
            if (error != null) {
                ToastUtils2.showToast(this, "加载失败，请稍后再试");
                return;
            }
            List<String> names = new ArrayList<>();
            // A null result is treated like an empty one: the adapter still gets set, with no
            // names.
            if (users != null) {
                for (UserInfo user : users) {
                    names.add(user.getName());
                }
            }
            list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        });
    }
}
