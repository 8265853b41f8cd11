/*
 * Binds a row layout rooted at a ConstraintLayout. bind finds one ImageView and two TextViews by
 * id, in that order, and wraps them with the root. The first id that yields no view is named in a
 * NullPointerException. getRoot returns the root with its ConstraintLayout type.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.wellatro.shenghuoquan.bmanagercenter.R;

public final class LifeAccountItemBinding implements ViewBinding {
  public final ConstraintLayout rootView;

  public final ImageView ivLifeAccountDetail;

  public final TextView tvLifeAccountLabel;

  public final TextView tvLifeAccountName;

  public LifeAccountItemBinding(ConstraintLayout rootView,
      ImageView ivLifeAccountDetail, TextView tvLifeAccountLabel,
      TextView tvLifeAccountName) {
    this.rootView = rootView;
    this.ivLifeAccountDetail = ivLifeAccountDetail;
    this.tvLifeAccountLabel = tvLifeAccountLabel;
    this.tvLifeAccountName = tvLifeAccountName;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * A view present under an id but of another class fails its cast with ClassCastException. The
   * root is cast to ConstraintLayout only after all three lookups succeed.
   */
  public static LifeAccountItemBinding bind(View rootView) {
    // id always holds the view being looked up, so a missing one can be named in the exception.
    int id;
    missingId: {
      id = R.id.iv_life_account_detail;
      ImageView ivLifeAccountDetail = (ImageView) rootView.findViewById(id);
      if (ivLifeAccountDetail == null) {
        break missingId;
      }

      id = R.id.tv_life_account_label;
      TextView tvLifeAccountLabel = (TextView) rootView.findViewById(id);
      if (tvLifeAccountLabel == null) {
        break missingId;
      }

      id = R.id.tv_life_account_name;
      TextView tvLifeAccountName = (TextView) rootView.findViewById(id);
      if (tvLifeAccountName == null) {
        break missingId;
      }

      return new LifeAccountItemBinding((ConstraintLayout) rootView, ivLifeAccountDetail,
          tvLifeAccountLabel, tvLifeAccountName);
    }
    // Reached only by a break. For example, when iv_life_account_detail is found but
    // tv_life_account_label is not, the message names tv_life_account_label and
    // tv_life_account_name is never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
