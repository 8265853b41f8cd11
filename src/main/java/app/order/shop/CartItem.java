package app.order.shop;

import com.dormevio.zhiyue.android.model.meta.order.OrderProductMeta;
import com.dormevio.zhiyue.android.view.widget.IncreaseDecreaseCountView;

/**
 * One product row of an order section: the product and the count picker that holds how many of
 * it are taken.
 */
public class CartItem {
    public final IncreaseDecreaseCountView countView;
    public final OrderProductMeta product;

    public CartItem(IncreaseDecreaseCountView countView, OrderProductMeta product) {
        this.countView = countView;
        this.product = product;
    }

    public IncreaseDecreaseCountView getCountView() {
        return countView;
    }

    public OrderProductMeta getProduct() {
        return product;
    }
}
