/*
 * Binds the life-account authentication screen, whose root is a YdConstraintLayout holding a top
 * bar, a logout button, three YdTextViews and two LifeAccountAuthCardView instances. It has no
 * included layout, so every field is a view found directly under the root. The inflate methods
 * create the tree and call bind, which checks seven ids in turn and throws on the first one it
 * cannot find. After a successful bind, the binding holds one final reference to each of those
 * views plus the root.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.wellatro.bcommon.widget.CommonTopBarView;
import com.wellatro.nightmode.widget.YdConstraintLayout;
import com.wellatro.nightmode.widget.YdTextView;
import com.wellatro.shenghuoquan.bmanagercenter.R;
import com.wellatro.shenghuoquan.bmanagercenter.widget.LifeAccountAuthCardView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

public final class ActivityLifeAccountAuthBinding implements ViewBinding {
  @NonNull
  public final YdConstraintLayout root;

  @NonNull
  public final Button btnLogout;

  @NonNull
  public final CommonTopBarView bvTopBar;

  @NonNull
  public final YdTextView tvJoinStrategy;

  @NonNull
  public final YdTextView tvProvideServices;

  @NonNull
  public final YdTextView tvUpgradeLifeAccount;

  @NonNull
  public final LifeAccountAuthCardView viewEnterpriseAuth;

  @NonNull
  public final LifeAccountAuthCardView viewPersonalAuth;

  /**
   * Takes eight references in the order bind supplies them. The two LifeAccountAuthCardView
   * parameters share a type, so swapping the enterprise and personal arguments would still
   * compile.
   */
  public ActivityLifeAccountAuthBinding(@NonNull YdConstraintLayout root,
      @NonNull Button btnLogout, @NonNull CommonTopBarView bvTopBar,
      @NonNull YdTextView tvJoinStrategy, @NonNull YdTextView tvProvideServices,
      @NonNull YdTextView tvUpgradeLifeAccount,
      @NonNull LifeAccountAuthCardView viewEnterpriseAuth,
      @NonNull LifeAccountAuthCardView viewPersonalAuth) {
    this.root = root;
    this.btnLogout = btnLogout;
    this.bvTopBar = bvTopBar;
    this.tvJoinStrategy = tvJoinStrategy;
    this.tvProvideServices = tvProvideServices;
    this.tvUpgradeLifeAccount = tvUpgradeLifeAccount;
    this.viewEnterpriseAuth = viewEnterpriseAuth;
    this.viewPersonalAuth = viewPersonalAuth;
  }

  @Override
  @NonNull
  public YdConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static ActivityLifeAccountAuthBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and false, yielding a detached tree.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLifeAccountAuthBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With a non-null parent, the inflater can derive layout params from it even though attachment
    // is deferred to addView.
    View root = inflater.inflate(R.layout.activity_life_account_auth, parent, false);
    if (attachToParent) {
      // Reached only when attachToParent is true; parent must not be null here, or addView throws.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLifeAccountAuthBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id, reported by name if that view is missing.
    int id;
    // Seven sequential lookups, each preceded by an assignment to id. The first null exits the
    // labeled block with id set to that view, so a missing bv_top_bar is reported even if
    // btn_logout was found.
    missingId: {
      id = R.id.btn_logout;
      Button btnLogout = rootView.findViewById(id);
      if (btnLogout == null) {
        break missingId;
      }

      id = R.id.bv_top_bar;
      CommonTopBarView bvTopBar = rootView.findViewById(id);
      if (bvTopBar == null) {
        break missingId;
      }

      id = R.id.tv_join_strategy;
      YdTextView tvJoinStrategy = rootView.findViewById(id);
      if (tvJoinStrategy == null) {
        break missingId;
      }

      id = R.id.tv_provide_services;
      YdTextView tvProvideServices = rootView.findViewById(id);
      if (tvProvideServices == null) {
        break missingId;
      }

      id = R.id.tv_upgrade_life_account;
      YdTextView tvUpgradeLifeAccount = rootView.findViewById(id);
      if (tvUpgradeLifeAccount == null) {
        break missingId;
      }

      // Both card views are resolved by separate ids, so each field refers to a distinct view even
      // though they share a class.
      id = R.id.view_enterprise_auth;
      LifeAccountAuthCardView viewEnterpriseAuth = rootView.findViewById(id);
      if (viewEnterpriseAuth == null) {
        break missingId;
      }

      id = R.id.view_personal_auth;
      LifeAccountAuthCardView viewPersonalAuth = rootView.findViewById(id);
      if (viewPersonalAuth == null) {
        break missingId;
      }

      // The cast requires the layout root to be a YdConstraintLayout; any other root type throws
      // ClassCastException here.
      return new ActivityLifeAccountAuthBinding((YdConstraintLayout) rootView, btnLogout, bvTopBar,
          tvJoinStrategy, tvProvideServices, tvUpgradeLifeAccount, viewEnterpriseAuth,
          viewPersonalAuth);
    }
    // Builds the message from the name of the id that failed, rather than from its integer value.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
