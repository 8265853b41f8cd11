/*
 * Reports a pay order lookup: the list of order entries, or an error message.
 */
package app.merchant.bridge;

import com.dormevio.zhiyue.android.bussiness.GetPayOrderInfoByIdBean;

import java.util.List;

public interface PayOrderCallback {

    void onOrdersLoaded(List<GetPayOrderInfoByIdBean.Response> orders);

    void onError(String message);
}
