/*
 * A ConstraintLayout that inflates the order-status layout into itself with data binding and
 * exposes the resulting binding publicly. The one- and two-argument constructors pass default
 * arguments to the three-argument one, so inflation runs once per instance. Callers then fill the
 * view through setOrderStatus, which gives the binding a fresh status action binder, the status
 * and the order detail.
 */
package com.wellatro.shenghuoquan.buserorder.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.wellatro.shenghuoquan.buserorder.R;
import com.wellatro.shenghuoquan.buserorder.dto.OrderDetailDto;
import com.wellatro.shenghuoquan.buserorder.manager.OrderStatus;

import androidx.databinding.DataBindingUtil;

import order.databinding.OrderDetailBindingBase;

import order.ui.OrderStatusViewBinder;

public final class OderStatusView extends ConstraintLayout {

    public final OrderDetailBindingBase binding;

    public OderStatusView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Passing this with attach true makes the inflated layout a child of this view, and
        // binding must exist before setOrderStatus is called.
        this.binding = DataBindingUtil.inflate(LayoutInflater.from(getContext()),
                R.layout.border_view_order_status, this, true);
    }

    public OderStatusView(Context context) {
        this(context, null, 0);
    }

    public OderStatusView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }


    public final void setOrderStatus(OrderStatus orderStatus, OrderDetailDto data) {
        // A new binder object is set on every call, so repeated calls do not share binder state.
        binding.setStatusAction(new OrderStatusViewBinder());
        binding.setOrderStatus(orderStatus);
        binding.setOrderDetail(data);
    }
}
