/*
 * Holds the order-screen requests built on OrderApi, and every method follows the same path. It
 * reads the clock once and builds the public query map and the private payload from that timestamp
 * with HttpParamsUtils. It then calls the endpoint, applies TransformUtil's default schedulers,
 * and subscribes a per-call subscriber that turns the HttpResult into the caller's callback.
 * Nothing is returned, and no state is kept between calls besides the shared instance and the
 * service proxy.
 */
package app.order.api;

import com.wellatro.bcommon.http.HttpParamsUtils;
import com.wellatro.bcommon.http.TransformUtil;
import com.wellatro.http.ServiceFactory;
import com.wellatro.shenghuoquan.buserorder.dto.CreateOrderResDto;
import com.wellatro.shenghuoquan.buserorder.dto.OrderConfirmResDto;
import com.wellatro.shenghuoquan.buserorder.dto.PingPayResult;

import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

import order.callback.OrderActionCallback;
import order.callback.OrderDetailCallback;
import order.callback.PickupPointListCallback;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import okhttp3.RequestBody;

public final class OrderRepository {
    /**
     * Shared instance; the class adds no state beyond the static service proxy.
     */
    public static final OrderRepository instance = new OrderRepository();
    public static final OrderApi api;

    static {
        // Created once when the class loads. Only submitOrder and fetchOrderInfo use it; the other
        // four methods ask ServiceFactory for a service on each call.
        api = ServiceFactory.getInstance().createService(OrderApi.class);
    }

    /**
     * 用户退款申请
     *
     * @param apiCallback   请求回调
     * @param requestParams 请求参数
     */
    public final void submitOrder(OrderActionCallback apiCallback, HashMap<String, String> requestParams) {
        // One timestamp feeds both builders, so the query and the body carry the same value;
        // reading the clock twice could give them different milliseconds.
        long currentTimeMillis = System.currentTimeMillis();
        HashMap<String, String> paramsWithUrl = HttpParamsUtils.Companion.getPublicParamsMap(currentTimeMillis);
        HashMap<String, String> params = HttpParamsUtils.Companion.getPrivateParamsMap(requestParams, currentTimeMillis);
        // Posts to the refund_apply endpoint. The callback learns only success or the failure
        // reason, because SubmitOrderSubscriber drops the result.
        api.applyRefund(paramsWithUrl, params)
                .compose(TransformUtil.Companion.defaultSchedulers())
                .subscribe(new SubmitOrderSubscriber(apiCallback));
    }

    /**
     * 获取用户订单详情
     *
     * @param apiCallback   请求回调
     * @param requestParams 请求参数
     */
    public final void fetchOrderInfo(OrderDetailCallback apiCallback, HashMap<String, String> requestParams) {
        long currentTimeMillis = System.currentTimeMillis();
        HashMap<String, String> paramsWithUrl = HttpParamsUtils.Companion.getPublicParamsMap(currentTimeMillis);
        HashMap<String, String> params = HttpParamsUtils.Companion.getPrivateParamsMap(requestParams, currentTimeMillis);
        // apiCallback must not be null, since OrderInfoSubscriber calls it unchecked.
        api.getOrderInfo(paramsWithUrl, params)
                .compose(TransformUtil.Companion.defaultSchedulers())
                .subscribe(new OrderInfoSubscriber(apiCallback));
    }

    /**
     * 获取提货网点列表
     *
     * @param callback
     */
    public final void fetchPickupPoints(PickupPointListCallback callback, HashMap<String, String> requestParams) {
        long currentTimeMillis = System.currentTimeMillis();
        HashMap<String, String> paramsWithUrl = HttpParamsUtils.Companion.getPublicParamsMap(currentTimeMillis);
        HashMap<String, String> params = HttpParamsUtils.Companion.getPrivateParamsMap(requestParams, currentTimeMillis);
        // This is a GET with both maps as query strings, so requestParams ends up in the URL
        // rather than in a body.
        ServiceFactory.getInstance().createService(OrderApi.class)
                .getBindTakePlaceList(paramsWithUrl, params)
                .compose(TransformUtil.Companion.defaultSchedulers())
                .subscribe(new PickupPointsSubscriber(callback));
    }

    /**
     * 创建订单
     *
     * @param requestParams
     * @param function
     */
    public final void createOrder(JSONObject requestParams, final Function1<? super CreateOrderResDto, Unit> function) {
        long currentTimeMillis = System.currentTimeMillis();
        HashMap<String, String> paramsWithUrl = HttpParamsUtils.Companion.getPublicParamsMap(currentTimeMillis);
        // Given a JSONObject, the helper's overload returns a ready RequestBody instead of a map,
        // matching the RequestBody parameter of createOrder.
        RequestBody params = HttpParamsUtils.Companion.getPrivateParamsMap(requestParams, currentTimeMillis);
        ServiceFactory.getInstance().createService(OrderApi.class)
                .createOrder(paramsWithUrl, params)
                .compose(TransformUtil.Companion.defaultSchedulers())
                .subscribe(new CreateOrderSubscriber(function));
    }

    /**
     * 订单确认页创建
     *
     * @param requestParams
     * @param function
     */
    public final void confirmOrderPage(JSONObject requestParams, final Function1<? super OrderConfirmResDto, Unit> function) {
        long currentTimeMillis = System.currentTimeMillis();
        HashMap<String, String> paramsWithUrl = HttpParamsUtils.Companion.getPublicParamsMap(currentTimeMillis);
        // Same JSONObject-to-RequestBody path as createOrder.
        RequestBody params = HttpParamsUtils.Companion.getPrivateParamsMap(requestParams, currentTimeMillis);
        ServiceFactory.getInstance().createService(OrderApi.class)
                .confirmOrderPage(paramsWithUrl, params)
                .compose(TransformUtil.Companion.defaultSchedulers())
                .subscribe(new ConfirmOrderSubscriber(function));
    }

    /**
     * 创建支付订单
     *
     * @param requestParams
     * @param function
     */
    public final void payOrder(HashMap<String, String> requestParams, final Function1<? super List<PingPayResult>, Unit> function) {
        long currentTimeMillis = System.currentTimeMillis();
        HashMap<String, String> paramsWithUrl = HttpParamsUtils.Companion.getPublicParamsMap(currentTimeMillis);
        HashMap<String, String> params = HttpParamsUtils.Companion.getPrivateParamsMap(requestParams, currentTimeMillis);
        ServiceFactory.getInstance().createService(OrderApi.class)
                .payOrder(paramsWithUrl, params)
                .compose(TransformUtil.Companion.defaultSchedulers())
                .subscribe(new PayOrderSubscriber(function));
    }
}
