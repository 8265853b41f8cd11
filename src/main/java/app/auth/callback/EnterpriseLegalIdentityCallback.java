/*
 * Reports the outcome of an enterprise legal identity commit: the response on success, otherwise a
 * reason.
 */
package app.auth.callback;

import com.wellatro.shenghuoquan.bmanagercenter.http.httpbean.AuthEnterpriseLegalIdentityCommitBean;

public interface EnterpriseLegalIdentityCallback {
    void onLegalIdentitySuccess(AuthEnterpriseLegalIdentityCommitBean.Response response);
    void onLegalIdentityFailure(String reason);
}
