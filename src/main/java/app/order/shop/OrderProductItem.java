/*
 * Pairs an order product with the count stepper that edits its quantity.
 */
package app.order.shop;

import com.dormevio.zhiyue.android.model.meta.order.OrderProductMeta;
import com.dormevio.zhiyue.android.view.widget.IncreaseDecreaseCountView;

/**
 * 订单的商品
 */
public class OrderProductItem {

	public IncreaseDecreaseCountView countView;

	public OrderProductMeta product;

	public OrderProductItem(IncreaseDecreaseCountView countView, OrderProductMeta orderProduct) {
		this.countView = countView;
		this.product = orderProduct;
	}

	public IncreaseDecreaseCountView getCountView() {
		return countView;
	}

	public OrderProductMeta getProduct() {
		return product;
	}
	
	/**
	 * Read live from the view, so it reflects the current on-screen count rather than a stored
	 * value.
	 */
	public int getCount() {
		return countView.getCount();
	}
}
