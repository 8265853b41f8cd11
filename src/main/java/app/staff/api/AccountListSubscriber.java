/*
 * Adapts an account-list HttpResult to AccountListCallback, passing the result on success and the
 * reason on failure.
 */
package app.staff.api;

import com.wellatro.bcommon.http.HttpResult;
import com.wellatro.bcommon.http.HttpResultSubscriber;
import com.wellatro.shenghuoquan.bmanagercenter.personnel.bean.AccountListDto;

import app.merchant.callback.AccountListCallback;

public final class AccountListSubscriber extends HttpResultSubscriber<AccountListDto> {

    public final AccountListCallback callback;

    public AccountListSubscriber(AccountListCallback callback) {
        super();
        this.callback = callback;
    }

    @Override
    public void onFailure(HttpResult<AccountListDto> result) {
        // A null result still reaches the callback, as a null reason, so the caller is notified on
        // every failure.
        callback.onFailure(result != null ? result.getReason() : null);
    }

    @Override
    public void onSuccess(HttpResult<AccountListDto> result) {
        callback.onAccountListLoaded(result != null ? result.getResult() : null);
    }
}
