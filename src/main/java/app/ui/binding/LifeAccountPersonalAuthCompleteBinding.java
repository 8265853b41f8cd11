/*
 * Wraps the activity_life_account_personal_auth_complete layout and exposes its top bar, an inner
 * ConstraintLayout, an info view and two text views. Inflate builds the tree and delegates to
 * bind. Bind finds each child in a set order and throws with the resource name of the first one
 * absent. Only when all five are found does it build the binding around the root, which must
 * itself be a ConstraintLayout.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.wellatro.bcommon.widget.CommonTopBarView;
import com.wellatro.shenghuoquan.bmanagercenter.R;
import com.wellatro.shenghuoquan.bmanagercenter.widget.LifeAccountPersonalAuthInfoView;

public final class LifeAccountPersonalAuthCompleteBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * A second ConstraintLayout inside the root, separate from rootView even though both have the
   * same type.
   */
  @NonNull
  public final ConstraintLayout clCreateSuccess;

  @NonNull
  public final LifeAccountPersonalAuthInfoView ivPersonAuthInfo;

  @NonNull
  public final TextView tvEnterMerchantCenter;

  @NonNull
  public final TextView tvUpgradeEnterpriseAuth;

  @NonNull
  public final CommonTopBarView topBar;

  /**
   * rootView and clCreateSuccess share a type, as do tvEnterMerchantCenter and
   * tvUpgradeEnterpriseAuth, so swapping either pair in a call compiles and silently mislabels the
   * views.
   */
  public LifeAccountPersonalAuthCompleteBinding(@NonNull ConstraintLayout rootView,
      @NonNull CommonTopBarView topBar,
      @NonNull ConstraintLayout clCreateSuccess,
      @NonNull LifeAccountPersonalAuthInfoView ivPersonAuthInfo,
      @NonNull TextView tvEnterMerchantCenter, @NonNull TextView tvUpgradeEnterpriseAuth) {
    this.rootView = rootView;
    this.clCreateSuccess = clCreateSuccess;
    this.ivPersonAuthInfo = ivPersonAuthInfo;
    this.tvEnterMerchantCenter = tvEnterMerchantCenter;
    this.tvUpgradeEnterpriseAuth = tvUpgradeEnterpriseAuth;
    this.topBar = topBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LifeAccountPersonalAuthCompleteBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses a null parent and no attachment; the root then has no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LifeAccountPersonalAuthCompleteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The third argument is false so the inflater never attaches on its own; the addView below is
    // the only attachment step.
    View root = inflater.inflate(R.layout.activity_life_account_personal_auth_complete, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LifeAccountPersonalAuthCompleteBinding bind(@NonNull View rootView) {
    // Stops at the first required view that is missing and reports its id.
    int id;
    // Lookups go top bar, success container, info view, then the two text views; when several are
    // missing, only the first in this order is reported.
    missingId: {
      id = R.id.bv_top_bar;
      CommonTopBarView topBar = rootView.findViewById(id);
      if (topBar == null) {
        break missingId;
      }

      id = R.id.cl_create_success;
      ConstraintLayout clCreateSuccess = rootView.findViewById(id);
      if (clCreateSuccess == null) {
        break missingId;
      }

      id = R.id.iv_person_auth_info;
      LifeAccountPersonalAuthInfoView ivPersonAuthInfo = rootView.findViewById(id);
      if (ivPersonAuthInfo == null) {
        break missingId;
      }

      id = R.id.tv_enter_merchant_center;
      TextView tvEnterMerchantCenter = rootView.findViewById(id);
      if (tvEnterMerchantCenter == null) {
        break missingId;
      }

      id = R.id.tv_upgrade_enterprise_auth;
      TextView tvUpgradeEnterpriseAuth = rootView.findViewById(id);
      if (tvUpgradeEnterpriseAuth == null) {
        break missingId;
      }

      // Arguments must follow the constructor order exactly, because of the two same-typed pairs
      // noted at the constructor.
      return new LifeAccountPersonalAuthCompleteBinding((ConstraintLayout) rootView, topBar,
          clCreateSuccess, ivPersonAuthInfo, tvEnterMerchantCenter, tvUpgradeEnterpriseAuth);
    }
    // Example: if every view up to tv_enter_merchant_center is found but
    // tv_upgrade_enterprise_auth is not, id still holds tv_upgrade_enterprise_auth and the message
    // names it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
