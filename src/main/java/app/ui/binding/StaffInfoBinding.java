/*
 * Creates or binds the activity_staff_info layout rooted at a LinearLayout, with a TitleBarBinding
 * header and three TextViews. inflate builds the layout and calls bind. bind wraps the view under
 * R.id.include as the header, then resolves tv_current_role, tv_login_account and tv_user_name in
 * that order. The first id that finds no view is named in a NullPointerException.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import app.databinding.TitleBarBinding;
import com.wellatro.shenghuoquan.bmanagercenter.R;

public final class StaffInfoBinding implements ViewBinding {
  public final LinearLayout rootView;

  public final TitleBarBinding header;

  public final TextView tvCurrentRole;

  public final TextView tvLoginAccount;

  public final TextView tvUserName;

  public StaffInfoBinding(LinearLayout rootView, TitleBarBinding header,
      TextView tvCurrentRole, TextView tvLoginAccount,
      TextView tvUserName) {
    this.rootView = rootView;
    this.header = header;
    this.tvCurrentRole = tvCurrentRole;
    this.tvLoginAccount = tvLoginAccount;
    this.tvUserName = tvUserName;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent and false, so no parent supplies layout parameters and the root is left
   * unattached.
   */
  public static StaffInfoBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static StaffInfoBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_staff_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The TextView casts throw ClassCastException for a view of another class. The LinearLayout root
   * cast runs only after all lookups succeed.
   */
  public static StaffInfoBinding bind(View rootView) {
    // id always holds the view being looked up, so a missing one can be named in the exception.
    int id;
    missingId: {
      id = R.id.include;
      View include = rootView.findViewById(id);
      if (include == null) {
        break missingId;
      }
      TitleBarBinding header = TitleBarBinding.bind(include);

      id = R.id.tv_current_role;
      TextView tvCurrentRole = (TextView) rootView.findViewById(id);
      if (tvCurrentRole == null) {
        break missingId;
      }

      id = R.id.tv_login_account;
      TextView tvLoginAccount = (TextView) rootView.findViewById(id);
      if (tvLoginAccount == null) {
        break missingId;
      }

      id = R.id.tv_user_name;
      TextView tvUserName = (TextView) rootView.findViewById(id);
      if (tvUserName == null) {
        break missingId;
      }

      return new StaffInfoBinding((LinearLayout) rootView, header, tvCurrentRole, tvLoginAccount,
          tvUserName);
    }
    // Only reached by a break. For example, with include and tv_current_role present but
    // tv_login_account absent, the message names tv_login_account.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
