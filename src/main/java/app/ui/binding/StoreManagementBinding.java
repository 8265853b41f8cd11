/*
 * Wraps the view tree of the store management screen, rooted at a LinearLayout, with typed fields
 * for the add-store button, the top bar, the empty-page view, the store list and the add-store
 * label. inflate builds the tree from the layout resource and hands it to bind. bind resolves each
 * child by id and either returns the binding or throws a NullPointerException naming the first
 * missing id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.wellatro.bcommon.widget.CommonEmptyPageView;
import com.wellatro.bcommon.widget.CommonTopBarView;
import com.wellatro.shenghuoquan.bmanagercenter.R;

public final class StoreManagementBinding implements ViewBinding {
    public final LinearLayout rootView;

    public final LinearLayout addStoreBtn;

    public final CommonTopBarView topBar;

    public final CommonEmptyPageView emptyPage;

    public final RecyclerView storeList;

    public final TextView tvAddStore;

    public StoreManagementBinding(LinearLayout rootView, LinearLayout addStoreBtn,
                                  CommonTopBarView topBar, CommonEmptyPageView emptyPage,
                                  RecyclerView storeList, TextView tvAddStore) {
        this.rootView = rootView;
        this.addStoreBtn = addStoreBtn;
        this.topBar = topBar;
        this.emptyPage = emptyPage;
        this.storeList = storeList;
        this.tvAddStore = tvAddStore;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static StoreManagementBinding inflate(LayoutInflater inflater) {
        // With no parent, nothing is attached, and the inflater cannot apply layout params from a
        // parent to the root.
        return inflate(inflater, null, false);
    }

    public static StoreManagementBinding inflate(LayoutInflater inflater, ViewGroup parent,
                                                 boolean attachToParent) {
        // The inflater never attaches here, and the view is added by hand afterwards. This way the
        // value passed to bind is always the root of the inflated layout, not the parent that
        // inflate would return if it attached the view itself.
        View root = inflater.inflate(R.layout.activity_store_management, parent, false);
        if (attachToParent) {
            // When attachToParent is true, parent must be non-null or this call throws.
            parent.addView(root);
        }
        return bind(root);
    }

    public static StoreManagementBinding bind(View rootView) {
        int id;
        missingId:
        {
            id = R.id.add_store_btn;
            LinearLayout addStoreBtn = rootView.findViewById(id);
            if (addStoreBtn == null) {
                break missingId;
            }

            // The field names differ from the ids here: topBar is found by bv_top_bar and
            // emptyPage by pv_empty_page, so search by id when you edit the layout.
            id = R.id.bv_top_bar;
            CommonTopBarView topBar = rootView.findViewById(id);
            if (topBar == null) {
                break missingId;
            }

            id = R.id.pv_empty_page;
            CommonEmptyPageView emptyPage = rootView.findViewById(id);
            if (emptyPage == null) {
                break missingId;
            }

            id = R.id.store_list;
            RecyclerView storeList = rootView.findViewById(id);
            if (storeList == null) {
                break missingId;
            }

            id = R.id.tv_add_store;
            TextView tvAddStore = rootView.findViewById(id);
            if (tvAddStore == null) {
                break missingId;
            }

            // Reached only after all five lookups succeed, so every field of a returned binding is
            // non-null.
            return new StoreManagementBinding((LinearLayout) rootView, addStoreBtn, topBar,
                    emptyPage, storeList, tvAddStore);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
