/*
 * Holds the image view and two text views of a layout that is already inflated; no inflate method
 * is offered, so callers build the view tree themselves and pass its root to bind. Bind finds the
 * children in a fixed order, throws with the resource name of the first one missing, and otherwise
 * wraps them with the root, which must be a ConstraintLayout.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.wellatro.shenghuoquan.bmanagercenter.R;

public final class LifeAccountSelectItemBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivLifeAccountSelect;

  @NonNull
  public final TextView tvLifeAccountName;

  @NonNull
  public final TextView tvLifeAccountStatus;

  /**
   * The two TextView parameters are adjacent and share a type; swapping them compiles and shows
   * name and status in each other's place.
   */
  public LifeAccountSelectItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivLifeAccountSelect, @NonNull TextView tvLifeAccountName,
      @NonNull TextView tvLifeAccountStatus) {
    this.rootView = rootView;
    this.ivLifeAccountSelect = ivLifeAccountSelect;
    this.tvLifeAccountName = tvLifeAccountName;
    this.tvLifeAccountStatus = tvLifeAccountStatus;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LifeAccountSelectItemBinding bind(@NonNull View rootView) {
    // Stops at the first required view that is missing and reports its id.
    int id;
    // The search order is image, name, then status, so with several missing the error names the
    // earliest in that order.
    missingId: {
      id = R.id.iv_life_account_select;
      ImageView ivLifeAccountSelect = rootView.findViewById(id);
      if (ivLifeAccountSelect == null) {
        break missingId;
      }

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

      // The cast fails with ClassCastException if the view handed to bind is not a
      // ConstraintLayout.
      return new LifeAccountSelectItemBinding((ConstraintLayout) rootView, ivLifeAccountSelect,
          tvLifeAccountName, tvLifeAccountStatus);
    }
    // After a break, id holds the view that could not be found, for example tv_life_account_status
    // when only that one is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
