/*
 * Binds a layout rooted at a ConstraintLayout that holds title and content text for manager and
 * phone number, a tv_life_account_name text, and two plain views. bind looks up all seven children
 * by id in a fixed order. It stops at the first absent one and names it in a NullPointerException;
 * otherwise it passes the root and children to the constructor. Every field is final and is set
 * once there.
 */
package app.ui.binding;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.wellatro.shenghuoquan.bmanagercenter.R;

public final class ManagerAuthInfoBinding implements ViewBinding {
  public final ConstraintLayout rootView;

  public final TextView tvContentManager;

  public final TextView tvContentPhoneNumber;

  public final TextView tvLifeAccountName;

  public final TextView tvTitleManager;

  public final TextView tvTitlePhoneNumber;

  /**
   * viewAuthComplete and viewTop are typed as View, so bind checks only that they exist, not their
   * class.
   */
  public final View viewAuthComplete;

  public final View viewTop;

  /**
   * Stores the references as passed, without null checks; bind is the path that makes each one
   * non-null.
   */
  public ManagerAuthInfoBinding(ConstraintLayout rootView,
      TextView tvContentManager, TextView tvContentPhoneNumber,
      TextView tvLifeAccountName, TextView tvTitleManager,
      TextView tvTitlePhoneNumber, View viewAuthComplete,
      View viewTop) {
    this.rootView = rootView;
    this.tvContentManager = tvContentManager;
    this.tvContentPhoneNumber = tvContentPhoneNumber;
    this.tvLifeAccountName = tvLifeAccountName;
    this.tvTitleManager = tvTitleManager;
    this.tvTitlePhoneNumber = tvTitlePhoneNumber;
    this.viewAuthComplete = viewAuthComplete;
    this.viewTop = viewTop;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * The five TextView casts throw ClassCastException if an id resolves to another class. The root
   * is cast last, after every lookup has passed.
   */
  public static ManagerAuthInfoBinding bind(View rootView) {
    // id always holds the view being looked up, so a missing one can be named in the exception.
    int id;
    missingId: {
      id = R.id.tv_content_manager;
      TextView tvContentManager = (TextView) rootView.findViewById(id);
      if (tvContentManager == null) {
        break missingId;
      }

      id = R.id.tv_content_phone_number;
      TextView tvContentPhoneNumber = (TextView) rootView.findViewById(id);
      if (tvContentPhoneNumber == null) {
        break missingId;
      }

      id = R.id.tv_life_account_name;
      TextView tvLifeAccountName = (TextView) rootView.findViewById(id);
      if (tvLifeAccountName == null) {
        break missingId;
      }

      id = R.id.tv_title_manager;
      TextView tvTitleManager = (TextView) rootView.findViewById(id);
      if (tvTitleManager == null) {
        break missingId;
      }

      id = R.id.tv_title_phone_number;
      TextView tvTitlePhoneNumber = (TextView) rootView.findViewById(id);
      if (tvTitlePhoneNumber == null) {
        break missingId;
      }

      id = R.id.view_auth_complete;
      View viewAuthComplete = rootView.findViewById(id);
      if (viewAuthComplete == null) {
        break missingId;
      }

      id = R.id.view_top;
      View viewTop = rootView.findViewById(id);
      if (viewTop == null) {
        break missingId;
      }

      return new ManagerAuthInfoBinding((ConstraintLayout) rootView, tvContentManager,
          tvContentPhoneNumber, tvLifeAccountName, tvTitleManager, tvTitlePhoneNumber,
          viewAuthComplete, viewTop);
    }
    // Runs only after a break, so id is the first absent view. With every child present except
    // view_top, the message names view_top.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
