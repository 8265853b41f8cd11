/*
 * A ConstraintLayout that inflates the order-info header layout through data binding and keeps the
 * binding public. setOrderInfo fills it with a new header presenter, the order status and the
 * order detail. It can be called again to rebind a different order on the same view.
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

import order.databinding.OrderHeaderBinding;

import order.ui.OrderHeaderPresenter;

public final class OrderInfoView extends ConstraintLayout {

    public final OrderHeaderBinding binding;

    public OrderInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Attaching to this during construction means the header layout exists before setOrderInfo
        // can run.
        this.binding = DataBindingUtil.inflate(LayoutInflater.from(getContext()),
                R.layout.border_view_order_info, this, true);
    }

    public OrderInfoView(Context context) {
        this(context, null, 0);
    }

    public OrderInfoView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public final void setOrderInfo(OrderStatus status, OrderDetailDto info) {
        // The presenter is set before status and detail, and a new presenter is created on each
        // call.
        binding.setPresenter(new OrderHeaderPresenter());
        binding.setOrderStatus(status);
        binding.setOrderDetail(info);
    }
}
