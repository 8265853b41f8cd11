/*
 * Binds the activity_life_account_enterprise_auth_complete layout to a ConstraintLayout root plus
 * a top bar, an enterprise-auth info view and three text views, all typed final fields. The
 * no-parent inflate delegates to the three-argument form, which inflates the layout unattached,
 * optionally adds it to the parent, and passes it to bind. bind resolves five ids in a fixed order
 * and throws with the resource name of the first one that is missing.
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
import com.wellatro.shenghuoquan.bmanagercenter.widget.LifeAccountEnterpriseAuthInfoView;

public final class LifeAccountEnterpriseAuthCompleteBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final CommonTopBarView topBar;

  /**
   * Found under iv_enterprise_auth_info, which does not match the field name; search the layout by
   * that id.
   */
  @NonNull
  public final LifeAccountEnterpriseAuthInfoView enterpriseAuthInfo;

  @NonNull
  public final TextView tvContent;

  @NonNull
  public final TextView tvCreateLifeAccount;

  @NonNull
  public final TextView tvSubContent;

  public LifeAccountEnterpriseAuthCompleteBinding(@NonNull ConstraintLayout rootView,
      @NonNull CommonTopBarView topBar,
      @NonNull LifeAccountEnterpriseAuthInfoView enterpriseAuthInfo,
      @NonNull TextView tvContent, @NonNull TextView tvCreateLifeAccount,
      @NonNull TextView tvSubContent) {
    this.rootView = rootView;
    this.topBar = topBar;
    this.enterpriseAuthInfo = enterpriseAuthInfo;
    this.tvContent = tvContent;
    this.tvCreateLifeAccount = tvCreateLifeAccount;
    this.tvSubContent = tvSubContent;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LifeAccountEnterpriseAuthCompleteBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Null parent means no parent layout params and no attaching; the caller must place the
    // returned root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LifeAccountEnterpriseAuthCompleteBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated unattached; the parent only provides layout params, and a true flag
    // with a null parent throws at the addView below.
    View root = inflater.inflate(R.layout.activity_life_account_enterprise_auth_complete, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LifeAccountEnterpriseAuthCompleteBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      // The lookup order fixes which id the error names: with tv_content and tv_sub_content both
      // absent, the break happens at tv_content, and only that id is reported.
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

      id = R.id.tv_content;
      TextView tvContent = rootView.findViewById(id);
      if (tvContent == null) {
        break missingId;
      }

      id = R.id.tv_create_life_account;
      TextView tvCreateLifeAccount = rootView.findViewById(id);
      if (tvCreateLifeAccount == null) {
        break missingId;
      }

      id = R.id.tv_sub_content;
      TextView tvSubContent = rootView.findViewById(id);
      if (tvSubContent == null) {
        break missingId;
      }

      // The root must itself be a ConstraintLayout or a subclass, else this cast throws
      // ClassCastException instead of the missing-view error.
      return new LifeAccountEnterpriseAuthCompleteBinding((ConstraintLayout) rootView, topBar,
          enterpriseAuthInfo, tvContent, tvCreateLifeAccount, tvSubContent);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
