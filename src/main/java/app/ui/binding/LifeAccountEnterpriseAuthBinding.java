/*
 * Binds the activity_life_account_enterprise_auth layout to typed final fields: the root
 * YdConstraintLayout, a top bar, a frame container inside a scroll view, a process view, a
 * merchant-type select view and a next text view. The no-parent inflate delegates to the
 * three-argument form, which inflates the layout unattached, adds it to the parent on request, and
 * passes the root to bind. bind checks six ids in a fixed order and throws on the first one it
 * cannot find.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.wellatro.bcommon.widget.CommonTopBarView;
import com.wellatro.nightmode.widget.YdConstraintLayout;
import com.wellatro.nightmode.widget.YdFrameLayout;
import com.wellatro.nightmode.widget.YdScrollView;
import com.wellatro.shenghuoquan.bmanagercenter.R;
import com.wellatro.shenghuoquan.bmanagercenter.widget.LifeAccountAuthProcessView;
import com.wellatro.shenghuoquan.bmanagercenter.widget.LifeAccountAuthSelectView;

public final class LifeAccountEnterpriseAuthBinding implements ViewBinding {
  @NonNull
  public final YdConstraintLayout rootView;

  @NonNull
  public final CommonTopBarView topBar;

  /**
   * Found under fragment_container; processView below comes from pv_auth_process, so the field
   * name is not the id.
   */
  @NonNull
  public final YdFrameLayout fragmentContainer;

  @NonNull
  public final LifeAccountAuthProcessView processView;

  /**
   * svFragmentContainer and svMerchantType share a prefix but have different types, a YdScrollView
   * and a select view; do not swap them when editing bind.
   */
  @NonNull
  public final YdScrollView svFragmentContainer;

  @NonNull
  public final LifeAccountAuthSelectView svMerchantType;

  @NonNull
  public final TextView tvNext;

  public LifeAccountEnterpriseAuthBinding(@NonNull YdConstraintLayout rootView,
      @NonNull CommonTopBarView topBar, @NonNull YdFrameLayout fragmentContainer,
      @NonNull LifeAccountAuthProcessView processView,
      @NonNull YdScrollView svFragmentContainer,
      @NonNull LifeAccountAuthSelectView svMerchantType, @NonNull TextView tvNext) {
    this.rootView = rootView;
    this.topBar = topBar;
    this.fragmentContainer = fragmentContainer;
    this.processView = processView;
    this.svFragmentContainer = svFragmentContainer;
    this.svMerchantType = svMerchantType;
    this.tvNext = tvNext;
  }

  @Override
  @NonNull
  public YdConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LifeAccountEnterpriseAuthBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so no parent layout params are applied and nothing is attached; the
    // caller places the root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LifeAccountEnterpriseAuthBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so the parent only supplies layout params; attachToParent true with a null
    // parent throws at the addView below.
    View root = inflater.inflate(R.layout.activity_life_account_enterprise_auth, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LifeAccountEnterpriseAuthBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      // The first missing id in this order is the one reported; with sv_merchant_type and tv_next
      // both absent, the message names only sv_merchant_type.
      id = R.id.bv_top_bar;
      CommonTopBarView topBar = rootView.findViewById(id);
      if (topBar == null) {
        break missingId;
      }

      id = R.id.fragment_container;
      YdFrameLayout fragmentContainer = rootView.findViewById(id);
      if (fragmentContainer == null) {
        break missingId;
      }

      id = R.id.pv_auth_process;
      LifeAccountAuthProcessView processView = rootView.findViewById(id);
      if (processView == null) {
        break missingId;
      }

      id = R.id.sv_fragment_container;
      YdScrollView svFragmentContainer = rootView.findViewById(id);
      if (svFragmentContainer == null) {
        break missingId;
      }

      id = R.id.sv_merchant_type;
      LifeAccountAuthSelectView svMerchantType = rootView.findViewById(id);
      if (svMerchantType == null) {
        break missingId;
      }

      id = R.id.tv_next;
      TextView tvNext = rootView.findViewById(id);
      if (tvNext == null) {
        break missingId;
      }

      // The cast requires a YdConstraintLayout root; a root of another type throws
      // ClassCastException here.
      return new LifeAccountEnterpriseAuthBinding((YdConstraintLayout) rootView, topBar,
          fragmentContainer, processView, svFragmentContainer, svMerchantType, tvNext);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
