/*
 * Binds the layout_activity_service_product_addr_search layout, whose root is a LinearLayout, to
 * typed fields for a header button, a search field, a clear icon, a result list, an empty-page
 * view, a container and a nested toolbar binding. The inflate overloads build the tree and pass
 * the root to bind. Bind resolves seven children in a fixed order and throws with the resource
 * name of the first one absent. Otherwise it builds the binding, passing the toolbar as a
 * ToolbarBinding made from the included view.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import app.databinding.ToolbarBinding;

import com.wellatro.bcommon.widget.CommonEmptyPageView;
import com.wellatro.shenghuoquan.bmanagercenter.R;

/**
 * Binding for layout_activity_service_product_addr_search. include holds a nested
 * ToolbarBinding built from the included view, and that included root view is not kept as a field.
 */
public final class ServiceProductAddrSearchBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView btnHeaderRight;

  @NonNull
  public final EditText etSearchKey;

  @NonNull
  public final ToolbarBinding include;

  @NonNull
  public final ImageView ivClear;

  @NonNull
  public final RecyclerView poiSearchList;

  @NonNull
  public final CommonEmptyPageView pvEmptyPage;

  @NonNull
  public final RelativeLayout searchContainer;

  /**
   * The parameter named searchHeader is stored in the field include, so the constructor and the
   * field use different names for the same toolbar binding.
   */
  public ServiceProductAddrSearchBinding(@NonNull LinearLayout rootView,
      @NonNull TextView btnHeaderRight, @NonNull EditText etSearchKey,
      @NonNull ToolbarBinding searchHeader, @NonNull ImageView ivClear,
      @NonNull RecyclerView poiSearchList, @NonNull CommonEmptyPageView pvEmptyPage,
      @NonNull RelativeLayout searchContainer) {
    this.rootView = rootView;
    this.btnHeaderRight = btnHeaderRight;
    this.etSearchKey = etSearchKey;
    this.include = searchHeader;
    this.ivClear = ivClear;
    this.poiSearchList = poiSearchList;
    this.pvEmptyPage = pvEmptyPage;
    this.searchContainer = searchContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ServiceProductAddrSearchBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to the three-argument form with a null parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ServiceProductAddrSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params at this point; attaching is left to the addView
    // below, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.layout_activity_service_product_addr_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ServiceProductAddrSearchBinding bind(@NonNull View rootView) {
    // Stops at the first required view that is missing and reports its id.
    int id;
    // Lookups run in the order header button, search field, include, clear icon, list, empty page,
    // container; with several missing, only the earliest is reported.
    missingId: {
      id = R.id.btn_header_right;
      TextView btnHeaderRight = rootView.findViewById(id);
      if (btnHeaderRight == null) {
        break missingId;
      }

      id = R.id.et_search_key;
      EditText etSearchKey = rootView.findViewById(id);
      if (etSearchKey == null) {
        break missingId;
      }

      // The toolbar is located by the include tag's id, so that tag must keep the id include for
      // bind to succeed.
      id = R.id.include;
      View searchHeader = rootView.findViewById(id);
      if (searchHeader == null) {
        break missingId;
      }
      // The nested binding is built right after its view is found and before later lookups; if a
      // later view is missing, bind throws and this binding is dropped.
      ToolbarBinding binding_searchHeader = ToolbarBinding.bind(searchHeader);

      id = R.id.iv_clear;
      ImageView ivClear = rootView.findViewById(id);
      if (ivClear == null) {
        break missingId;
      }

      id = R.id.poi_search_list;
      RecyclerView poiSearchList = rootView.findViewById(id);
      if (poiSearchList == null) {
        break missingId;
      }

      id = R.id.pv_empty_page;
      CommonEmptyPageView pvEmptyPage = rootView.findViewById(id);
      if (pvEmptyPage == null) {
        break missingId;
      }

      id = R.id.search_container;
      RelativeLayout searchContainer = rootView.findViewById(id);
      if (searchContainer == null) {
        break missingId;
      }

      // Arguments must follow the constructor order; the root cast fails with ClassCastException
      // unless the layout's root is a LinearLayout.
      return new ServiceProductAddrSearchBinding((LinearLayout) rootView, btnHeaderRight,
          etSearchKey, binding_searchHeader, ivClear, poiSearchList, pvEmptyPage, searchContainer);
    }
    // Example: if every view up to pv_empty_page is found but search_container is not, id holds
    // search_container and the message names it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
