/*
 * Gives typed access to the four child views of the activity_life_account_personal_auth layout:
 * top bar, fragment container, occupation selector and next button. Inflating goes through one
 * overload to the other and then to bind. Bind searches under the root in the order top bar,
 * container, selector, button, and stops at the first miss. When every view is present, bind casts
 * the root and fills all fields through the constructor.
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
import com.wellatro.shenghuoquan.bmanagercenter.R;
import com.wellatro.shenghuoquan.bmanagercenter.widget.LifeAccountAuthSelectView;

public final class LifeAccountPersonalAuthBinding implements ViewBinding {
  @NonNull
  public final YdConstraintLayout rootView;

  @NonNull
  public final YdFrameLayout fragmentContainer;

  @NonNull
  public final LifeAccountAuthSelectView svOccupation;

  @NonNull
  public final TextView tvNext;

  @NonNull
  public final CommonTopBarView topBar;

  /**
   * The constructor's parameter order, with topBar second, differs from the field order; bind and
   * any direct caller must follow this signature.
   */
  public LifeAccountPersonalAuthBinding(@NonNull YdConstraintLayout rootView,
      @NonNull CommonTopBarView topBar, @NonNull YdFrameLayout fragmentContainer,
      @NonNull LifeAccountAuthSelectView svOccupation, @NonNull TextView tvNext) {
    this.rootView = rootView;
    this.fragmentContainer = fragmentContainer;
    this.svOccupation = svOccupation;
    this.tvNext = tvNext;
    this.topBar = topBar;
  }

  @Override
  @NonNull
  public YdConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LifeAccountPersonalAuthBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LifeAccountPersonalAuthBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root keeps layout params from parent when one is given, yet is only added to it when
    // attachToParent is true; a true flag with a null parent throws at addView.
    View root = inflater.inflate(R.layout.activity_life_account_personal_auth, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LifeAccountPersonalAuthBinding bind(@NonNull View rootView) {
    // Stops at the first required view that is missing and reports its id.
    int id;
    // Each step overwrites id before its lookup, so after a break id names the view that was
    // missing: with topBar and fragmentContainer present but svOccupation absent, the error names
    // sv_occupation.
    missingId: {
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

      id = R.id.sv_occupation;
      LifeAccountAuthSelectView svOccupation = rootView.findViewById(id);
      if (svOccupation == null) {
        break missingId;
      }

      id = R.id.tv_next;
      TextView tvNext = rootView.findViewById(id);
      if (tvNext == null) {
        break missingId;
      }

      // The root must be a YdConstraintLayout; any other root type throws ClassCastException here.
      return new LifeAccountPersonalAuthBinding((YdConstraintLayout) rootView, topBar,
          fragmentContainer, svOccupation, tvNext);
    }
    // Reached only through a break, so id is always an id that was looked up and not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
