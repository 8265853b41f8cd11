/*
 * Wraps the dialog_merchant_switch layout so callers get its root ConstraintLayout and its one
 * RecyclerView as typed final fields. Both inflate overloads end in bind, which looks the list up
 * by id and either builds the holder or throws an exception naming the id it could not find.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.wellatro.shenghuoquan.bmanagercenter.R;

public final class DialogMerchantSwitchBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView rvLifeAccount;

  public DialogMerchantSwitchBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView rvLifeAccount) {
    this.rootView = rootView;
    this.rvLifeAccount = rvLifeAccount;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogMerchantSwitchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogMerchantSwitchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach set to false even when a parent is given, so the parent only supplies
    // layout params; the addView below does the attaching, and a null parent with attachToParent
    // true fails at that addView.
    View root = inflater.inflate(R.layout.dialog_merchant_switch, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogMerchantSwitchBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.rv_life_account;
      RecyclerView rvLifeAccount = rootView.findViewById(id);
      if (rvLifeAccount == null) {
        break missingId;
      }

      // The cast assumes the root is a ConstraintLayout; a root of any other type throws
      // ClassCastException here instead of the missing-view error.
      return new DialogMerchantSwitchBinding((ConstraintLayout) rootView, rvLifeAccount);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
