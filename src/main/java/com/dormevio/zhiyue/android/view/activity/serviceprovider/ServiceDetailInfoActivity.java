/*
 * Shows one product, loaded by id with serviceProduct in the background, below an optional
 * provider line taken from the intent. When the load succeeds, bind adds the product's text and a
 * button that toggles keeping it. Each tap calls productsDoFavor or productsUndoFavor depending on
 * favored, and only a reply with code 0 flips favored and the button label.
 */
package com.dormevio.zhiyue.android.view.activity.serviceprovider;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;

import com.dormevio.zhiyue.android.model.meta.serviceProvider.ProductMeta;
import com.dormevio.zhiyue.android.model.meta.serviceProvider.ProviderMeta;
import com.dormevio.zhiyue.android.view.activity.ContentScreenActivity;

import app.util.StringUtils;
import app.util.ToastUtils2;

/**
 * A service product ("product_id"): its title, price, service time and description, and its
 * provider when known; the user can keep it (收藏) or drop it again.
 */
public class ServiceDetailInfoActivity extends ContentScreenActivity {
    static final String EXTRA_PROVIDER = "provider";
    static final String EXTRA_PRODUCT_ID = "product_id";

    /**
     * Starts false on each screen and changes only after a successful toggle.
     */
    private boolean favored;

    public static void start(Context context, ProviderMeta provider, String productId) {
        Intent intent = new Intent(context, ServiceDetailInfoActivity.class);
        intent.putExtra(EXTRA_PROVIDER, provider);
        intent.putExtra(EXTRA_PRODUCT_ID, productId);
        // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a context that
        // is not an Activity.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void launch(Context context, ProviderMeta provider, String productId) {
        // Same behaviour as start under another name.
        start(context, provider, productId);
    }

    @Override
    protected void onCreateScreen(Bundle savedInstanceState) {
        setHeaderTitle("服务详情");
        final String productId = getIntent().getStringExtra(EXTRA_PRODUCT_ID);
        final LinearLayout column = setColumnContent();
        ProviderMeta provider = (ProviderMeta) getIntent().getSerializableExtra(EXTRA_PROVIDER);
        if (provider != null) {
            addText(column, "服务者：" + provider.getName());
        }
        runInBackground(() -> zhiyueModel.api.serviceProduct(productId), (error, resp) -> {
            // A failed call also lands here, since resp is then null; a reply without data counts
            // as a failure too.
            if (resp == null || resp.getData() == null) {
                addText(column, "服务加载失败");
                return;
            }
            bind(column, resp.getData());
        });
    }

    private void bind(LinearLayout column, final ProductMeta product) {
        addText(column, product.getTitle());
        addText(column, "价格：" + product.getPrice());
        // The end time is printed only when a start time is present.
        if (StringUtils.hasText(product.getService_time_from())) {
            addText(column, "服务时间：" + product.getService_time_from() + " - " + product.getService_time_to());
        }
        if (StringUtils.hasText(product.getDescription())) {
            addText(column, product.getDescription());
        }
        // The listener is set afterwards so that its lambda can refer to the button itself.
        final Button favor = addButton(column, "收藏", null);
        favor.setOnClickListener(v -> runInBackground(() -> favored
                ? zhiyueModel.api.productsUndoFavor(product.getProduct_id())
                : zhiyueModel.api.productsDoFavor(product.getProduct_id()), (error, message) -> {
            if (error == null && message != null && message.getCode() == 0) {
                favored = !favored;
                favor.setText(favored ? "取消收藏" : "收藏");
            } else {
                ToastUtils2.showToast(this, "操作失败，请稍后再试");
            }
        }));
    }
}
