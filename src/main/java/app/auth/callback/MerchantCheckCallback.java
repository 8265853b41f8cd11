/*
 * Reports a merchant check outcome: the parsed response on success, otherwise a reason.
 */
package app.auth.callback;

import com.wellatro.shenghuoquan.bmanagercenter.http.httpbean.AuthMerchantCheckBean;

public interface MerchantCheckCallback {
    void onMerchantCheckSuccess(AuthMerchantCheckBean.Response response);
    void onMerchantCheckFailure(String reason);
}
