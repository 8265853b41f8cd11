/*
 * Binds one item_merchant_service_function layout to a holder with an image view and a text view.
 * Only the three-argument inflate exists, so callers must pass a parent, possibly null, and an
 * attach flag. Inflate delegates to bind. Bind finds the image first and then the text, throws
 * with the resource name of the first one absent, and casts the root to ConstraintLayout.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.wellatro.shenghuoquan.bmanagercenter.R;

public final class MerchantServiceFunctionBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivService;

  @NonNull
  public final TextView tvService;

  /**
   * The two children differ in type, so the compiler rejects swapped arguments.
   */
  public MerchantServiceFunctionBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivService, @NonNull TextView tvService) {
    this.rootView = rootView;
    this.ivService = ivService;
    this.tvService = tvService;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MerchantServiceFunctionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params for the root without attaching it; the addView below runs
    // only when attachToParent is true, and then the parent must be non-null.
    View root = inflater.inflate(R.layout.item_merchant_service_function, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MerchantServiceFunctionBinding bind(@NonNull View rootView) {
    // Stops at the first required view that is missing and reports its id.
    int id;
    // If both children are missing, only iv_service is reported, since it is looked up first.
    missingId: {
      id = R.id.iv_service;
      ImageView ivService = rootView.findViewById(id);
      if (ivService == null) {
        break missingId;
      }

      id = R.id.tv_service;
      TextView tvService = rootView.findViewById(id);
      if (tvService == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout throws ClassCastException here.
      return new MerchantServiceFunctionBinding((ConstraintLayout) rootView, ivService, tvService);
    }
    // id holds the lookup that failed, e.g. tv_service when the image was found and the text was
    // not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
