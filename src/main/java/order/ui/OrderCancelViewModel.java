package order.ui;

import androidx.lifecycle.LiveData;

import app.core.base.viewmodel.BaseViewModel;
import app.order.api.OrderRepository;
import order.callback.OrderActionCallback;
import f.r.t_2;
import p.g_2;
import p.j.v_2;

/**
 * Holds the cancel page's order id, phone and time. Each is written through its setter and read
 * through a LiveData view.
 */
public final class OrderCancelViewModel extends BaseViewModel {

    public final t_2<Boolean> cancelResultData = new t_2<>();
    public final LiveData<Boolean> cancelResult = cancelResultData;
    public final t_2<String> orderIdData = new t_2<>();
    public final LiveData<String> orderId = orderIdData;
    public final t_2<String> phoneData = new t_2<>();
    public final LiveData<String> phone = phoneData;
    public final t_2<Long> timeData = new t_2<>();
    public final LiveData<Long> time = timeData;

    public final void setOrderId(String orderId) {
        orderIdData.n(orderId);
    }

    public final void setPhone(String phone) {
        phoneData.n(phone);
    }

    public final LiveData<String> getOrderId() {
        return this.orderId;
    }

    public final LiveData<Boolean> getCancelResult() {
        return this.cancelResult;
    }

    public final LiveData<String> getPhone() {
        return this.phone;
    }

    public final void setTime(long time) {
        timeData.n(time);
    }

    public final LiveData<Long> getTime() {
        return this.time;
    }

    /**
     * cancelResult becomes true on success and false on failure, and the failure message is
     * dropped. The request sends order_id plus business_from 2, like the detail and list requests.
     */
    public final void cancelOrder(String orderId) {
        OrderRepository.INSTANCE.submitOrder(new OrderActionCallback() {
            @Override
            public void onSuccess() {
                cancelResultData.n(Boolean.TRUE);
            }

            @Override
            public void onFail(String message) {
                cancelResultData.n(Boolean.FALSE);
            }
        }, v_2.e(g_2.a("order_id", orderId), g_2.a("business_from", "2")));
    }
}
