/*
 * Binds an order detail layout to an order, its status and a presenter, turning them into texts,
 * visibilities and click handlers. Each setter stores its value, marks a dirty bit and requests a
 * rebind. executeBindings later takes and clears those bits under the instance lock and refreshes
 * only the views whose inputs changed. The status decides which icons and the paid-coupon row
 * show, while the order data fills the amounts, the marketing name and the coupon summary. Click
 * listeners are attached after a full invalidation and route taps back through onItemClick to the
 * presenter, carrying fields of the current order.
 */
package order.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.recyclerview.widget.RecyclerView;

import app.modules.common.binding.adapter.ClickBindingAdapter;
import app.order.databinding.BindingVariables;
import app.order.click.ItemClickListener;
import order.ui.OrderCancelViewModel;
import com.wellatro.shenghuoquan.buserorder.R;
import com.wellatro.shenghuoquan.buserorder.dto.Coupon;
import com.wellatro.shenghuoquan.buserorder.dto.OrderDetailDto;
import com.wellatro.shenghuoquan.buserorder.manager.OrderStatus;

import java.util.List;

/**
 * Implements the click callback itself, so the three listeners created in the constructor can
 * report which view was tapped through the id each was built with.
 */
public class OrderDetailBindingImpl2 extends OrderDetailBinding2 implements ItemClickListener.ItemClickCallback {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts INCLUDES = null;
    /**
     * Maps views found by resource id, rather than by binding tag, to their slots in the bindings
     * array. mapBindings fills those slots alongside the tagged views.
     */
    @Nullable
    public static final SparseIntArray VIEWS_WITH_IDS = new SparseIntArray();

    static {
        VIEWS_WITH_IDS.put(R.id.rv_commodity_list, 12);
        VIEWS_WITH_IDS.put(R.id.tv_total_amount_text, 13);
        VIEWS_WITH_IDS.put(R.id.tv_total_amount_symbol, 14);
    }

    // listeners
    @NonNull
    public final View.OnClickListener phoneClickListener;
    @NonNull
    public final View.OnClickListener orderIdClickListener;
    @NonNull
    public final View.OnClickListener marketingClickListener;
    @NonNull
    public final ConstraintLayout rootLayout;
    @NonNull
    public final ImageView iconView;
    // bit 0: orderStatus, 1: presenter, 2: orderDetail, 3: all
    public long dirtyFlags = -1;

