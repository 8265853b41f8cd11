/*
 * Connects the order list layout to its binding without binding any data. The id table assigns
 * eight named views to slots 1 to 8, and mapBindings fills a nine-slot array whose slot 0 is the
 * root RelativeLayout. The constructor passes those slots to the typed fields and triggers one
 * rebind, and executeBindings only clears the flags because the view model feeds nothing into the
 * layout.
 */
package order.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.wellatro.bcommon.widget.CommonEmptyPageView;
import com.wellatro.shenghuoquan.buserorder.R;

import app.order.databinding.BindingVariables;
import order.ui.OrderListViewModel;

public class OrderListBindingImpl extends OrderListBinding  {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        // Each view id maps to a fixed slot; the constructor below reads the same numbers, e.g.
        // rcv_order_list sits in slot 7.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.order_list_toolbar, 1);
        sViewsWithIds.put(R.id.tv_title, 2);
        sViewsWithIds.put(R.id.ll_all_refund, 3);
        sViewsWithIds.put(R.id.tv_orderlist_all, 4);
        sViewsWithIds.put(R.id.tv_refunded, 5);
        sViewsWithIds.put(R.id.smart_refresh, 6);
        sViewsWithIds.put(R.id.rcv_order_list, 7);
        sViewsWithIds.put(R.id.orderlist_empty_view, 8);
    }
    public long mDirtyFlags = -1L;
    @NonNull
    public final RelativeLayout rootRelativeLayout;

    public OrderListBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Nine slots: the root plus the eight id-mapped views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    public OrderListBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The argument order follows the base constructor, not the slot order, so the first
        // argument is slot 3, the refund tab row.
        super(bindingComponent, root, 0
            , (LinearLayout) bindings[3]
            , (Toolbar) bindings[1]
            , (CommonEmptyPageView) bindings[8]
            , (RecyclerView) bindings[7]
            , (SmartRefreshLayout) bindings[6]
            , (TextView) bindings[4]
            , (TextView) bindings[5]
            , (TextView) bindings[2]
            );
        // The root is found through its binding tag, which is then cleared.
        this.rootRelativeLayout = (RelativeLayout) bindings[0];
        this.rootRelativeLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
            // Bit 0x2 is the only flag this binding uses.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BindingVariables.viewModel == variableId) {
            setViewModel((OrderListViewModel) variable);
        }

        else {
            // Any id other than viewModel returns false.
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(@Nullable OrderListViewModel ViewModel) {
        // the layout binds nothing from the view model
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
    @Override
    public void executeBindings() {
        synchronized(this) {
            // With no bound expressions, a rebind pass only resets the flags.
            mDirtyFlags = 0;
        }
    }
}
