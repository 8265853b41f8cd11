/*
 * Inflates or binds the manager info screen and exposes a nested title-bar binding plus three text
 * views for role, login account and user name. Both inflate overloads end in bind. bind looks up
 * the include view and then the three text views in order, and throws a NullPointerException
 * naming the first ID it cannot find. The one-argument inflate returns a detached root, so the
 * caller must attach it.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import app.databinding.TitleBarBinding;

import com.wellatro.shenghuoquan.bmanagercenter.R;

/**
 * A view binding for 'activity_manager_info' layout.
 *
 * @see ViewBinding See ViewBinding's official doc for more information.
 */
public final class ManagerInfoBinding implements ViewBinding {
  @NonNull
  public final LinearLayout root;

  /**
   * The title bar.
   */
  @NonNull
  public final TitleBarBinding include;

  /**
   * The current role.
   */
  @NonNull
  public final TextView currentRole;

  /**
   * The login account.
   */
  @NonNull
  public final TextView loginAccount;

  /**
   * The user name.
   */
  @NonNull
  public final TextView userName;

  public ManagerInfoBinding(@NonNull LinearLayout root, @NonNull TitleBarBinding include,
      @NonNull TextView currentRole, @NonNull TextView loginAccount, @NonNull TextView userName) {
    this.root = root;
    this.include = include;
    this.currentRole = currentRole;
    this.loginAccount = loginAccount;
    this.userName = userName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static ManagerInfoBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the returned root has no parent and gets no layout params
    // derived from one.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ManagerInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false still lets a non-null parent supply layout params for the
    // root, and attaching is then done by hand below. When attachToParent is true the parent must
    // be non-null, or addView throws.
    View root = inflater.inflate(R.layout.activity_manager_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ManagerInfoBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.include;
      View include = rootView.findViewById(id);
      if (include == null) {
        break missingId;
      }
      // The include is wrapped as soon as it is found, before the remaining text views are
      // checked.
      TitleBarBinding binding_include = TitleBarBinding.bind(include);

      id = R.id.tv_current_role;
      TextView currentRole = rootView.findViewById(id);
      if (currentRole == null) {
        break missingId;
      }

      id = R.id.tv_login_account;
      TextView loginAccount = rootView.findViewById(id);
      if (loginAccount == null) {
        break missingId;
      }

      id = R.id.tv_user_name;
      TextView userName = rootView.findViewById(id);
      if (userName == null) {
        break missingId;
      }

      return new ManagerInfoBinding((LinearLayout) rootView, binding_include, currentRole,
          loginAccount, userName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
