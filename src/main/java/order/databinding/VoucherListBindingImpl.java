/*
 * Connects the voucher list layout to its binding without binding any data. Three named views get
 * slots 1 to 3 and the root LinearLayout gets slot 0. After mapBindings fills the four-slot array,
 * the constructor hands the slots to the typed fields and requests one rebind, which only clears
 * the dirty bit.
 */
package order.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.wellatro.bcommon.widget.CommonEmptyPageView;
import com.wellatro.bcommon.widget.CommonTopBarView;
import com.wellatro.shenghuoquan.buserorder.R;

import app.order.databinding.BindingVariables;
import order.ui.OrderEmptyViewModel;

public class VoucherListBindingImpl extends VoucherListBinding  {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        // The slots here must match the casts in the constructor, e.g. the empty view is slot 3.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.common_top_bar, 1);
        sViewsWithIds.put(R.id.rv_voucher_list, 2);
        sViewsWithIds.put(R.id.empty_view, 3);
    }
    public long mDirtyFlags = -1L;
    @NonNull
    public final LinearLayout rootLinearLayout;

    public VoucherListBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Four slots: the root plus the three id-mapped views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    public VoucherListBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The argument order follows the base constructor, so the recycler view, slot 2, comes
        // last.
        super(bindingComponent, root, 0
            , (CommonTopBarView) bindings[1]
            , (CommonEmptyPageView) bindings[3]
            , (RecyclerView) bindings[2]
            );
        this.rootLinearLayout = (LinearLayout) bindings[0];
        this.rootLinearLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
            // Bit 0x2 is the only flag this binding uses; it marks a full refresh.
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
            setViewModel((OrderEmptyViewModel) variable);
        }

        else {
            // Ids other than viewModel are reported as not handled.
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(@Nullable OrderEmptyViewModel ViewModel) {
        // the layout binds nothing from the view model
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
    @Override
    public void executeBindings() {
        synchronized(this) {
            // No expressions are bound, so clearing the flags is the whole pass.
            mDirtyFlags = 0;
        }
    }
}
