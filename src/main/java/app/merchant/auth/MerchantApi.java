package app.merchant.auth;

import com.wellatro.bcommon.http.HttpResult;

import java.util.Map;

import m.a.a.b.d;

import retrofit2.Call;
import retrofit2.http.Headers;
import y.z.e_2;
import y.z.l_2;
import y.z.r_2;

/**
 * Every method takes the request headers as a map separate from the parameters, so callers build
 * both for each call. Methods with the Content-Type header send application/json on every call.
 * getKsyunToken alone returns a retrofit2 Call, which sends nothing until execute or enqueue is
 * called on it. The objectId path has no leading slash, so Retrofit resolves it against the base
 * URL's path rather than the host root.
 */
public interface MerchantApi {

    /**
     * 商家认证 - 获取账户列表
     */
    @e_2("/merchant/auth/account_list")
    d<HttpResult<Object>> getAccountList(@r_2 Map<String, String> headers,
                                         @r_2 Map<String, String> params);

    /**
     * 商家认证 - 完成员工认证
     */
    @e_2("/merchant/enterprise/employed_complate")
    d<HttpResult<Object>> employedComplete(@r_2 Map<String, String> headers,
                                           @r_2 Map<String, String> params);

    @Headers("Content-Type: application/json")
    @l_2("/merchant/enterprise/get_account_by_lid")
    d<HttpResult<Object>> getAccountByLid(@r_2 Map<String, String> headers,
                                          @y.z.a Map<String, String> params);

    @Headers("Content-Type: application/json")
    @l_2("/shop/shop/update_shop")
    d<HttpResult<Object>> updateShop(@r_2 Map<String, String> headers,
                                     @y.z.a Map<String, String> params);

    /**
     * 商家认证 - 提交企业法人信息
     */
    @Headers("Content-Type: application/json")
    @l_2("/merchant/enterprise/legal")
    d<HttpResult<Object>> submitLegalInfo(@r_2 Map<String, String> headers,
                                          @y.z.a Map<String, String> params);

    /**
     * Shares the /merchant/enterprise/ prefix with the legal, business and employed calls, but
     * carries no JSON Content-Type header.
     */
    @e_2("/merchant/enterprise/live")
    d<HttpResult<Object>> submitLive(@r_2 Map<String, String> headers,
                                     @r_2 Map<String, String> params);

    /**
     * KSY 获取令牌
     */
    @Headers("Content-Type: application/json")
    @l_2("/ksy/Ksyun/getToken")
    Call<HttpResult<Object>> getKsyunToken(@r_2 Map<String, String> headers,
                                           @y.z.a Map<String, String> params);

    /**
     * 店铺管理 - 添加店铺
     */
    @Headers("Content-Type: application/json")
    @l_2("/shop/shop/add_shop")
    d<HttpResult<Object>> addShop(@r_2 Map<String, String> headers, @y.z.a Map<String, String> params);

    /**
     * Like submitLive, this enterprise call carries no Content-Type header, and its params use the
     * same annotation as headers.
     */
    @e_2("/merchant/enterprise/check")
    d<HttpResult<Object>> checkEnterprise(@r_2 Map<String, String> headers,
                                          @r_2 Map<String, String> params);

    /**
     * 商家认证 - 提交员工
     */
    @Headers("Content-Type: application/json")
    @l_2("/merchant/enterprise/employed")
    d<HttpResult<Object>> submitEmployed(@r_2 Map<String, String> headers,
                                         @y.z.a Map<String, String> params);

    /**
     * Sends its params under the JSON Content-Type header, unlike the neighbouring auth calls such
     * as completeAuth and liveIdentity.
     */
    @Headers("Content-Type: application/json")
    @l_2("/merchant/auth/personal_check")
    d<HttpResult<Object>> checkPersonal(@r_2 Map<String, String> headers,
                                        @y.z.a Map<String, String> params);

    /**
     * 商家认证 - 完成认证
     */
    @e_2("/merchant/auth/complete")
    d<HttpResult<Object>> completeAuth(@r_2 Map<String, String> headers,
                                       @r_2 Map<String, String> params);

    @e_2("/merchant/auth/live_identity")
    d<HttpResult<Object>> liveIdentity(@r_2 Map<String, String> headers,
                                       @r_2 Map<String, String> params);

    /**
     * 获取店铺列表
     */
    @Headers("Content-Type: application/json")
    @l_2("/shop/shop/get_shop_list")
    d<HttpResult<Object>> getShopList(@r_2 Map<String, String> headers,
                                      @y.z.a Map<String, String> params);

    /**
     * 获取objectId
     */
    @e_2("Ksy/ksyun/buildObectid")
    d<HttpResult<Object>> buildObjectId(@r_2 Map<String, String> headers,
                                        @r_2 Map<String, String> params);

    /**
     * 商家认证 - 提交营业执照
     */
    @Headers("Content-Type: application/json")
    @l_2("/merchant/enterprise/business")
    d<HttpResult<Object>> submitBusiness(@r_2 Map<String, String> headers,
                                         @y.z.a Map<String, String> params);

    @Headers("Content-Type: application/json")
    @l_2("/merchant/enterprise/check_life")
    d<HttpResult<Object>> checkLife(@r_2 Map<String, String> headers,
                                    @y.z.a Map<String, String> params);

    @e_2("/merchant/auth/authentication")
    d<HttpResult<Object>> submitAuthentication(@r_2 Map<String, String> headers,
                                               @r_2 Map<String, String> params);

}
