/*
 * Gives typed access to the views of the choose-store layout: a BlankPageView, a
 * CommonEmptyPageView, an included title bar, a store RecyclerView and a save text view. Calling
 * inflate creates the tree and delegates to bind. bind resolves five ids in sequence and builds
 * the binding only when every one is found. A missing id ends the search immediately and is
 * reported by name in a NullPointerException. The root is a LinearLayout and is returned unchanged
 * by getRoot.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import app.databinding.TitleBarBinding;

import com.wellatro.bcommon.widget.CommonEmptyPageView;
import com.wellatro.bcommon.widget.blank.BlankPageView;
import com.wellatro.shenghuoquan.bmanagercenter.R;

public final class ActivityChooseStoreBinding implements ViewBinding {
  @NonNull
  public final LinearLayout root;

  @NonNull
  public final BlankPageView blankView;

  @NonNull
  public final TitleBarBinding includedLayout;

  @NonNull
  public final CommonEmptyPageView pvEmptyPage;

  @NonNull
  public final RecyclerView rvStore;

  @NonNull
  public final TextView tvSave;

  /**
   * Assigns the six references once; because the fields are final, a binding cannot be repointed
   * at different views later.
   */
  public ActivityChooseStoreBinding(@NonNull LinearLayout root,
      @NonNull BlankPageView blankView, @NonNull TitleBarBinding includedLayout,
      @NonNull CommonEmptyPageView pvEmptyPage, @NonNull RecyclerView rvStore,
      @NonNull TextView tvSave) {
    this.root = root;
    this.blankView = blankView;
    this.includedLayout = includedLayout;
    this.pvEmptyPage = pvEmptyPage;
    this.rvStore = rvStore;
    this.tvSave = tvSave;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static ActivityChooseStoreBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflating with a null parent and no attachment, so the root receives no
    // parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityChooseStoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is passed as false so the inflater never attaches; the manual addView that
    // follows is the only attachment path.
    View root = inflater.inflate(R.layout.activity_choose_store, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attachment, so the same lookup code serves both the attached and the
    // detached cases.
    return bind(root);
  }

  @NonNull
  public static ActivityChooseStoreBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id, reported by name if that view is missing.
    int id;
    // Lookup order is blank_view, include, pv_empty_page, rv_store, tv_save. If both pv_empty_page
    // and tv_save are absent, only pv_empty_page is reported, because the block is left at the
    // first null.
    missingId: {
      id = R.id.blank_view;
      BlankPageView blankView = rootView.findViewById(id);
      if (blankView == null) {
        break missingId;
      }

      id = R.id.include;
      View includedLayout = rootView.findViewById(id);
      if (includedLayout == null) {
        break missingId;
      }
      // The title bar's root view becomes a nested TitleBarBinding; this class keeps that binding,
      // not the raw included view.
      TitleBarBinding binding_includedLayout = TitleBarBinding.bind(includedLayout);

      id = R.id.pv_empty_page;
      CommonEmptyPageView pvEmptyPage = rootView.findViewById(id);
      if (pvEmptyPage == null) {
        break missingId;
      }

      id = R.id.rv_store;
      RecyclerView rvStore = rootView.findViewById(id);
      if (rvStore == null) {
        break missingId;
      }

      id = R.id.tv_save;
      TextView tvSave = rootView.findViewById(id);
      if (tvSave == null) {
        break missingId;
      }

      // rootView is cast to LinearLayout, so binding a tree whose root has another type fails here
      // even when every child was found.
      return new ActivityChooseStoreBinding((LinearLayout) rootView, blankView,
          binding_includedLayout, pvEmptyPage, rvStore, tvSave);
    }
    // Converts the failed id into its resource name so the thrown message points to the exact
    // layout entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
