/*
 * Holds typed references to every view on the withdraw screen: an amount field with a clear icon,
 * a header image, a balance-and-fee container, eight text views and an included toolbar. inflate
 * creates the layout and passes its root to bind. bind resolves thirteen ids in a fixed sequence
 * and returns a binding only if every one is present. Otherwise it throws NullPointerException
 * with the resource name of the first missing id. Both the root and llBalanceAndFee are
 * LinearLayouts, but they are separate fields: one is the tree's root, the other a child found by
 * id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import app.databinding.ToolbarBinding;

import com.wellatro.shenghuoquan.bmanagercenter.R;

/**
 * Fourteen final fields, thirteen of them found by bind plus the root, each assigned exactly once
 * in the constructor.
 */
public final class ActivityWithdrawBinding implements ViewBinding {
  @NonNull
  public final LinearLayout root;

  @NonNull
  public final EditText etAmount;

  @NonNull
  public final ToolbarBinding includedLayout;

  @NonNull
  public final ImageView ivClearAmount;

  @NonNull
  public final ImageView ivHeader;

  @NonNull
  public final LinearLayout llBalanceAndFee;

  @NonNull
  public final TextView tvAvailableBalance;

  @NonNull
  public final TextView tvChargeDescription;

  @NonNull
  public final TextView tvEnterError;

  @NonNull
  public final TextView tvHandlingFee;

  @NonNull
  public final TextView tvMobile;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvToWithdraw;

  @NonNull
  public final TextView tvWithdrawAll;

  /**
   * Eight of the parameters are TextViews, so arguments are matched only by position; reordering
   * them here without changing the call in bind would still compile but would bind text views to
   * the wrong fields.
   */
  public ActivityWithdrawBinding(@NonNull LinearLayout root, @NonNull EditText etAmount,
      @NonNull ToolbarBinding includedLayout, @NonNull ImageView ivClearAmount,
      @NonNull ImageView ivHeader, @NonNull LinearLayout llBalanceAndFee,
      @NonNull TextView tvAvailableBalance, @NonNull TextView tvChargeDescription,
      @NonNull TextView tvEnterError, @NonNull TextView tvHandlingFee, @NonNull TextView tvMobile,
      @NonNull TextView tvName, @NonNull TextView tvToWithdraw, @NonNull TextView tvWithdrawAll) {
    this.root = root;
    this.etAmount = etAmount;
    this.includedLayout = includedLayout;
    this.ivClearAmount = ivClearAmount;
    this.ivHeader = ivHeader;
    this.llBalanceAndFee = llBalanceAndFee;
    this.tvAvailableBalance = tvAvailableBalance;
    this.tvChargeDescription = tvChargeDescription;
    this.tvEnterError = tvEnterError;
    this.tvHandlingFee = tvHandlingFee;
    this.tvMobile = tvMobile;
    this.tvName = tvName;
    this.tvToWithdraw = tvToWithdraw;
    this.tvWithdrawAll = tvWithdrawAll;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static ActivityWithdrawBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and attachToParent false.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWithdrawBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater does not attach the view; a non-null parent here only influences layout params
    // until addView below.
    View root = inflater.inflate(R.layout.activity_withdraw, parent, false);
    if (attachToParent) {
      // Runs only when attachToParent is true, and needs a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWithdrawBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id, reported by name if that view is missing.
    int id;
    // Thirteen lookups, each setting id first. The first absent view stops the search. For
    // example, with tv_name and tv_withdraw_all both missing, the message names tv_name and
    // tv_withdraw_all is never looked up.
    missingId: {
      id = R.id.et_amount;
      EditText etAmount = rootView.findViewById(id);
      if (etAmount == null) {
        break missingId;
      }

      // The include is the second check, so a missing etAmount is reported ahead of it.
      id = R.id.include;
      View includedLayout = rootView.findViewById(id);
      if (includedLayout == null) {
        break missingId;
      }
      // The include's root becomes a ToolbarBinding, and this binding stores that object instead
      // of the raw view.
      ToolbarBinding binding_includedLayout = ToolbarBinding.bind(includedLayout);

      id = R.id.iv_clear_amount;
      ImageView ivClearAmount = rootView.findViewById(id);
      if (ivClearAmount == null) {
        break missingId;
      }

      id = R.id.iv_header;
      ImageView ivHeader = rootView.findViewById(id);
      if (ivHeader == null) {
        break missingId;
      }

      // Found by id beneath the root, separately from the root LinearLayout that is cast at the
      // end.
      id = R.id.ll_balance_and_fee;
      LinearLayout llBalanceAndFee = rootView.findViewById(id);
      if (llBalanceAndFee == null) {
        break missingId;
      }

      id = R.id.tv_available_balance;
      TextView tvAvailableBalance = rootView.findViewById(id);
      if (tvAvailableBalance == null) {
        break missingId;
      }

      id = R.id.tv_charge_description;
      TextView tvChargeDescription = rootView.findViewById(id);
      if (tvChargeDescription == null) {
        break missingId;
      }

      id = R.id.tv_enter_error;
      TextView tvEnterError = rootView.findViewById(id);
      if (tvEnterError == null) {
        break missingId;
      }

      id = R.id.tv_handling_fee;
      TextView tvHandlingFee = rootView.findViewById(id);
      if (tvHandlingFee == null) {
        break missingId;
      }

      id = R.id.tv_mobile;
      TextView tvMobile = rootView.findViewById(id);
      if (tvMobile == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = rootView.findViewById(id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tv_to_withdraw;
      TextView tvToWithdraw = rootView.findViewById(id);
      if (tvToWithdraw == null) {
        break missingId;
      }

      id = R.id.tv_withdraw_all;
      TextView tvWithdrawAll = rootView.findViewById(id);
      if (tvWithdrawAll == null) {
        break missingId;
      }

      // Arguments follow the constructor's parameter order exactly; the cast requires the root to
      // be a LinearLayout.
      return new ActivityWithdrawBinding((LinearLayout) rootView, etAmount, binding_includedLayout,
          ivClearAmount, ivHeader, llBalanceAndFee, tvAvailableBalance, tvChargeDescription,
          tvEnterError, tvHandlingFee, tvMobile, tvName, tvToWithdraw, tvWithdrawAll);
    }
    // Uses the id left by the failed step to name the missing view in the exception.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
