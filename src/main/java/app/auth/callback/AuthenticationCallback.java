/*
 * Reports an authentication request's outcome: the parsed response on success, otherwise a failure
 * reason.
 */
package app.auth.callback;

import com.wellatro.shenghuoquan.bmanagercenter.http.httpbean.AuthAuthenticationBean;

public interface AuthenticationCallback {
    void onAuthenticationSuccess(AuthAuthenticationBean.Response response);
    void onAuthenticationFailure(String reason);
}
