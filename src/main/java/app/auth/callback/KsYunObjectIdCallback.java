/*
 * Delivers the response of an object id request, or an error string on failure.
 */
package app.auth.callback;

import com.wellatro.shenghuoquan.bmanagercenter.http.httpbean.GetKSYunObjectIdBean;

public interface KsYunObjectIdCallback {
    void getKSYunObjectIdSuccess(GetKSYunObjectIdBean.Response response);
    void getKSYunObjectIdFailure(String err);
}
