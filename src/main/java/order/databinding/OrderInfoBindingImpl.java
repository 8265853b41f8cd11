/*
 * Shows one order in the twelve text views of the order info layout, with every text made by an
 * OrderHeaderPresenter. Each of the three setters stores its variable, sets a dirty bit and asks
 * for a rebind. executeBindings then clears the bits and writes all texts in one pass, or none
 * while the order or the presenter is null. The status line prefers the status variable's label
 * over the order's own status text.
 */
package order.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import app.order.databinding.BindingVariables;
import order.ui.OrderHeaderPresenter;
import com.wellatro.shenghuoquan.buserorder.R;
import com.wellatro.shenghuoquan.buserorder.dto.Coupon;
import com.wellatro.shenghuoquan.buserorder.dto.OrderDetailDto;
import com.wellatro.shenghuoquan.buserorder.manager.OrderStatus;

/**
 * Binding of border_view_order_info: the shop, the money lines (total, discount, coupons, paid,
 * postage), the pick-up address, order id, times and status of an order, texts made by the
 * presenter.
 */
public class OrderInfoBindingImpl extends OrderHeaderBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts INCLUDES = null;
    @Nullable
    public static final SparseIntArray VIEWS_WITH_IDS = new SparseIntArray();

    static {
        // Each view id maps to a slot of the array mapBindings fills; the second constructor casts
        // slots 1 to 12 to the header's text views in exactly this order, so a slot number and its
        // argument position must change together.
        VIEWS_WITH_IDS.put(R.id.tv_order_info_title, 1);
        VIEWS_WITH_IDS.put(R.id.tv_order_info_amount, 2);
        VIEWS_WITH_IDS.put(R.id.tv_order_info_discount, 3);
        VIEWS_WITH_IDS.put(R.id.tv_order_info_coupon, 4);
        VIEWS_WITH_IDS.put(R.id.tv_order_info_pay, 5);
        VIEWS_WITH_IDS.put(R.id.tv_order_info_fee, 6);
        VIEWS_WITH_IDS.put(R.id.tv_order_info_service, 7);
        VIEWS_WITH_IDS.put(R.id.tv_order_info_time, 8);
        VIEWS_WITH_IDS.put(R.id.tv_order_info_address, 9);
        VIEWS_WITH_IDS.put(R.id.tv_order_info_order_id, 10);
        VIEWS_WITH_IDS.put(R.id.tv_order_info_create_time, 11);
        VIEWS_WITH_IDS.put(R.id.tv_order_info_status, 12);
    }

    @NonNull
    public final LinearLayout rootLayout;
    // bit 1: orderDetail, 2: orderStatus, 4: presenter, 8: all
    public long dirtyFlags = -1;

    public OrderInfoBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View view) {
        // 13 is the array size: slot 0 for the root layout plus the twelve ids above.
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 13, INCLUDES, VIEWS_WITH_IDS));
    }

    public OrderInfoBindingImpl(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        // The 0 is the count of observed fields, which is why onFieldChange has nothing to handle.
        super(bindingComponent, view, 0, (TextView) bindings[1], (TextView) bindings[2], (TextView) bindings[3],
                (TextView) bindings[4], (TextView) bindings[5], (TextView) bindings[6], (TextView) bindings[7],
                (TextView) bindings[8], (TextView) bindings[9], (TextView) bindings[10], (TextView) bindings[11],
                (TextView) bindings[12]);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.setRootTag(view);
        // Marks everything dirty so the first frame runs executeBindings even if no setter is
        // called; it still shows nothing until an order and a presenter are set.
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        // Ids reached through BR.FIELD, BR.STATUS and BR.PRESENTER land here too, since they hold
        // the same values; false tells the caller this layout has no such variable.
        if (BindingVariables.data == variableId) {
            setOrderDetail((OrderDetailDto) value);
        } else if (BindingVariables.status == variableId) {
            setOrderStatus((OrderStatus) value);
        } else if (BindingVariables.viewModel == variableId) {
            setPresenter((OrderHeaderPresenter) value);
        } else {
            return false;
        }
        return true;
    }

    @Override
    public void setOrderDetail(@Nullable OrderDetailDto data) {
        this.orderDetail = data;
        // The bits are changed under the lock because executeBindings and hasPendingBindings read
        // and reset them under the same lock; only nonzero against zero is ever tested, not which
        // bit is set.
        synchronized (this) {
            dirtyFlags |= 1;
        }
        notifyPropertyChanged(BindingVariables.data);
        // requestRebind schedules a pass rather than binding now, so setting all three variables
        // in a row ends in one executeBindings.
        super.requestRebind();
    }

    @Override
    public void setOrderStatus(@Nullable OrderStatus status) {
        this.orderStatus = status;
        synchronized (this) {
            dirtyFlags |= 2;
        }
        notifyPropertyChanged(BindingVariables.status);
        super.requestRebind();
    }

    @Override
    public void setPresenter(@Nullable OrderHeaderPresenter presenter) {
        this.presenter = presenter;
        synchronized (this) {
            dirtyFlags |= 4;
        }
        notifyPropertyChanged(BindingVariables.viewModel);
        super.requestRebind();
    }

    public void invalidateAll() {
        synchronized (this) {
            // Assigning 8 replaces any bits set before; any nonzero value keeps hasPendingBindings
            // true until the next pass.
            dirtyFlags = 8;
        }
        requestRebind();
    }

    /** Nothing is shown until both an order and a presenter are set. */
    @Override
    public void executeBindings() {
        synchronized (this) {
            // Cleared before the variables are read, so a setter that runs during this pass sets a
            // bit again and gets another pass.
            dirtyFlags = 0;
        }
        OrderDetailDto detail = this.orderDetail;
        OrderHeaderPresenter presenter = this.presenter;
        if (detail == null || presenter == null) {
            // Returning here leaves whatever texts the views held before.
            return;
        }
        StringBuilder coupons = new StringBuilder();
        if (detail.getCouponList() != null) {
            for (Coupon coupon : detail.getCouponList()) {
                // The separator goes in only once the text is non-empty: names "A", null, "B" give
                // "A、、B", while null, "B" give just "B".
                coupons.append(coupons.length() == 0 ? "" : "、").append(presenter.orEmpty(coupon.getName()));
            }
        }
        TextViewBindingAdapter.setText(titleText, presenter.orEmpty(detail.getLifeAccountName()));
        TextViewBindingAdapter.setText(amountText, presenter.formatMoney(detail.getTotalPrice()));
        // A discount of 2 shows as "-¥2.00"; 0 or a negative amount shows as "¥0.00".
        TextViewBindingAdapter.setText(discountText, presenter.formatDiscount(detail.getDiscountFee()));
        TextViewBindingAdapter.setText(couponText, coupons.toString());
        TextViewBindingAdapter.setText(payText, presenter.formatMoney(detail.getPayment()));
        TextViewBindingAdapter.setText(feeText, presenter.formatMoney(detail.getPostFee()));
        TextViewBindingAdapter.setText(serviceText, presenter.orEmpty(detail.getMarketingName()));
        TextViewBindingAdapter.setText(timeText, presenter.orEmpty(detail.getPayTime()));
        // A null place list shows an empty address instead of failing on getAddress.
        TextViewBindingAdapter.setText(addressText, detail.getPlaceList() == null ? ""
                : presenter.orEmpty(detail.getPlaceList().getAddress()));
        TextViewBindingAdapter.setText(orderIdText, presenter.orEmpty(detail.getOrderId()));
        TextViewBindingAdapter.setText(createTimeText, presenter.orEmpty(detail.getCreateTime()));
        // A status set through setOrderStatus wins; without one, the order's own status text is
        // shown, "" when null.
        TextViewBindingAdapter.setText(statusText, orderStatus != null ? orderStatus.label : presenter.orEmpty(detail.getOrderStatusText()));
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // True from construction until the first executeBindings, because the field starts at
            // -1 and invalidateAll sets 8.
            return dirtyFlags != 0;
        }
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Always false: no observable field is registered, so no field change can ask for a
        // rebind.
        return false;
    }
}
