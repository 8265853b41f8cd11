/*
 * Exposes a ConstraintLayout that holds an agreement CheckBox and three text views. Unlike the
 * other bindings, it has no inflate method, so the caller must already hold an inflated view to
 * pass to bind. bind checks the four ids in order and either returns a binding or throws
 * NullPointerException naming the first missing one.
 */
package app.ui.binding;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.wellatro.shenghuoquan.bmanagercenter.R;

public final class AgreementBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final CheckBox cbAgree;

  @NonNull
  public final TextView tvAgree;

  @NonNull
  public final TextView tvPrivacyPolicy;

  @NonNull
  public final TextView tvUserAgreement;

  /**
   * Stores the root and the four child references as final fields, without checking them.
   */
  public AgreementBinding(@NonNull ConstraintLayout root, @NonNull CheckBox cbAgree,
      @NonNull TextView tvAgree, @NonNull TextView tvPrivacyPolicy,
      @NonNull TextView tvUserAgreement) {
    this.root = root;
    this.cbAgree = cbAgree;
    this.tvAgree = tvAgree;
    this.tvPrivacyPolicy = tvPrivacyPolicy;
    this.tvUserAgreement = tvUserAgreement;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  /**
   * Only way to get an instance from a view tree; rootView must be a ConstraintLayout that
   * contains all four ids.
   */
  @NonNull
  public static AgreementBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id, reported by name if that view is missing.
    int id;
    // Order is cb_agree, tv_agree, tv_privacy_policy, tv_user_agreement. If cb_agree is missing,
    // the error names it and none of the text views are searched.
    missingId: {
      id = R.id.cb_agree;
      CheckBox cbAgree = rootView.findViewById(id);
      if (cbAgree == null) {
        break missingId;
      }

      id = R.id.tv_agree;
      TextView tvAgree = rootView.findViewById(id);
      if (tvAgree == null) {
        break missingId;
      }

      id = R.id.tv_privacy_policy;
      TextView tvPrivacyPolicy = rootView.findViewById(id);
      if (tvPrivacyPolicy == null) {
        break missingId;
      }

      id = R.id.tv_user_agreement;
      TextView tvUserAgreement = rootView.findViewById(id);
      if (tvUserAgreement == null) {
        break missingId;
      }

      // Three TextView arguments follow, so their positions decide which field each one fills.
      return new AgreementBinding((ConstraintLayout) rootView, cbAgree, tvAgree, tvPrivacyPolicy,
          tvUserAgreement);
    }
    // Names the id that failed so the message identifies the layout entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
