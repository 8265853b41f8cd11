/*
 * Handles the productDetail script call by opening the order product detail screen for the product
 * id at parameter 0, with both boolean flags false.
 */
package app.jsapi;

import android.app.Activity;

import com.dormevio.zhiyue.android.view.activity.order.OrderProductDetailInfoActivity;

import app.util.StringUtils;

/**
 * 跳转到商品详情页
 * 
 */

public class ProductDetailJsApi extends JsApi {

	public static int typeCode = 1;

	public Activity activity;

	public ProductDetailJsApi(Activity Activity) {
		super("productDetail", typeCode);
		this.activity = Activity;
	}

	@Override
	public void doJsApi() {
        String productId = getProductId();
        // A blank id is ignored and no screen opens.
        if (StringUtils.hasText(productId)) {
            OrderProductDetailInfoActivity.start(activity, productId, false, false);
        }
	}

	public String getProductId() {
		return getApiParam2(0);
	}

}
