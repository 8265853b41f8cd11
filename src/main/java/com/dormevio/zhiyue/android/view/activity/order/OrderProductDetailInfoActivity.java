/*
 * Loads one product by its id and lays out its details as rows in a column. start passes the id
 * and two flags and starts the screen without a request code. onCreateScreen fetches the product
 * off the main thread through the app's apiService, then either shows a failure row or hands the
 * product to bind.
 */
package com.dormevio.zhiyue.android.view.activity.order;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.remote.image.ImageUrlHelper;
import com.dormevio.zhiyue.android.model.meta.order.OrderProductMeta;
import com.dormevio.zhiyue.android.view.activity.ContentScreenActivity;

import app.util.StringUtils;

/**
 * A shop product: picture, name, price (and the group price of a group buy), stock and
 * description, loaded by the product id ("product_id"). fromShop tells that it was opened from
 * its shop; showShare shows the share action.
 */
public class OrderProductDetailInfoActivity extends ContentScreenActivity {
    /**
     * Extra keys shared by start and the reading side.
     */
    static final String EXTRA_PRODUCT_ID = "product_id";
    static final String EXTRA_FROM_SHOP = "from_shop";
    static final String EXTRA_SHOW_SHARE = "show_share";

    public static void start(Activity activity, String productId, boolean fromShop, boolean showShare) {
        Intent intent = new Intent(activity, OrderProductDetailInfoActivity.class);
        intent.putExtra(EXTRA_PRODUCT_ID, productId);
        intent.putExtra(EXTRA_FROM_SHOP, fromShop);
        intent.putExtra(EXTRA_SHOW_SHARE, showShare);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreateScreen(Bundle savedInstanceState) {
        setHeaderTitle("商品详情");
        final String productId = getIntent().getStringExtra(EXTRA_PRODUCT_ID);
        final LinearLayout column = setColumnContent();
        // The first lambda fetches the product; the second receives the error or the product. A
        // thrown error and a null product both show the same failure row.
        runInBackground(() -> ZhiyueApplication.getInstance().apiService.fetchOrderProduct(productId),
                (error, product) -> {
                    if (error != null || product == null) {
                        addText(column, "商品加载失败");
                        return;
                    }
                    bind(column, product);
                });
    }

    private void bind(LinearLayout column, OrderProductMeta product) {
        // The product's own imageId wins; otherwise the imageInfo's id is used, otherwise null.
        // When neither gives text, no image view is added.
        String imageId = product.imageId != null ? product.imageId
                : product.imageInfo != null ? product.imageInfo.getImageId() : null;
        if (StringUtils.hasText(imageId)) {
            ImageView image = new ImageView(this);
            image.setAdjustViewBounds(true);
            // The height is fixed at 220dp across the full width, and adjustViewBounds lets the
            // picture keep its proportions inside that box.
            column.addView(image, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dp(220)));
            Glide.with(this).load(ImageUrlHelper.getImageUrl(imageId)).into(image);
        }
        addText(column, product.name);
        addText(column, "价格：" + product.price);
        // The group price row appears only for a group-type product whose group price has text.
        if (product.productTypeGroup && StringUtils.hasText(product.groupPrice)) {
            addText(column, "团购价：" + product.groupPrice);
        }
        // A sold-out product shows "已售罄" in place of the stock count.
        addText(column, product.sellOut ? "已售罄" : "库存：" + product.stock);
        if (StringUtils.hasText(product.deliveryArea)) {
            addText(column, "配送范围：" + product.deliveryArea);
        }
        if (StringUtils.hasText(product.desc)) {
            addText(column, product.desc);
        }
    }
}
