/*
 * Binds a bottom selection dialog whose root is a YdConstraintLayout holding a YdRecyclerView of
 * items, a YdTextView for cancel and a divider view. inflate builds the tree and calls bind, which
 * resolves the three ids in order. bind returns the binding only when all three are present;
 * otherwise it throws NullPointerException with the missing id's name. The divider is kept as a
 * plain View, so only View methods are available on it without a cast.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.wellatro.nightmode.widget.YdConstraintLayout;
import com.wellatro.nightmode.widget.YdRecyclerView;
import com.wellatro.nightmode.widget.YdTextView;
import com.wellatro.shenghuoquan.bmanagercenter.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

public final class DialogBottomSelectBinding implements ViewBinding {
  @NonNull
  public final YdConstraintLayout root;

  @NonNull
  public final YdRecyclerView rvSelectItems;

  @NonNull
  public final YdTextView tvCancel;

  @NonNull
  public final View viewDivider;

  /**
   * Assigns the root and the three child references once.
   */
  public DialogBottomSelectBinding(@NonNull YdConstraintLayout root,
      @NonNull YdRecyclerView rvSelectItems, @NonNull YdTextView tvCancel,
      @NonNull View viewDivider) {
    this.root = root;
    this.rvSelectItems = rvSelectItems;
    this.tvCancel = tvCancel;
    this.viewDivider = viewDivider;
  }

  @Override
  @NonNull
  public YdConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static DialogBottomSelectBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attachment; callers attach getRoot themselves, for example by setting it as
    // a dialog's content.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogBottomSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching; when attachToParent is true, addView below does the attachment
    // and requires a non-null parent.
    View root = inflater.inflate(R.layout.dialog_bottom_select, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogBottomSelectBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id, reported by name if that view is missing.
    int id;
    // Checks rv_select_items, then tv_cancel, then view_divider; the first one not found is the
    // one reported.
    missingId: {
      id = R.id.rv_select_items;
      YdRecyclerView rvSelectItems = rootView.findViewById(id);
      if (rvSelectItems == null) {
        break missingId;
      }

      id = R.id.tv_cancel;
      YdTextView tvCancel = rootView.findViewById(id);
      if (tvCancel == null) {
        break missingId;
      }

      // Looked up as a plain View, so any view type with this id satisfies the check.
      id = R.id.view_divider;
      View viewDivider = rootView.findViewById(id);
      if (viewDivider == null) {
        break missingId;
      }

      // The cast requires the inflated root to be a YdConstraintLayout.
      return new DialogBottomSelectBinding((YdConstraintLayout) rootView, rvSelectItems, tvCancel,
          viewDivider);
    }
    // id still holds the failed lookup's value, which is turned into its resource name here.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
