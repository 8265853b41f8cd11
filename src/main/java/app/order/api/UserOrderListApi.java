package app.order.api;

import com.wellatro.bcommon.http.HttpResult;

import java.util.Map;

import m.a.a.b.d;

import y.z.a;
import y.z.i_2;
import y.z.l_2;
import y.z.r_2;

public interface UserOrderListApi {

    /**
     * Uses the same parameter order as the OrderApi endpoints: public map first, then the private
     * map, with a JSON Content-Type.
     */
    @i_2({"Content-Type: application/json"})
    @l_2("/order/order/user_order_list")
    d<HttpResult<Object>> getUserOrderList(@r_2 Map<String, String> paramsWithUrl,
                                           @a Map<String, String> params);
}
