/*
 * Binds the activity_life_account_create_complete layout to a ConstraintLayout root plus a top
 * bar, an inner ConstraintLayout, a merchant-info view and a text view, all typed final fields.
 * The no-parent inflate delegates to the three-argument form, which inflates the layout
 * unattached, optionally adds it, and hands the root to bind. bind checks the four child ids in
 * order and throws naming the first one that is absent.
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
import com.wellatro.shenghuoquan.bmanagercenter.widget.LifeAccountMerchantInfoView;

public final class LifeAccountCreateCompleteBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final CommonTopBarView topBar;

  @NonNull
  public final ConstraintLayout clCreateSuccess;

  /**
   * Found under iv_merchant_info even though the field is not an image view; search the layout by
   * that id.
   */
  @NonNull
  public final LifeAccountMerchantInfoView merchantInfo;

  @NonNull
  public final TextView tvEnterMerchantCenter;

  public LifeAccountCreateCompleteBinding(@NonNull ConstraintLayout rootView,
      @NonNull CommonTopBarView topBar, @NonNull ConstraintLayout clCreateSuccess,
      @NonNull LifeAccountMerchantInfoView merchantInfo,
      @NonNull TextView tvEnterMerchantCenter) {
    this.rootView = rootView;
    this.topBar = topBar;
    this.clCreateSuccess = clCreateSuccess;
    this.merchantInfo = merchantInfo;
    this.tvEnterMerchantCenter = tvEnterMerchantCenter;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LifeAccountCreateCompleteBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the root gets no parent layout params and nothing is attached; the caller
    // places the view.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LifeAccountCreateCompleteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches here; the parent only lends layout params, and a true flag with a
    // null parent throws at the addView below.
    View root = inflater.inflate(R.layout.activity_life_account_create_complete, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LifeAccountCreateCompleteBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      // Order matters for the error: if both cl_create_success and tv_enter_merchant_center are
      // missing, the break happens at cl_create_success, and only that id is reported.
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

      id = R.id.iv_merchant_info;
      LifeAccountMerchantInfoView merchantInfo = rootView.findViewById(id);
      if (merchantInfo == null) {
        break missingId;
      }

      id = R.id.tv_enter_merchant_center;
      TextView tvEnterMerchantCenter = rootView.findViewById(id);
      if (tvEnterMerchantCenter == null) {
        break missingId;
      }

      // The root must itself be a ConstraintLayout, or this cast throws ClassCastException instead
      // of the missing-view error.
      return new LifeAccountCreateCompleteBinding((ConstraintLayout) rootView, topBar,
          clCreateSuccess, merchantInfo, tvEnterMerchantCenter);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
