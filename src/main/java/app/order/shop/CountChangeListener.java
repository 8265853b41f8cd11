/*
 * Forwards each counter change to the section's price listener. It recomputes totals over all
 * tracked rows and ignores the count passed in, and does nothing while no listener is set.
 */
package app.order.shop;

import com.dormevio.zhiyue.android.view.widget.IncreaseDecreaseCountView;

/**
 * 选择数量的事件监听
 */
public class CountChangeListener implements IncreaseDecreaseCountView.OnCountChangedListener {
    public final ProductsCallback callback;

    public CountChangeListener(ProductsCallback callback) {
        this.callback = callback;
    }

    @Override
    public void handle(int count) {
        if (callback.section.priceListener != null) {
            callback.section.priceListener.onChanged(callback.section.totalCount(), callback.section.totalPrice());
        }
    }
}
