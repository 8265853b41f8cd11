/*
 * Receives either a loaded account list DTO or an error message from an account list request.
 */
package app.merchant.callback;

import com.wellatro.shenghuoquan.bmanagercenter.personnel.bean.AccountListDto;

/**
 * 账号列表回调
 */
public interface AccountListCallback {
  void onAccountListLoaded(AccountListDto dto);
  void onFailure(String errorMessage);
}
