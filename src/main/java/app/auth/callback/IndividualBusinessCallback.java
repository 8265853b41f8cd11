/*
 * Reports the outcome of an individual business completion request: the response on success,
 * otherwise a reason.
 */
package app.auth.callback;

import com.wellatro.shenghuoquan.bmanagercenter.http.httpbean.AuthIndividualBusinessCompleteBean;

public interface IndividualBusinessCallback {
    void onIndividualBusinessSuccess(AuthIndividualBusinessCompleteBean.Response response);
    void onIndividualBusinessFailure(String reason);
}
