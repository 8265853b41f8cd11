/*
 * Inflates or binds the merchant authentication info screen, which holds a top bar and two custom
 * views: one for personal and one for enterprise authentication info. inflate creates the layout
 * under an optional parent and hands the root to bind. bind resolves bv_top_bar,
 * iv_enterprise_auth_info and iv_person_auth_info in that order, and throws a NullPointerException
 * naming the first one absent. Both auth views are required, so a layout that omits either cannot
 * be bound.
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
import com.wellatro.shenghuoquan.bmanagercenter.widget.LifeAccountEnterpriseAuthInfoView;
import com.wellatro.shenghuoquan.bmanagercenter.widget.LifeAccountPersonalAuthInfoView;

/**
 * A view binding for 'activity_merchant_auth_info' layout.
 *
 * @see ViewBinding See ViewBinding's official doc for more information.
 */
public final class MerchantAuthInfoBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout root;

  /**
   * The personal auth information layout.
   */
  @NonNull
  public final LifeAccountPersonalAuthInfoView personAuthInfo;

  /**
   * The enterprise auth information layout.
   */
  @NonNull
  public final LifeAccountEnterpriseAuthInfoView enterpriseAuthInfo;

  /**
   * The top bar.
   */
  @NonNull
  public final CommonTopBarView topBar;

  /**
   * Parameter order (top bar, enterprise, personal) follows bind's lookup order rather than the
   * field order. The two auth views have distinct types, so swapping them would fail to compile.
   */
  public MerchantAuthInfoBinding(@NonNull ConstraintLayout root,
      @NonNull CommonTopBarView topBar,
      @NonNull LifeAccountEnterpriseAuthInfoView enterpriseAuthInfo,
      @NonNull LifeAccountPersonalAuthInfoView personAuthInfo) {
    this.root = root;
    this.personAuthInfo = personAuthInfo;
    this.enterpriseAuthInfo = enterpriseAuthInfo;
    this.topBar = topBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static MerchantAuthInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MerchantAuthInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only to derive layout params, and attaching happens separately. This
    // keeps the root, not the parent, as the view that bind receives.
    View root = inflater.inflate(R.layout.activity_merchant_auth_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MerchantAuthInfoBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.bv_top_bar;
      CommonTopBarView topBar = rootView.findViewById(id);
      if (topBar == null) {
        break missingId;
      }

      id = R.id.iv_enterprise_auth_info;
      LifeAccountEnterpriseAuthInfoView enterpriseAuthInfo = rootView.findViewById(id);
      if (enterpriseAuthInfo == null) {
        break missingId;
      }

      id = R.id.iv_person_auth_info;
      LifeAccountPersonalAuthInfoView personAuthInfo = rootView.findViewById(id);
      if (personAuthInfo == null) {
        break missingId;
      }

      // Reached only when all three lookups succeed. The cast throws a ClassCastException if the
      // layout's top element is not a ConstraintLayout.
      return new MerchantAuthInfoBinding((ConstraintLayout) rootView, topBar,
          enterpriseAuthInfo, personAuthInfo);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
