/*
 * Inflates or binds the merchant center screen, which holds an asset view, a title view, a top
 * bar, a refresh layout and a RecyclerView for service groups. Either inflate overload inflates
 * the layout and passes the root to bind. bind checks five IDs in a fixed order and throws a
 * NullPointerException naming the first missing one. Callers then work with the views through the
 * public final fields.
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

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.wellatro.bcommon.widget.CommonTopBarView;
import com.wellatro.shenghuoquan.bmanagercenter.R;
import com.wellatro.shenghuoquan.bmanagercenter.widget.LifeAccountTitleView;
import com.wellatro.shenghuoquan.bmanagercenter.widget.MerchantAssetView;

/**
 * A view binding for 'activity_merchant_center' layout.
 *
 * @see ViewBinding See ViewBinding's official doc for more information.
 */
public final class MerchantCenterBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout root;

  /**
   * The asset view.
   */
  @NonNull
  public final MerchantAssetView merchantAsset;

  /**
   * The life account title view.
   */
  @NonNull
  public final LifeAccountTitleView titleView;

  /**
   * The top bar.
   */
  @NonNull
  public final CommonTopBarView topBar;

  /**
   * The service group list view.
   */
  @NonNull
  public final RecyclerView recyclerView;

  /**
   * The refresh layout.
   */
  @NonNull
  public final SmartRefreshLayout refreshLayout;

  /**
   * Constructor parameters follow bind's lookup order (asset, top bar, title, refresh layout,
   * list), while the fields are declared in a different order. Assignments match by name, so
   * adding a view means keeping both the parameter list and the call in bind in step.
   */
  public MerchantCenterBinding(@NonNull ConstraintLayout root,
      @NonNull MerchantAssetView merchantAsset, @NonNull CommonTopBarView topBar,
      @NonNull LifeAccountTitleView titleView, @NonNull SmartRefreshLayout refreshLayout,
      @NonNull RecyclerView recyclerView) {
    this.root = root;
    this.merchantAsset = merchantAsset;
    this.titleView = titleView;
    this.topBar = topBar;
    this.recyclerView = recyclerView;
    this.refreshLayout = refreshLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static MerchantCenterBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflate(inflater, null, false). The root is returned detached, with no layout
    // params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MerchantCenterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_merchant_center, parent, false);
    // With attachToParent true the parent must not be null, because addView on a null parent
    // throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MerchantCenterBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.av_merchant_asset;
      MerchantAssetView merchantAsset = rootView.findViewById(id);
      if (merchantAsset == null) {
        break missingId;
      }

      id = R.id.bv_top_bar;
      CommonTopBarView topBar = rootView.findViewById(id);
      if (topBar == null) {
        break missingId;
      }

      id = R.id.lv_life_account_title;
      LifeAccountTitleView titleView = rootView.findViewById(id);
      if (titleView == null) {
        break missingId;
      }

      // Looked up from the root rather than from inside the refresh layout. findViewById searches
      // the whole subtree, so rv_service_group is found wherever it sits under the root.
      id = R.id.rl_refresh;
      SmartRefreshLayout refreshLayout = rootView.findViewById(id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.rv_service_group;
      RecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      return new MerchantCenterBinding((ConstraintLayout) rootView, merchantAsset, topBar,
          titleView, refreshLayout, recyclerView);
    }
    // id holds the last ID tried, so the message names exactly the view whose lookup returned
    // null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
