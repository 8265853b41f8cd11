/*
 * A ConstraintLayout that inflates the consignee layout through data binding and shows a shipping
 * address's name and phone fields. setConsigneeInfo first decides from the order status whether
 * those fields stay editable, then hands the binding a new presenter and the shipping info.
 * Locking works by removing the key listeners of both EditTexts, and nothing in this class puts
 * them back, so once locked the fields stay read-only for the life of the view.
 */
package com.wellatro.shenghuoquan.buserorder.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.EditText;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.wellatro.shenghuoquan.buserorder.R;
import com.wellatro.shenghuoquan.buserorder.dto.OrderShippingInfo;
import com.wellatro.shenghuoquan.buserorder.manager.OrderStatus;

import androidx.databinding.DataBindingUtil;

import order.databinding.ShippingInfoBinding;

import order.ui.OrderDefaultViewModel;

public final class OrderConsigneeInfoView extends ConstraintLayout {

    public final ShippingInfoBinding binding;

    public OrderConsigneeInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.binding = DataBindingUtil.inflate(LayoutInflater.from(getContext()),
                R.layout.border_view_order_consignee_info, this, true);
    }

    public OrderConsigneeInfoView(Context context) {
        this(context, null, 0);
    }

    public OrderConsigneeInfoView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    /** Makes the consignee name and phone fields read-only. */
    public final void lockInputFields() {
        EditText etConsigneeName = binding.nameInput;
        // Setting a null key listener stops keyboard input into the EditText while it stays
        // visible.
        etConsigneeName.setKeyListener(null);
        EditText etConsigneePhone = binding.phoneInput;
        etConsigneePhone.setKeyListener(null);
    }

    public final void setConsigneeInfo(OrderStatus status, OrderShippingInfo shippingInfo) {
        // Consignee details stay editable only while the order is unpaid or its status is unknown.
        if (status != OrderStatus.ORDER_STATUS_UNKNOWN && status != OrderStatus.ORDER_STATUS_WAIT_PAY) {
            // For example a paid or refunded order locks both fields, and a later call with
            // WAIT_PAY does not unlock them.
            lockInputFields();
        }
        // The presenter and shipping info are set after the lock check, so the binding is filled
        // whichever branch was taken.
        binding.setPresenter(new OrderDefaultViewModel());
        binding.setShippingInfo(shippingInfo);
    }
}
