/*
 * Delivers account info fetched by id on success, or a reason on failure.
 */
package app.auth.callback;

import com.wellatro.shenghuoquan.bmanagercenter.http.httpbean.GetLifeAccountInfoByIdBean;

public interface LifeAccountInfoCallback {
    void onLifeAccountInfoSuccess(GetLifeAccountInfoByIdBean.Response response);
    void onLifeAccountInfoFailure(String reason);
}
