/*
 * Inflates or binds the merchant info screen, which holds a top bar and three MerchantInfoView
 * rows for authentication, authentication upgrade and name. inflate creates the layout under an
 * optional parent and returns the result of bind. bind looks up four IDs in order and throws a
 * NullPointerException naming the first missing one.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.wellatro.bcommon.widget.CommonTopBarView;
import com.wellatro.shenghuoquan.bmanagercenter.R;
import com.wellatro.shenghuoquan.bmanagercenter.widget.MerchantInfoView;

/**
 * A view binding for 'activity_merchant_info' layout.
 *
 * @see ViewBinding See ViewBinding's official doc for more information.
 */
public final class MerchantInfoBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout root;

  /**
   * The auth view.
   */
  @NonNull
  public final MerchantInfoView authView;

  /**
   * The auth upgrade view.
   */
  @NonNull
  public final MerchantInfoView authUpgradeView;

  /**
   * The name view.
   */
  @NonNull
  public final MerchantInfoView nameView;

  /**
   * The top bar.
   */
  @NonNull
  public final CommonTopBarView topBar;

  /**
   * Three arguments share the type MerchantInfoView, so the compiler cannot catch a swap. bind
   * passes them in the order auth, auth upgrade, name, which matches these parameters.
   */
  public MerchantInfoBinding(@NonNull ConstraintLayout root, @NonNull CommonTopBarView topBar,
      @NonNull MerchantInfoView authView, @NonNull MerchantInfoView authUpgradeView,
      @NonNull MerchantInfoView nameView) {
    this.root = root;
    this.authView = authView;
    this.authUpgradeView = authUpgradeView;
    this.nameView = nameView;
    this.topBar = topBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static MerchantInfoBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent, so the root gets no parent-derived layout params and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MerchantInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with false lets the parent shape the root's layout params while the root
    // itself is returned. Attaching it by hand afterward requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_merchant_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MerchantInfoBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.bv_top_bar;
      CommonTopBarView topBar = rootView.findViewById(id);
      if (topBar == null) {
        break missingId;
      }

      // Each lookup is typed by its assignment. A view with this ID but a different class fails
      // with a ClassCastException instead of reaching the null check.
      id = R.id.iv_life_account_auth;
      MerchantInfoView authView = rootView.findViewById(id);
      if (authView == null) {
        break missingId;
      }

      id = R.id.iv_life_account_auth_upgrade;
      MerchantInfoView authUpgradeView = rootView.findViewById(id);
      if (authUpgradeView == null) {
        break missingId;
      }

      id = R.id.iv_life_account_name;
      MerchantInfoView nameView = rootView.findViewById(id);
      if (nameView == null) {
        break missingId;
      }

      return new MerchantInfoBinding((ConstraintLayout) rootView, topBar, authView,
          authUpgradeView, nameView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
