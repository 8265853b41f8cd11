/*
 * Sends the held order's id under the key order_id to the order detail route when clicked, with
 * the handler wrapped in the instrumentation enter and exit calls.
 */
package app.order.adapter;

import android.view.View;

import app.core.router.Router;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.wellatro.shenghuoquan.buserorder.app.bean.OrderWebData;

import java.util.HashMap;
import java.util.Map;

@NBSInstrumented
public final class OrderDetailClickListener implements View.OnClickListener
{
    /**
     * The order is kept by reference, and its id is read only when a click happens, not when the
     * listener is built.
     */
    public final OrderWebData orderData;

    public OrderDetailClickListener(OrderWebData order)
    {
        this.orderData = order;
    }

    @Override
    public final void onClick(View it) {
        NBSActionInstrumentation.onClickEventEnter(it, this);
        Map params = new HashMap();
        params.put("order_id", orderData.getOrder_id());
        //订单详情页
        Router.getInstance().navigate("/b/user_order/order_detail", params);
        NBSActionInstrumentation.onClickEventExit();
    }
}
