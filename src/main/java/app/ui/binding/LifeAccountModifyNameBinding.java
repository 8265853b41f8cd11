/*
 * Binds the activity_life_account_modify_name layout to a holder with its top bar and name edit
 * view. The inflate overloads build the tree and pass its root to bind, which finds the top bar
 * first, then the edit view. Bind throws on the first one absent and otherwise returns a binding
 * whose fields are all set. The constructor takes topBar before evLifeAccountName, the reverse of
 * the field order, and bind passes its arguments in the constructor's order.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.wellatro.bcommon.widget.CommonTopBarView;
import com.wellatro.shenghuoquan.bmanagercenter.R;
import com.wellatro.shenghuoquan.bmanagercenter.widget.LifeAccountAuthIdentityInfoEditView;

public final class LifeAccountModifyNameBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final LifeAccountAuthIdentityInfoEditView evLifeAccountName;

  @NonNull
  public final CommonTopBarView topBar;

  /**
   * Parameter order is root, topBar, evLifeAccountName; the two children have different types, so
   * passing them the wrong way round fails to compile.
   */
  public LifeAccountModifyNameBinding(@NonNull ConstraintLayout rootView,
      @NonNull CommonTopBarView topBar,
      @NonNull LifeAccountAuthIdentityInfoEditView evLifeAccountName) {
    this.rootView = rootView;
    this.evLifeAccountName = evLifeAccountName;
    this.topBar = topBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LifeAccountModifyNameBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with a null parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LifeAccountModifyNameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false and adding the root afterwards means addView runs only when
    // asked, and only after the tree is complete.
    View root = inflater.inflate(R.layout.activity_life_account_modify_name, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LifeAccountModifyNameBinding bind(@NonNull View rootView) {
    // Stops at the first required view that is missing and reports its id.
    int id;
    // The lookups run top bar first; if both views are absent, only bv_top_bar is reported.
    missingId: {
      id = R.id.bv_top_bar;
      CommonTopBarView topBar = rootView.findViewById(id);
      if (topBar == null) {
        break missingId;
      }

      id = R.id.ev_life_account_name;
      LifeAccountAuthIdentityInfoEditView evLifeAccountName = rootView.findViewById(id);
      if (evLifeAccountName == null) {
        break missingId;
      }

      // The root view itself must be a ConstraintLayout; otherwise this cast throws
      // ClassCastException.
      return new LifeAccountModifyNameBinding((ConstraintLayout) rootView, topBar,
          evLifeAccountName);
    }
    // getResourceName turns the int id into its resource name, so the message shows which view the
    // layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
