/*
 * Fetches the user's order list. It stamps public and private parameters with one clock reading,
 * posts them through a service proxy made once at class load, switches schedulers with
 * TransformUtil, and hands the outcome to UserOrderListSubscriber.
 */
package app.order.api;

import com.wellatro.bcommon.http.HttpParamsUtils;
import com.wellatro.bcommon.http.TransformUtil;
import com.wellatro.http.ServiceFactory;

import java.util.HashMap;

import order.callback.OrderListCallback;

public final class UserOrderListRepository {
    public static final UserOrderListRepository instance = new UserOrderListRepository();
    /**
     * Not final, so it can be reassigned after class load; fetchUserOrderList reads whatever value
     * it holds at call time.
     */
    public static UserOrderListApi api;

    static {
        api = ServiceFactory.getInstance().createService(UserOrderListApi.class);
    }

    /**
     * 获取用户订单列表
     *
     * @param requestParams 请求参数
     * @param callBack      请求回调
     */
    public final void fetchUserOrderList(HashMap<String, String> requestParams, OrderListCallback callBack) {
        long currentTimeMillis = System.currentTimeMillis();
        HashMap<String, String> paramsWithUrl = HttpParamsUtils.Companion.getPublicParamsMap(currentTimeMillis);
        HashMap<String, String> params = HttpParamsUtils.Companion.getPrivateParamsMap(requestParams, currentTimeMillis);
        api.getUserOrderList(paramsWithUrl, params)
                .compose(TransformUtil.Companion.defaultSchedulers())
                .subscribe(new UserOrderListSubscriber(callBack));
    }
}
