/*
 * Binds an order's refund state to a status row: an icon and an amount line chosen by the
 * OrderStatus, and a status text taken from the OrderDetailDto. setOrderStatus and setOrderDetail
 * store their value, set a dirty bit and request a rebind. executeBindings takes those bits and
 * refreshes only the views whose inputs changed. The amount line is visible only for the four
 * refund statuses tested in executeBindings and is gone otherwise.
 */
package order.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.wellatro.shenghuoquan.buserorder.dto.OrderDetailDto;
import com.wellatro.shenghuoquan.buserorder.manager.OrderStatus;
import order.BR;
import order.ui.OrderStatusViewBinder;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.adapters.TextViewBindingAdapter;

public class RefundStatusBinding extends OrderDetailBindingBase {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts includes = null;
    @Nullable
    public static final SparseIntArray viewsWithIds = null;
    /**
     * Bit 0x1 marks the status, 0x4 the order detail and 0x8 a full rebind; the higher bits record
     * the branches taken in executeBindings.
     */
    public long dirtyFlags = -1L;
    // views
    @NonNull
    public final ConstraintLayout rootLayout;

    public RefundStatusBinding(@androidx.annotation.Nullable DataBindingComponent bindingComponent, @androidx.annotation.NonNull View root) {
        // mapBindings gathers four views: the root at index 0, then the icon, the status text and
        // the amount text.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, includes, viewsWithIds));
    }

    public RefundStatusBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (android.widget.ImageView) bindings[1]
                , (android.widget.TextView) bindings[2]
                , (android.widget.TextView) bindings[3]
        );
        this.iconView.setTag(null);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.statusTextView.setTag(null);
        this.amountView.setTag(null);
        setRootTag(root);
        // Swaps the initial -1 for the full-rebind bit, so the first pass sets the icon, status
        // text and amount.
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @androidx.annotation.Nullable Object variable) {
        // The STATUS, PRESENTER and FIELD ids are accepted; any other id returns false.
        if (BR.STATUS == variableId) {
            setOrderStatus((OrderStatus) variable);
        } else if (BR.PRESENTER == variableId) {
            setStatusAction((OrderStatusViewBinder) variable);
        } else {
            if (BR.FIELD != variableId) {
                return false;
            }
            setOrderDetail((OrderDetailDto) variable);
        }
        return true;
    }

    @Override
    public void setOrderDetail(@androidx.annotation.Nullable OrderDetailDto FIELD) {
        this.orderDetail = FIELD;
        synchronized (this) {
            dirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.FIELD);
        super.requestRebind();
    }

    @Override
    public void setStatusAction(@androidx.annotation.Nullable OrderStatusViewBinder statusAction) {
    }

    @Override
    public void setOrderStatus(@androidx.annotation.Nullable OrderStatus FIELD) {
        this.orderStatus = FIELD;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.STATUS);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Snapshot and clear under the lock, so bits set by a setter during this pass schedule
            // a new pass.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        OrderStatus orderStatus = this.orderStatus;
        double refundAmount = 0.0;
        OrderDetailDto orderDetail = this.orderDetail;
        String orderStatusText = null;
        boolean isWaitRefund;
        // Mask 0xd means a status change, a detail change or a full rebind. Within it, mask 9
        // (status or full) governs the status tests and mask 0xc (detail or full) governs the
        // status text.
        if ((dirtyFlags & 0xdL) != 0L) {
            if ((dirtyFlags & 9L) != 0L) {
                isWaitRefund = orderStatus == OrderStatus.ORDER_STATUS_WAIT_REFUND;
                // 0x100 records that the status is not WAIT_REFUND, the only case in which
                // REFUNDED is tested next. Each later test likewise runs only when every earlier
                // one failed.
                dirtyFlags |= isWaitRefund ? 0x200L : 0x100L;
            } else {
                isWaitRefund = false;
            }
            if (orderDetail != null) {
                // With no order detail, the amount stays 0.0 and the status text stays null, which
                // clears the text view.
                refundAmount = orderDetail.getRefundAmount();
            }
            if ((dirtyFlags & 0xcL) != 0L && orderDetail != null) {
                orderStatusText = orderDetail.getOrderStatusText();
            }
        } else {
            isWaitRefund = false;
        }
        boolean isRefunded = (dirtyFlags & 0x100L) != 0L && orderStatus == OrderStatus.ORDER_STATUS_REFUNDED;
        boolean waitOrRefunded;
        if ((dirtyFlags & 9L) != 0L) {
            waitOrRefunded = isWaitRefund || isRefunded;
            dirtyFlags |= waitOrRefunded ? 0x80L : 0x40L;
        } else {
            waitOrRefunded = false;
        }
        boolean isRefuseRefund = (dirtyFlags & 0x40L) != 0L && orderStatus == OrderStatus.ORDER_STATUS_REFUSE_REFUND;
        boolean refundHandled;
        if ((dirtyFlags & 9L) != 0L) {
            refundHandled = waitOrRefunded || isRefuseRefund;
            dirtyFlags |= refundHandled ? 0x800L : 0x400L;
        } else {
            refundHandled = false;
        }
        // Example: status PART_REFUND fails the first three tests, setting 0x100, 0x40 and 0x400
        // in turn, then matches here, so showAmount is true and the amount is VISIBLE. A null
        // status fails all four tests and hides the amount.
        boolean isPartRefund = (dirtyFlags & 0x400L) != 0L && orderStatus == OrderStatus.ORDER_STATUS_PART_REFUND;
        int amountVisibility;
        if ((dirtyFlags & 9L) != 0L) {
            // the amount is only shown for refund related states
            boolean showAmount = refundHandled || isPartRefund;
            dirtyFlags |= showAmount ? 32L : 16L;
            amountVisibility = showAmount ? View.VISIBLE : View.GONE;
        } else {
            amountVisibility = 0;
        }
        if ((dirtyFlags & 9L) != 0L) {
            // The icon and the amount's visibility depend only on the status, so they are skipped
            // when only the order detail changed.
            OrderStatusViewBinder.bindIcon(this.iconView, orderStatus);
            this.amountView.setVisibility(amountVisibility);
        }
        if ((dirtyFlags & 0xcL) != 0L) {
            TextViewBindingAdapter.setText(this.statusTextView, orderStatusText);
        }
        if ((dirtyFlags & 0xdL) != 0L) {
            // The amount text depends on both the status and the refund amount, so it is rebound
            // when either input changes.
            OrderStatusViewBinder.bindText(this.amountView, orderStatus, refundAmount);
        }
    }

}
