/*
 * Binds an authorization screen with two parts: an included toolbar and one text view used as the
 * authorization action. inflate builds the tree and passes it to bind, which requires both views
 * and returns a binding holding them and the LinearLayout root. A missing view ends bind with a
 * NullPointerException that names the missing id.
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

import app.databinding.ToolbarBinding;

import com.wellatro.shenghuoquan.bmanagercenter.R;

public final class ActivityWechatAuthBinding implements ViewBinding {
  @NonNull
  public final LinearLayout root;

  @NonNull
  public final ToolbarBinding includedLayout;

  @NonNull
  public final TextView tvToAuth;

  /**
   * Stores the root, the nested toolbar binding and the action text view as final fields.
   */
  public ActivityWechatAuthBinding(@NonNull LinearLayout root,
      @NonNull ToolbarBinding includedLayout, @NonNull TextView tvToAuth) {
    this.root = root;
    this.includedLayout = includedLayout;
    this.tvToAuth = tvToAuth;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static ActivityWechatAuthBinding inflate(@NonNull LayoutInflater inflater) {
    // Produces a detached tree; the caller is responsible for attaching getRoot.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWechatAuthBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from adding the view; attachment, when requested, happens
    // through addView and needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_wechat_auth, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWechatAuthBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id, reported by name if that view is missing.
    int id;
    // Only two lookups. If the include is missing, tv_to_auth is never searched and the error
    // names include.
    missingId: {
      id = R.id.include;
      View includedLayout = rootView.findViewById(id);
      if (includedLayout == null) {
        break missingId;
      }
      // The included toolbar's root is turned into a ToolbarBinding so its children are typed
      // through that object.
      ToolbarBinding binding_includedLayout = ToolbarBinding.bind(includedLayout);

      id = R.id.tv_to_auth;
      TextView tvToAuth = rootView.findViewById(id);
      if (tvToAuth == null) {
        break missingId;
      }

      // rootView must be a LinearLayout, or this cast throws.
      return new ActivityWechatAuthBinding((LinearLayout) rootView, binding_includedLayout,
          tvToAuth);
    }
    // Reports the name of the id held when the block was left.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
