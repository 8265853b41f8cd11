/*
 * Receives one page of order data, a failure with no message, and a completion signal.
 */
package order.callback;

import com.wellatro.shenghuoquan.buserorder.app.bean.OrderWebData;

import java.util.List;

public interface OrderListCallback {

    void onFail();

    void onSuccess(List<OrderWebData> data);

    void onComplete();
}
