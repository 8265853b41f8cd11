/*
 * Places an order. query flattens the product map into three parallel ";"-joined strings (ids,
 * amounts, types), serializes extras to JSON, and passes everything to the placed-order manager's
 * placeOrder. The new order, or any exception, reaches the OrderCallback through
 * AbstractOrderTask.
 */
package app.task;

import com.dormevio.zhiyue.android.model.meta.order.OrderOrderMeta;
import com.dormevio.zhiyue.android.model.meta.order.PlaceProductData;

import app.util.StringUtils;
import app.json.JsonWriter;

import java.util.Map;

public class PlaceOrderTask extends OrderTasks.AbstractOrderTask {

	public final OrderTasks orderTasks;
	public final Map productData;
	public final String addressId;
	public final String couponId;
	public final Map extras;
	public final String payType;
	public final String deliveryTime;

	// 提交订单
	public PlaceOrderTask(OrderTasks orderTasks, Map productDatas, String addressId, String couponId, Map extras, String payType, String deliveryTime) {
		orderTasks.super();
		this.orderTasks = orderTasks;
		this.productData = productDatas;
		this.addressId = addressId;
		this.couponId = couponId;
		this.extras = extras;
		this.payType = payType;
		this.deliveryTime = deliveryTime;
	}

	@Override
	public OrderOrderMeta query() throws Exception {
		// 商品 id、数量、类型分别以 ";" 连接
		String pids = "";
		String pas = "";
		String pts = "";

		// Entries are walked in the map's iteration order, so the three strings line up by
		// position. For example {"p1": amount 2, type a; "p2": amount 1, type b} gives pids
		// "p1;p2", pas "2;1" and pts "a;b". A ";" is added before an entry only once its string is
		// non-blank.
		for (Object obj : productData.entrySet()) {
			Map.Entry o = (Map.Entry) obj;
			if (!StringUtils.isBlank(pids))
				pids += ";";
			pids += (String) o.getKey();
			PlaceProductData pd = (PlaceProductData) o.getValue();
			if (!StringUtils.isBlank(pas))
				pas += ";";
			pas += pd.getAmount();
			if (!StringUtils.isBlank(pts))
				pts += ";";
			pts += pd.getType();
		}
		return orderTasks.model
				.getOrderManagers()

				.getOrderPlacedListManager()
				.placeOrder(addressId, couponId, JsonWriter.toJson(extras),
						pids, pas,

						pts, payType, deliveryTime);
	}
}
