/*
 * Opens the placed-order detail screen for the order number and order type passed from the page,
 * doing nothing when the order number is empty.
 */
package app.jsapi;

import android.app.Activity;

import com.dormevio.zhiyue.android.view.activity.order.OrderPlacedDetailActivity;

import app.util.StringUtils;

public class OrderDetailJsApi extends JsApi {

	public static int argCount = 2;

	public Activity activity;

	public OrderDetailJsApi(Activity activity) {
		super("orderDetail", argCount);
		this.activity = activity;
	}

	@Override
	public void doJsApi() {
		String orderNo = getOrderNo();
		if (StringUtils.hasText(orderNo)) {
			OrderPlacedDetailActivity.launch(activity, orderNo, getOrderType());
		}
	}

	public String getOrderNo() {
		return getApiParam2(0);
	}

	public String getOrderType() {
		return getApiParam2(1);
	}
}
