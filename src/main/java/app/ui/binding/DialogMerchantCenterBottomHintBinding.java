/*
 * Gives typed access to a bottom hint dialog's ConstraintLayout root and three text views: main
 * content, secondary content and a next action. inflate builds the layout and forwards its root to
 * bind. bind checks the three ids in order and either returns a complete binding or throws
 * NullPointerException naming the first id it could not resolve.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.wellatro.shenghuoquan.bmanagercenter.R;

public final class DialogMerchantCenterBottomHintBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final TextView tvContent;

  @NonNull
  public final TextView tvNext;

  @NonNull
  public final TextView tvSubContent;

  /**
   * All three children are TextViews, so content, next and sub-content are told apart only by
   * argument position.
   */
  public DialogMerchantCenterBottomHintBinding(@NonNull ConstraintLayout root,
      @NonNull TextView tvContent, @NonNull TextView tvNext, @NonNull TextView tvSubContent) {
    this.root = root;
    this.tvContent = tvContent;
    this.tvNext = tvNext;
    this.tvSubContent = tvSubContent;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static DialogMerchantCenterBottomHintBinding inflate(@NonNull LayoutInflater inflater) {
    // Returns a detached tree built with no parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogMerchantCenterBottomHintBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attach fixed at false, a non-null parent only affects layout params; real attachment is
    // the addView step below.
    View root = inflater.inflate(R.layout.dialog_merchant_center_bottom_hint, parent, false);
    if (attachToParent) {
      // Only runs when attachToParent is true; parent must not be null at this point.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogMerchantCenterBottomHintBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id, reported by name if that view is missing.
    int id;
    // Lookup order is tv_content, tv_next, tv_sub_content. For example, if tv_next is missing, the
    // exception names tv_next and tv_sub_content is never looked up.
    missingId: {
      id = R.id.tv_content;
      TextView tvContent = rootView.findViewById(id);
      if (tvContent == null) {
        break missingId;
      }

      id = R.id.tv_next;
      TextView tvNext = rootView.findViewById(id);
      if (tvNext == null) {
        break missingId;
      }

      id = R.id.tv_sub_content;
      TextView tvSubContent = rootView.findViewById(id);
      if (tvSubContent == null) {
        break missingId;
      }

      // Reached only when all three lookups succeed; rootView must be a ConstraintLayout.
      return new DialogMerchantCenterBottomHintBinding((ConstraintLayout) rootView, tvContent,
          tvNext, tvSubContent);
    }
    // Converts the id of the failed lookup into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
