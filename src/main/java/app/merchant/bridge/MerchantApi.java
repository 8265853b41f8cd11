package app.merchant.bridge;

import java.util.Map;

import y.z.r_2;

public interface MerchantApi {
    @y.z.e_2("/order/order/scanpurchase_userverify")
    m.a.a.b.d<ApiResponse<Object>> verifyScanPurchase(@r_2 Map<String,String> map,@r_2 Map<String, String> parameters);

    @y.z.l_2("/pay/order/pay")
    @y.z.i_2("Content-Type: application/json")
    m.a.a.b.d<ApiResponse<Object>> payOrder(@r_2 Map<String,String> map,@y.z.a Map<String, String> tok);

    /**
     * 获取个人主页的商品
     */
    @y.z.e_2("/goods/customer/personal_home_page_goods")
    m.a.a.b.d<ApiResponse<Object>> getPersonalHomeGoods(@r_2 Map<String,String> map,@r_2 Map<String, String> parameters);
}
