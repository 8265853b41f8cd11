/*
 * Reports the outcome of a business license commit: the response on success, otherwise a reason.
 */
package app.auth.callback;

import com.wellatro.shenghuoquan.bmanagercenter.http.httpbean.AuthBusinessLicenseCommitBean;

public interface BusinessLicenseCallback {
    void onBusinessLicenseSuccess(AuthBusinessLicenseCommitBean.Response response);
    void onBusinessLicenseFailure(String reason);
}
