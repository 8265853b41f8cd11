/*
 * Declares the single Retrofit endpoint that posts the user order list query, with public
 * parameters as URL query entries and private ones as the JSON body. It returns an RxJava
 * Observable of HttpResult.
 */
package app.order.api;

import com.wellatro.bcommon.http.HttpResult;

import java.util.Map;

import io.reactivex.rxjava3.core.Observable;

import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

public interface UserOrderListApi {

    @Headers({"Content-Type: application/json"})
    @POST("/order/order/user_order_list")
    Observable<HttpResult<Object>> getUserOrderList(@QueryMap Map<String, String> paramsWithUrl,
                                           @Body Map<String, String> params);
}
