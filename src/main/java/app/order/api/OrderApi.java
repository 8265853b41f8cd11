/*
 * Declares the Retrofit endpoints for refund applications, order details, bound pickup places,
 * order creation, the order confirmation page and payment. Each returns an RxJava Observable of
 * the shared HttpResult wrapper. Every method takes a public parameter map, sent as URL query
 * entries, and a private payload; OrderRepository builds both from one timestamp before
 * subscribing.
 */
package app.order.api;

import com.wellatro.bcommon.http.HttpResult;

import java.util.Map;

import io.reactivex.rxjava3.core.Observable;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

public interface OrderApi {

    @Headers({"Content-Type: application/json"})
    @POST("/order/order/refund_apply")
    Observable<HttpResult<Object>> applyRefund(
            @QueryMap Map<String, String> paramsWithUrl,
            @Body Map<String, String> params);

    @Headers({"Content-Type: application/json"})
    @POST("/order/order/order_info")
    Observable<HttpResult<Object>> getOrderInfo(@QueryMap Map<String, String> paramsWithUrl,
                                       @Body Map<String, String> params);

    /**
     * The only GET here has no body, so the private parameters go in as a second query map and
     * both maps end up in the URL.
     */
    @GET("/marketing/wxapp/get_bind_take_place_list")
    Observable<HttpResult<Object>> getBindTakePlaceList(
            @QueryMap Map<String, String> paramsWithUrl,
            @QueryMap Map<String, String> params);

    /**
     * Takes a prebuilt RequestBody rather than a map, so the caller produces the payload and the
     * Retrofit converter does not.
     */
    @Headers({"Content-Type: application/json"})
    @POST("/order/order/create")
    Observable<HttpResult<Object>> createOrder(
            @QueryMap Map<String, String> paramsWithUrl,
            @Body RequestBody params);

    @Headers({"Content-Type: application/json"})
    @POST("/order/order/order_confirm_page")
    Observable<HttpResult<Object>> confirmOrderPage(
            @QueryMap Map<String, String> paramsWithUrl,
            @Body RequestBody params);

    @Headers({"Content-Type: application/json"})
    @POST("/pay/order/pay")
    Observable<HttpResult<Object>> payOrder(
            @QueryMap Map<String, String> paramsWithUrl,
            @Body Map<String, String> params);
}
