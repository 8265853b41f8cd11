/*
 * Holds an order cancel screen's state as LiveData: the order id, phone and time that callers set,
 * plus a cancel result. cancelOrder sends the order id with a fixed business_from of "2" to
 * OrderRepository's submitOrder. It turns the callback into true on success or false on failure,
 * so observers of cancelResult learn the outcome.
 */
package order.ui;

import androidx.lifecycle.LiveData;

import app.core.base.viewmodel.BaseViewModel;
import app.order.api.OrderRepository;
import order.callback.OrderActionCallback;
import androidx.lifecycle.MutableLiveData;
import kotlin.TuplesKt;
import kotlin.collections.MapsKt;

public final class OrderCancelViewModel extends BaseViewModel {

    /**
     * This stays null until the first answer arrives, and each later answer overwrites it.
     */
    public final MutableLiveData<Boolean> cancelResultData = new MutableLiveData<>();
    public final LiveData<Boolean> cancelResult = cancelResultData;
    public final MutableLiveData<String> orderIdData = new MutableLiveData<>();
    public final LiveData<String> orderId = orderIdData;
    public final MutableLiveData<String> phoneData = new MutableLiveData<>();
    public final LiveData<String> phone = phoneData;
    public final MutableLiveData<Long> timeData = new MutableLiveData<>();
    public final LiveData<Long> time = timeData;

    public final void setOrderId(String orderId) {
        orderIdData.setValue(orderId);
    }

    public final void setPhone(String phone) {
        phoneData.setValue(phone);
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
        timeData.setValue(time);
    }

    public final LiveData<Long> getTime() {
        return this.time;
    }

    public final void cancelOrder(String orderId) {
        // Both callbacks use setValue, so the repository must call them on the main thread. The
        // failure message is dropped, leaving observers only the boolean.
        OrderRepository.instance.submitOrder(new OrderActionCallback() {
            @Override
            public void onSuccess() {
                cancelResultData.setValue(Boolean.TRUE);
            }

            @Override
            public void onFail(String message) {
                cancelResultData.setValue(Boolean.FALSE);
            }
        }, MapsKt.hashMapOf(TuplesKt.to("order_id", orderId), TuplesKt.to("business_from", "2")));
    }
}
