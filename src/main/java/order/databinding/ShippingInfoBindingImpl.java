/*
 * Fills the consignee name and phone inputs from a shipping info object. setShippingInfo stores
 * the value, sets a dirty bit and asks for a rebind. When the info or a full invalidation is
 * pending, executeBindings snapshots and clears the bits and writes the receiver name and mobile
 * into the two inputs. The labels are located but never written here.
 */
package order.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import app.order.databinding.BindingVariables;
import order.ui.OrderDefaultViewModel;
import com.wellatro.shenghuoquan.buserorder.R;
import com.wellatro.shenghuoquan.buserorder.dto.OrderShippingInfo;

public class ShippingInfoBindingImpl extends ShippingInfoBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts INCLUDES = null;
    @Nullable
    public static final SparseIntArray VIEWS_WITH_IDS = new SparseIntArray();

    static {
        VIEWS_WITH_IDS.put(R.id.tv_consignee_name, 3);
        VIEWS_WITH_IDS.put(R.id.tv_consignee_phone, 4);
    }

    // views
    @NonNull
    public final ConstraintLayout rootLayout;
    // bit 1: shippingInfo, 2: all
    public long dirtyFlags = -1;

    public ShippingInfoBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View view) {
        // Five slots in total: the root, two inputs and two labels.
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 5, INCLUDES, VIEWS_WITH_IDS));
    }

    public ShippingInfoBindingImpl(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        super(bindingComponent, view, 0, (EditText) bindings[1]
                , (EditText) bindings[2]
                , (TextView) bindings[3]
                , (TextView) bindings[4]);
        // Only the tag-located views have their binding tags cleared. The labels found by id are
        // left as they are.
        this.nameInput.setTag(null);
        this.phoneInput.setTag(null);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.setRootTag(view);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        boolean handled = true;
        if (BindingVariables.viewModel == variableId) {
            setPresenter((OrderDefaultViewModel) value);
        } else if (BindingVariables.data == variableId) {
            setShippingInfo((OrderShippingInfo) value);
        } else {
            handled = false;
        }
        return handled;
    }

    @Override
    public void setPresenter(@Nullable OrderDefaultViewModel presenter) {
    }

    @Override
    public void setShippingInfo(@Nullable OrderShippingInfo shippingInfo) {
        this.shippingInfo = shippingInfo;
        synchronized (this) {
            // Value 2 marks the shipping info and value 4, set by invalidateAll, marks everything.
            // executeBindings tests both with mask 6.
            dirtyFlags |= 2;
        }
        notifyPropertyChanged(BindingVariables.data);
        super.requestRebind();
    }

    public void invalidateAll() {
        synchronized (this) {
            // Assigns instead of OR-ing, because a full refresh already covers any pending
            // shipping-info bit.
            dirtyFlags = 0x4;
        }
        requestRebind();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags;
        String nameText = null;
        String phoneText = null;

        synchronized (this) {
            // The locked read-and-clear keeps a concurrent setter's bit for the next pass instead
            // of losing it.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }

        OrderShippingInfo shippingInfo = this.shippingInfo;

        // get value.
        if ((dirtyFlags & 6) != 0 && shippingInfo != null) {
            phoneText = shippingInfo.getReceiverMobile();
            nameText = shippingInfo.getReceiverName();
        }

        if ((dirtyFlags & 6) != 0) {
            TextViewBindingAdapter.setText(this.nameInput, nameText);
            TextViewBindingAdapter.setText(this.phoneInput, phoneText);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) return true;
        }
        return false;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