    /**
     * mapBindings walks the inflated tree and returns 15 views indexed by binding slot, which the
     * second constructor unpacks.
     */
    public OrderDetailBindingImpl2(@Nullable DataBindingComponent bindingComponent, @NonNull View view) {
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 15, INCLUDES, VIEWS_WITH_IDS));
    }

    public OrderDetailBindingImpl2(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        // Slots are read out of order to match the base class's parameter order. Slot 0 is the
        // root layout, and slot 2 is an image view kept only by this subclass.
        super(bindingComponent, view, 0, (
                        ImageView) bindings[5]
                , (ImageView) bindings[8]
                , (RecyclerView) bindings[12]
                , (TextView) bindings[1]
                , (TextView) bindings[3]
                , (TextView) bindings[4]
                , (TextView) bindings[7]
                , (TextView) bindings[6]
                , (TextView) bindings[10]
                , (TextView) bindings[9]
                , (TextView) bindings[11]
                , (TextView) bindings[14]
                , (TextView) bindings[13]);
        // Binding tags are cleared once the views are collected. The root instead gets this
        // binding as its tag through setRootTag.
        this.statusIcon.setTag(null);
        this.avatarView.setTag(null);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.iconView = (ImageView) bindings[2];
        this.iconView.setTag(null);
        this.marketingText.setTag(null);
        this.couponNameText.setTag(null);
        this.couponAmountText.setTag(null);
        this.paymentText.setTag(null);
        this.totalText.setTag(null);
        this.couponHintText.setTag(null);
        this.feeText.setTag(null);
        this.discountText.setTag(null);
        setRootTag(view);
        // The ids passed here are the case labels in onItemClick: 1 is marketing, 2 is order id
        // and 3 is phone.
        this.phoneClickListener = new ItemClickListener(this, 3);
        this.orderIdClickListener = new ItemClickListener(this, 2);
        this.marketingClickListener = new ItemClickListener(this, 1);
        // Marks everything dirty, so the first executeBindings fills all views and attaches the
        // click listeners.
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        boolean handled = true;
        if (BindingVariables.status == variableId) {
            setOrderStatus((OrderStatus) value);
        } else if (BindingVariables.viewModel == variableId) {
            setPresenter((OrderCancelViewModel) value);
        } else if (BindingVariables.data == variableId) {
            setOrderDetail((OrderDetailDto) value);
        } else {
            handled = false;
        }
        return handled;
    }

    @Override
    public void setOrderDetail(@Nullable OrderDetailDto orderDetail) {
        this.orderDetail = orderDetail;
        synchronized (this) {
            dirtyFlags |= 4L;
        }
        notifyPropertyChanged(BindingVariables.data);
        super.requestRebind();
    }

    @Override
    public void setOrderStatus(@Nullable OrderStatus orderStatus) {
        // Bit 1 belongs to mask 9, so a new status refreshes only the status-dependent
        // visibilities.
        this.orderStatus = orderStatus;
        synchronized (this) {
            dirtyFlags |= 1L;
        }
        notifyPropertyChanged(BindingVariables.status);
        super.requestRebind();
    }

    @Override
    public void setPresenter(@Nullable OrderCancelViewModel presenter) {
        this.presenter = presenter;
        synchronized (this) {
            dirtyFlags |= 2L;
        }
        notifyPropertyChanged(BindingVariables.viewModel);
        super.requestRebind();
    }

    /**
     * Overwrites the flags with bit 8 instead of OR-ing it in. Every mask in executeBindings
     * includes bit 8, so the next pass recomputes everything and rewires the click listeners.
     */
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 8L;
        }
        requestRebind();
    }

    @Override
    public final void onItemClick(int position, View view) {
        boolean dataSourcesAreNotNull = false;
        switch (position) {
            case 1: {
                OrderCancelViewModel presenter1 = this.presenter;
                OrderDetailDto orderDetail1 = this.orderDetail;
                if (presenter1 != null) {
                    if (orderDetail1 != null) {
                        dataSourcesAreNotNull = true;
                    }
                    if (dataSourcesAreNotNull) {
                        // A marketing tap hands the order's marketing id to the presenter's
                        // setTime.
                        presenter1.setTime(orderDetail1.getMarketingId());
                    }
                }
                break;
            }
            case 2: {
                OrderCancelViewModel presenter2 = this.presenter;
                OrderDetailDto orderDetail2 = this.orderDetail;
                if (presenter2 != null) {
                    if (orderDetail2 != null) {
                        dataSourcesAreNotNull = true;
                    }
                    if (dataSourcesAreNotNull) {
                        // A tap on couponNameText passes the order id, because the listener with
                        // id 2 is attached to that view.
                        presenter2.setOrderId(orderDetail2.getOrderId());
                    }
                }
                break;
            }
            case 3: {
                OrderCancelViewModel presenter3 = this.presenter;
                OrderDetailDto orderDetail3 = this.orderDetail;
                if (presenter3 != null) {
                    if (orderDetail3 != null) {
                        dataSourcesAreNotNull = true;
                    }
                    if (dataSourcesAreNotNull) {
                        // A tap on couponAmountText passes the life account phone through listener
                        // id 3.
                        presenter3.setPhone(orderDetail3.getLifeAccountPhone());
                    }
                }
                break;
            }
        }
    }

    @Override
    public void executeBindings() {
        long dirtyFlags;
        double payment = 0;
        double discountFee = 0;
        int useCoupon = 0;
        int couponListSize = 0;
        String couponName = null;
        String coupon = null;
        String marketName = null;
        String discountAmountText = null;
        String paymentAmountText = null;
        String amountValue = null;
        String couponTitle = null;
        List<Coupon> couponList = null;
        boolean isUnknown = false;
        boolean isPaid = false;
        int finalIconViewVisibility = View.GONE;
        int discountVisibility = View.GONE;
        int listSize = View.GONE;
        int couponTextVisibility = View.GONE;
        int avatarVisibility = View.GONE;

        synchronized (this) {
            // Reading and zeroing the flags in one locked step matters for concurrent setters. A
            // setter either lands before the snapshot or sets a fresh bit for the next pass, so no
            // change is lost.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }

        // Variables are read after the snapshot. A value assigned after that point also sets a new
        // dirty bit, so a later pass picks it up.
        OrderStatus status = this.orderStatus;
        OrderDetailDto detailDto = this.orderDetail;

        // get value.
        if ((dirtyFlags & 9) != 0) {
            isUnknown = status == OrderStatus.ORDER_STATUS_UNKNOWN;
            isPaid = status == OrderStatus.ORDER_STATUS_PAID;
            if ((dirtyFlags & 9) != 0) {
                // The high bits recorded here only steer later branches in this same pass. They
                // live in the local copy and are discarded when the method returns.
                dirtyFlags |= isUnknown ? 0x8000L : 0x4000L;
            }
            if ((dirtyFlags & 9) != 0) {
                dirtyFlags |= isPaid ? 0x2000L : 0x1000L;
            }
            // Only a paid status shows couponNameText. Every other status, including null, hides
            // it.
            couponTextVisibility = isPaid ? View.VISIBLE : View.GONE;
        }

        if ((dirtyFlags & 12) != 0) {
            // With no order, the amounts stay 0 and the coupon list and marketing name stay null.
            // The views are still updated, showing zero amounts and the fallback coupon title.
            if (detailDto != null) {
                discountFee = detailDto.getDiscountFee();
                couponList = detailDto.getCouponList();
                payment = detailDto.getPayment();
                useCoupon = detailDto.getUseCoupon();
                marketName = detailDto.getMarketingName();
            }
            discountAmountText = this.couponHintText.getResources().getString(R.string.amount, discountFee);
            // Example: a payment of 12.5 gives "12.50". The discount fee is formatted through the
            // R.string.amount resource instead.
            paymentAmountText = String.format("%.2f", payment);
            final boolean isUseCoupon = useCoupon == 1;
            if ((dirtyFlags & 12) != 0) {
                dirtyFlags |= isUseCoupon ? 0x20000L : 0x10000L;
            }
            couponListSize = couponList != null ? couponList.size() : 0;
            // useCoupon must equal exactly 1 to show the coupon hint and fee views; any other
            // value hides them.
            discountVisibility = isUseCoupon ? View.VISIBLE : View.GONE;
        }
        // The flag is true only when the order data was dirty and the list has at least one
        // coupon. Otherwise the coupon amount and name stay null.
        boolean boolCouponList = (dirtyFlags & 12) != 0 && couponListSize > 0;

        if ((dirtyFlags & 12) != 0) {
            if (boolCouponList) {
                dirtyFlags |= 0x80L;
                dirtyFlags |= 0x200L;
                dirtyFlags |= 0x80000L;
            } else {
                dirtyFlags |= 0x40L;
                dirtyFlags |= 0x100L;
                dirtyFlags |= 0x40000L;
            }
            listSize = boolCouponList ? View.VISIBLE : View.GONE;
        }

        Coupon couponData = null;
        // Bits 0x80 and 0x80000 are set only for a non-empty list, so get(0) never runs on an
        // empty one. Only the first coupon is shown.
        if ((dirtyFlags & 0x80080) != 0) {
            couponData = couponList != null ? couponList.get(0) : null;
            // The coupon amount is appended with default string conversion, not the two-decimal
            // format used for the "- ¥0.00" fallback.
            coupon = (dirtyFlags & 0x80) != 0 ? "- ¥" + (couponData != null ? couponData.getAmount() : null) : null;
            couponName = (dirtyFlags & 0x80000) != 0 && couponData != null ? couponData.getName() : null;
        }
        // Wait-pay is tested only when the status was not unknown (bit 0x4000). Unknown is folded
        // in by the next block, so both statuses count as awaiting payment.
        boolean isWaitPayStatus = (dirtyFlags & 0x4000) != 0 && status == OrderStatus.ORDER_STATUS_WAIT_PAY;

        if ((dirtyFlags & 12) != 0) {
            amountValue = boolCouponList ? coupon : "- ¥0.00";
            couponTitle = boolCouponList ? couponName : this.totalText.getResources().getString(R.string.red_packet_or_coupon);
        }
        if ((dirtyFlags & 9) != 0) {
            // Example: WAIT_PAY or UNKNOWN shows avatarView and hides iconView and
            // couponAmountText. PAID, any other status, or null does the reverse.
            isWaitPayStatus = isUnknown || isWaitPayStatus;
            if ((dirtyFlags & 9) != 0) {
                dirtyFlags |= isWaitPayStatus ? 0x20L : 0x10L;
            }
            if ((dirtyFlags & 9) != 0) {
                dirtyFlags |= isWaitPayStatus ? 0x800L : 0x400L;
            }
            avatarVisibility = isWaitPayStatus ? View.VISIBLE : View.GONE;
            finalIconViewVisibility = isWaitPayStatus ? View.GONE : View.VISIBLE;
        }

        if ((dirtyFlags & 12) != 0) {
            // One list-present visibility governs the status icon, the coupon amount text and the
            // coupon title, so all three appear or vanish together.
            this.statusIcon.setVisibility(listSize);
            TextViewBindingAdapter.setText(this.marketingText, marketName);
            TextViewBindingAdapter.setText(this.paymentText, amountValue);
            this.paymentText.setVisibility(listSize);
            TextViewBindingAdapter.setText(this.totalText, couponTitle);
            this.totalText.setVisibility(listSize);
            TextViewBindingAdapter.setText(this.couponHintText, discountAmountText);
            this.couponHintText.setVisibility(discountVisibility);
            this.feeText.setVisibility(discountVisibility);
            TextViewBindingAdapter.setText(this.discountText, paymentAmountText);
        }

        if ((dirtyFlags & 9) != 0) {
            this.avatarView.setVisibility(avatarVisibility);
            this.iconView.setVisibility(finalIconViewVisibility);
            this.couponNameText.setVisibility(couponTextVisibility);
            this.couponAmountText.setVisibility(finalIconViewVisibility);
        }
        // The click listeners never change after construction, so they are set only on a full
        // invalidation.
        if ((dirtyFlags & 8) != 0) {
            ClickBindingAdapter.setOnClick(this.marketingText, this.marketingClickListener);
            ClickBindingAdapter.setOnClick(this.couponNameText, this.orderIdClickListener);
            ClickBindingAdapter.setOnClick(this.couponAmountText, this.phoneClickListener);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any set bit, including the full-invalidation bit, means the views lag behind their
            // variables.
            if (dirtyFlags != 0) return true;
        }
        return false;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
