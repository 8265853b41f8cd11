/*
 * On tap, reruns loadProducts with the callback's query, which clears the rows and starts a new
 * request with a new callback and an empty id map, then hides the option row. loadProducts returns
 * without a request when the section is not visible.
 */
package app.order.shop;

import android.view.View;

import com.guanquan.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

/**
 * 重新加载的事件监听
 */
@NBSInstrumented
public class ReloadClickListener implements View.OnClickListener {
    public final ProductsCallback callback;

    public ReloadClickListener(ProductsCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        callback.section.loadProducts(callback.query);
        callback.section.activity.findViewById(R.id.lay_order_products_option).setVisibility(View.GONE);
        NBSActionInstrumentation.onClickEventExit();
    }
}
