/*
 * Wraps the choose-career layout in a binding that exposes an included toolbar and two
 * RecyclerViews. The inflate overloads create the tree, optionally attach it to a parent, and then
 * call bind. bind resolves the include first and then both lists, returning a binding only when
 * all three are present; otherwise it throws NullPointerException with the resource name of the
 * first missing id. Callers use getRoot for the LinearLayout that holds everything.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import app.databinding.ToolbarBinding;

import com.wellatro.shenghuoquan.bmanagercenter.R;

public final class ActivityChooseCareerBinding implements ViewBinding {
  @NonNull
  public final LinearLayout root;

  @NonNull
  public final ToolbarBinding includedLayout;

  @NonNull
  public final RecyclerView rvListFirst;

  @NonNull
  public final RecyclerView rvListSecond;

  /**
   * Parameter order is root, toolbar binding, first list, second list. bind passes its arguments
   * in exactly this order, and the two RecyclerView slots would silently swap if that order
   * changed.
   */
  public ActivityChooseCareerBinding(@NonNull LinearLayout root,
      @NonNull ToolbarBinding includedLayout, @NonNull RecyclerView rvListFirst,
      @NonNull RecyclerView rvListSecond) {
    this.root = root;
    this.includedLayout = includedLayout;
    this.rvListFirst = rvListFirst;
    this.rvListSecond = rvListSecond;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static ActivityChooseCareerBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating without a parent, so the returned root has no layout params from a
    // container and is not attached to anything.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityChooseCareerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is never attached here; attachment only happens through the explicit addView below,
    // which needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_choose_career, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityChooseCareerBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id, reported by name if that view is missing.
    int id;
    // The include is checked before the lists, so when several views are missing, the reported id
    // is R.id.include.
    missingId: {
      id = R.id.include;
      View includedLayout = rootView.findViewById(id);
      if (includedLayout == null) {
        break missingId;
      }
      // The included view gets its own ToolbarBinding through that class's bind; the toolbar's
      // children are not searched for in this method.
      ToolbarBinding binding_includedLayout = ToolbarBinding.bind(includedLayout);

      id = R.id.rv_list_first;
      RecyclerView rvListFirst = rootView.findViewById(id);
      if (rvListFirst == null) {
        break missingId;
      }

      id = R.id.rv_list_second;
      RecyclerView rvListSecond = rootView.findViewById(id);
      if (rvListSecond == null) {
        break missingId;
      }

      // Reached only after all three lookups succeed; the cast requires rootView to be a
      // LinearLayout.
      return new ActivityChooseCareerBinding((LinearLayout) rootView, binding_includedLayout,
          rvListFirst, rvListSecond);
    }
    // id still holds the value assigned just before the failed lookup, so the message names that
    // view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
