/*
 * Adapts an HTTP result subscriber to a BusinessLicenseCallback: the reason text goes out on
 * failure, and the typed business-license response goes out on success.
 */
package app.merchant.auth;

import com.wellatro.bcommon.http.HttpResult;
import com.wellatro.bcommon.http.HttpResultSubscriber;
import com.wellatro.shenghuoquan.bmanagercenter.http.httpbean.AuthBusinessLicenseCommitBean;

import app.auth.callback.BusinessLicenseCallback;

import kotlin.jvm.internal.DefaultConstructorMarker;

import org.jetbrains.annotations.Nullable;

/**
 * 文件描述:回调营业执照的订阅者
 */
public final class BusinessLicenseSubscriber extends HttpResultSubscriber<AuthBusinessLicenseCommitBean.Response> {
    private final BusinessLicenseCallback callback;

    public BusinessLicenseSubscriber(BusinessLicenseCallback apiCallback) {
        super();
        this.callback = apiCallback;
    }

    @Override
    public void onFailure(@Nullable HttpResult result) {
        // With a null result the callback receives a null reason.
        callback.onBusinessLicenseFailure(result != null ? result.getReason() : null);
    }

    @Override
    public void onSuccess(@Nullable HttpResult result) {
        // The payload is cast to the license response type; a null result yields null rather than
        // an exception.
        callback.onBusinessLicenseSuccess(result != null ? (AuthBusinessLicenseCommitBean.Response)result.getResult() : null);
    }
}
