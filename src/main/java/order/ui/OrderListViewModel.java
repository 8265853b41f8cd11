/*
 * Pages through the user's order list. refresh and loadMore set requestState to REQUESTING, pick a
 * load type, build request parameters and call UserOrderListRepository with one shared callback.
 * On a PULL the callback replaces the published list, on a LOAD it appends to it, and it then sets
 * requestState back to REQUEST_COMPLETE. loadMore sends the last loaded order's id as last_id. An
 * orderType of REFUND adds order_status 5 to both kinds of request.
 */
package order.ui;

import android.os.Handler;

import androidx.lifecycle.LiveData;

import com.wellatro.shenghuoquan.buserorder.app.bean.OrderWebData;

import app.core.base.viewmodel.BaseViewModel;
import app.order.api.UserOrderListRepository;
import order.callback.OrderListCallback;
import androidx.lifecycle.MutableLiveData;
import kotlin.collections.CollectionsKt;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import timber.log.Timber;

public final class OrderListViewModel extends BaseViewModel {

    public MutableLiveData<List<OrderWebData>> orderListData = new MutableLiveData<>();
    public LiveData<List<OrderWebData>> orderList = orderListData;
    /**
     * refresh and loadMore overwrite this flag without checking it first.
     */
    public String requestState = "REQUEST_COMPLETE";
    public String orderType = "NORMAL";
    /**
     * The callback reads this when a page arrives, so it must be set before the fetch starts. If
     * two fetches are out at once, the later call's type decides how both pages are merged.
     */
    public String loadType = "PULL";
    public OrderListCallback callback = new OrderListCallback() {
        @Override
        public void onFail() {
            Timber.tag("OrderListViewmodel").w("onOrderFail");
            setRequestState("REQUEST_COMPLETE");
        }

        @Override
        public void onSuccess(List<OrderWebData> mutableList) {
            if (mutableList != null) {
                // A null page leaves the list untouched but still schedules the delayed state
                // reset below.
                switch (getLoadType()) {
                    case "PULL":
                        orderListData.setValue(mutableList);
                        break;
                    case "LOAD":
                        List<OrderWebData> currentList = orderListData.getValue();
                        // With 10 orders shown and a page of 10 arriving, observers get a new
                        // 20-item list. plus builds a new list and leaves the current one
                        // unchanged.
                        orderListData.setValue(currentList != null ? CollectionsKt.plus(currentList, mutableList) : mutableList);
                        break;
                    default:
                        break;
                }
            }

            // new Handler() binds to the calling thread's Looper, so onSuccess must run on a
            // thread that has one. On success the state returns to REQUEST_COMPLETE a second
            // later, while onFail and onComplete reset it at once.
            new Handler().postDelayed(new Runnable() {
                @Override
                public final void run() {
                    setRequestState("REQUEST_COMPLETE");
                }
            }, 1000L);
        }

        @Override
        public void onComplete() {
            Timber.tag("OrderListViewmodel").w("onComplete");
            setRequestState("REQUEST_COMPLETE");
        }
    };

    public final LiveData<List<OrderWebData>> getOrderList() {
        return this.orderList;
    }

    public final String getRequestState() {
        return this.requestState;
    }

    public final void setRequestState(String requestState) {
        this.requestState = requestState;
    }

    public final String getLoadType() {
        return this.loadType;
    }

    public final void setOrderType(String orderType) {
        this.orderType = orderType;
    }

    /**
     * Fills in and returns the caller's own map. Unlike buildLoadParams, it adds no last_id.
     */
    public final HashMap<String, String> buildRefreshParams(HashMap<String, String> param) {
        param.put("business_from", "2");
        if ("REFUND".equals(this.orderType)) {
            param.put("order_status", "5");
        }

        param.put("num", "10");
        return param;
    }

    public final HashMap<String, String> buildLoadParams(HashMap<String, String> param) {
        param.put("business_from", "2");
        if ("REFUND".equals(this.orderType)) {
            param.put("order_status", "5");
        }
        // With orders A, B, C loaded, last_id becomes C's order id. With an unset or empty list,
        // no last_id key is sent.
        Collection<OrderWebData> currentList = this.orderListData.getValue();
        // Only page on from an item when a list is already loaded
        if (currentList != null && !currentList.isEmpty()) {
            List<OrderWebData> list = this.orderListData.getValue();
            OrderWebData item;
            String lastId;
            if (list != null && (item = CollectionsKt.lastOrNull(list)) != null) {
                lastId = item.getOrder_id();
            } else {
                lastId = null;
            }
            param.put("last_id", lastId);
        }
        param.put("num", "10");
        return param;
    }

    /**
     * Setting PULL before the fetch makes the shared callback replace the list when the page
     * returns.
     */
    public final void refresh(HashMap<String, String> param) {
        requestState = "REQUESTING";
        loadType = "PULL";
        UserOrderListRepository.instance.fetchUserOrderList(buildRefreshParams(param), callback);

    }

    /**
     * Setting LOAD before the fetch makes the shared callback append the page to the current list.
     */
    public final void loadMore(HashMap<String, String> param) {
        requestState = "REQUESTING";
        loadType = "LOAD";
        UserOrderListRepository.instance.fetchUserOrderList(buildLoadParams(param), callback);
    }
}
