/*
 * Holds direct references to the two child views of the activity_life_account_identity layout so
 * callers can reach them without repeated lookups. Either inflate overload builds the view tree
 * and hands its root to bind. Bind looks up each child by id, in a fixed order, and either throws
 * naming the first id it cannot find or returns a binding whose fields are all set. The fields are
 * final, so one binding stays tied to one view tree.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.wellatro.nightmode.widget.YdRecyclerView;
import com.wellatro.shenghuoquan.bmanagercenter.R;

public final class LifeAccountIdentityBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final YdRecyclerView rvLifeAccountIdentity;

  @NonNull
  public final TextView tvEnterLifeAccount;

  public LifeAccountIdentityBinding(@NonNull RelativeLayout rootView,
      @NonNull YdRecyclerView rvLifeAccountIdentity, @NonNull TextView tvEnterLifeAccount) {
    this.rootView = rootView;
    this.rvLifeAccountIdentity = rvLifeAccountIdentity;
    this.tvEnterLifeAccount = tvEnterLifeAccount;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LifeAccountIdentityBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attachment, so the root gets no layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LifeAccountIdentityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with false so the inflater can use it for the root's layout params
    // without adding the root; attaching is done once, below. A true attachToParent needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.activity_life_account_identity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Inflation and lookup share the same bind path, so an inflated layout is checked exactly as
    // an existing view would be.
    return bind(root);
  }

  @NonNull
  public static LifeAccountIdentityBinding bind(@NonNull View rootView) {
    // Stops at the first required view that is missing and reports its id.
    int id;
    missingId: {
      id = R.id.rv_life_account_identity;
      YdRecyclerView rvLifeAccountIdentity = rootView.findViewById(id);
      if (rvLifeAccountIdentity == null) {
        break missingId;
      }

      id = R.id.tv_enterLifeAccount;
      TextView tvEnterLifeAccount = rootView.findViewById(id);
      if (tvEnterLifeAccount == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a RelativeLayout; a root of any other type
      // throws ClassCastException here.
      return new LifeAccountIdentityBinding((RelativeLayout) rootView, rvLifeAccountIdentity,
          tvEnterLifeAccount);
    }
    // id still holds the last id tried: if rv_life_account_identity was found but
    // tv_enterLifeAccount was not, the message names tv_enterLifeAccount.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
