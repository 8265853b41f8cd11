/*
 * Reports a personal completion request outcome: the response on success, otherwise a reason.
 */
package app.auth.callback;

import com.wellatro.shenghuoquan.bmanagercenter.http.httpbean.AuthPersonalCompleteBean;

public interface PersonalCompleteCallback {
    void onPersonalCompleteSuccess(AuthPersonalCompleteBean.Response response);
    void onPersonalCompleteFailure(String reason);
}
