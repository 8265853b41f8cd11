/*
 * Binds the activity_life_account_create layout to typed final fields: the FrameLayout root, a
 * create button, a top bar, an account edit text, three text views and a divider. The no-parent
 * inflate delegates to the three-argument one, which inflates the layout unattached, adds it to
 * the parent on request, and passes the root to bind. bind looks up each view in a fixed order and
 * throws on the first missing id, so it creates an instance only when all seven child views are
 * found.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.viewbinding.ViewBinding;

import com.wellatro.bcommon.widget.CommonTopBarView;
import com.wellatro.shenghuoquan.bmanagercenter.R;

public final class LifeAccountCreateBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final AppCompatButton btnCreateAccount;

  /**
   * Found under bv_top_bar, not an id matching the field name.
   */
  @NonNull
  public final CommonTopBarView topBar;

  @NonNull
  public final AppCompatEditText etAccount;

  @NonNull
  public final TextView tvErrorTips;

  @NonNull
  public final TextView tvPostName;

  @NonNull
  public final TextView tvUserName;

  @NonNull
  public final View vDivider;

  /**
   * Stores references only; bind does the null checks before calling this.
   */
  public LifeAccountCreateBinding(@NonNull FrameLayout rootView,
      @NonNull AppCompatButton btnCreateAccount, @NonNull CommonTopBarView topBar,
      @NonNull AppCompatEditText etAccount, @NonNull TextView tvErrorTips,
      @NonNull TextView tvPostName, @NonNull TextView tvUserName, @NonNull View vDivider) {
    this.rootView = rootView;
    this.btnCreateAccount = btnCreateAccount;
    this.topBar = topBar;
    this.etAccount = etAccount;
    this.tvErrorTips = tvErrorTips;
    this.tvPostName = tvPostName;
    this.tvUserName = tvUserName;
    this.vDivider = vDivider;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LifeAccountCreateBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so the root gets no parent layout params at inflation; the caller must
    // attach the view itself, for example as an activity content view.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LifeAccountCreateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false regardless of the flag; the addView below attaches the view, and a true flag
    // with a null parent throws at that addView.
    View root = inflater.inflate(R.layout.activity_life_account_create, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LifeAccountCreateBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      // The first missing view in this order wins: with et_account and v_divider both absent, id
      // is left at R.id.et_account and only that id is named.
      id = R.id.btn_create_account;
      AppCompatButton btnCreateAccount = rootView.findViewById(id);
      if (btnCreateAccount == null) {
        break missingId;
      }

      id = R.id.bv_top_bar;
      CommonTopBarView topBar = rootView.findViewById(id);
      if (topBar == null) {
        break missingId;
      }

      id = R.id.et_account;
      AppCompatEditText etAccount = rootView.findViewById(id);
      if (etAccount == null) {
        break missingId;
      }

      id = R.id.tv_error_tips;
      TextView tvErrorTips = rootView.findViewById(id);
      if (tvErrorTips == null) {
        break missingId;
      }

      id = R.id.tv_post_name;
      TextView tvPostName = rootView.findViewById(id);
      if (tvPostName == null) {
        break missingId;
      }

      id = R.id.tv_user_name;
      TextView tvUserName = rootView.findViewById(id);
      if (tvUserName == null) {
        break missingId;
      }

      id = R.id.v_divider;
      View vDivider = rootView.findViewById(id);
      if (vDivider == null) {
        break missingId;
      }

      // The root must be a FrameLayout or a subclass of it; any other root type throws
      // ClassCastException here.
      return new LifeAccountCreateBinding((FrameLayout) rootView, btnCreateAccount, topBar,
          etAccount, tvErrorTips, tvPostName, tvUserName, vDivider);
    }
    // Reached only through a break; getResourceName turns the failed id into a full name such as
    // package:id/et_account for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
