/*
 * Loads one order's detail for display and reports analytics events for the detail page.
 * loadOrderDetail asks OrderRepository for the order with business_from "2" and publishes the
 * result, or null on failure, through orderDetail. Each tracking method builds a JSON event with a
 * page name, an event id and logType 1, hands it to CPointUtils, then logs it through Timber. Any
 * exception in that path is rethrown unchanged.
 */
package order.ui;

import androidx.lifecycle.LiveData;

import com.wellatro.bcommon.utils.CPointUtils;
import com.wellatro.shenghuoquan.buserorder.dto.OrderDetailDto;

import app.core.base.viewmodel.BaseViewModel;
import app.order.api.OrderRepository;
import order.callback.OrderDetailCallback;
import androidx.lifecycle.MutableLiveData;
import org.json.JSONObject;
import kotlin.TuplesKt;
import kotlin.collections.MapsKt;
import timber.log.Timber;

public final class OrderDetailViewModel extends BaseViewModel {

    public final MutableLiveData<OrderDetailDto> orderDetailData = new MutableLiveData<>();
    public final LiveData<OrderDetailDto> orderDetail = orderDetailData;

    public final LiveData<OrderDetailDto> getOrderDetail() {
        return this.orderDetail;
    }

    public final void loadOrderDetail(String orderId) {
        OrderRepository.instance.fetchOrderInfo(new OrderDetailCallback() {
            @Override
            public void onSuccess(OrderDetailDto orderDetailDto) {
                orderDetailData.setValue(orderDetailDto);
            }

            @Override
            public void onFail(String message) {
                // Null marks a failed load. getValue also returns null before any answer, so
                // reading the value alone can't tell the two apart.
                orderDetailData.setValue(null);
            }
        }, MapsKt.hashMapOf(TuplesKt.to("order_id", orderId), TuplesKt.to("business_from", "2")));
    }

    public final void trackPageExposure() {
        try {
            JSONObject commitData = new JSONObject();
            commitData.put("eventName", "EXPOSE_PAGE");

            JSONObject objectContextMap = new JSONObject();
            objectContextMap.put("page", "ORDER_DETAIL_PAGE");

            commitData.put("contextMap", objectContextMap);

            JSONObject pageObject = new JSONObject();
            pageObject.put("event_id", "SHQNG_R_1632389947033");
            commitData.put("propertiesMap", pageObject);
            // logType is stored as the number 1, not as a string.
            commitData.put("logType", 1);

            // The commit runs before the Timber log, so if committing throws, nothing is logged.
            CPointUtils.INSTANCE.performCommitLog(commitData);
            Timber.tag("BUserOrderBuriedPoint").v("commit order detail page log: " + commitData);
            return;
        } catch (Throwable th) {
            // put declares the checked JSONException; sneakyThrow lets it escape this method with
            // no throws clause.
            throw sneakyThrow(th);
        }
    }

    /**
     * Builds the same event shape as the exposure event, plus an entitiesMap that describes the
     * clicked widget as a BUTTON named by the caller.
     */
    public final void trackWidgetClick(String widgetName) {
        try {
            JSONObject commitData = new JSONObject();
            commitData.put("eventName", "CLICK_WIDGET");

            JSONObject objectContextMap = new JSONObject();
            objectContextMap.put("page", "ORDER_DETAIL_PAGE");

            commitData.put("contextMap", objectContextMap);

            JSONObject entitiesObject = new JSONObject();
            JSONObject widgetInfoObject = new JSONObject();
            widgetInfoObject.put("widget_type", "BUTTON");
            // JSONObject.put removes the key when the value is null, so a null widgetName leaves
            // widget_info holding only widget_type.
            widgetInfoObject.put("widget_name", widgetName);
            entitiesObject.put("widget_info", widgetInfoObject);

            commitData.put("entitiesMap", entitiesObject);

            JSONObject pageObject = new JSONObject();
            pageObject.put("event_id", "SHQNG_R_1632389997706");
            commitData.put("propertiesMap", pageObject);
            commitData.put("logType", 1);

            CPointUtils.INSTANCE.performCommitLog(commitData);
            Timber.tag("BUserOrderBuriedPoint").v("commit order detail widget log: " + commitData);
            return;
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    // Rethrows the original exception, checked or not, without wrapping it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast erases to Throwable at runtime, so it never fails here. The RuntimeException
        // return type only lets callers write "throw sneakyThrow(...)".
        throw (T) thrown;
    }
}
