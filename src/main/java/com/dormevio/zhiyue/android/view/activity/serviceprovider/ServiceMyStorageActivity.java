/*
 * Lists the products the user keeps. It reuses the parent's list and tap handling but loads page 1
 * from accountFavors instead of a provider's products.
 */
package com.dormevio.zhiyue.android.view.activity.serviceprovider;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

/**
 * The service products the user kept (收藏); a tap opens the product.
 */
public class ServiceMyStorageActivity extends ServiceCollectionsActivity {

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, ServiceMyStorageActivity.class));
    }

    /**
     * Replaces the parent's setup entirely, so no provider id extra is read.
     */
    @Override
    protected void onCreateScreen(Bundle savedInstanceState) {
        setHeaderTitle("我的收藏");
        createList();
        runInBackground(() -> zhiyueModel.api.accountFavors(1), (error, result) -> {
            if (error != null) {
                Toast.makeText(this, "加载失败", Toast.LENGTH_SHORT).show();
                return;
            }
            show(result);
        });
    }
}
