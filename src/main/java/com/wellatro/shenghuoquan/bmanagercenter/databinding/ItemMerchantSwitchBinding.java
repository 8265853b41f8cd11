package com.wellatro.shenghuoquan.bmanagercenter.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.wellatro.shenghuoquan.bmanagercenter.R;

/**
 * Binding for item_merchant_switch: one life account row of the account switch list.
 */
public final class ItemMerchantSwitchBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView tvLifeAccountName;

  @NonNull
  public final TextView tvLifeAccountStatus;

  @NonNull
  public final ImageView ivLifeAccountSelect;

  private ItemMerchantSwitchBinding(@NonNull View rootView, @NonNull TextView tvLifeAccountName,
      @NonNull TextView tvLifeAccountStatus, @NonNull ImageView ivLifeAccountSelect) {
    this.rootView = rootView;
    this.tvLifeAccountName = tvLifeAccountName;
    this.tvLifeAccountStatus = tvLifeAccountStatus;
    this.ivLifeAccountSelect = ivLifeAccountSelect;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMerchantSwitchBinding bind(@NonNull View rootView) {
    // Stops at the first required view that is missing and reports its id.
    int id;
    missingId: {
      id = R.id.tv_life_account_name;
      TextView tvLifeAccountName = rootView.findViewById(id);
      if (tvLifeAccountName == null) {
        break missingId;
      }

      id = R.id.tv_life_account_status;
      TextView tvLifeAccountStatus = rootView.findViewById(id);
      if (tvLifeAccountStatus == null) {
        break missingId;
      }

      id = R.id.iv_life_account_select;
      ImageView ivLifeAccountSelect = rootView.findViewById(id);
      if (ivLifeAccountSelect == null) {
        break missingId;
      }

      return new ItemMerchantSwitchBinding(rootView, tvLifeAccountName, tvLifeAccountStatus, ivLifeAccountSelect);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
