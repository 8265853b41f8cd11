/*
 * Declares the Retrofit endpoints as RxJava Observables that yield ApiResponse<Object>. The raw
 * result suits ApiParamsHelper.decodeResponse, which expects a String. The GET calls merge both
 * query maps into the URL, while payOrder sends its second map as a JSON body.
 */
package app.merchant.bridge;

import java.util.Map;

import retrofit2.http.QueryMap;
import io.reactivex.rxjava3.core.Observable;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public interface MerchantApi {
    @GET("/order/order/scanpurchase_userverify")
    Observable<ApiResponse<Object>> verifyScanPurchase(@QueryMap Map<String,String> map,@QueryMap Map<String, String> parameters);

    @POST("/pay/order/pay")
    @Headers("Content-Type: application/json")
    Observable<ApiResponse<Object>> payOrder(@QueryMap Map<String,String> map,@Body Map<String, String> tok);

    /**
     * 获取个人主页的商品
     */
    @GET("/goods/customer/personal_home_page_goods")
    Observable<ApiResponse<Object>> getPersonalHomeGoods(@QueryMap Map<String,String> map,@QueryMap Map<String, String> parameters);
}
