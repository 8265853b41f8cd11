/*
 * Abstract data-binding base for order-detail rows. It holds the icon, status text and amount text
 * views that a subclass passes to its constructor, plus the order status and order detail that the
 * subclass binds into them. Subclasses supply the three setters.
 */
package order.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.wellatro.shenghuoquan.buserorder.dto.OrderDetailDto;
import com.wellatro.shenghuoquan.buserorder.manager.OrderStatus;
import order.ui.OrderStatusViewBinder;

public abstract class OrderDetailBindingBase extends ViewDataBinding {
    /**
     * In RefundStatusBinding, setOrderStatus writes this field and setOrderDetail writes
     * orderDetail; executeBindings reads both.
     */
    public OrderStatus orderStatus;
    public OrderDetailDto orderDetail;
    @NonNull
    public final ImageView iconView;
    @NonNull
    public final TextView statusTextView;
    @NonNull
    public final TextView amountView;

    public OrderDetailBindingBase(Object bindingComponent, View root, int localFieldCount
            , ImageView iconView
            , TextView statusTextView
            , TextView amountView
    ) {
        super(bindingComponent, root, localFieldCount);
        this.iconView = iconView;
        this.statusTextView = statusTextView;
        this.amountView = amountView;
    }

    public abstract void setOrderDetail(@Nullable OrderDetailDto FIELD);

    public abstract void setOrderStatus(@Nullable OrderStatus FIELD);

    public abstract void setStatusAction(@Nullable OrderStatusViewBinder statusAction);
}
