/*
 * Connects the order detail layout to its binding without binding any data. The static id table
 * assigns each named view an array slot, mapBindings fills an eight-slot array from the inflated
 * tree, and the constructor hands those slots to the typed fields. The rebind cycle still runs,
 * with invalidateAll setting bit 0x2 and executeBindings clearing it, but no view is touched
 * because the view model carries nothing into the layout.
 */
package order.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.wellatro.bcommon.widget.CommonTopBarView;
import com.wellatro.shenghuoquan.buserorder.R;
import com.wellatro.shenghuoquan.buserorder.ui.widget.OderStatusView;
import com.wellatro.shenghuoquan.buserorder.ui.widget.OrderCommodityInfoView;
import com.wellatro.shenghuoquan.buserorder.ui.widget.OrderConsigneeInfoView;
import com.wellatro.shenghuoquan.buserorder.ui.widget.OrderInfoView;
import com.wellatro.shenghuoquan.buserorder.ui.widget.OrderPickupPointInfoView;

import app.order.databinding.BindingVariables;
import order.ui.OrderDetailViewModel;

public class OrderDetailBindingImpl extends OrderDetailBinding  {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        // Maps each layout view id to its slot in the bindings array; slot 0 is kept for the root,
        // which is found through its tag.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.bv_top_bar, 1);
        sViewsWithIds.put(R.id.rl_order_detail, 2);
        sViewsWithIds.put(R.id.sv_order_status, 3);
        sViewsWithIds.put(R.id.pv_pickup_point_info, 4);
        sViewsWithIds.put(R.id.iv_consignee_info, 5);
        sViewsWithIds.put(R.id.iv_commodity_info, 6);
        sViewsWithIds.put(R.id.iv_order_info, 7);
    }
    public long mDirtyFlags = -1L;
    @NonNull
    public final ConstraintLayout rootConstraintLayout;

    public OrderDetailBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Eight slots: the root plus the seven id-mapped views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    public OrderDetailBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot numbers must match the id table above, e.g. the refresh layout is slot 2 because
        // rl_order_detail maps to 2.
        super(bindingComponent, root, 0
            , (CommonTopBarView) bindings[1]
            , (OrderCommodityInfoView) bindings[6]
            , (OrderConsigneeInfoView) bindings[5]
            , (OrderInfoView) bindings[7]
            , (OrderPickupPointInfoView) bindings[4]
            , (SmartRefreshLayout) bindings[2]
            , (OderStatusView) bindings[3]
            );
        // Only the root carries a binding tag, so only its tag is cleared.
        this.rootConstraintLayout = (ConstraintLayout) bindings[0];
        this.rootConstraintLayout.setTag(null);
        setRootTag(root);
        // Marks the binding dirty so that hasPendingBindings reports true until the first
        // executeBindings.
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
            // Bit 0x2 is the only flag this binding uses; it stands for a full refresh.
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
            setViewModel((OrderDetailViewModel) variable);
        }

        else {
            // Any id other than viewModel is rejected with false.
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Accepts and ignores the view model.
     */
    public void setViewModel(@Nullable OrderDetailViewModel ViewModel) {
        // the layout binds nothing from the view model
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
    @Override
    public void executeBindings() {
        synchronized(this) {
            // Nothing is bound, so this only clears the flags so that hasPendingBindings returns
            // false.
            mDirtyFlags = 0;
        }
    }
}
