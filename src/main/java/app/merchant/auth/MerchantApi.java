/*
 * Declares the merchant verification and shop HTTP endpoints as a Retrofit service interface, and
 * Retrofit generates its implementation. Each call builds one request from two string maps. GET
 * methods put both maps in the query string. POST methods put the first map in the query string
 * and serialize the second as the JSON body. Every response is wrapped in HttpResult with an
 * untyped Object payload, so callers must convert the data themselves. All but one method return
 * an RxJava Observable, while the token method returns a Retrofit Call that the caller must
 * execute or enqueue.
 */
package app.merchant.auth;

import com.wellatro.bcommon.http.HttpResult;

import java.util.Map;

import io.reactivex.rxjava3.core.Observable;

import retrofit2.Call;
import retrofit2.http.Headers;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;
import retrofit2.http.Body;

public interface MerchantApi {

    /**
     * 商家认证 - 获取账户列表
     */
    @GET("/merchant/auth/account_list")
    Observable<HttpResult<Object>> getAccountList(@QueryMap Map<String, String> headers,
                                         @QueryMap Map<String, String> params);

    /**
     * 商家认证 - 完成员工认证
     */
    @GET("/merchant/enterprise/employed_complate")
    Observable<HttpResult<Object>> employedComplete(@QueryMap Map<String, String> headers,
                                           @QueryMap Map<String, String> params);

    /**
     * The Content-Type header is fixed by the annotation, and params becomes the JSON body, while
     * the first map still goes into the query string.
     */
    @Headers("Content-Type: application/json")
    @POST("/merchant/enterprise/get_account_by_lid")
    Observable<HttpResult<Object>> getAccountByLid(@QueryMap Map<String, String> headers,
                                          @Body Map<String, String> params);

    /**
     * Shares the shop path prefix with add_shop and get_shop_list, and, like them, sends its map
     * as a JSON body.
     */
    @Headers("Content-Type: application/json")
    @POST("/shop/shop/update_shop")
    Observable<HttpResult<Object>> updateShop(@QueryMap Map<String, String> headers,
                                     @Body Map<String, String> params);

    /**
     * 商家认证 - 提交企业法人信息
     */
    @Headers("Content-Type: application/json")
    @POST("/merchant/enterprise/legal")
    Observable<HttpResult<Object>> submitLegalInfo(@QueryMap Map<String, String> headers,
                                          @Body Map<String, String> params);

    /**
     * This is a GET, so it has no body and every value passed here travels in the URL.
     */
    @GET("/merchant/enterprise/live")
    Observable<HttpResult<Object>> submitLive(@QueryMap Map<String, String> headers,
                                     @QueryMap Map<String, String> params);

    /**
     * KSY 获取令牌
     */
    @Headers("Content-Type: application/json")
    @POST("/ksy/Ksyun/getToken")
    Call<HttpResult<Object>> getKsyunToken(@QueryMap Map<String, String> headers,
                                           @Body Map<String, String> params);

    /**
     * 店铺管理 - 添加店铺
     */
    @Headers("Content-Type: application/json")
    @POST("/shop/shop/add_shop")
    Observable<HttpResult<Object>> addShop(@QueryMap Map<String, String> headers, @Body Map<String, String> params);

    /**
     * A GET check under the enterprise path, and the caller must interpret the untyped Object
     * payload of the result itself.
     */
    @GET("/merchant/enterprise/check")
    Observable<HttpResult<Object>> checkEnterprise(@QueryMap Map<String, String> headers,
                                          @QueryMap Map<String, String> params);

    /**
     * 商家认证 - 提交员工
     */
    @Headers("Content-Type: application/json")
    @POST("/merchant/enterprise/employed")
    Observable<HttpResult<Object>> submitEmployed(@QueryMap Map<String, String> headers,
                                         @Body Map<String, String> params);

    /**
     * The personal check is a POST with a JSON body, while the enterprise check above is a GET
     * with query parameters.
     */
    @Headers("Content-Type: application/json")
    @POST("/merchant/auth/personal_check")
    Observable<HttpResult<Object>> checkPersonal(@QueryMap Map<String, String> headers,
                                        @Body Map<String, String> params);

    /**
     * 商家认证 - 完成认证
     */
    @GET("/merchant/auth/complete")
    Observable<HttpResult<Object>> completeAuth(@QueryMap Map<String, String> headers,
                                       @QueryMap Map<String, String> params);

    /**
     * A GET under the auth path, so all inputs go into the query string through params.
     */
    @GET("/merchant/auth/live_identity")
    Observable<HttpResult<Object>> liveIdentity(@QueryMap Map<String, String> headers,
                                       @QueryMap Map<String, String> params);

    /**
     * 获取店铺列表
     */
    @Headers("Content-Type: application/json")
    @POST("/shop/shop/get_shop_list")
    Observable<HttpResult<Object>> getShopList(@QueryMap Map<String, String> headers,
                                      @Body Map<String, String> params);

    /**
     * 获取objectId
     */
    @GET("Ksy/ksyun/buildObectid")
    Observable<HttpResult<Object>> buildObjectId(@QueryMap Map<String, String> headers,
                                        @QueryMap Map<String, String> params);

    /**
     * 商家认证 - 提交营业执照
     */
    @Headers("Content-Type: application/json")
    @POST("/merchant/enterprise/business")
    Observable<HttpResult<Object>> submitBusiness(@QueryMap Map<String, String> headers,
                                         @Body Map<String, String> params);

    /**
     * A POST with a JSON body under the enterprise path, and nothing is sent until the returned
     * Observable is subscribed.
     */
    @Headers("Content-Type: application/json")
    @POST("/merchant/enterprise/check_life")
    Observable<HttpResult<Object>> checkLife(@QueryMap Map<String, String> headers,
                                    @Body Map<String, String> params);

    /**
     * A GET under the auth path, and each subscription to the returned Observable sends a new
     * request.
     */
    @GET("/merchant/auth/authentication")
    Observable<HttpResult<Object>> submitAuthentication(@QueryMap Map<String, String> headers,
                                               @QueryMap Map<String, String> params);

}
