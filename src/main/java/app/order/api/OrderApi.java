package app.order.api;

import com.wellatro.bcommon.http.HttpResult;

import java.util.Map;

import m.a.a.b.d;

import t.c0;

import y.z.a;
import y.z.e_2;
import y.z.i_2;
import y.z.l_2;
import y.z.r_2;

/**
 * Every endpoint takes the public parameter map first. The repositories build it with
 * HttpParamsUtils.getPublicParamsMap.
 */
public interface OrderApi {

    @i_2({"Content-Type: application/json"})
    @l_2("/order/order/refund_apply")
    d<HttpResult<Object>> applyRefund(
            @r_2 Map<String, String> paramsWithUrl,
            @a Map<String, String> params);

    @i_2({"Content-Type: application/json"})
    @l_2("/order/order/order_info")
    d<HttpResult<Object>> getOrderInfo(@r_2 Map<String, String> paramsWithUrl,
                                       @a Map<String, String> params);

    /**
     * Unlike the other endpoints, this one sends no JSON Content-Type header and gives both maps
     * the same annotation.
     */
    @e_2("/marketing/wxapp/get_bind_take_place_list")
    d<HttpResult<Object>> getBindTakePlaceList(
            @r_2 Map<String, String> paramsWithUrl,
            @r_2 Map<String, String> params);

    /**
     * The create and confirm endpoints take a c0 built from a JSONObject. The others take a string
     * map.
     */
    @i_2({"Content-Type: application/json"})
    @l_2("/order/order/create")
    d<HttpResult<Object>> createOrder(
            @r_2 Map<String, String> paramsWithUrl,
            @a c0 params);

    @i_2({"Content-Type: application/json"})
    @l_2("/order/order/order_confirm_page")
    d<HttpResult<Object>> confirmOrderPage(
            @r_2 Map<String, String> paramsWithUrl,
            @a c0 params);

    @i_2({"Content-Type: application/json"})
    @l_2("/pay/order/pay")
    d<HttpResult<Object>> payOrder(
            @r_2 Map<String, String> paramsWithUrl,
            @a Map<String, String> params);
}
